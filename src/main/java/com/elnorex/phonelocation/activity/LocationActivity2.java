/*
 * Shows on a Baidu map where a given phone number was last located. On start it checks the
 * network, shows progress through the handler and asks the server for the number's last location.
 * The reply arrives as a LocationHistory event on the main thread. A record with positive
 * coordinates is drawn directly. Otherwise the number's home city is looked up locally and
 * geocoded over HTTP on a background thread, whose results come back as UIHandler messages.
 * showLocation centres the map, places one marker and fills the info card. onDestroy sets
 * uiHandler to null, and the background and display paths check it before posting.
 */
package com.elnorex.phonelocation.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.elnorex.ad.utils.HttpUtil;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.bean.NumberAddressBean;
import com.elnorex.phonelocation.bean.PhoneAddressBean;
import com.elnorex.phonelocation.dialog.MapTipsDialog;
import com.elnorex.phonelocation.help.NumberAddressDao;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;

public class LocationActivity2 extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, PanoramaViewListener {

    /**
     * Message codes handled by UIHandler; SHOW_CACHE_LOCATION carries the geocoded address string
     * in msg.obj.
     */
    public static final int SHOW_PROGRESS = 3;
    public static final int HIDE_PROGRESS = 4;
    public static final int SHOW_LOCATION = 5;
    /**
     * Intent extra key that holds the phone number string; startIntent writes it and initView
     * reads it.
     */
    public static final String EXTRA_BEAN = "extra_bean";
    public static final String EXTRA_NAME = "extra_name";
    public static final int SHOW_CACHE_LOCATION = 6;
    public static final int SHOW_UNFIND_DIALOG = 7;
    public static final int UNFIND_ADDRESS = 8;
    private UIHandler uiHandler;
    private String phoneNumber;
    private LinearLayout llContainer;
    private ImageView ivNavigation;
    private TextView tvLocationTime;
    /**
     * Point the map centres on and marks; it is also passed to the navigation dialog, the panorama
     * screen and the history screen, so it can be null until a location has been resolved.
     */
    private LatLng textOverlayLatLng;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private CardView cvContainer;
    /**
     * Record shown in the info card; it stays null until a server result or a geocode sets it, and
     * while it is null showLocation only moves the map.
     */
    private LocationHistory locationBean;
    private WebView mWebPanorama;

