/*
 * Downloads one image on an executor thread for a callback-based request and posts the bitmap, or
 * null on any exception, to the loader's handler. arg1 keeps its default of 0, which sends the
 * handler down the path that caches the bitmap and calls the callback.
 */
package com.draneza.community.common.imgUtil;

import android.graphics.Bitmap;
import android.os.Message;

import com.draneza.community.common.httputils.HttpClientWrapper;

/**
 * 后台异步加载图片的loading对象
 */
class CallbackImageTask implements Runnable {
    private String url;
    private HttpClientWrapper fetcher;
    private ImageCallback callback;
    final ImageCacheLoader loader;

    public CallbackImageTask(ImageCacheLoader loader, String url, ImageCallback imageCallback,
                             HttpClientWrapper fetcher) {
        this.loader = loader;
        this.callback = imageCallback;
        this.fetcher = fetcher;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = fetcher.getBitmap(url);
            Message message = Message.obtain();//Message.obtain()  节省内存
            message.obj = new ImageTaskParams(bitmap, url, fetcher, callback);
            loader.handler.sendMessage(message);
        } catch (Exception e) {
            // Posting even on failure lets the handler clear the in-flight entry and report null
            // to the callback.
            Message message = new Message();
            message.obj = new ImageTaskParams(null, url, fetcher, callback);
            loader.handler.sendMessage(message);
        }
    }
}
