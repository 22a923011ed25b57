/*
 * Shows a paged list of community notices for one community and one message type, both taken from
 * the launching intent. initData sends the first page at once. Each reply in onRequestResult
 * either replaces or extends newsList, depending on pageNo. The footer's more button is visible
 * only while the server reports another page; it increments pageNo and sends the next request.
 * Item taps go to a NewsClickListener built with this activity.
 */
package com.draneza.community.app.service.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.service.adapter.NewsAdapter;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommunityNewsActivity extends BaseActivity implements OnClickListener{
	
	private Button backButton;//返回按钮
	private TextView titleText;//标题文字
	private ListView newsListView;//社区公告列表
	private NewsAdapter newsAdapter;//新闻列表适配器
	List<Map<String,Object>> newsList = new ArrayList<Map<String,Object>>();
	
	private View footerView;				//列表的脚
	private Button moreButton;				//加载更多按钮
	
	private String communityId = "";		//小区ID
	private String infoId = "";			
	String infoName = "";
	String newsId = "";
	
	/**
	 * Starts at 1; only the more button raises it, and only a failed parse lowers it.
	 */
	private int pageNo = 1;//页码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.service_community_news_list);
	
		initViews();
		initData();			
		initListeners();
	}

	/**
	 * 发送新闻列表请求
	 */
	private void sendNewsListRequest(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("txnId", "1SEC000003"));
		nameValuePairs.add(new BasicNameValuePair("mestype", infoId));
		nameValuePairs.add(new BasicNameValuePair("cmuyid", communityId));	
		nameValuePairs.add(new BasicNameValuePair("pageno", pageNo+""));	
		
		Log.i("info", "CommunityNewsActivity sendRequest requets~txnId:1SEC000002"
				+"~cmuyid:"+communityId
				+"~mestype:"+infoId
				);
		sendRequest(nameValuePairs, this, "http://203.0.113.10:8060/SECOSAPP/mesList.do", 1);
		
	}
	
	@Override
	public void onRequestResult(Integer code, String url, String str) {
		Log.i("info", "CommunityNewsActivity sendRequest str"+str);
		if("http://203.0.113.10:8060/SECOSAPP/mesList.do".equals(url)){
			if((code.intValue() == 0) && !TextUtils.isEmpty(str)){
				try{
					Map<String,Object> newsMap = new HashMap<String, Object>();
					newsMap=JsonUtil.parseJsonObjectMap(str);
					String status = newsMap.get("stat")+"";
					String hasNextPage = newsMap.get("hasNextPage")+"";

					
					if("00".equals(status)){
						List<Map<String,Object>> newList = new ArrayList<Map<String,Object>>();
						newList = (List<Map<String, Object>>)newsMap.get("list");
						// Page 1 replaces the list and later pages append to it; with 10 rows per
						// page, two presses of more give 30 rows.
						if(pageNo >1)
							newsList.addAll(newList);
						else
							newsList = newList;
						//加载更多时保留适配器,列表停在当前位置
						if(pageNo == 1){
							// Later pages only call notifyDataSetChanged on the adapter built for
							// page 1. That adapter was created over the same newsList object that
							// addAll extends.
							newsAdapter = new NewsAdapter(CommunityNewsActivity.this, newsList,appBean);
							newsListView.setAdapter(newsAdapter);
						}else
							newsAdapter.notifyDataSetChanged();
						
						// A hasNextPage of "1" keeps the more button visible; any other value,
						// including a missing one read as "null", hides it.
						if("1".equals(hasNextPage)){
							moreButton.setVisibility(View.VISIBLE);
						}else{
							moreButton.setVisibility(View.GONE);
						}
						
					}
					else if("11".equals(status)){
						// This status hides the button and keeps the rows already shown.
						moreButton.setVisibility(View.GONE);
					}
				}catch(Exception e){
					e.printStackTrace();
					// For example, if the reply for page 3 can't be parsed, pageNo drops back to
					// 2, so the next press requests page 3 again.
					if(pageNo >1)
						pageNo--;//本页未加载,下次仍请求此页
				}
			}
		}
	}


	@Override
	public void initViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.tvTitle);
		newsListView = (ListView) findViewById(R.id.lvCommunityNewsList);		
			
		
		// The footer holding the more button is added once and starts hidden, so a result with a
		// single page never shows it.
		footerView = LayoutInflater.from(this).inflate(R.layout.service_btn_more_item,null);
		moreButton = (Button) footerView.findViewById(R.id.btnMore);
		moreButton.setVisibility(View.GONE);
		
		newsListView.addFooterView(footerView);//加载底部按钮了
		
	}

	@Override
	public void initData() {
		
		communityId = this.getIntent().getStringExtra("cmuyid");
		infoId = this.getIntent().getStringExtra("infoId");
		infoName = this.getIntent().getStringExtra("infoName");
		
		titleText.setText("社区服务");
		// Sent after the extras are read, so the request carries the community id and message
		// type; pageNo is still 1 here.
		sendNewsListRequest();
		
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);	
		moreButton.setOnClickListener(this);	
		newsListView.setOnItemClickListener(new NewsClickListener(this));
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnMore: 
			pageNo++;
			sendNewsListRequest();
			break;
		}	
	}
	
}
