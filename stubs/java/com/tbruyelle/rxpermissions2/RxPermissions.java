// Stand-in for RxPermissions 2 (not served by any registry). The real request() returns an
// RxJava Observable of the outcome; RxJava is not on the class path and the app ignores the
// result, so here request() returns nothing. It asks Android for the permissions not yet
// granted (as the PermissionHelp stand-in does); the answer reaches the activity's
// onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import com.safe.duoduo.permissionlibrary.PermissionHelp;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public void request(String... permissions) {
        PermissionHelp.requestPermissons(activity, null, permissions);
    }
}
