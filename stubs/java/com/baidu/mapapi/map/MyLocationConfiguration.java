// Stand-in for the Baidu map SDK's MyLocationConfiguration (not served by any registry): how the
// map shows the device's own location. Nothing is drawn, so the settings are not kept.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
            BitmapDescriptor customMarker) {
    }
}
