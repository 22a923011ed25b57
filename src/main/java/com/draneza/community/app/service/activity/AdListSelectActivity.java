/*
 * Shows a list of administrative districts supplied by the caller and returns the user's choice as
 * an activity result. The caller must put an ArrayList of AdInfoBean under the "adSelect" extra.
 * onCreate runs initViews, then initData, then initListeners, and that order matters because the
 * later two use the views found first. Tapping a row finishes with result code 1 and the row index
 * under the same "adSelect" key. The back arrow or the hardware back key finishes with result code
 * 2 and no extras.
 */
package com.draneza.community.app.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.service.adapter.MerchantAdapter;
import com.draneza.community.app.service.bean.AdInfoBean;

import java.util.ArrayList;

public class AdListSelectActivity extends BaseActivity implements OnClickListener,OnItemClickListener {


    //TitleBar
    RelativeLayout titleLayout;
    ImageView backImage;
    TextView titleText;


    ListView adListView;
    ArrayList<AdInfoBean> adList;
    MerchantAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pay_merchantselect);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	// Routes the hardware back key through the back arrow's handler, so both paths set
        	// result code 2 before finishing; the super call still runs afterwards.
        	backImage.performClick();	//模拟点击事件
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.lytTitle);
        titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
        backImage = (ImageView) titleLayout.findViewById(R.id.imgVBack);
        adListView = (ListView) findViewById(R.id.lvMerchant);
    }

    @SuppressWarnings("unchecked")
	@Override
    public void initData() {
    	adList = (ArrayList<AdInfoBean>) getIntent().getSerializableExtra("adSelect");
        adapter = new MerchantAdapter(this, adList);
        adListView.setAdapter(adapter);
    	titleText.setText("请选择行政区域");
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(this);
        adListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.imgVBack:
        	setResult(2, new Intent());
        	finish();
        	break;
        default:
            break;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Only the index is returned, so the caller must map it back into the same list it sent;
		// for example, tapping the third row returns 2.
		intent.putExtra("adSelect", position);
		setResult(1, intent);
		finish();
	}
}
