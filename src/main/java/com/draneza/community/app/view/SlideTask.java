/*
 * Runs on the scheduler thread. It advances currentPage by one, wrapping after the last image, so
 * with 3 images page 2 becomes 0. It then posts an empty message for SlideHandler.
 */
package com.draneza.community.app.view;

class SlideTask implements Runnable {

	final SlideShowView slideShow;

	SlideTask(SlideShowView slideShow) {
		this.slideShow = slideShow; 
	}

	public void run() {
		synchronized (slideShow.viewPager) {
			slideShow.currentPage = (slideShow.currentPage + 1) % slideShow.imageViews.size();
			slideShow.handler.obtainMessage().sendToTarget();
		}
	}

}
