// Stand-in for the Baidu map SDK's BaiduMap (not served by any registry). Nothing is rendered:
// the map keeps its status (centre and zoom) and the overlays added to it, both readable through
// getMapStatus() and getOverlays(). It reports itself loaded once its MapView is attached to a
// window, and status changes as soon as animateMapStatus applies them.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Reason passed to onMapStatusChangeStart for a change made by the app's own code. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reportLoaded = new Runnable() {
        @Override
        public void run() {
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    };
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, MapStatus.DEFAULT_ZOOM);
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap() {
    }

    /** The location layer, indoor maps and its configuration only change what would be drawn. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setIndoorEnable(boolean enabled) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    /** The callback hears onMapLoaded on the main looper once the map's view is attached. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) {
            postLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** Applies the update at once and tells the status change listener (start, change, finish). */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus before = status;
        status = update.applyTo(before);
        OnMapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(before);
            listener.onMapStatusChangeStart(before, REASON_DEVELOPER_ANIMATION);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Draws what the options describe; a PolylineOptions gives a Polyline, a MarkerOptions a Marker. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** The overlays currently on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
    }

    /** Called by MapView when it is attached to a window: the map counts as loaded from then on. */
    void onViewAttached() {
        if (!loaded) {
            loaded = true;
            postLoaded();
        }
    }

    /** Called by MapView.onDestroy: no load report after that. */
    void onViewDestroyed() {
        mainHandler.removeCallbacks(reportLoaded);
        loadedCallback = null;
    }

    private void postLoaded() {
        mainHandler.removeCallbacks(reportLoaded);
        mainHandler.post(reportLoaded);
    }
}
