package com.bratano.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage in one SharedPreferences file. init must run first (the Application does it).
 */
public class SPUtil {

    private static final String FILE_NAME = "bratano_sp";

    private static SharedPreferences mSharedPreferences;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型存储
     *
     * @param key
     * @param value Integer, Boolean, Long, Float or String
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null String removes the key, so a later get returns the default.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * 读取数据
     *
     * @param key
     * @param defaultValue returned when the key is absent
     * @return the stored value in the type it was stored with
     */
    public static Object get(String key, Object defaultValue) {
        Object value = mSharedPreferences.getAll().get(key);
        return value != null ? value : defaultValue;
    }
}
