/*
 * A ListView that measures itself at the full height of all its rows instead of a scrollable
 * window.
 */
package com.draneza.community.app.myinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 展开全部条目的ListView，用于嵌套在滚动视图中
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 

	// MeasureSpec packs the mode into the top two bits, so MAX_VALUE >> 2 is the largest size that
	// fits. With AT_MOST, the list may grow to its full content height.
	int expandSpec = View.MeasureSpec. makeMeasureSpec( 
	Integer. MAX_VALUE >> 2, View.MeasureSpec.AT_MOST); 
	super.onMeasure(widthMeasureSpec, expandSpec); 
    } 

}
