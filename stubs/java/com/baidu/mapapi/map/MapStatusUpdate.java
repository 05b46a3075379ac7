// Stand-in for the Baidu map SDK's MapStatusUpdate (not served by any registry): a change of
// map status, applied by BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The status after this update; a null target or NaN zoom keeps the current value. */
    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        return new MapStatus(newTarget, newZoom);
    }
}
