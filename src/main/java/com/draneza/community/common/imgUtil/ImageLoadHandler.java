/*
 * Finishes a download on the handler's thread. It clears the url from the in-flight set, then
 * branches on arg1. With arg1 of 1, a bitmap is cached and the adapter refreshed, and a null
 * result does nothing more. Otherwise the callback is always called, with the cached bitmap or
 * with null.
 */
package com.draneza.community.common.imgUtil;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

/**
 * @ClassName: ImageLoadHandler
 * @Description: 后台加载图片的handler处理
 */
class ImageLoadHandler extends Handler {

    final ImageCacheLoader loader;

    ImageLoadHandler(ImageCacheLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message message) {
        ImageTaskParams imageTaskParams = (ImageTaskParams) message.obj;
        String url = imageTaskParams.getUrl();

        // Removed before the result check so a failed url can be requested again.
        loader.appBean.removeLoadingImage(url);

        Object result = imageTaskParams.getResult();

        if (message.arg1 == 1) {
            BaseAdapter adapter = imageTaskParams.getAdapter();
            if (result != null) {
                loader.putBitmap(url, (Bitmap) result);
                adapter.notifyDataSetChanged();
            }
        } else {
            ImageCallback imageCallback = imageTaskParams.getCallback();
            if (result == null) {
                imageCallback.onImageLoaded(null, url);
            } else {
                loader.putBitmap(url, (Bitmap) result);
                imageCallback.onImageLoaded((Bitmap) result, url);
            }

        }

    }
}
