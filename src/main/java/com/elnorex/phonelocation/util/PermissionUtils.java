package com.elnorex.phonelocation.util;

import android.content.pm.PackageManager;

/**
 * Checks the results of a permission request.
 */
public class PermissionUtils {

    /**
     * 所有权限都已授予
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array, as when the request is cancelled, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
