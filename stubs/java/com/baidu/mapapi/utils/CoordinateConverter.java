// Stand-in for the Baidu map SDK's CoordinateConverter (not served by any registry). This plain
// stand-in does no datum shift: convert() returns the point it was given, whatever the source type.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        COMMON,
        GPS
    }

    private LatLng coord;

    public CoordinateConverter from(CoordType from) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    /** The point passed to coord(), unchanged (no datum shift in this stand-in). */
    public LatLng convert() {
        return coord;
    }
}
