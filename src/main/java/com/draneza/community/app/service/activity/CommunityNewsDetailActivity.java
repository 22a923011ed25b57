/*
 * Shows the detail of one notice or activity item and offers a sign-up button when the server
 * allows it. initData reads the item id from the "newsId" extra, sizes the image view from the
 * screen width and sends the detail request. The reply fills the title, date, content and image,
 * and decides whether the apply button shows. Pressing apply starts CommunityApplyActActivity with
 * the same id and the feedback value from the latest reply.
 */
package com.draneza.community.app.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.common.imgUtil.ImageCacheLoader;
import com.draneza.community.common.imgUtil.ImageViewTarget;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommunityNewsDetailActivity extends BaseActivity implements OnClickListener{
	private Button backButton;//返回按钮
	private TextView titleText;//标题文字
	private TextView newsTitleText;//新闻标题
	private TextView newsTimeText;//新闻日期
	/**
	 * Obtained in initData from ImageCacheLoader.getInstance with appBean; it loads the item image
	 * once the detail reply arrives.
	 */
	ImageCacheLoader imageLoader;
	int screenWidth;						// 屏幕宽度
	private ImageView newsImage;//图片
	private TextView newsContentText;//新闻内容
	private Button applyButton;//活动报名
	private String newsId = "";//新闻ID
	private String newsTitle = "";//新闻标题
	private String newsTime = "";//新闻日期
	private String imageUrl = "";//图片URL
	private String newsContent = "";//新闻内容	
	/**
	 * Both come from the detail reply; feed decides whether the apply button shows, and feedback
	 * is forwarded to the sign-up screen.
	 */
	private String feedback = "";
	private String feed = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.service_news_detail);
	
		initViews();
		initData();			
		initListeners();
	}

	/**
	 * 发送新闻条目详细请求
	 */
	private void sendDetailRequest(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("txnId", "1SEC000004"));
		nameValuePairs.add(new BasicNameValuePair("id", newsId));	
		
		Log.i("info", "CommunityNewsDetailActivity sendRequest requets~txnId:1SEC000004"+"~newsId:"+newsId);
		sendRequest(nameValuePairs, this, "http://203.0.113.10:8060/SECOSAPP/mesDetail.do", 1);
		
	}
	
	@Override
	public void onRequestResult(Integer code, String url, String str) {
		Log.i("info", "CommunityNewsDetailActivity sendRequest str"+str);
		if("http://203.0.113.10:8060/SECOSAPP/mesDetail.do".equals(url)){
			if((code.intValue() == 0) && !TextUtils.isEmpty(str)){
				try{
					Map<String,Object> detailMap = new HashMap<String, Object>();
					detailMap=JsonUtil.parseJsonObjectMap(str);
					String status = detailMap.get("stat")+"";
					if("00".equals(status)){
						newsTitle = detailMap.get("title")+"";
						String date = detailMap.get("datetime")+"";
						imageUrl = detailMap.get("img")+"";
						newsContent = detailMap.get("content")+"";						
						feedback = detailMap.get("feedback")+"";
						feed = detailMap.get("feed")+"";
						// Dates shorter than six characters are shown as received. Otherwise the
						// first four and next two characters are split off with dashes, so
						// "12345678" becomes "1234-56-78", and exactly six characters leave a
						// trailing dash.
						newsTime = date.length() < 6 ? date : date.substring(0, 4)+"-"+date.substring(4, 6)+"-"+date.substring(6);
						
						newsTitleText.setText(newsTitle);		
						newsTimeText.setText(newsTime);		
						newsContentText.setText(newsContent);
						imageLoader.loadImage(imageUrl, new ImageViewTarget(newsImage, imageUrl,R.drawable.banner2, true), false);
						
						// Only a feed value of "1" shows the apply button; a missing value becomes
						// "null" and hides it.
						if(!TextUtils.isEmpty(feed) && feed.equals("1")){
							applyButton.setVisibility(View.VISIBLE);
						}else{
							applyButton.setVisibility(View.GONE);
						}
					}			
				}catch(Exception e){
					e.printStackTrace();
					// A non-zero code or an empty body is ignored quietly, but a reply that fails
					// to parse or display tells the user to retry later.
					Toast.makeText(CommunityNewsDetailActivity.this, "活动详情获取失败，请稍后重试",Toast.LENGTH_LONG).show();
				}
			}	
		}	
	}
	
	@Override
	public void initViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.tvTitle);
		newsTitleText = (TextView) findViewById(R.id.tvNewsTitle);
		newsTimeText = (TextView) findViewById(R.id.tvNewsTime);
		newsImage = (ImageView)findViewById(R.id.ivImg);
		newsContentText = (TextView) findViewById(R.id.tvNewsContent);
		applyButton = (Button) findViewById(R.id.btnApply);
		
	}

	@Override
	public void initData() {	
		newsId = this.getIntent().getStringExtra("newsId");
		titleText.setText("活动详情");
		applyButton.setText("报名");
		imageLoader = ImageCacheLoader.getInstance(appBean);
		DisplayMetrics dm = new DisplayMetrics(); 
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		ViewGroup.LayoutParams ivImgParentViewParams = newsImage
				.getLayoutParams();// 获取布局参数
		// 图片高度设为屏幕宽度的0.4倍
		ivImgParentViewParams.height = (int) (0.4f * screenWidth);
		// For a screen 1080 pixels wide, the cast truncates 432.0 to a height of 432 pixels.
		newsImage.setLayoutParams(ivImgParentViewParams);
		
		// Sent last, after imageLoader and the image size are set, because the reply uses both.
		sendDetailRequest();
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);	
		applyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnApply:
			Intent commuApplyActIntent = new Intent();
			commuApplyActIntent.putExtra("newsId",newsId);
			commuApplyActIntent.putExtra("feedback",feedback);
			commuApplyActIntent.setClass(this, CommunityApplyActActivity.class);
			startActivity(commuApplyActIntent);
			break;
		}	
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键与返回按钮相同,其他按键交给系统
        if(keyCode != KeyEvent.KEYCODE_BACK)
        	return super.onKeyDown(keyCode, event);
        finish();
        // Returning true consumes the key, so the system's back handling does not run after
        // finish.
        return true;
    }
	
}
