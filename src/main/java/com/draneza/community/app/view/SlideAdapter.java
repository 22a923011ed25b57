package com.draneza.community.app.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class SlideAdapter extends PagerAdapter {

	final SlideShowView slideShow;
	
	SlideAdapter(SlideShowView slideShow) {
		super();
		this.slideShow = slideShow; 
	}

	/**
	 * Views are prebuilt in imageViews and only added or removed here, so each position always
	 * maps to the same ImageView. The view removed is the one instantiateItem gave, which after
	 * a new setImages is no longer in imageViews.
	 */
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	public void finishUpdate(View arg0) {
	}

	public int getCount() {
		return slideShow.imageViews.size();
	}

	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) slideShow.imageViews.get(arg1));
		return slideShow.imageViews.get(arg1);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the key, so an identity check suffices.
		return arg0 == arg1;
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores what it gets.
		return null;
	}

	public void startUpdate(View arg0) {
	}
}
