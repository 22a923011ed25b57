/*
 * Runs on the thread whose Looper it was built with. For each message it moves the pager to
 * slideShow.currentPage and ignores the message contents.
 */
package com.draneza.community.app.view;

import android.os.Handler;
import android.os.Message;

/**
 * 在主线程切换到当前轮播页
 */

class SlideHandler extends Handler {
    final SlideShowView slideShow;

    SlideHandler(SlideShowView slideShow) {
        this.slideShow = slideShow;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        slideShow.viewPager.setCurrentItem(slideShow.currentPage);
    }
}
