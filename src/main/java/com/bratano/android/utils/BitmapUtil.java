/*
 * Encodes a Bitmap as lossless PNG bytes held in memory, and can recycle the bitmap once those
 * bytes are written.
 */
package com.bratano.android.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * Bitmap转PNG字节数组
     *
     * @param bmp
     * @param needRecycle 转换后是否回收bmp
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 100 for this format.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
