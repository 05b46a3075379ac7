// Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): the description
// of something to draw, turned into an Overlay by BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay newOverlay();
}
