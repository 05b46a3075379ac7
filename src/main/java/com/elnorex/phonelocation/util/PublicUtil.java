/*
 * Reads facts about the installed app and other packages through the package manager of the shared
 * application context: the app's label, its version name, manifest meta-data values, and whether a
 * given package is installed. Nothing is cached, so each call asks the package manager again. A
 * missing package becomes an empty string, null or false rather than an exception.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elnorex.phonelocation.MyApplication;

public class PublicUtil {

    public static String getAppName() {
        Context context = MyApplication.appContext;
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName() {
        try {
            Context context = MyApplication.appContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * manifest 中 application 的 meta-data 值
     */
    public static String metadata(String name) {
        try {
            Context context = MyApplication.appContext;
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data, so both that case and
            // an absent key give null.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean metadataBoolean(String name) {
        // parseBoolean gives false for null and for anything but a case-insensitive "true", so a
        // missing key reads as false.
        return Boolean.parseBoolean(metadata(name));
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean checkApkExist(String packageName) {
        try {
            MyApplication.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
