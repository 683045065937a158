/*
 * Collects a new shipping address and sends it through ApiManager.addAddress. The region comes
 * from a CityPickerView whose confirm callback fills the province, city and district ids and
 * names; a checkbox switches isDefault between 1 and 0; the submit button validates the form and
 * sends it. initViews builds and inits the picker before initCityPicker attaches its config and
 * listener. A 200 response closes the screen, and the listing's onResume reload then shows the new
 * address.
 */
package com.bratano.android.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.bratano.android.R;
import com.bratano.android.model.AddressModel;
import com.bratano.android.model.Result;
import com.bratano.android.network.ApiManager;
import com.bratano.android.network.IResultCallBack;
import com.bratano.android.utils.ToastUtil;

public class AddressAddActivity extends BaseActivity {

    private EditText nameET;
    private EditText phoneET;
    private TextView areaTV;
    private EditText addressET;
    private CheckBox addressCB;
    private Button submitBtn;

    private CityPickerView mPicker;
    /**
     * The three ids stay null until the user confirms a pick, which the empty-region check below
     * treats as missing.
     */
    private String province_id;
    private String provinceName;
    private String city_id;
    private String cityName;
    private String district_id;
    private String districtName;
    private String address;
    /**
     * Starts at 0 to match an unchecked box; the checkbox listener is the only place that changes
     * it.
     */
    private int isDefault = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initViews() {
        nameET = findViewById(R.id.et_name);
        phoneET = findViewById(R.id.et_phone);
        areaTV = findViewById(R.id.tv_area);
        addressET = findViewById(R.id.et_address);
        addressCB = findViewById(R.id.cb_address);
        submitBtn = findViewById(R.id.btn_submit);
        mPicker = new CityPickerView();
        mPicker.init(this);
        initCityPicker();
    }

    @Override
    public void setListener() {
        areaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker shows the config and listener set in initCityPicker.
                mPicker.showCityPicker();
            }
        });
        addressCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isDefault = 1;
                }else {
                    isDefault = 0;
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
    }

    //初始化选择城市
    public void initCityPicker(){
        // Text size 14 for both buttons and seven visible rows per wheel column.
        CityConfig cityConfig = new CityConfig.Builder()
                .cancelTextSize(14)
                .confirmTextSize(14)
                //联动标题
                .title("地址选择")
                //设置每页显示的条数
                .visibleItemsCount(7)
                .build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                //省份id
                province_id = province.getId();
                //省份名
                provinceName = province.getName();
                //城市id
                city_id = city.getId();
                //城市名
                cityName = city.getName();
                //区县id
                district_id = district.getId();
                //区县名
                districtName = district.getName();
                // The text is for display only, e.g. "A-B-C"; the request sends the ids, not these
                // names.
                areaTV.setText(provinceName + "-" + cityName + "-" + districtName);
            }
        });
    }

    private void addAddress(){
        // Trimming makes input of only spaces count as empty in the checks below.
        String name = nameET.getText().toString().trim();
        String phone = phoneET.getText().toString().trim();
        String address = addressET.getText().toString().trim();
        // The checks run in the order name, phone, region and detail, and stop at the first
        // failure with a single toast, so the user fixes one field at a time.
        if(TextUtils.isEmpty(name)){
            ToastUtil.showLongToast("收货人不能为空");
            return;
        }
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showLongToast("收货人手机号不能为空");
            return;
        }
        // If any one of the three ids is missing, the request is blocked, even if the others are
        // set.
        if(TextUtils.isEmpty(province_id) || TextUtils.isEmpty(city_id) || TextUtils.isEmpty(district_id)){
            ToastUtil.showLongToast("所在区域不能为空");
            return;
        }
        if(TextUtils.isEmpty(address)){
            ToastUtil.showLongToast("详细地址不能为空");
            return;
        }
        // Apart from being non-empty, name and phone are sent as typed; the server's response code
        // decides whether the address is accepted.
        ApiManager.getInstance().addAddress(name, phone, province_id, city_id, district_id, address, isDefault, new IResultCallBack<Result<AddressModel>>() {
            @Override
            public void onSuccess(Result<AddressModel> result) {
                // On 200 the server's message is shown before the screen finishes; on other codes
                // the form stays open with its input intact.
                if(result.getCode() == 200){
                    ToastUtil.showLongToast(result.getMessage());
                    finish();
                }else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // On a network error the form stays filled, so the user can submit again without
                // retyping.
                ToastUtil.showLongToast("网络异常，请稍后重试");
            }
        });
    }

}
