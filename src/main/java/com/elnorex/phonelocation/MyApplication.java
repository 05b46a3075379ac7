/*
 * Keeps the application context for static use, plus a list of open activities that exitApp can
 * close at once; addActivity and removeActivity keep that list current.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    public static Context appContext;

    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有打开的界面
     */
    public static void exitApp() {
        // Iterates over a copy so that the loop is unaffected if the list changes while activities
        // finish.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
