/*
 * Reads the cached login configuration's "ischarge" flag to decide whether payment is needed,
 * defaulting to false.
 */
package com.elnorex.phonelocation.help;

import com.elnorex.phonelocation.net.net.CacheUtils;

public class FreeExpireHelp {
    public static boolean isNeedPay() {
        return CacheUtils.getLoginData().getConfigBoolean("ischarge", false);
    }
}
