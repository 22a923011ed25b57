/*
 * Carries a task's outcome from a worker thread to the handler inside Message.obj. It holds the
 * bitmap or null as result, the url, the fetcher, and either an adapter or a callback, depending
 * on which constructor built it.
 */
package com.draneza.community.common.imgUtil;

import android.widget.BaseAdapter;

import com.draneza.community.common.httputils.HttpClientWrapper;

/**
 * @ClassName: ImageTaskParams
 * @Description: loadingTask的传参数据类
 */
public class ImageTaskParams {
    private Object result;
    private BaseAdapter adapter;
    private String url;
    private HttpClientWrapper fetcher;
    private ImageCallback callback;

    /**
     * 参数初始化函数
     *
     * @param result  图片数据
     * @param url     图片url
     * @param fetcher 图片下载器
     */
    public ImageTaskParams(Object result, String url, HttpClientWrapper fetcher) {
        // Sets neither adapter nor callback. Both getters return null until a setter fills them,
        // and the handler reads one of them.
        this.result = result;
        this.url = url;
        this.fetcher = fetcher;
    }

    /**
     * 参数初始化函数
     *
     * @param result  图片数据
     * @param url     图片url
     * @param fetcher 图片下载器
     * @param adapter baseadapter处理
     */
    public ImageTaskParams(Object result, String url,
                           HttpClientWrapper fetcher, BaseAdapter adapter) {
        // Used by AdapterImageTask; callback stays null, which matches the handler's arg1 == 1
        // branch that reads only the adapter.
        this.adapter = adapter;
        this.result = result;
        this.url = url;
        this.fetcher = fetcher;
    }

    /**
     * 参数初始化函数
     *
     * @param result           图片数据
     * @param url              图片url
     * @param fetcher          图片下载器
     * @param callback         图片加载回调
     */
    public ImageTaskParams(Object result, String url,
                           HttpClientWrapper fetcher, ImageCallback callback) {
        // Used by CallbackImageTask; adapter stays null, and the handler's default branch reads
        // only the callback.
        this.callback = callback;
        this.result = result;
        this.url = url;
        this.fetcher = fetcher;
    }

    public ImageCallback getCallback() {
        return callback;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFetcher(HttpClientWrapper fetcher) {
        this.fetcher = fetcher;
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public HttpClientWrapper getFetcher() {
        return fetcher;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Typed Object; the handler casts a non-null value to Bitmap.
     */
    public Object getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }
}
