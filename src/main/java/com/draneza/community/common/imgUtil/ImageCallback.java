/*
 * Receives the bitmap for a url, or null on a miss or a failed download.
 */
package com.draneza.community.common.imgUtil;

import android.graphics.Bitmap;

/**
 * @ClassName: ImageCallback
 * @Description: 后台下载图片,成功并返回图片是回调方法
 */
public interface ImageCallback {

    void onImageLoaded(Bitmap bitmap, String url);
}
