// Stand-in for the Baidu panorama SDK's BMapManager (not served by any registry). There is no
// key to check: every user is a legal one and init() reports success (state 0) at once.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    private static final int PERMISSION_OK = 0;

    public BMapManager(Context context) {
    }

    public static boolean isIllegalPanoSDKUser() {
        return false;
    }

    public void init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(PERMISSION_OK);
        }
    }
}
