/*
 * Shows an interactive street-level panorama for a point passed in through the launching intent.
 * If no point arrives, or either coordinate is zero, it falls back to the cached location.
 * startIntent packs the point as an extra, initView reads it back and configures the view, and
 * showPanoramaView converts the coordinates and either requests the panorama or hides the view
 * when offline. The listener callbacks show the view once loading ends, or hide it with a toast on
 * error, and onDestroy releases the view.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.util.NetUtil;

public class PanoramaActivity extends BaseActivity implements PanoramaViewListener {

    private LatLng mLatlng;

    private PanoramaView mPanoramaView;

    /**
     * Launches the screen with the point stored under the "latLng" key, which initView reads back
     * with getParcelableExtra.
     */
    public static void startIntent(Context context, LatLng latLng) {
        Intent intent = new Intent(context, PanoramaActivity.class);
        intent.putExtra("latLng", latLng);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The panorama SDK must be initialized before the layout is inflated
        if (!BMapManager.isIllegalPanoSDKUser()) {
            BMapManager bMapManager = new BMapManager(this.getApplicationContext());
            // The permission-state callback is left empty, so nothing in this activity reacts to
            // the result of init.
            bMapManager.init(new MKGeneralListener() {

                @Override
                public void onGetPermissionState(int state) {
                }
            });
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        showBack();
        setTitle("街道全景");
        if (getIntent() != null) {
            // Stays null if the extra is missing; showPanoramaView handles that case.
            mLatlng = getIntent().getParcelableExtra("latLng");
        }

        mPanoramaView = findViewById(R.id.panorama);
        mPanoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        mPanoramaView.setPanoramaViewListener(this);

        showPanoramaView();
    }

    private void showPanoramaView() {
        // A zero latitude or longitude counts as unset, so a point like (0, 116.4) also falls back
        // to the position cached by CacheInteracter.
        if (mLatlng == null || mLatlng.latitude == 0 || mLatlng.longitude == 0) {
            CacheInteracter cacheInteracter = new CacheInteracter(context);
            mLatlng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }

        // Converts the point from the COMMON coordinate type into the coordinate system the map
        // SDK uses before it is handed to the panorama view.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(mLatlng);
        LatLng desLatLng = converter.convert();

        if (NetUtil.isNetWorkAvailable(this)) {
            // setPanorama takes longitude first and then latitude, the reverse of LatLng's field
            // order.
            mPanoramaView.setPanorama(desLatLng.longitude, desLatLng.latitude);
            mPanoramaView.setVisibility(View.VISIBLE);
        } else {
            mPanoramaView.setVisibility(View.GONE);
            Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadPanoramaBegin() {
    }

    @Override
    public void onLoadPanoramaEnd(String s) {
        // Listener callbacks may arrive off the main thread, so view changes are posted through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPanoramaView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onLoadPanoramaError(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the view's layout space, unlike the GONE used when the device is
                // offline.
                mPanoramaView.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDescriptionLoadEnd(String s) {
    }

    @Override
    public void onMessage(String s, int i) {
    }

    @Override
    public void onCustomMarkerClick(String s) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers onDestroy running before initView assigned the field.
        if (mPanoramaView != null) {
            mPanoramaView.destroy();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_panorama;
    }
}
