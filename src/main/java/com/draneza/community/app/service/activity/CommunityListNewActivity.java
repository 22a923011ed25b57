/*
 * Lets the user pick a district and then a residential community, paging the community list from
 * the server. If AppConfig already holds a community id, initData skips the lists and opens
 * CommunityServiceActivity for a result. Otherwise it loads districts; each district reply selects
 * the row at position, stores that district's id in adId and requests page pageNo of its
 * communities. The fields adId, pageNo and position are shared by the request methods, the reply
 * handler and the result handler, and the two replies are told apart by URL.
 */
package com.draneza.community.app.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.service.adapter.CommunityAdapter;
import com.draneza.community.app.service.adapter.SelectableMerchantAdapter;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommunityListNewActivity extends BaseActivity implements OnClickListener{
	private Button backButton;//返回按钮
	private TextView titleText;//标题文字

	private ListView adListView;
	SelectableMerchantAdapter adListAdapter;
	List<Map<String,Object>> adList = new ArrayList<Map<String,Object>>();
	
	/**
	 * Id of the selected district; it must be set from a district reply before
	 * sendCommunityRequest sends it.
	 */
	String adId = "";

	private ListView communityListView;//小区列表
	private CommunityAdapter communityAdapter;//小区列表适配器
	List<Map<String,Object>> communityList = new ArrayList<Map<String,Object>>();
	
	private View footerView;				//列表的脚
	private LinearLayout moreLayout;				//加载更多按钮
	
	/**
	 * Page of communities to request, starting at 1; the more row increments it and a returned
	 * district change resets it to 1.
	 */
	int pageNo = 1;
	
	/**
	 * Index of the district row to select when the district list arrives; it is read from a
	 * returned result and passed back out when the service screen is reopened.
	 */
	int position = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.service_community_list_new);
	
		initViews();
		initData();			
		initListeners();
	}

	/**
	 * 发送行政区域列表请求
	 */
	private void sendAdListRequest(){	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("txnId", "1SEC000006"));
		
		Log.i("info", "CommunityListNewActivity sendRequest requets~txnId:1SEC000006");
		sendRequest(nameValuePairs, this, "http://203.0.113.10:8060/SECOSAPP/adList.do", 1);
		
	}
	
	
	/**
	 * 发送小区列表请求
	 */
	final void sendCommunityRequest(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("txnId", "1SEC000001"));
		nameValuePairs.add(new BasicNameValuePair("adid", adId));
		nameValuePairs.add(new BasicNameValuePair("pageno", pageNo+""));		
		
		Log.i("info", "CommunityListNewActivity sendRequest requets~txnId:1SEC000001"+"~adid:"+adId);
		sendRequest(nameValuePairs, this, "http://203.0.113.10:8060/SECOSAPP/cmuyList.do", 1);
		
	}
	
	@Override
	public void onRequestResult(Integer code, String url, String str) {
		Log.i("info", "CommunityListActivity sendAdListRequest str"+str);
		if("http://203.0.113.10:8060/SECOSAPP/adList.do".equals(url)){
			if((code.intValue() == 0) && !TextUtils.isEmpty(str)){
				try{
					Map<String,Object> adMap = new HashMap<String, Object>();
					adMap=JsonUtil.parseJsonObjectMap(str);
					String status = adMap.get("stat")+"";
					if("00".equals(status)){
						adList = (List<Map<String, Object>>)adMap.get("list");
						if(null != adList && adList.size() >0){
							adListAdapter=new SelectableMerchantAdapter(CommunityListNewActivity.this, adList);
						    adListView.setAdapter(adListAdapter);
						    // The stored position must be inside the new list. An index past its
						    // end throws, the exception is caught below, and no community request
						    // is sent.
						    adListAdapter.setSelectedPosition(position);
						    adListAdapter.notifyDataSetChanged();
						    adId = adList.get(position).get("id")+"";
						    sendCommunityRequest();
						}		
					
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}				
		}else if("http://203.0.113.10:8060/SECOSAPP/cmuyList.do".equals(url)){
			if((code.intValue() == 0) && !TextUtils.isEmpty(str)){
				try{
					Map<String,Object> communityMap = new HashMap<String, Object>();
					communityMap=JsonUtil.parseJsonObjectMap(str);
					String status = communityMap.get("stat")+"";
					String hasNextPage = communityMap.get("hasNextPage")+"";

					
					if("00".equals(status)){
						List<Map<String,Object>> newList = new ArrayList<Map<String,Object>>();
						newList = (List<Map<String, Object>>)communityMap.get("list");
						// Page 1 replaces the list and later pages append to it, so 10 rows on
						// page 1 plus 10 on page 2 gives 20; a new adapter is then built over the
						// whole list.
						if(pageNo >1)
							communityList.addAll(newList);
						else
							communityList = newList;
						communityAdapter=new CommunityAdapter(CommunityListNewActivity.this, communityList);
						communityListView.setAdapter(communityAdapter);
						communityAdapter.notifyDataSetChanged();
						communityListView.setSelection(communityListView.getBottom());
						
						// The more row is shown only while the server reports "1" for hasNextPage,
						// so its click is the only way pageNo advances.
						if("1".equals(hasNextPage)){
							moreLayout.setVisibility(View.VISIBLE);
						}else{
							moreLayout.setVisibility(View.GONE);
						}
						
					}
					else if("11".equals(status)){
						// This status hides the more row but leaves the current list as it is.
						moreLayout.setVisibility(View.GONE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			
			
			}		
		}

	
	@Override
	public void initViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.tvTitle);
		adListView = (ListView) findViewById(R.id.lvAdList);
		communityListView = (ListView) findViewById(R.id.lvCommunityList);
		// The footer is inflated with a null parent and added once; its more row starts hidden
		// until a reply shows it.
		footerView = LayoutInflater.from(this).inflate(R.layout.common_btn_more_item,null);
		moreLayout = (LinearLayout) footerView.findViewById(R.id.lytMore);
		moreLayout.setBackgroundResource(R.color.myinfo_backgroup);//设置背景色
		moreLayout.setVisibility(View.GONE);
		communityListView.addFooterView(footerView);//加载底部按钮了
		
	}

	@Override
	public void initData() {
		titleText.setText("选择小区");
		
		//已保存小区时直接进入小区服务页面
	    if(!"".equals(AppConfig.communityId)){
	    	Intent communityIntent = new Intent();
			communityIntent.putExtra("cmuyid",AppConfig.communityId);//小区ID
			communityIntent.putExtra("communityName",AppConfig.communityName);//小区名称
			// This path sends AppConfig.districtPosition under the "postion" key, while the back
			// button and back key paths send the field position.
			communityIntent.putExtra("postion",AppConfig.districtPosition);
			communityIntent.setClass(this, CommunityServiceActivity.class);
			// Every launch uses request code 102; onActivityResult reacts only to the returned
			// result code.
			startActivityForResult(communityIntent, 102);
	    }else{
		    // With no saved community, the first district is selected, and its communities load
		    // once the district reply arrives.
		    position = 0;
			sendAdListRequest();
	    }
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);	
		moreLayout.setOnClickListener(this);	
		adListView.setOnItemClickListener(new DistrictClickListener(this));
		communityListView.setOnItemClickListener(new CommunityClickListener(this));
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			if(!"".equals(AppConfig.communityId)){
				Intent communityIntent = new Intent();
				communityIntent.putExtra("cmuyid",AppConfig.communityId);//小区ID
				communityIntent.putExtra("communityName",AppConfig.communityName);//小区名称
				communityIntent.putExtra("postion", position);	
				communityIntent.setClass(this, CommunityServiceActivity.class);
				startActivityForResult(communityIntent, 102);
		    }else{
			    finish();
		    }
			break;
		case R.id.lytMore: 
			pageNo++;
			sendCommunityRequest();
			break;
		}	
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);  

        // Result 101 carries a district index under "postion". Resetting pageNo to 1 makes the
        // next community reply replace the list rather than append to it.
        if(resultCode == 101)
        {	
		    	position = data.getIntExtra("postion", 0);
		    	pageNo = 1;
		    	sendAdListRequest();
        }
     // Result 102 closes this screen as well, so the service screen can unwind past the picker.
     if(resultCode == 102){
    	 finish();
     }
     
        
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //只处理返回键,其他按键交给系统
        if(keyCode != KeyEvent.KEYCODE_BACK)
        	return super.onKeyDown(keyCode, event);
        //已保存小区时回到小区服务页面
	    if(!"".equals(AppConfig.communityId)){
	    	Intent communityIntent = new Intent();
			communityIntent.putExtra("cmuyid",AppConfig.communityId);//小区ID
			communityIntent.putExtra("communityName",AppConfig.communityName);//小区名称
			communityIntent.putExtra("postion", position);	
			communityIntent.setClass(this, CommunityServiceActivity.class);
			startActivityForResult(communityIntent, 102);
	    }else{
		    finish();
	    }  
        // Returning true consumes the back key, so the system's own back handling does not run on
        // top of the branch above.
        return true;
    }
}
