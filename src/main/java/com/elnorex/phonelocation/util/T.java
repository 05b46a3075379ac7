/*
 * Shows toast messages; showShort is show with the short duration, and show passes its duration
 * straight to Toast.makeText.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
