// Stand-in for the Baidu panorama SDK's MKGeneralListener (not served by any registry): hears
// the outcome of BMapManager.init.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int state);
}
