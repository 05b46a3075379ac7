/*
 * Shows where a phone number is registered on a Baidu map. initView reads the number and a
 * show-card flag from the intent. getLocationData then looks up the number's province, city, area
 * and carrier type through NumberAddressDao, and findLatLngFromPhoneAddress geocodes that city
 * over HTTP on a worker thread. The worker stores the coordinates and hands off to the main thread
 * through UIHandler messages, where showLocation centres the map, places a marker and fills the
 * info card. Refresh repeats the lookup, and the tips, panorama and history actions reuse the
 * stored coordinates.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.elnorex.phonelocation.bean.NumberAddressBean;
import com.elnorex.phonelocation.bean.PhoneAddressBean;
import com.elnorex.phonelocation.dialog.MapTipsDialog;
import com.elnorex.phonelocation.help.NumberAddressDao;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;

public class AddressActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, PanoramaViewListener {

    /**
     * Intent key for the phone number to look up; startIntent stores a String under it, not a
     * bean.
     */
    public static final String EXTRA_BEAN = "extra_bean";
    public static final String EXTRA_NAME = "extra_name";
    /**
     * Message codes for UIHandler. SHOW_PROGRESS and HIDE_PROGRESS toggle the progress indicator,
     * SHOW_CACHE_LOCATION draws a geocoded result, and UNFIND_ADDRESS shows a not-found toast.
     */
    public static final int SHOW_PROGRESS = 3;
    public static final int HIDE_PROGRESS = 4;
    public static final int SHOW_LOCATION = 5;
    /**
     * Intent key for whether the info card is shown. When it is false, showLocation also writes
     * false under IS_FIRST_FREE.
     */
    public static final String IS_SHOW_ADDRESS = "isShowAddress";
    public static final int SHOW_CACHE_LOCATION = 6;
    public static final int SHOW_UNFIND_DIALOG = 7;
    public static final int UNFIND_ADDRESS = 8;
    private BaiduMap mBaiduMap;
    private MapView mMapView = null;
    /**
     * Coordinates of the current result. The geocoding worker thread writes them, and the main
     * thread reads them for the map centre, the marker, the tips dialog and the panorama and
     * history screens.
     */
    private LatLng textOverlayLatLng;
    private TextView tvPhone;
    private TextView tvAddressText;
    private TextView tvAreaText;
    private CardView cvContainer;
    private UIHandler uiHandler;
    private String phoneNumber;
    private boolean isShowAddress = true;
    private TextView tvSIMTypeText;
    private LinearLayout llContainer;
    /**
     * Province, city, area and carrier type from NumberAddressDao. Its city is the text that gets
     * geocoded, and showLocation reads it for the card.
     */
    private NumberAddressBean numberAddressBean;
    /**
     * Geocoded result for the number. It stays null until a lookup succeeds, and while it is null
     * showLocation only moves the map, with no marker or card text.
     */
    private LocationHistory locationBean;

    public static void startIntent(Context context, String phone, boolean isShowAddress) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra(EXTRA_BEAN, phone);
        intent.putExtra(IS_SHOW_ADDRESS, isShowAddress);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        uiHandler = new UIHandler(this);
        showBack();
        llContainer = findViewById(R.id.ll);
        tvPhone = findViewById(R.id.tvPhone);
        tvAddressText = findViewById(R.id.tvAddressText);
        tvAreaText = findViewById(R.id.tvAreaText);
        tvSIMTypeText = findViewById(R.id.tvSIMTypeText);
        cvContainer = findViewById(R.id.cvContainer);
        // If the extra is missing, isShowAddress keeps its default of true.
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(EXTRA_BEAN);
            isShowAddress = getIntent().getBooleanExtra(IS_SHOW_ADDRESS, true);
        }
        //获取地图控件引用
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The own-location layer and indoor maps are switched off. onMapLoaded later hides the
        // map's built-in logo or zoom child.
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        getLocationData();

    }

    private void getLocationData() {
        // Without a network the geocoder request cannot run, so the screen closes instead of
        // showing an empty map.
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        // This runs synchronously on the main thread. Only the city it returns is sent to the
        // geocoder, and the number is passed along just to label the result.
        numberAddressBean = NumberAddressDao.getLocation(phoneNumber, context.getPackageName());
        findLatLngFromPhoneAddress(numberAddressBean.getCity(), phoneNumber);
    }

    @Override
    public void onClick(View v) {
        // Only the tips icon is handled. Its dialog gets textOverlayLatLng, which is still null
        // before the first result or fallback has set it.
        switch (v.getId()) {
            case R.id.iv2:
                new MapTipsDialog(this).setLatLng(textOverlayLatLng).show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh repeats the full lookup, including the network check that can close the screen.
        if (item.getItemId() == R.id.menu_refresh) {
            getLocationData();
        }
        return super.onOptionsItemSelected(item);
    }

    private void unfindLocationDialog() {
        // The dialog cannot be cancelled, so the user has to either geocode the number's home city
        // or close the screen.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该号码未使用过本软件，无法精确定位，是否定位到该号码归属地？")
                .setPositiveButton("定位归属地", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result goes into a local variable, so the numberAddressBean field
                        // that showLocation uses for the card text keeps its earlier value.
                        NumberAddressBean numberAddressBean = NumberAddressDao.getLocation(phoneNumber, context.getPackageName());
                        findLatLngFromPhoneAddress(numberAddressBean.getCity(), phoneNumber);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * Geocodes phoneAddress on a new thread and reports back only through uiHandler messages,
     * because views and the map may only be touched on the main thread.
     */
    private void findLatLngFromPhoneAddress(final String phoneAddress, final String phoneNumber) {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // uiHandler is null once onDestroy has run, so no lookup starts on a closed screen.
        if (uiHandler == null) {
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same check is repeated inside the thread because the activity can be
                    // destroyed between start() and run().
                    if (uiHandler == null) {
                        return;
                    }
                    // The geocoder query sends the city name in the address parameter along with a
                    // fixed city parameter. The response body is parsed as PhoneAddressBean.
                    String http = HttpUtil.getHttp("http://api.map.baidu.com/geocoder?address="
                            + phoneAddress + "&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E5%8C%97%E4%BA%AC%E5%B8%82");
                    Gson gson = new Gson();
                    PhoneAddressBean phoneAddressBean = gson.fromJson(http, PhoneAddressBean.class);
                    // Progress is hidden before the result is checked, so it goes away on the
                    // failure path and the success path alike.
                    uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                    // A missing body, a missing result, or any status other than OK (case ignored)
                    // counts as not found and ends with a toast only.
                    if (phoneAddressBean == null || phoneAddressBean.getResult() == null || !"OK".equalsIgnoreCase(phoneAddressBean.getStatus())) {
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                        return;
                    }
                    phoneAddressBean.getResult().setPhoneNumber(phoneNumber);
                    PhoneAddressBean.ResultBean.LocationBean location = phoneAddressBean
                            .getResult().getLocation();

                    // The address field holds the geocoded city name, not a street address.
                    locationBean = new LocationHistory().setLatituide(location.getLat()).setLogituide(location.getLng())
                            .setUserName(phoneNumber).setAddress(phoneAddress);
                    // Both fields are written on this thread before the message is sent, so the
                    // handler finds them set when it runs on the main thread.
                    textOverlayLatLng = new LatLng(locationBean.getLatituide(), locationBean.getLogituide());
                    uiHandler.sendMessage(uiHandler.obtainMessage(SHOW_CACHE_LOCATION, phoneAddress));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed request or JSON parse ends the same way as a not-found status: the
                    // progress indicator is hidden and a toast is shown.
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                    }
                }
            }
        }).start();
    }

    /**
     * The handler is static and holds the activity through a weak reference, so queued messages do
     * not keep a finished activity alive. Messages that arrive after the activity has been
     * collected are dropped.
     */
    private static class UIHandler extends Handler {

        WeakReference<AddressActivity> weakReference;

        private UIHandler(AddressActivity addressActivity) {
            weakReference = new WeakReference<>(addressActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressActivity addressActivity = weakReference.get();
            if (addressActivity == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_LOCATION:
                    break;
                case SHOW_CACHE_LOCATION:
                    addressActivity.showCacheLocation();
                    break;
                case SHOW_UNFIND_DIALOG:
                    addressActivity.unfindLocationDialog();
                    break;
                case UNFIND_ADDRESS:
                    T.showShort(addressActivity, "无法找到该号码归属地！");
                    break;
                case SHOW_PROGRESS:
                    addressActivity.showProgress();
                    break;
                case HIDE_PROGRESS:
                    addressActivity.hideProgress();
                    break;
            }
        }
    }


    private void showCacheLocation() {
        showLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //地图LBS
        mMapView.onSaveInstanceState(outState);
    }


    private void mapConfig() {
        // 隐藏地图自带的logo或缩放控件
        View child = mMapView.getChildAt(1);

        // Child 1 is hidden only when it is an ImageView or ZoomControls, so a different child at
        // that index stays visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        // mapConfig waits for this callback rather than running in initView.
        mapConfig();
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
    protected void onResume() {
        //地图LBS
        mMapView.onResume();
        // The MapView's lifecycle follows the activity's through onResume, onPause,
        // onSaveInstanceState and onDestroy.
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    private void showLocation() {
        // When the card is hidden, showing a location stores IS_FIRST_FREE as false, even if
        // locationBean is still missing.
        if (!isShowAddress) {
            SharePreferenceUtils.put("IS_FIRST_FREE", false);
        }
        if (uiHandler == null) {
            return;
        }
        CacheInteracter cacheInteracter = new CacheInteracter(this);
        // With no result, or with either coordinate exactly 0.0, the cached coordinates from
        // CacheInteracter are used instead; for example, (0.0, 116.4) is replaced by the cached
        // point.
        if (textOverlayLatLng == null || textOverlayLatLng.latitude == 0.0
                || textOverlayLatLng.longitude == 0.0) {
            textOverlayLatLng = new LatLng(cacheInteracter.getLatitude(),
                    cacheInteracter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18 gives a close view. The camera moves even when locationBean is null and no
        // marker follows.
        builder.target(textOverlayLatLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        if (locationBean == null) {
            return;
        }
        String phone = locationBean.getUserName();
        Timestamp date = locationBean.getLocationTime();
        if (date != null && date.getTime() != 0) {
            TimeUtils.convertTime(date.getTime(), "MM-dd HH:mm");
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.map_iocn);
        MarkerOptions option = new MarkerOptions()
                .position(textOverlayLatLng).icon(bitmap);

        //在地图上添加Marker，并显示
        mBaiduMap.clear();
        // The map was cleared just before, so a refresh replaces the old marker instead of adding
        // a second one.
        mBaiduMap.addOverlay(option);
        tvPhone.setText(phone);
        // The card text comes from the NumberAddressDao lookup, not from the geocoder response.
        tvAddressText.setText(numberAddressBean.getProvince() + " " + numberAddressBean.getCity());
        tvAreaText.setText(numberAddressBean.getArea());
        tvSIMTypeText.setText("中国" + numberAddressBean.getType());
        // INVISIBLE rather than GONE keeps the card's space in the layout when it is hidden.
        cvContainer.setVisibility(isShowAddress ? View.VISIBLE : View.INVISIBLE);
    }


    public void panoramaClick(View view) {
        // textOverlayLatLng is passed as it stands, which may be null if no lookup or fallback has
        // set it.
        PanoramaActivity.startIntent(this, textOverlayLatLng);
    }

    public void historyClick(View view) {
        HistoryActivity.startIntent(this, phoneNumber, textOverlayLatLng);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //地图LBS
        mMapView.onDestroy();
        // Dropping every queued message and nulling uiHandler stops pending UI updates and lets
        // findLatLngFromPhoneAddress and the worker's null checks see that the screen is gone.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
    }

    @Override
    public void onMessage(String s, int i) {

    }

    @Override
    public void onCustomMarkerClick(String s) {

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
        // The error toast goes through runOnUiThread so it runs on the main thread, whatever
        // thread delivers the panorama callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddressActivity.this,
                        "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDescriptionLoadEnd(String s) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_address;
    }
}
