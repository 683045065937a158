/*
 * Edits one saved delivery address, whose id comes from the "AddressId" intent extra (0 when
 * absent). BaseActivity runs initViews, setListener and then initData, and initData fetches the
 * address. On a 200 reply, updateAddress fills the form, copies the stored region ids and sets up
 * the city picker from the area name. The picker, the checkbox and the text fields feed shared
 * fields (the three region ids and isDefault), which editAddress checks and sends. The navigation
 * bar's more-text action deletes the address after confirmation. A successful edit or delete
 * closes the screen.
 */
package com.bratano.android.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.bratano.android.R;
import com.bratano.android.dialog.AlertDialog;
import com.bratano.android.model.AddressModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;
import com.bratano.android.widget.NavigationBarView;

public class AddressEditActivity extends BaseActivity {

    private NavigationBarView navbar;
    private EditText nameET, phoneET, addressET;
    private TextView areaTV;
    private CheckBox addressCB;
    private Button submitBtn;

    /**
     * 1 when the address is default, 0 otherwise; kept in step with the checkbox and sent as is by
     * editAddress.
     */
    private int isDefault = 0;

    private CityPickerView mPicker;

    /**
     * Address id used by the fetch, edit and delete requests.
     */
    private int id;
    private AddressModel mAddress;

    @Override
    public int setLayout() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initViews() {
        id = getIntent().getIntExtra("AddressId", 0);
        navbar = findViewById(R.id.nav_bar);
        nameET = findViewById(R.id.et_name);
        phoneET = findViewById(R.id.et_phone);
        areaTV = findViewById(R.id.tv_area);
        addressET = findViewById(R.id.et_address);
        addressCB = findViewById(R.id.cb_address);
        submitBtn = findViewById(R.id.btn_submit);

        // Only created here: the config and the selection listener are attached in initCityPicker
        // after the details load, so a pick made before then changes no fields.
        mPicker = new CityPickerView();
        mPicker.init(this);
    }

    @Override
    public void setListener() {
        navbar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming deletes the address held in id; cancelling only closes the dialog.
                new AlertDialog.Builder(AddressEditActivity.this)
                        .setMessage("确定要删除吗")
                        .setCallback(new AlertDialog.ICallback() {
                            @Override
                            public void onConfirmClick() {
                                deleteAddress(id);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                        .create()
                        .show();
            }
        });
        areaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicker.showCityPicker();
            }
        });
        // The only place a user change reaches isDefault, so the value sent always follows the
        // checkbox.
        addressCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddress();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getAddressDetails();
    }

    /**
     * Copying the server's region ids lets an unchanged region pass the check in editAddress
     * without reopening the picker. setChecked also fires the checkbox listener when the state
     * changes, which writes the same isDefault value again.
     */
    private void updateAddress() {
        if (mAddress != null) {
            province_id = mAddress.getProvince_id();
            city_id = mAddress.getCity_id();
            district_id = mAddress.getDistrict_id();
            nameET.setText(mAddress.getName());
            phoneET.setText(mAddress.getPhone());
            areaTV.setText(mAddress.getAreaname());
            addressET.setText(mAddress.getAddress());
            isDefault = mAddress.getIsdefault();
            if (isDefault == 1) {
                addressCB.setChecked(true);
            } else {
                addressCB.setChecked(false);
            }

            // Stays inside the null check because initCityPicker reads mAddress.
            initCityPicker();
        }
    }

    /**
     * Null until loaded or picked; editAddress rejects a null or empty id with TextUtils.isEmpty.
     */
    private String province_id, city_id, district_id;
    private String provinceName, cityName, districtName;

    /**
     * Preselects the saved province, city and district by splitting the area name on single
     * spaces, so "P C D" gives P, C and D. It needs a non-null mAddress and at least three parts.
     */
    public void initCityPicker() {
        // area name is "province city district", separated by spaces
        final String[] pickerViewText = mAddress.getAreaname().split(" ");

        CityConfig cityConfig = new CityConfig.Builder()
                .cancelTextSize(14)
                .confirmTextSize(14)
                .title("地址选择")
                .visibleItemsCount(7)
                .province(pickerViewText[0])
                .city(pickerViewText[1])
                .district(pickerViewText[2])
                .build();
        mPicker.setConfig(cityConfig);

        // A pick replaces all three ids and names at once. The label joins the names with "-", not
        // spaces, and only the ids are sent.
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);

                province_id = province.getId();
                provinceName = province.getName();

                city_id = city.getId();
                cityName = city.getName();

                district_id = district.getId();
                districtName = district.getName();

                areaTV.setText(provinceName + "-" + cityName + "-" + districtName);
            }
        });
    }

    private void getAddressDetails() {
        ApiManager.getInstance().getAddressDetails(id,
                new IResultCallBack<Result<AddressModel>>() {
                    @Override
                    public void onSuccess(Result<AddressModel> response) {
                        // Only code 200 fills the form. Any other code, or onError, leaves the
                        // fields blank and the picker unconfigured; onError says so.
                        if (response.getCode() == 200) {
                            mAddress = response.getInfo();
                            updateAddress();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showLongToast("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Trims each field and checks name, phone, region and detail in that order; the first empty
     * one toasts and stops the request. The region check uses the ids, not the area label. On 200
     * it toasts the reply's info text and closes; otherwise it shows the server message and stays
     * open.
     */
    private void editAddress() {
        String name = nameET.getText().toString().trim();
        String phone = phoneET.getText().toString().trim();
        String address = addressET.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showLongToast("收货人不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToast("收货人手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(province_id) || TextUtils.isEmpty(city_id) || TextUtils.isEmpty(district_id)) {
            ToastUtil.showLongToast("所在区域不能为空");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showLongToast("详细地址不能为空");
            return;
        }
        ApiManager.getInstance().editAddress(id, name, phone, province_id, city_id, district_id,
                address, isDefault,
                new IResultCallBack<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> response) {
                        if (response.getCode() == 200) {
                            ToastUtil.showLongToast(response.getInfo());
                            finish();
                        } else {
                            ToastUtil.showLongToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showLongToast("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * The parameter shadows the field id. Only code 200 closes the screen; any other code shows
     * the server message and keeps it open.
     */
    private void deleteAddress(int id) {
        ApiManager.getInstance().deleteAddress(id, new IResultCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The untyped callback hands the body over as a String, which Gson parses into a
                // Result to read the code and message.
                Result result = new Gson().fromJson((String) response, Result.class);
                if (result.getCode() == 200) {
                    ToastUtil.showLongToast("地址删除成功");
                    finish();
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }
}
