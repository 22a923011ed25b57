/*
 * Tracks the pager's scroll state and selected page for SlideShowView. onPageSelected records the
 * page, and onPageScrollStateChanged jumps to the opposite end when the pager comes to rest on the
 * first or last page without having settled.
 */
package com.draneza.community.app.view;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class SlidePageListener implements OnPageChangeListener{

	/**
	 * A settle sets this to true and the next drag clears it, so only an idle state reached
	 * without settling causes a wrap.
	 */
	boolean settling;
	final SlideShowView slideShow;
	
	SlidePageListener(SlideShowView slideShow) {
		this.slideShow = slideShow;
		settling = false;
	}

	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			// With 3 pages, resting on index 2 jumps to 0 and resting on 0 jumps to 2.
			if (slideShow.viewPager.getCurrentItem() == slideShow.viewPager.getAdapter().getCount() - 1 && !settling) {
				slideShow.viewPager.setCurrentItem(0);
			} else if (slideShow.viewPager.getCurrentItem() == 0 && !settling) {
				slideShow.viewPager.setCurrentItem(slideShow.viewPager.getAdapter().getCount() - 1);
			}
			break;

		case ViewPager.SCROLL_STATE_DRAGGING:
			settling = false;
			break;

		case ViewPager.SCROLL_STATE_SETTLING:
			settling = true;
			break;
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	public void onPageSelected(int position) {
		// Writes the view's index, keeping auto-scroll and the dots in step with manual swipes.
		slideShow.currentPage = position;
	}
	
}
