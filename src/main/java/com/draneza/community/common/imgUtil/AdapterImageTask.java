/*
 * Downloads one image on an executor thread and posts the outcome to the loader's handler, which
 * processes it on the handler's thread. arg1 is set to 1 so the handler takes the adapter path: it
 * caches the bitmap and refreshes the adapter.
 */
package com.draneza.community.common.imgUtil;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.BaseAdapter;

import com.draneza.community.common.httputils.HttpClientWrapper;

/**
 * @ClassName: AdapterImageTask
 * @Description: 加载图片过程后台线程
 */
class AdapterImageTask implements Runnable {
    private String url;
    private BaseAdapter adapter;
    private HttpClientWrapper fetcher;
    final ImageCacheLoader loader;

    public AdapterImageTask(ImageCacheLoader loader, String url,
                            HttpClientWrapper fetcher, BaseAdapter adapter) {
        this.loader = loader;
        this.fetcher = fetcher;
        this.url = url;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = fetcher.getBitmap(url);
            Message message = Message.obtain();//Message.obtain()  节省内存
            message.obj = new ImageTaskParams(
                    bitmap, url, fetcher, adapter);
            message.arg1 = 1;
            loader.handler.sendMessage(message);
        } catch (Exception e) {
            // A failed download still posts a message, with a null result, so the handler removes
            // the url from the in-flight set and a later request can try again.
            Message message = new Message();
            message.obj = new ImageTaskParams(null, url, fetcher, adapter);
            message.arg1 = 1;
            loader.handler.sendMessage(message);
        }
    }
}
