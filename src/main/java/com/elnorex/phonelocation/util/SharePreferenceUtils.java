/*
 * Stores and reads single values in the private preferences file named "config". The typed getter
 * or setter is chosen by the runtime class of the default or the value.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorex.phonelocation.MyApplication;

/**
 * 简单的键值存储，取值的类型跟默认值的类型一致
 */
public class SharePreferenceUtils {

    private static SharedPreferences sp() {
        return MyApplication.appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * The default's type picks the getter, so it must match the type the key was stored with. A
     * null default, or any type not listed, falls through to getString, and the String cast there
     * throws for a default such as a Double.
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp().getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp().getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp().getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp().getFloat(key, (Float) defaultValue);
        }
        return sp().getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, for example a Double, is stored as its toString text and reads back
            // only through a String default. A null value removes the key, as putString does with
            // null.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background and returns at once; a following get already sees
        // the new value in memory.
        editor.apply();
    }
}
