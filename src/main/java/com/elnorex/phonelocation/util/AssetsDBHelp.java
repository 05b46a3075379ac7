/*
 * Copies a named asset byte for byte into the app's files directory under the same name, replacing
 * any older copy. On any error the partial file is deleted, so no truncated database is left
 * behind.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsDBHelp {

    /**
     * 把 assets 中的数据库复制到 NumberAddressDao 打开的位置：/data/data/包名/files/
     */
    public static void copyDB(Context context, String name) {
        File file = new File(String.format("/data/data/%s/files/%s", context.getPackageName(), name));
        // Creates the files directory if it is missing; the result is not checked.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, and the > 0 test stops the loop there.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }
}
