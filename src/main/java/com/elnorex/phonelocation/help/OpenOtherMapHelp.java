/*
 * Launches external map apps to show or navigate to a LatLng by building app-specific URI intents
 * for Baidu, Amap and Tencent maps. openMap tries Amap first, then Baidu, then any app that
 * handles the Tencent route URI. If none is available it opens the store page for Amap. Every
 * installation check goes through isAvilible, which scans the full installed-package list. The
 * single-target launchers catch any exception, so a missing app or a bad URI never escapes to the
 * caller; openMap catches only URI parsing errors.
 */
package com.elnorex.phonelocation.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.T;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class OpenOtherMapHelp {

    /**
     * Starts Baidu Map driving directions from an intent URI parsed by Intent.getIntent, with the
     * destination declared in gcj02 coordinates; parse or launch failures are only printed.
     */
    public static void openBaiduMap(Context mContext, LatLng latLng) {

        try {
            double gEndLatitude = latLng.latitude;
            double gEndLongitude = latLng.longitude;
            //调起百度Map路线
            Intent intent = Intent.getIntent("intent://map/direction?" + "destination=latlng:" + gEndLatitude + "," + gEndLongitude + "|name:目的地&" + "coord_type=gcj02&mode=driving&&" + "src=appname#Intent;scheme=bdapp;" +
                    "package=com.baidu.BaiduMap;end");
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMap(Context context, LatLng latLng, String title) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The Tencent intent is built first so that resolveActivity can test whether any installed
        // app handles it before it is used as the third choice.
        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=tvShopName&tocoord="
                + latLng.latitude + "," + latLng.longitude));
        if (isAmapAvilible(context)) {
            try {
                // Amap receives the coordinates as separate lat and lon parameters and the title
                // as poiname.
                context.startActivity(Intent.getIntent("androidamap://navi?sourceApplication=" + "新疆和田" + "&poiname=" + title + "&lat=" +
                        latLng.latitude + "&lon=" + latLng.longitude + "&dev=0"));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (isBaiduAvilible(context)) {
            try {
                // The Baidu route sends the title as the destination name, with fixed region and
                // src values.
                context.startActivity(Intent.getIntent("intent://map/direction?" + "destination=latlng:"
                        + latLng.latitude + "," + latLng.longitude + "|name:" + title + "&mode=driving" +
                        "&region=" + "武汉" + "&src=" + "东风标致" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        }  else if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // With no map app found, the user sees a short message and is sent to Amap's market
            // page; NEW_TASK lets the launch work from a non-activity context.
            T.showShort(context, "您尚未安装地图");
            Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);

        }
    }

    /**
     * 检查是否安装某个应用
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return 是否安装返回true
     */
    public static boolean isAvilible(Context context, String pkgName) {
        final PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for basic package info only; the names are gathered so contains does an
        // exact package-name match, and a null list yields false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);

            }
        }
        return pName.contains(pkgName);
    }

    /**
     * 判断是高德地图是否安装
     *
     * @param context 上下文
     * @return 安装返回 true
     */
    public static boolean isAmapAvilible(Context context) {
        return isAvilible(context, "com.autonavi.minimap");
    }

    /**
     * 判断是腾讯地图是否安装
     *
     * @param context 上下文
     * @return 安装返回 true
     */
    public static boolean isTencentAvilible(Context context) {
        return isAvilible(context, "com.tencent.map");
    }

    /**
     * 判断是否安装百度地图
     *
     * @param context 上下文
     * @return 安装返回true
     */
    public static boolean isBaiduAvilible(Context context) {
        return isAvilible(context, "com.baidu.BaiduMap");
    }

    public static void openTencentMap(Context context, LatLng latLng, String title) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=tvShopName&tocoord="
                    + latLng.latitude + "," + latLng.longitude));
            // If nothing handles the qqmap scheme, startActivity throws and the catch shows a
            // short not-installed toast.
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "未安装腾讯地图", Toast.LENGTH_SHORT).show();
        }
    }


    public static void invokeBaiDuMap(Context context, LatLng latLng) {
        try {
            // Opens Baidu's geocoder view to mark the point, with setPackage limiting the intent
            // to Baidu Map; any failure is silently swallowed.
            Uri uri = Uri.parse("baidumap://map/geocoder?location="
                    + latLng.latitude + "," + latLng.longitude + "&name=目的地&coord_type=gcj02");
            Intent intent = new Intent();
            intent.setPackage("com.baidu.BaiduMap");
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


    public static void openAmapMap(Context context, LatLng latLng) {

        try {
            double gEndLatitude = latLng.latitude;
            double gEndLongitude = latLng.longitude;
            //调起高德地图导航
            Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + PublicUtil.getAppName() + "&poiname=目的地&lat=" + gEndLatitude + "&lon=" +
                    gEndLongitude + "&dev=0");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
