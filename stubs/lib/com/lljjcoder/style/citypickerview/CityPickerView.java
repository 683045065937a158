/*
 * Stand-in for com.lljjcoder.style.citypickerview.CityPickerView of the city picker library (not
 * served by Maven): a dialog with province, city and district columns over the small region list
 * below. Confirm hands the chosen beans to the OnCityItemClickListener; cancel only closes.
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    /**
     * One row per city: province id, province name, city id, city name, then district id and name
     * pairs. Rows of one province are adjacent. Ids are the national administrative codes.
     */
    private static final String[][] REGIONS = {
            {"110000", "北京市", "110100", "北京市",
                    "110101", "东城区", "110102", "西城区", "110105", "朝阳区", "110108", "海淀区"},
            {"310000", "上海市", "310100", "上海市",
                    "310101", "黄浦区", "310104", "徐汇区", "310115", "浦东新区"},
            {"330000", "浙江省", "330100", "杭州市",
                    "330102", "上城区", "330106", "西湖区", "330108", "滨江区"},
            {"440000", "广东省", "440100", "广州市",
                    "440104", "越秀区", "440105", "海珠区", "440106", "天河区"},
            {"440000", "广东省", "440300", "深圳市",
                    "440303", "罗湖区", "440304", "福田区", "440305", "南山区"},
    };

    private Context mContext;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener = new OnCityItemClickListener() {
    };

    private NumberPicker mProvincePicker, mCityPicker, mDistrictPicker;
    /** Provinces in list order, and for each the indexes of its rows in REGIONS. */
    private final List<ProvinceBean> mProvinces = new ArrayList<>();
    private final List<List<Integer>> mProvinceRows = new ArrayList<>();

    public CityPickerView() {
        for (int i = 0; i < REGIONS.length; i++) {
            String[] row = REGIONS[i];
            int last = mProvinces.size() - 1;
            if (last < 0 || !mProvinces.get(last).getId().equals(row[0])) {
                mProvinces.add(new ProvinceBean(row[0], row[1]));
                mProvinceRows.add(new ArrayList<Integer>());
                last++;
            }
            mProvinceRows.get(last).add(i);
        }
    }

    /**
     * The context the dialog is shown in (an activity).
     */
    public void init(Context context) {
        mContext = context;
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the picker, preselecting the config's province, city and district names where they
     * are in the list (the first entry otherwise).
     */
    public void showCityPicker() {
        mProvincePicker = new NumberPicker(mContext);
        mCityPicker = new NumberPicker(mContext);
        mDistrictPicker = new NumberPicker(mContext);
        LinearLayout columns = new LinearLayout(mContext);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker picker : new NumberPicker[]{mProvincePicker, mCityPicker, mDistrictPicker}) {
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            columns.addView(picker, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        String[] provinceNames = new String[mProvinces.size()];
        int province = 0;
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = mProvinces.get(i).getName();
            if (provinceNames[i].equals(mConfig.getProvince())) {
                province = i;
            }
        }
        setItems(mProvincePicker, provinceNames, province);
        int city = indexOf(cityNames(province), mConfig.getCity());
        setItems(mCityPicker, cityNames(province), city);
        int row = mProvinceRows.get(province).get(city);
        setItems(mDistrictPicker, districtNames(row), indexOf(districtNames(row), mConfig.getDistrict()));

        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setItems(mCityPicker, cityNames(newVal), 0);
                setItems(mDistrictPicker, districtNames(mProvinceRows.get(newVal).get(0)), 0);
            }
        });
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int row = mProvinceRows.get(mProvincePicker.getValue()).get(newVal);
                setItems(mDistrictPicker, districtNames(row), 0);
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(mConfig.getTitle())
                .setView(columns)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm();
                    }
                })
                .create();
        dialog.show();
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, mConfig.getCancelTextSize());
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, mConfig.getConfirmTextSize());
    }

    /**
     * Reports the region under the three columns. A column set without its change listener
     * running (setValue) still gives a valid row: city and district fall back to the first entry.
     */
    private void confirm() {
        int province = mProvincePicker.getValue();
        List<Integer> rows = mProvinceRows.get(province);
        int city = mCityPicker.getValue() < rows.size() ? mCityPicker.getValue() : 0;
        String[] row = REGIONS[rows.get(city)];
        int district = mDistrictPicker.getValue();
        if (4 + district * 2 + 1 >= row.length) {
            district = 0;
        }
        mListener.onSelected(mProvinces.get(province),
                new CityBean(row[2], row[3]),
                new DistrictBean(row[4 + district * 2], row[4 + district * 2 + 1]));
    }

    private String[] cityNames(int province) {
        List<Integer> rows = mProvinceRows.get(province);
        String[] names = new String[rows.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = REGIONS[rows.get(i)][3];
        }
        return names;
    }

    private static String[] districtNames(int row) {
        String[] names = new String[(REGIONS[row].length - 4) / 2];
        for (int i = 0; i < names.length; i++) {
            names[i] = REGIONS[row][4 + i * 2 + 1];
        }
        return names;
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static void setItems(NumberPicker picker, String[] names, int selected) {
        // The displayed values must always cover min..max, so clear them before resizing.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
    }
}
