package com.elnorex.phonelocation.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.safe.duoduo.permissionlibrary.PermissionHelp;
import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.AddressActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.LocationActivity2;
import com.elnorex.phonelocation.activity.PanoramaActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.listener.MyOrientationListener;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.LatngUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.PermissionUtils;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.wiget.XEditText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HomeFragment extends BaseFragment
    implements BaiduMap.OnMapLoadedCallback, BDLocationListener,
    MyOrientationListener.OnOrientationListener, BaiduMap.OnMapStatusChangeListener,
    View.OnClickListener {

  public static final int REQUEST_SEARCH = 1000;
  public static final int REQUEST_PAY = 2000;
  private MapView mMapView = null;
  private BaiduMap mBaiduMap;
  private boolean isFirstLoc = true;
  private boolean isRequest = false;
  private LocationClient mLocClient;
  private LocationClientOption option;
  private MyOrientationListener myOrientationListener;
  private Overlay pointOverlay;
  private Overlay textOverlay;
  private LatLng textOverlayLatLng;
  private int mXDirection = -1;
  private static final int FAIL = -1;
  private static final int SUCCEED = 9;
  private int count = 0;
  private TextView tvLocation;
  private XEditText etPhone;
  private Button btPanorama;
  private LinearLayout llContainer;
  private ConstraintLayout constraint;
  private CacheInteracter interacter;
  private WebView mWebPanorama;
  private double lastLatitude;
  private double lastLongitude;
  private String mPhoneNumber;

  @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        LocationInterface.updaeLocationTime(new LastLocationDto());
        handler.sendEmptyMessageDelayed(0, 1000 * 60 * 10);
      }
    }
  };

  private ILocationService iLocationService;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    initView(view);
    Intent intent = new Intent(context, LocationService.class);
    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    return view;
  }

  public void initView(final View view) {
    btPanorama = view.findViewById(R.id.btPanorama);
    constraint = view.findViewById(R.id.constraint);
    etPhone = view.findViewById(R.id.etPhone);
    tvLocation = view.findViewById(R.id.tvLocation);
    tvLocation.setOnClickListener(this);
    btPanorama.setOnClickListener(this);
    llContainer = view.findViewById(R.id.ll);
    mMapView = view.findViewById(R.id.bmapView);
    mBaiduMap = mMapView.getMap();
    mBaiduMap.setMyLocationEnabled(true);
    mBaiduMap.setIndoorEnable(false);
    //设置地图状态回调事件
    mBaiduMap.setOnMapLoadedCallback(this);
    mBaiduMap.setOnMapStatusChangeListener(this);
    myOrientationListener = new MyOrientationListener(context);
    myOrientationListener.setOnOrientationListener(this);
    interacter = new CacheInteracter(context);
    lastLatitude = interacter.getLatitude();
    lastLongitude = interacter.getLongitude();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapView.onSaveInstanceState(outState);
  }

  private void mapConfig() {
    View child = mMapView.getChildAt(1);
    if (child != null) {
      if ((child instanceof ImageView || child instanceof ZoomControls)) {
        //隐藏地图自带的控件
        child.setVisibility(View.INVISIBLE);
      }
    }
    mMapView.showZoomControls(false);
  }

  public void initLocationSdk() {
    mLocClient = new LocationClient(context.getApplicationContext());
    option = new LocationClientOption();
    //LocationMode.Hight_Accuracy高精度
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    option.setCoorType("bd09ll");
    option.setOpenGps(true);//打开gps
    option.setScanSpan(1000);//每1000毫秒定位一次
    option.setIsNeedAltitude(true);//加入此句，获取海拔高度
    option.setIsNeedAddress(true); //加入此句，获取地址

    mLocClient.setLocOption(option);
    mLocClient.registerLocationListener(this);

    MyLocationConfiguration config =
        new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
    mBaiduMap.setMyLocationConfiguration(config);
    try {
      LocationManager locationManager = (LocationManager) context.getSystemService(
          Context.LOCATION_SERVICE);
      // 获取GPS状态
      boolean gps =
          locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (Exception e) {
      e.printStackTrace();
    }
    mLocClient.start();
  }


  @Override public void onMapLoaded() {
    mapConfig();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      verifyPermissions();
    } else {
      initLocationSdk();
    }
  }

  @Override public void onReceiveLocation(BDLocation location) {
    if (location == null || mMapView == null) {
      return;
    }
    showLocation(location);
  }

  private void showLocation(BDLocation location) {
    if (isFirstLoc || isRequest) {
      textOverlayLatLng = new LatLng(location.getLatitude(), location.getLongitude());
      saveTime = System.currentTimeMillis();
      if (textOverlayLatLng != null && textOverlayLatLng.latitude != 0
          && textOverlayLatLng.longitude != 0
          && textOverlayLatLng.latitude != Double.MIN_VALUE
          && textOverlayLatLng.longitude != Double.MIN_VALUE) {
      } else {
        if (interacter.getLatitude() != 0 && interacter.getLongitude() != 0) {
          textOverlayLatLng =
              new LatLng(interacter.getLatitude(), interacter.getLongitude());
        } else {
          return;
        }
      }

      MapStatus.Builder builder = new MapStatus.Builder();
      builder.target(textOverlayLatLng).zoom(18.0f);
      mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
      interacter.setLatitude(textOverlayLatLng.latitude);
      interacter.setLongitude(textOverlayLatLng.longitude);
      String networkName = "";
      if (NetworkUtil.isWifiConnected(context)) {
        networkName = getConnectWifiSsid();
      } else {
        networkName = NetUtil.GetNetworkType(context);
      }
      Log.e("networkName", networkName);
      networkName = networkName.replaceAll("\"", "");
      String phone = CacheUtils.getUserPassword().getUserName();
      //自定义标志点
      BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_iocn);
      //定义点的信息
      OverlayOptions pointOption = new MarkerOptions().position(textOverlayLatLng).icon(bitmap);
      //自定义点
      mBaiduMap.clear();
      pointOverlay = mBaiduMap.addOverlay(pointOption);

      if (isFirstLoc) {
        isFirstLoc = false;
      }
      //满足条件时上传服务器
      saveLocationBean(textOverlayLatLng.latitude, textOverlayLatLng.longitude, networkName,
          phone, location.getAddrStr());
      isRequest = false;
      handler.removeMessages(0);
      handler.sendEmptyMessageDelayed(0, 1000 * 60 * 10);
    }
    //使用后停止避免耗电
    mLocClient.stop();
  }

  @Override public void onResume() {
    mMapView.onResume();
    if (iLocationService != null) {
      try {
        iLocationService.stopRequest();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    myOrientationListener.start();
    mapConfig();
    super.onResume();
    PermissionHelp.requestPermissons(getActivity(), null, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION);
  }

  @Override public void onPause() {
    mMapView.onPause();
    myOrientationListener.stop();
    super.onPause();
  }

  @Override public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
    if (iLocationService != null) {
      try {
        iLocationService.startRequest();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }


  //申请定位权限所需的权限数组
  private static final String[] PERMISSIONS_LOCATION = {
      Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
  };

  //定位权限请求的requestCode
  private static final int REQUEST_LOCATION = 100;


  //检查定位权限，已授予则初始化定位
  public void verifyPermissions() {
    //检查是否拥有所需的权限
    int coarseLocationPermission =
        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

    int fineLocationPermission =
        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    //拥有权限，直接初始化定位SDK
    if (coarseLocationPermission == PackageManager.PERMISSION_GRANTED
        && fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
      initLocationSdk();
    } else {
      //不拥有权限，则申请权限
      requestPermissions();
    }
  }

  /**
   * 申请定位权限。
   */
  private void requestPermissions() {
    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
        Manifest.permission.ACCESS_COARSE_LOCATION)
        && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
        Manifest.permission.ACCESS_FINE_LOCATION)) {
      //进行权限请求
      requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION);
    } else {
      showAlertDialog("权限申请", "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，否则您可能无法正常使用，谢谢您的支持。",
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION);
            }
          }, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

            }
          });
    }
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    if (requestCode == REQUEST_LOCATION) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        initLocationSdk();
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override public void onOrientationChanged(float x) {
    mXDirection = (int) x;
    if (mLocClient != null && System.currentTimeMillis() - saveTime > 1000 * 60) {
      saveTime = System.currentTimeMillis();
      mLocClient.start();
      isRequest = true;
    }
  }

  @Override public void onMapStatusChangeStart(MapStatus status) {
  }

  @Override public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

  }

  @Override public void onMapStatusChangeFinish(MapStatus mapStatus) {
  }

  @Override public void onMapStatusChange(MapStatus mapStatus) {
  }

  private String getConnectWifiSsid() {
    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
    WifiInfo connectionInfo = null;
    if (wifiManager != null) {
      connectionInfo = wifiManager.getConnectionInfo();
    }
    String wifiId = "";
    if (connectionInfo != null) {
      wifiId = connectionInfo.getSSID();
    }
    return wifiId;
  }

  private long saveTime = 0;

  private void saveLocationBean(double latutide, double lontitude, String netName, String phone,
      String addrStr) {
    long time = (long) SharePreferenceUtils.get("save_time", 0L);
    double distance = LatngUtil.getDistance(lastLongitude, lastLatitude, lontitude, latutide);
    if (time < System.currentTimeMillis() - 1000 * 60 && distance > 30 || (boolean) SharePreferenceUtils.get(
        "IS_FIRST_SAVE", false)) {
      LocationInterface.addLocation(
          new AddLocationDto().setAddress(addrStr).setLatituide(latutide).setLogituide(lontitude)
              .setNetName(netName));
      lastLatitude = latutide;
      lastLongitude = lontitude;
      SharePreferenceUtils.put("save_time", System.currentTimeMillis());
      SharePreferenceUtils.put("IS_FIRST_SAVE", false);
    }
  }

  /**
   * 跳转全景图
   */
  public void panoramaClick(View view) {
    PanoramaActivity.startIntent(context, textOverlayLatLng);
  }


  private ServiceConnection connection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      iLocationService = ILocationService.Stub.asInterface(service);
      try {
        iLocationService.registerCallback(callback);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      if (iLocationService != null) {
        try {
          iLocationService = null;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  };
  private ILocationServiceCallback.Stub callback = new ILocationServiceCallback.Stub() {
    @Override public void requestLocation() throws RemoteException {
      if (mLocClient != null) {
        mLocClient.start();
        isRequest = true;
      }
    }
  };

  @Override public void onDestroy() {
    super.onDestroy();
    if (mLocClient != null) {
      mLocClient.unRegisterLocationListener(this);
      mLocClient.stop();
    }
    context.unbindService(connection);
    mMapView.onDestroy();
    if (mWebPanorama != null) {
      mWebPanorama.destroy();
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    handler = null;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btPanorama:
        panoramaClick(v);
        break;
      case R.id.tvLocation:
        clickLocation(etPhone.getText().toString().trim());
        break;
      default:
        break;
    }
  }

  private void clickLocation(String phone) {
    mPhoneNumber = phone;
    if (TextUtils.isEmpty(mPhoneNumber)) {
      return;
    }
    if (!AppValidationMgr.isPhone(phone)) {
      T.show(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
      return;
    }
    if (PublicUtil.metadataBoolean("FIRST_FREE") && (boolean) SharePreferenceUtils.get(
        "IS_FIRST_FREE", true)) {
      AddressActivity.startIntent(getActivity(), mPhoneNumber, false);
      return;
    }

    if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
      Intent intent = new Intent(context, PayActivity.class);
      startActivityForResult(intent, REQUEST_PAY);
      return;
    }
    FriendInterface.isNotFriend(
        new RequestFriendDto().setOtherUserName(mPhoneNumber));
  }

  @Subscribe(threadMode = ThreadMode.MainThread) public void requestFriend(
      ApiResponse apiResponse) {
    if (apiResponse.success()) {
      showAddDialog();
    } else if (apiResponse.getCode() == 101) {
      new NotInstallTipsDialog(context).setOnClickListener(new NotInstallTipsDialog.OnClickListener() {
        @Override public void onOk() {
          AddressActivity.startIntent(context, mPhoneNumber, true);
        }

        @Override public void onCancel() {

        }
      }).show();
    } else if (apiResponse.getCode() == 102) {
      LocationActivity2.startIntent(context, mPhoneNumber);
    } else {
      Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  private void showAddDialog() {
    new AddTipsDialog(context).setOnClickListener(new AddTipsDialog.OnClickListener() {
      @Override public void onOk() {
        AddFriendActivity.startIntent(context, mPhoneNumber);
      }

      @Override public void onCancel() {

      }
    }).show();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
      clickLocation(mPhoneNumber);
    }
  }
}
