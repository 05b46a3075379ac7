// Stand-in for the Baidu map SDK's MyLocationConfiguration (not served by any registry): how the
// map shows the device's own location.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    /** Icon for the device's location; null for the default one. */
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
            BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
