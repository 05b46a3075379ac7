// Stand-in for the Baidu map SDK's MapView (not served by any registry): an empty FrameLayout
// holding a BaiduMap, which reports itself loaded once this view is attached to a window (under
// Robolectric, when the activity becomes visible). Nothing is rendered, so the lifecycle methods
// have nothing to pause, resume or save, except that onDestroy cancels a pending load report.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onViewAttached();
    }

    public void showZoomControls(boolean show) {
        // No zoom controls are drawn by this stand-in.
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.onViewDestroyed();
    }
}
