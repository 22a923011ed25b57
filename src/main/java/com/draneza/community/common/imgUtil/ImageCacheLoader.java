/*
 * Serves bitmaps by url from three levels: a size-limited LRU map, a soft-reference map that takes
 * what the LRU evicts, and files on external storage. When all three miss, a download task runs on
 * a fixed pool and posts its result to the handler, which stores it through putBitmap and then
 * refreshes an adapter or calls a callback. appBean.loadingImages is checked before a download
 * starts and cleared by the handler when the result arrives.
 */
package com.draneza.community.common.imgUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.draneza.community.AppBean;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.httputils.HttpClientWrapper;
import com.draneza.community.common.util.DebugLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 图片多级缓存的下载与回调加载
 */
//异步加载框架
public class ImageCacheLoader {

    /**
     * Created on the first getInstance call; the AppBean passed to any later call is ignored.
     */
    private static ImageCacheLoader instance;

    private static final int POOL_SIZE = 10;
    /**
     * Ten worker threads shared by all loader tasks; the same constant also caps the LRU level at
     * ten entries.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);
    // 读写锁
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    // 一级LRU缓存，超出容量的图片移入软引用缓存
    private HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(5,
            0.75f, true) {

        private static final long serialVersionUID = 1L;

        // Access order, from the true flag, makes the eldest entry the least recently read or
        // written one. When a put raises the size to 11, that entry moves into softCache and
        // leaves this map, so the map never keeps more than ten bitmaps.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            if (size() > POOL_SIZE) {
                softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            }
            return false;
        }

    };
    /**
     * Second level, keyed by url; the garbage collector may clear a value under memory pressure,
     * and getSoftBitmap then drops the stale key.
     */
    ConcurrentHashMap
            <String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
    /**
     * Built with Handler's no-argument constructor, so it is bound to the looper of the thread
     * that creates this loader, and task results are handled on that thread.
     */
    final Handler handler = new ImageLoadHandler(this);
    AppBean appBean;

    private ImageCacheLoader(AppBean app) {
        appBean = app;
    }

    /**
     * 使用单例实例化
     *
     * @param app 入参
     * @return 单例实例
     */
    public static ImageCacheLoader getInstance(AppBean app) {
        if (instance == null) {
            instance = new ImageCacheLoader(app);
        }

        return instance;
    }

    /**
     * 二级缓存
     *
     * @param url 入参
     * @return 获取图片
     */
    private Bitmap getSoftBitmap(String url) {
        SoftReference<Bitmap> reference = softCache.get(url);
        Bitmap bitmap = null;
        if (reference != null) {
            bitmap = reference.get();
            // A key whose bitmap was already reclaimed is removed so later lookups skip it, and
            // null is returned.
            if (bitmap == null) {
                softCache.remove(url);
            }
        }
        return bitmap;
    }

    /**
     * 一级缓存
     *
     * @param url 入参
     * @return 获取LRU缓存图片
     */
    private Bitmap getLruBitmap(String url) {
        Bitmap bitmap = lruCache.get(url);
        if (bitmap != null) {
            lruCache.remove(url);
            lruCache.put(url, bitmap);
        }
        return bitmap;
    }

