// Stand-in for the duoduo permission library's PermissionHelp (not served by any registry): asks
// Android for the permissions not yet granted; the answer reaches the activity's
// onRequestPermissionsResult. When every permission is already granted nothing is asked and the
// callback, if any, hears onGranted() at once.
package com.safe.duoduo.permissionlibrary;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelp {

    public interface Callback {
        void onGranted();
    }

    private static final int REQUEST_CODE = 43;

    public static void requestPermissons(Activity activity, Callback callback,
            String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        } else if (callback != null) {
            callback.onGranted();
        }
    }
}
