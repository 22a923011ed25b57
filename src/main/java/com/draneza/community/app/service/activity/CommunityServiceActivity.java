/*
 * Shows one community's services as a grid. onCreate runs initViews, initData and initListeners in
 * that order. initData reads the community id, name and position from the launching intent and
 * posts a request, and onRequestResult fills the grid from the reply's list. A tap on a grid cell
 * goes to ServiceClickListener, which reads items and communityId and writes infoId and infoName,
 * all package-visible here. Leaving sends result code 102 from the back button or key, or code 101
 * with the stored position from a tap on the community name.
 */
package com.draneza.community.app.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.service.adapter.ServiceAdapter;
import com.draneza.community.common.imgUtil.ImageCacheLoader;
import com.draneza.community.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 社区服务
 *
 */

public class CommunityServiceActivity extends BaseActivity implements View.OnClickListener {
    private Button m_btnBack;
    private TextView m_tvTitle;
    private TextView m_tvCommunityName;
    private GridView m_gvCommunityService;
    private ServiceAdapter m_serviceAdapter;

    /**
     * Rows from the last accepted reply, replaced as a whole each time. ServiceClickListener
     * indexes it by grid position.
     */
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    /**
     * initData overwrites this with the cmuyid extra, which is null if the launching intent lacked
     * it.
     */
    String communityId = "";
    private String communityName = "";
    /**
     * ServiceClickListener sets this and infoName on each tap, and nothing in this class reads
     * them.
     */
    String infoId = "";
    String infoName = "";
    /**
     * The position handed in by the list screen, returned unchanged with result code 101.
     */
    private int postion = 0;

    /**
     * Posts the community id under a fixed transaction code. The reply comes back in onRequestResult,
     * matched by this same URL string.
     */
    private void sendServiceRequest() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs
                .add(new BasicNameValuePair("txnId", "1SEC000002"));
        nameValuePairs.add(new BasicNameValuePair("cmuyid", communityId));
        Log.i("info", "CommunityServiceActivity sendRequest requets~txnId:1SEC000002~cmuyid:" + communityId);
        sendRequest(nameValuePairs, this, "http://203.0.113.10:8060/SECOSAPP/msgName.do", 1);
    }

    @Override
    public void onRequestResult(Integer code, String url, String str) {
        Log.i("info", "CommunityServiceActivity sendRequest str" + str);
        // Replies are told apart only by URL, so this must match the string posted in sendServiceRequest.
        if ("http://203.0.113.10:8060/SECOSAPP/msgName.do".equals(url)) {
            // Only code 0 is handled. For any other value the grid keeps its previous contents.
            if (code == 0) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Map<String,Object> map = new HashMap<String,Object>();
                        map=JsonUtil.parseJsonObjectMap(str);
                        // Only a reply whose stat field reads "00" replaces the grid. A missing
                        // stat becomes the text "null" and fails the comparison.
                        if ("00".equals("" + map.get("stat"))) {
                            items=(List<Map<String, Object>>) map.get("list");
                            // Each accepted reply builds a new adapter over the new items list, so
                            // the grid and items always refer to the same rows.
                            m_serviceAdapter = new ServiceAdapter(
                                    CommunityServiceActivity.this, items,
                                    ImageCacheLoader.getInstance(appBean));
                            m_gvCommunityService.setAdapter(m_serviceAdapter);

                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, and the grid keeps its previous contents.
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    /* 初始化控件 */
    @Override
    public void initViews() {
        m_btnBack = (Button) findViewById(R.id.btnBack);
        m_tvTitle = (TextView) findViewById(R.id.tvTitle);
        this.m_tvCommunityName = (TextView) findViewById(R.id.tvCommunityName);
        m_gvCommunityService = (GridView) findViewById(R.id.gvCommunityService);

    }

    /* 初始化数据 */
    @Override
    public void initData() {
        m_tvTitle.setText("社区服务");
        this.communityId = getIntent().getStringExtra("cmuyid");
        this.communityName = getIntent().getStringExtra("communityName");
        // Defaults to 0 when the extra is absent.
        this.postion = getIntent().getIntExtra("postion", 0);
        m_tvCommunityName.setText(communityName);
        sendServiceRequest();
    }

    /* 给各个按钮绑定点击事件 */
    @Override
    public void initListeners() {
        m_btnBack.setOnClickListener(this);
        this.m_tvCommunityName.setOnClickListener(this);
        m_gvCommunityService.setOnItemClickListener(new ServiceClickListener(this));

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btnBack:
                intent = new Intent();
                // Uses the same result code as the back key in onKeyDown, with no extras.
                setResult(102, intent);

                finish();
                break;
            case R.id.tvCommunityName:
                Intent intent_tv = new Intent();
                intent_tv.putExtra("postion", postion);
                // Code 101 returns the position that initData received from the caller.
                setResult(101, intent_tv);
            finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_community_service);
        // initData uses the views found by initViews, and initListeners binds them, so this order
        // must stay.
        initViews();
        initData();
        initListeners();
    }

    /* 按返回键以结果码102返回上一页面 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Other keys go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        Intent intent = new Intent();
        setResult(102, intent);
        finish();
        return true;
    }
}
