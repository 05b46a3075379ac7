// Stand-in for the Baidu map SDK's Overlay (not served by any registry): something drawn on a
// BaiduMap. Nothing is rendered, so the stacking order is not kept.
package com.baidu.mapapi.map;

public abstract class Overlay {

    Overlay() {
    }

    public void setZIndex(int zIndex) {
    }
}