    @Override
    public void initView() {
        // Created before getLocationData runs so that its SHOW_PROGRESS message has a handler to
        // go to.
        uiHandler = new UIHandler(this);
        EventBus.getDefault().register(this);
        showBack();
        setTitle("定位位置");
        llContainer = findViewById(R.id.ll);
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        ivNavigation = findViewById(R.id.iv2);
        tvAddress = findViewById(R.id.tvAddress);
        tvLocationTime = findViewById(R.id.tvLocationTime);
        cvContainer = findViewById(R.id.cvContainer);
        // Taps on the navigation icon go to onClick, which opens MapTipsDialog at the current
        // point.
        ivNavigation.setOnClickListener(this);
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(EXTRA_BEAN);
        }
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        // mapConfig runs only after the map reports that it has loaded.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        getLocationData();
    }

    /**
     * Without a network the screen closes at once. Otherwise progress is shown and the request
     * goes out; the result is not returned here but arrives later through lastLocation. The
     * refresh menu item calls this again.
     */
    private void getLocationData() {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        LocationInterface.lastLocation(new LastLocationDto().setOtherUserName(phoneNumber));
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    /**
     * Entry point for other screens, which pass the phone number to locate.
     */
    public static void startIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, LocationActivity2.class);
        intent.putExtra(EXTRA_BEAN, phoneNumber);
        context.startActivity(intent);

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_location;
    }

    private void initLocation(LocationHistory bean) {
        // A missing record, or a latitude or longitude that is not above zero, falls back to the
        // city from NumberAddressDao, which is geocoded online. Any other record is kept and drawn
        // as it is.
        if (bean == null || bean.getLatituide() <= 0 || bean.getLogituide() <= 0) {
            NumberAddressBean location = NumberAddressDao.getLocation(phoneNumber, context.getPackageName());
            String province = location.getCity();
            findLatLngFromPhoneAddress(province, phoneNumber);
        } else {
            this.locationBean = bean;
            textOverlayLatLng = new LatLng(locationBean.getLatituide(), locationBean.getLogituide());
            showLocation();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv2:
                new MapTipsDialog(this).setLatLng(textOverlayLatLng).show();
                break;
        }
    }

    /**
     * 获取位置信息成功
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lastLocation(LocationHistory bean) {
        // Because of the subscription mode this runs on the main thread, so initLocation can
        // update views directly; progress is hidden after it returns.
        initLocation(bean);
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(HIDE_PROGRESS);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_refresh) {
            // A refresh repeats the whole server request from the start.
            getLocationData();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks whether to fall back to the number's home region when no precise location is available.
     * The dialog cannot be cancelled, so the user must choose; choosing cancel closes the screen.
     */
    private void unfindLocationDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("该号码未使用过本软件，无法精确定位，是否定位到该号码归属地？")
                .setPositiveButton("定位归属地", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NumberAddressBean location = NumberAddressDao.getLocation(phoneNumber, context.getPackageName());
                        String province = location.getCity();
                        findLatLngFromPhoneAddress(province, phoneNumber);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * Geocodes a city name over HTTP on a new thread. All UI work goes back through uiHandler
     * messages. On success the thread builds a LocationHistory from the latitude, longitude,
     * number and address, sets textOverlayLatLng and sends SHOW_CACHE_LOCATION. A missing result,
     * a status other than OK, or an exception leads to UNFIND_ADDRESS.
     */
    private void findLatLngFromPhoneAddress(final String phoneAddress, String phoneNumber) {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (uiHandler == null) {
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The activity may be destroyed before this thread runs, because onDestroy
                    // sets uiHandler to null.
                    if (uiHandler == null) {
                        return;
                    }
                    String http = HttpUtil.getHttp("http://api.map.baidu.com/geocoder?address=" + phoneAddress + "&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E5%8C%97%E4%BA%AC%E5%B8%82");
                    PhoneAddressBean bean = new Gson().fromJson(http, PhoneAddressBean.class);
                    uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                    // The response counts as found only when a result is present and the status
                    // equals OK, ignoring case.
                    if (bean == null || bean.getResult() == null || !"OK".equalsIgnoreCase(bean.getStatus())) {
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                        return;
                    }
                    bean.getResult().setPhoneNumber(phoneNumber);
                    PhoneAddressBean.ResultBean.LocationBean locationBean = bean.getResult().getLocation();
                    // These fields are written on the worker thread and read by showLocation on
                    // the main thread once the SHOW_CACHE_LOCATION message is handled.
                    LocationActivity2.this.locationBean = new LocationHistory().setLatituide(locationBean.getLat())
                            .setLogituide(locationBean.getLng())
                            .setUserName(phoneNumber)
                            .setAddress(phoneAddress);
                    textOverlayLatLng = new LatLng(LocationActivity2.this.locationBean.getLatituide(), LocationActivity2.this.locationBean.getLogituide());
                    uiHandler.sendMessage(uiHandler.obtainMessage(SHOW_CACHE_LOCATION, phoneAddress));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                    }
                }
            }
        }).start();
    }

    /**
     * Draws the geocoded point, then shows the region with the words 联通, 移动 and 电信 removed; for
     * example, "北京移动" becomes "北京".
     */
    private void showCacheLocation(String locationStr) {
        showLocation();
        Toast.makeText(this, "定位到该号码归属地：" + (locationStr.replace("联通", "")
                .replace("移动", "").replace("电信", "")), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The map view saves its own state into the same bundle.
        mMapView.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Holds the activity only through a weak reference so that queued messages do not keep it
     * alive; a message that arrives after the activity has been collected is dropped.
     */
    private static class UIHandler extends Handler {
        WeakReference<LocationActivity2> weakReference;

        private UIHandler(LocationActivity2 locationActivity) {
            weakReference = new WeakReference<>(locationActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocationActivity2 locationActivity = weakReference.get();
            if (locationActivity == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_PROGRESS:
                    locationActivity.showProgress();
                    break;
                case HIDE_PROGRESS:
                    locationActivity.hideProgress();
                    break;
                case SHOW_CACHE_LOCATION:
                    locationActivity.showCacheLocation((String) msg.obj);
                    break;
                case SHOW_UNFIND_DIALOG:
                    locationActivity.unfindLocationDialog();
                    break;
                case UNFIND_ADDRESS:
                    T.showShort(locationActivity, "无法找到该号码归属地！");
                    break;
            }
        }
    }

    private void mapConfig() {
        // Hides the map's child view at index 1 when it is an image or zoom control, then turns
        // the zoom controls off.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    @Override
    protected void onResume() {
        // The MapView lifecycle is forwarded from each activity lifecycle callback.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * When the point is missing, or either of its coordinates is exactly zero, the cached
     * coordinates from CacheInteracter are used. The map then animates to zoom 18. With no record
     * the method stops after moving the map and adds no marker or card. Otherwise the overlays are
     * cleared so that only one marker remains.
     */
    private void showLocation() {
        if (uiHandler == null) {
            return;
        }
        CacheInteracter interacter = new CacheInteracter(this);
        if (textOverlayLatLng == null || textOverlayLatLng.latitude == 0 || textOverlayLatLng.longitude == 0) {
            textOverlayLatLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(textOverlayLatLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        if (locationBean == null) {
            return;
        }
        String name = locationBean.getUserName();
        Timestamp locationTime = locationBean.getLocationTime();
        String time = "";
        // The time stays empty when the timestamp is null or 0 and is otherwise formatted as MM-dd
        // HH:mm, for example "03-07 14:05".
        if (locationTime != null) {
            if (locationTime.getTime() == 0) {
                time = "";
            } else {
                time = TimeUtils.convertTime(locationTime.getTime(), "MM-dd HH:mm");
            }
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.round);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(textOverlayLatLng)
                .icon(descriptor);
        mBaiduMap.clear();
        mBaiduMap.addOverlay(markerOptions);
        tvLocationTime.setText("定位时间:" + time);
        tvPhone.setText(name);
        // Without a friend remark the name shows "还未命名" followed by a tab, a dash and a tab.
        tvName.setText(TextUtils.isEmpty(locationBean.getFriendRemark()) ? "还未命名\t" + "-" + "\t" : locationBean.getFriendRemark() + "\t-" + "\t");
        tvAddress.setText(locationBean.getAddress());
        cvContainer.setVisibility(View.VISIBLE);
    }

    public void panoramaClick(View view) {
        // textOverlayLatLng is passed as it is and may still be null if no location has been
        // resolved yet.
        PanoramaActivity.startIntent(this, textOverlayLatLng);
    }

    public void historyClick(View view) {
        HistoryActivity.startIntent(this, phoneNumber, textOverlayLatLng);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further lastLocation callbacks. Clearing the pending messages and
        // setting uiHandler to null makes the worker thread and showLocation stop early.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
        if (mWebPanorama != null) {
            mWebPanorama.destroy();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
    }

    @Override
    public void onLoadPanoramaBegin() {

    }

    @Override
    public void onLoadPanoramaEnd(String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onLoadPanoramaError(String s) {
        // The toast is posted through runOnUiThread so that it is shown on the main thread
        // whatever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LocationActivity2.this, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDescriptionLoadEnd(String s) {

    }

    @Override
    public void onCustomMarkerClick(String s) {

    }

    @Override
    public void onMessage(String s, int i) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }
}