    /**
     * 从多级缓存获取图片
     *
     * @param url 图片url
     * @return 返回图片
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;

        // Lookup order is LRU, then soft cache, then the disk file; the first non-null result
        // wins, and any exception makes the result null.
        readLock.lock();
        try {
            bitmap = getLruBitmap(url);
            if (bitmap != null) {
                return bitmap;
            }
            bitmap = getSoftBitmap(url);
            if (bitmap != null) {
                return bitmap;
            }

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果外存存在
                // The disk name is the text after the last '/'. For example, a url ending in
                // 'img/a1.png' reads imgCacheDir + 'a1.png', so urls sharing that last segment
                // share one file.
                String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());// 获得文件名
                File file = new File(AppConfig.imgCacheDir + fileName);
                if (file.exists()) {// 如果文件存在
                    FileInputStream in = new FileInputStream(file);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            bitmap = null;
        } finally {
            // The read lock is released before the write lock is taken, because a thread holding a
            // ReentrantReadWriteLock read lock blocks when it asks for the write lock.
            readLock.unlock();
            writeLock.lock();
            // A hit is stored in the LRU level, so one from the soft cache or disk moves up; a miss
            // stores nothing.
            if (bitmap != null) {
                lruCache.put(url, bitmap);
            }
            writeLock.unlock();
        }
        return bitmap;
    }

    /**
     * 清除磁盘缓存
     */
    public void clearDiskCache() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果外存存在
            File fileRoot = new File(AppConfig.imgCacheDir);
            if (fileRoot.exists()) {// 如果文件存在
                FileUtils.deleteDirectory(AppConfig.imgCacheDir);
            }
        }
    }

    /**
     * 保存图片到缓存
     *
     * @param url    图片url
     * @param bitmap 图片对象
     */
    public void putBitmap(String url, Bitmap bitmap) {
        // A null bitmap or url is ignored. The bitmap always enters the LRU level. The PNG file is
        // written only if external storage is mounted and no file of that name exists yet, so an
        // existing file is never overwritten.
        if (bitmap == null) {
            return;
        }

        if (url == null) {
            return;
        }

        writeLock.lock();
        try {
            lruCache.put(url, bitmap);

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                String fileName = url.substring(url.lastIndexOf("/") + 1, url.length()); // 获得文件名
                File fileRoot = new File(AppConfig.imgCacheDir);
                if (!fileRoot.exists()) {
                    fileRoot.mkdirs();
                }

                File file = new File(AppConfig.imgCacheDir + fileName);
                if (file.exists()) {
                    DebugLogger.showOrLog(appBean, 1, "文件存在");
                } else {

                    BufferedOutputStream bos = null;

                    try {

                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        bos.write(BitmapUtils.compressBitmap(bitmap));

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (bos != null) {
                            bos.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeLock.unlock();
        }
    }

    //回调加载数据，所有图片，通过appbean保存
    public void displayImage(String url, ImageCallback imageCallback, BaseAdapter adapter) {

        Bitmap bitmap = getBitmap(url);
        // On a miss the callback first receives null so the view can show its placeholder. The
        // download result later goes to the handler's adapter branch, which caches it and calls
        // notifyDataSetChanged instead of this callback.
        if (bitmap == null) {

            imageCallback.onImageLoaded(bitmap, url);

            // Skipped when the url is already in flight, so only the adapter of the request that
            // started the download is refreshed.
            if (!appBean.loadingImages
                    .containsKey(url)) {
                HttpClientWrapper fetcher = appBean.newHttpClient();
                appBean.addLoadingImage(url, fetcher);

                executor.execute(new AdapterImageTask(this, url, fetcher, adapter));
            }
        } else {
            imageCallback.onImageLoaded(bitmap, url);
        }
    }

    //回调加载数据，所有图片，通过appbean保存
    public void loadImage(String url, ImageCallback imageCallback, Boolean isSync) {

        Bitmap bitmap = getBitmap(url);
        // In sync mode only the caches are consulted, and the callback gets the result or null; no
        // download starts.
        if (isSync) {
            imageCallback.onImageLoaded(bitmap, url);
        } else {
            if (bitmap == null) {

                imageCallback.onImageLoaded(bitmap, url);

                if (!appBean.loadingImages
                        .containsKey(url)) {
                    HttpClientWrapper fetcher = appBean.newHttpClient();
                    appBean.addLoadingImage(url, fetcher);

                    executor.execute(new CallbackImageTask(this, url, imageCallback, fetcher));
                }
            } else {
                imageCallback.onImageLoaded(bitmap, url);
            }
        }

    }

    /**
     * 预加载多张图片
     *
     * @param urls
     * @param imageCallback
     */
    public void preloadImages(List<String> urls, ImageCallback imageCallback) {

        String url;

        // Unlike loadImage, a miss gives no immediate null callback. The callback fires for cache
        // hits now and for each finished download later. Example: three urls with one cached give
        // one call now and up to two later.
        for (int i = 0, size = urls.size(); i < size; i++) { //循环网络请求所有图片，遇到已经加载过的直接回调实现前台显示
            url = urls.get(i);
            Bitmap bitmap = getBitmap(url);
            if (bitmap == null) {
                if (!appBean.loadingImages
                        .containsKey(url)) {
                    HttpClientWrapper fetcher = appBean.newHttpClient();
                    appBean.addLoadingImage(url, fetcher);

                    executor.execute(new CallbackImageTask(this, url, imageCallback, fetcher));
                }
            } else {
                imageCallback.onImageLoaded(bitmap, url);
            }
        }
    }

    /**
     * 根据url删除指定的图片缓存
     *
     * @param url 图片url
     */
    public void removeBitmap(String url) {

        // Runs under the write lock. After a bitmap is removed it is recycled, so views still
        // holding it see isRecycled() become true, which ImageViewTarget.refreshView checks. The
        // disk file is left as it is.
        writeLock.lock();
        try {
            Bitmap bitmap = getLruBitmap(url);
            if (bitmap != null) {
                lruCache.remove(url);
                bitmap.recycle();
                return;
            }

            bitmap = getSoftBitmap(url);
            if (bitmap != null) {
                softCache.remove(url);
                bitmap.recycle();
                return;
            }
        } catch (Exception e) {
        } finally {
            writeLock.unlock();
        }
    }
}
