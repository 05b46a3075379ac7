// Stand-in for the Baidu map SDK's MapStatus (not served by any registry): where the map is
// centred (target) and how far it is zoomed in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /** Zoom of a map that has not been zoomed yet. */
    static final float DEFAULT_ZOOM = 12f;

    /** Centre of the map; null on a map that has not been moved yet. */
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Builds a status; a field left unset keeps the map's current value when applied. */
    public static final class Builder {

        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
