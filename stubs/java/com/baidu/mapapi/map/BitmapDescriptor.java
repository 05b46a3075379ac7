// Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): an overlay
// icon, remembered by the drawable resource it came from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
