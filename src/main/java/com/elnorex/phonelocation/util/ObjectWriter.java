/*
 * Reads one serialized object from an app-private file. A missing file, unreadable data and an
 * unknown class all give null, so callers cannot tell these cases apart.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;

import java.io.ObjectInputStream;

public class ObjectWriter {

    /**
     * 读取保存在私有文件 name 中的对象，没有时返回 null
     */
    public static Object read(Context context, String name) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
