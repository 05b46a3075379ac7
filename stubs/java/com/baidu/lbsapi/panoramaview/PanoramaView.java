// Stand-in for the Baidu panorama SDK's PanoramaView (not served by any registry): an empty
// FrameLayout that draws no imagery. setPanorama keeps the point (readable through
// getPanoramaLongitude()/getPanoramaLatitude()) and, on the main looper, reports to its listener
// as a loaded view would: onLoadPanoramaBegin, then onLoadPanoramaEnd with a short JSON
// description of the point.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Locale;

public class PanoramaView extends FrameLayout {

    public enum ImageDefinition {
        ImageDefinitionLow,
        ImageDefinitionMiddle,
        ImageDefinitionHigh
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reportLoaded = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLoadPanoramaBegin();
            }
            if (listener != null) {
                listener.onLoadPanoramaEnd(describePoint());
            }
        }
    };
    private ImageDefinition imageLevel = ImageDefinition.ImageDefinitionMiddle;
    private PanoramaViewListener listener;
    private double longitude = Double.NaN;
    private double latitude = Double.NaN;
    private boolean destroyed;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaImageLevel(ImageDefinition imageLevel) {
        this.imageLevel = imageLevel;
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    /** Shows the panorama at the point, longitude first. */
    public void setPanorama(double longitude, double latitude) {
        if (destroyed) {
            return;
        }
        this.longitude = longitude;
        this.latitude = latitude;
        mainHandler.removeCallbacks(reportLoaded);
        mainHandler.post(reportLoaded);
    }

    /** Longitude last passed to setPanorama; NaN before the first call. */
    public double getPanoramaLongitude() {
        return longitude;
    }

    /** Latitude last passed to setPanorama; NaN before the first call. */
    public double getPanoramaLatitude() {
        return latitude;
    }

    /** Stops reporting: nothing reaches the listener after this. */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacks(reportLoaded);
        listener = null;
    }

    private String describePoint() {
        return String.format(Locale.ROOT, "{\"lon\":%s,\"lat\":%s,\"imageDefinition\":\"%s\"}",
                Double.toString(longitude), Double.toString(latitude), imageLevel.name());
    }
}
