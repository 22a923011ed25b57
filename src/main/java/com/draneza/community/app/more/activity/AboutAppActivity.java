/*
 * Shows an About screen with a title, this app's version name read from the package manager, and a
 * back button that closes the screen. onCreate calls initViews, initData and initListeners in that
 * order, because the later two use the views found first.
 */
package com.draneza.community.app.more.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;

public class AboutAppActivity extends BaseActivity {
	private Button backButton;
	private TextView titleView;
	private TextView versionView;
	private String versionName = "";

	@Override
	public void initViews() {
		backButton = (Button)findViewById(R.id.btnBack);
		titleView = (TextView)findViewById(R.id.tvTitle);
		versionView = (TextView)findViewById(R.id.tvVer);
	}

	@Override
	public void initData() {
		titleView.setText("关于");
		PackageManager pm = getPackageManager();
		try {
			// Looks up this app's own package. If the lookup throws, the version label is left
			// unset and versionName stays empty.
			PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			versionName = info.versionName;
			versionView.setText("版本号："+versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new AboutBackListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_app);
		initViews();
		initData();
		initListeners();
	}
}
