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
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void finishUpdate(View container) {
	}

	public int getCount() {
		return slideShow.imageViews.size();
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(slideShow.imageViews.get(position));
		return slideShow.imageViews.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check suffices.
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores what it gets.
		return null;
	}

	public void startUpdate(View container) {
	}
}
