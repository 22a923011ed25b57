/*
 * Compound view holding one image and one text label, inflated from view_maincheck. Its setters
 * change the image background, the label text and the label background. loadImage fetches a URL
 * into the image through the given ImageCacheLoader, with a default resource.
 */
package com.draneza.community.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.community.R;
import com.draneza.community.common.imgUtil.ImageCacheLoader;
import com.draneza.community.common.imgUtil.ImageViewTarget;

public class MainCheckView extends LinearLayout {

	
	ImageView checkImage;
	TextView checkText;
	ImageCacheLoader imageLoader;
	
	
	/**
	 * This constructor inflates no layout, so checkImage and checkText are set only by the
	 * two-argument constructor that layout inflation calls.
	 */
	public MainCheckView(Context context) {
		super(context);
	}
	
	public MainCheckView(Context context,AttributeSet attrs) {
		super(context,attrs);		
		 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 inflater.inflate(R.layout.view_maincheck, this);
		 checkImage= (ImageView) findViewById(R.id.imgVCheck);
		 checkText= (TextView) findViewById(R.id.tvCheck);
	}
	
	public void setImageBackground(int resId){
		checkImage.setBackgroundResource(resId);
	}
	
	public void loadImage(ImageCacheLoader imageLoader, int defaultImgId,
			String url) {
		// Uses the loader passed in, with the URL also given to the target.
		imageLoader.loadImage(url, new ImageViewTarget(checkImage,url, defaultImgId, true),false);
	}
	
	public void setCheckText(String text){
		checkText.setText(text);
	}

	public void setTextBackground(int resId){
		checkText.setBackgroundResource(resId);
	}
	
}
