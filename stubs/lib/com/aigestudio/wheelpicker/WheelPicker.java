/*
 * Stand-in for com.aigestudio.wheelpicker.WheelPicker (not served by Maven): a NumberPicker that
 * shows the items of setData and reports the selected item to an OnItemSelectedListener. No custom
 * XML attributes.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {

    private final List<Object> mData = new ArrayList<>();
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    mListener.onItemSelected(WheelPicker.this, mData.get(newVal), newVal);
                }
            }
        });
    }

    /**
     * Replaces the items; each is shown as String.valueOf(item). The first item is selected.
     */
    public void setData(List data) {
        mData.clear();
        mData.addAll(data);
        String[] values = new String[mData.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(mData.get(i));
        }
        // The displayed values must always cover min..max, so clear them before resizing.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
