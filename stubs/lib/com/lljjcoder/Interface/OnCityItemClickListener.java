/*
 * Stand-in for com.lljjcoder.Interface.OnCityItemClickListener of the city picker library (not
 * served by Maven): told the region chosen in the stand-in CityPickerView.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    /**
     * Called when the picker is confirmed, with the chosen province, city and district.
     */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }
}
