/*
 * Shows a list of image URLs as an auto-advancing ViewPager with a row of dots drawn over it.
 * setImages builds one ImageView per URL and attaches SlideAdapter and SlidePageListener. It then
 * starts a single-thread scheduler whose SlideTask advances currentPage every interval seconds and
 * posts to SlideHandler, which moves the pager on the handler's thread. The scheduler is shut down
 * on detach and restarted on reattach. dispatchDraw paints one dot per image and highlights the
 * one at currentPage.
 */
package com.draneza.community.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draneza.community.AppBean;
import com.draneza.community.R;
import com.draneza.community.common.imgUtil.ImageCacheLoader;
import com.draneza.community.common.imgUtil.ImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *广告轮滑
 *
 */

public class SlideShowView extends FrameLayout {
	
	Context context;
	/**
	 * Each view has its own pager, handler and page index; SlideHandler, SlideTask and
	 * SlidePageListener reach them through the view they hold.
	 */
	ViewPager viewPager;
	/**
	 * Created during construction, so it binds to the Looper of the thread that builds the view.
	 */
	Handler handler = new SlideHandler(this);
	int currentPage = 0;
	//轮播间隔
	int interval=4;
	View extraView;
	View contentView;
	LayoutInflater inflater;
	List<String> imageUrls;
	List<ImageView> imageViews;
	/**
	 * Count from the last non-empty image list. recycleImages and dispatchDraw loop up to it.
	 */
	int imageCount;
	private ScheduledExecutorService scheduler;
	
	public SlideShowView(Context context) {
		this(context, null);
	}
	
	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	private void startAutoScroll() {
		// 再次设置图片时先停掉上一个轮播线程
		if (scheduler != null) {
			scheduler.shutdown();
		}
		// A new executor is needed each time because a shut-down executor cannot accept tasks
		// again.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes after 2 seconds, then one every interval seconds at a fixed
		// rate.
		scheduler.scheduleAtFixedRate(new SlideTask(this), 2, interval, TimeUnit.SECONDS);
    }
	
	/**
	 * 回收图片
	 */
	public void recycleImages() {
		for (int i = 0; i < imageCount; i++) {
			Drawable drawable = imageViews.get(i).getDrawable();
			if (drawable != null) {
				// 解除drawable对view的引用
				drawable.setCallback(null);
			}
		}
	}
	
	/**
	 * 设置轮滑间隔
	 * @param interval
	 */
	public void setInterval(int interval){
		this.interval=interval;
	}
	
	/**
	 * 初始化页面
	 * @param appBean 
	 */
	public void setImages(List<String> imageUrls, AppBean appBean, int defaultImgId) {
		this.imageUrls=imageUrls;
		loadImages(imageUrls, appBean, defaultImgId);
		invalidate();
		startAutoScroll();
	}
	
	void loadImages(List<String> imageUrls, AppBean appBean, int defaultImgId) {
		this.imageUrls = imageUrls;
		// An empty list returns before the views, pager or imageCount are replaced. imageUrls is
		// already empty at this point, so dispatchDraw draws no dots.
		if (this.imageUrls.isEmpty()){
			return;
		}
		
		imageViews = new ArrayList<ImageView>();
		
		inflater = LayoutInflater.from(context);
		// The layout is attached into this FrameLayout once, and the returned view is this view; a
		// later call reuses its pager.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.layout_slideshow, this, true);
		}
		
		ImageCacheLoader imageLoader = ImageCacheLoader.getInstance(appBean);
		imageCount = imageUrls.size();
		for (int i = 0; i < imageCount; i++) {
			// 默认用固定的静态资源图片
			ImageView imageView = new ImageView(context);
			imageLoader.loadImage(imageUrls.get(i), new ImageViewTarget(imageView, imageUrls.get(i), defaultImgId, true),false);
			// 设置缩放方式
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
		}
	
		viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		 
		// A new adapter on each call makes the pager reread the fresh imageViews list.
		viewPager.setAdapter(new SlideAdapter(this));
		viewPager.setOnPageChangeListener(new SlidePageListener(this));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 重新显示时恢复轮播
		if (scheduler != null && scheduler.isShutdown()) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 移出窗口时停止轮播线程，不再持有本视图
		if (scheduler != null) {
			scheduler.shutdown();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (this.imageUrls == null || this.imageUrls.isEmpty()) {
			return;
		}
		int pointW = 7;
		// 中心小圆点的高度
		int top = canvas.getHeight() - 25 - pointW;
		int width = canvas.getWidth();
		Paint p = new Paint();
		Paint p2 = new Paint();
		// 设置中心小圆点的颜色
		p.setColor(Color.parseColor("#EA854D"));
		// 设置图片后面小圆点的颜色
		p2.setColor(Color.parseColor("#D5F1C4"));
		// 中心小圆点的左边距
		int left = width - (imageCount * 39 - 25) + pointW - 25;
		for (int i = 0; i < imageCount; i++) {
			// The highlight follows this view's last page selected or scheduled.
			if (currentPage == i) {
				canvas.drawCircle(left + 39 * i, top, pointW, p);
			} else {
				canvas.drawCircle(left + 39 * i, top, pointW, p2);
			}
		}
	}
	
}
