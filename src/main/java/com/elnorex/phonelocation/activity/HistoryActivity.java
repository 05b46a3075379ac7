/*
 * Map screen that draws another user's movement track for today, yesterday or the day before on a
 * Baidu map. initView reads the phone number and an optional centre point from the intent, builds
 * three day tabs, centres the map, and asks HistoryInterface for the selected day's history. The
 * result comes back as an EventBus event on the main thread. historyEvent converts the returned
 * points to coordinates and addLineOption redraws the polyline, start and end markers and the
 * camera. The map view's lifecycle calls are forwarded from the activity's own lifecycle methods.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.HistoryInterface;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener {

    private MapView mMapView = null;
    private String phoneNumber;
    private BaiduMap mBaiduMap;
    /**
     * Label of the selected day, kept only so the empty-result toast can name that day.
     */
    private String mDay = "今天";
    private TabLayout tabLayout;
    private List<LocationHistory> mList = new ArrayList<>();
    /**
     * Null or a zero coordinate here makes showLocation fall back to the cached location.
     */
    private LatLng latLng; /*设置地图中心点*/


    /**
     * The LatLng is passed as a Parcelable extra and read back with getParcelableExtra in
     * initView.
     */
    public static void startIntent(Context context, String phoneNumber, LatLng latLng) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("latLng", latLng);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; historyEvent receives results only while
        // registered.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("历史轨迹");
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            latLng = getIntent().getParcelableExtra("latLng");
        }
        mMapView = findViewById(R.id.bmapView);
        tabLayout = findViewById(R.id.tabLayout);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);/*设置定位图层可用，定位功能的总开关，关闭之后，所有的定位功能都会被关闭。*/
        mBaiduMap.setIndoorEnable(false); /*室内图为false**/
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        // Tab position i corresponds to day offset -i: 0 is today, 1 yesterday, 2 the day before.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(DensityUtil.dp2px(5));
            if (i == 0) {
                textView.setText("今天\n" + TimeUtils.getMonthAndDay(0));
            } else if (1 == i) {
                textView.setText("昨天\n" + TimeUtils.getMonthAndDay(-1));
            } else if (2 == i) {
                textView.setText("前天\n" + TimeUtils.getMonthAndDay(-2));
            }
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
        }
        // The listener is attached after the tabs are added, so the first tab's automatic
        // selection does not fire it; today's data is therefore requested directly at the end of
        // initView.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                int dayOffset = 0;
                mDay = "今天";
                if (pos == 1) {
                    dayOffset = -1;
                    mDay = "昨天";
                } else if (pos == 2) {
                    dayOffset = -2;
                    mDay = "前天";
                }
                // Every selection, including switching back to a day already shown, issues a new
                // request; the old track is cleared when the result is drawn.
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(dayOffset));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        showLocation();
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
    }


    /**
     * Without a network the activity closes itself, so switching tabs offline also leaves the
     * screen. Otherwise the progress dialog stays up until historyEvent hides it.
     */
    private void getLocationData(String day) {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showProgress();
        HistoryInterface.history(new QueryLocationHistoryDto()
                .setDay(day)
                .setOtherUserName(phoneNumber));
    }

    private void showLocation() {
        CacheInteracter cacheInteracter = new CacheInteracter(this);
        // A coordinate of exactly 0 is treated as missing, as is a null point, and the cached
        // position is used instead.
        if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
            latLng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Any List<LocationHistory> posted on EventBus reaches this method. The progress dialog is
     * hidden even for a null list, which draws nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void historyEvent(List<LocationHistory> historyList) {
        hideProgress();
        if (historyList != null) {
            showHistory(historyList);
        }
    }

    private void showHistory(List<LocationHistory> historyList) {
        if (historyList != null) {
            // Point order is kept as the server returned it, so the first element becomes the
            // start marker and the last the end marker.
            List<LatLng> mHistory = new ArrayList<>();
            for (LocationHistory history : historyList) {
                LatLng latLng = new LatLng(history.getLatituide(), history.getLogituide());
                mHistory.add(latLng);
            }
            addLineOption(mHistory);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    /*百度地图的个性化显示*/
    private void mapConfig() {
        // 隐藏第二个子视图（图片或缩放控件）
        View child = mMapView.getChildAt(1);
        // Runs from onMapLoaded so the map's child views already exist; only an ImageView or
        // ZoomControls in that slot is hidden.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 隐藏‘+’ ‘—’ 号
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onMapLoaded() {
        // Deferred to this callback because the map's child views are not ready earlier in
        // initView.
        mapConfig();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // The map view is resumed before super.onResume; onPause below pauses it before
        // super.onPause.
        super.onResume();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 显示移动轨迹
     */
    private void addLineOption(List<LatLng> points) {/*以一系列的点绘制覆盖物*/
        mBaiduMap.clear();/*清除已有覆盖物*/
        // An empty list still clears the old track and then shows the no-record toast for mDay.
        if (points != null && points.size() != 0) {
            try {
                // Any exception from building or adding the polyline is printed and skipped, so
                // the markers and camera move still happen.
                OverlayOptions mOverlayOptions = new PolylineOptions().width(13).color(getResources().getColor(R.color.colorPrimaryDark)).points(points);
                Polyline mPolyline = (Polyline) mBaiduMap.addOverlay(mOverlayOptions);
                mPolyline.setZIndex(3);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //设置地图中心点以及缩放级别
            LatLng firstLatLng = points.get(0);
            //绘制开始点Marker
            BitmapDescriptor bdFirst = BitmapDescriptorFactory.fromResource(R.mipmap.b_icon);
            MarkerOptions ooFirst = new MarkerOptions().position(firstLatLng).icon(bdFirst).zIndex(8).draggable(true);

            //  绘制结束点Marker
            LatLng lastLatLng = points.get(points.size() - 1);
            BitmapDescriptor bdLast = BitmapDescriptorFactory.fromResource(R.mipmap.e_icon);
            MarkerOptions ooLast = new MarkerOptions().position(lastLatLng).icon(bdLast).zIndex(8).draggable(true);

            mBaiduMap.addOverlay(ooFirst);
            mBaiduMap.addOverlay(ooLast);

            // The centre is the midpoint of the first and last points only, not of the whole
            // track, so a loop that returns to its start centres on that start.
            double latitude = (firstLatLng.latitude + lastLatLng.latitude) / 2;
            double longitude = (firstLatLng.longitude + lastLatLng.longitude) / 2;
            LatLng latLng = new LatLng(latitude, longitude);    //新建经纬度
            final int[] MARKS = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
            int level = 0;//地图缩放等级
            int distance = (int) DistanceUtil.getDistance(firstLatLng, lastLatLng);    //计算两点距离，并依此控制缩放等级 地图放大一级比例尺缩小1/2
            // level ends as the count of leading MARKS entries that are at least the distance. For
            // example, a distance of 3000 passes the first ten entries, 2000000 down to 5000, and
            // stops at 2000, giving level 10; a distance of 0 passes all seventeen entries, giving
            // level 17.
            for (int i = 0; i < MARKS.length; i++) {
                if (MARKS[i] >= distance) {
                    level = i + 1;
                } else {
                    break;
                }
            }
            //地图移动到中心点并按等级缩放
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, level + 3);
            // The zoom passed in is level + 3, so the distance of 3000 above gives zoom 13 and a
            // distance of 0 gives zoom 20.
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        } else {
            // mDay names the currently selected tab, so the message matches the day that was
            // requested.
            Toast.makeText(context, "没有找到" + mDay + "历史轨迹记录", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void onDestroy() {
        // The EventBus unregister runs after super.onDestroy, which already dismissed the progress
        // dialog, and the map view is destroyed last.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }
}
