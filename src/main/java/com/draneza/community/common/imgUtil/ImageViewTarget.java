/*
 * An ImageCallback bound to one ImageView that remembers the last non-null bitmap and shows it, or
 * the placeholder resource when no usable bitmap is held. isBackground decides whether the view's
 * background or its image content is set, for both the bitmap and the placeholder. Because a null
 * result keeps the old bitmap, the early null call from a cache miss ends with any earlier picture
 * still shown.
 */
package com.draneza.community.common.imgUtil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ImageViewTarget implements ImageCallback {

    private String url;
    private Bitmap bitmap;
    private int placeholderResId;
    private String tag;
    private ImageView imageView;
    boolean isBackground;

    /**
     * 指定图片的背景和占位符
     *
     * @param url
     * @param placeholderResId
     */
    public ImageViewTarget(String url, int placeholderResId, boolean isBackground) {
        this.url = url;
        this.placeholderResId = placeholderResId;
        this.isBackground = isBackground;
    }

    /**
     * 设定图片的占位符
     *
     * @param imageView        占位的imageview
     * @param url              图片的location
     * @param placeholderResId 默认占位的id
     * @param isBackground     是否设置图片的背景
     */
    public ImageViewTarget(ImageView imageView, String url, int placeholderResId,
                           boolean isBackground) {
        super();
        this.imageView = imageView;
        this.url = url;
        this.placeholderResId = placeholderResId;
        this.isBackground = isBackground;
    }

    /**
     * placeholderResId stays 0 and isBackground false, and no view is attached until setImageView
     * is called.
     */
    public ImageViewTarget(String url) {
        super();
        this.url = url;
    }

    /**
     * uid is kept as the tag that getTag returns.
     */
    public ImageViewTarget(String avatarUrl, String uid) {
        this.url = avatarUrl;
        this.tag = uid;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {

        // The placeholder is set first and then replaced in refreshView when a usable bitmap
        // exists.
        if (imageView != null) {
            if (this.isBackground) {
                imageView.setBackgroundResource(placeholderResId);
            } else {
                imageView.setImageResource(placeholderResId);
            }
        }

        // A null result does not clear the last bitmap, so a failed or pending load keeps showing
        // it.
        if (bitmap != null) {
            this.bitmap = bitmap;
        }

        if (imageView != null) {
            refreshView();
        }
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    /**
     * Requires imageView to be non-null; onImageLoaded checks this before it calls.
     */
    public void refreshView() {

        // 当前如果没有图,则使用占位图片
        if (bitmap == null || bitmap.isRecycled()) {

            // A bitmap recycled elsewhere, for example by ImageCacheLoader.removeBitmap, is
            // dropped so it is never drawn again, and the placeholder shows instead.
            bitmap = null;

            if (this.isBackground) {
                imageView.setBackgroundResource(placeholderResId);
            } else {
                imageView.setImageResource(placeholderResId);
            }

        } else {

            if (this.isBackground) {
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
