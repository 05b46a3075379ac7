/*
 * Saves the last known latitude and longitude in a private preferences file under two fixed keys.
 */
package com.elnorex.phonelocation.interacter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存自己最近一次的经纬度
 */
public class CacheInteracter {
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private final SharedPreferences sp;

    public CacheInteracter(Context context) {
        sp = context.getSharedPreferences("location_cache", Context.MODE_PRIVATE);
    }

    public double getLatitude() {
        // A double is stored as its raw long bits, so no precision is lost; with nothing saved,
        // the default 0 decodes to 0.0.
        return Double.longBitsToDouble(sp.getLong(LATITUDE, 0));
    }

    public void setLatitude(double latitude) {
        // apply writes to disk in the background, but the next get already sees the new value.
        sp.edit().putLong(LATITUDE, Double.doubleToLongBits(latitude)).apply();
    }

    public double getLongitude() {
        return Double.longBitsToDouble(sp.getLong(LONGITUDE, 0));
    }

    public void setLongitude(double longitude) {
        sp.edit().putLong(LONGITUDE, Double.doubleToLongBits(longitude)).apply();
    }
}
