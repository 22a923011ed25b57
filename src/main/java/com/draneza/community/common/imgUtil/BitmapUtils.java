/*
 * Converts between encoded image bytes and Bitmap objects; the loader uses compressBitmap to
 * produce the bytes it writes to the disk cache.
 */
package com.draneza.community.common.imgUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片转换工具
 *
 */
public class BitmapUtils {

    /**
     * 将二进制转换成图片
     *
     * @param bitmapBuffer
     * @return
     */
    public static Bitmap decodeBitmap(byte[] bitmapBuffer) {
        Bitmap bitmap = null;
        // Null, empty or undecodable input all yield null, so callers need only one null check.
        if (bitmapBuffer != null && bitmapBuffer.length != 0) {
            try {
                bitmap = BitmapFactory.decodeByteArray(bitmapBuffer, 0, bitmapBuffer.length);

            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * 压缩图片
     *
     * @param bm
     * @return
     */
    public static byte[] compressBitmap(Bitmap bm) {
        // Stays null if compression throws, which includes a null bm.
        byte[] bitmapBuffer = null;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output and the file
            // keeps the bitmap's full pixels.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bitmapBuffer = baos.toByteArray();
        } catch (Exception e) {

        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e2) {
                }
            }
        }

        return bitmapBuffer;
    }
}
