/*
 * Runs the More screen: login and logout, web pages for registration, password and card
 * management, the About screen, and a manual update check. Login results arrive through
 * MoreLoginListener and LoginStateHandler, and logout through the confirm dialog's listeners; all
 * of them toggle the same three views that onResume sets from the session. An update check flows
 * from requestUpdateCheck through onRequestResult and parseUpdateResult to showUpdateDialog. A
 * chosen download reports progress to MoreProgressHandler and ends in onDownloadResult, which
 * installs the apk. progressDialog and firstProgress are shared with that handler.
 */
package com.draneza.community.app.more.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.MainActivity;
import com.draneza.community.app.pay.WebViewActivity;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.config.AppConstants;
import com.draneza.community.common.util.AuthHelper;
import com.draneza.community.common.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MoreMainActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private TextView titleView;
	/**
	 * These fields are package-private so the login and logout helpers can switch between the
	 * logged-out view and the logged-in card and logout views.
	 */
	RelativeLayout loginResultLayout;
	LinearLayout passCardLayout;
	private Button loginButton;
	private Button registerButton;
	private RelativeLayout passUpdateLayout;
	private RelativeLayout cardManageLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout aboutLayout;
	Button logoutButton;
	/**
	 * Created by MoreProgressHandler on the first progress message. firstProgress is set back to
	 * true whenever a download ends, so the next download builds a new dialog.
	 */
	ProgressDialog progressDialog;
	private String versionName;
	private String needUpdate;
	/**
	 * Download address from the last update reply; onDownloadResult only installs a successful
	 * download whose URL equals it.
	 */
	String apkUrl;
	private String newFunction;
	boolean firstProgress = true;
	@SuppressLint("HandlerLeak")
	Handler downloadHandler = new MoreProgressHandler(this);
	@SuppressLint("HandlerLeak")
	Handler loginHandler = new LoginStateHandler(this);

	/**
	 * @Title: parseUpdateResult
	 * @Description: 解析升级检查结果
	 * @param state
	 * @param msgFlag
	 * @param response
	 * @return void
	 */
	private void parseUpdateResult(Integer state, String msgFlag,
			String response) {
		try {
			Map<String, String> jsonMap = JsonUtil.parseJsonStringMap(response);
			String msgCod = jsonMap.get("msgcde");
			// A non-empty msgcde marks an error. Codes other than 1, 2 and 3 end the check without
			// any message.
			if (!TextUtils.isEmpty(msgCod)) {// 出错
				if (msgCod.equals("1")) {
					Toast.makeText(MoreMainActivity.this, "连接数据库失败", Toast.LENGTH_SHORT).show();
				} else if (msgCod.equals("2")) {
					Toast.makeText(MoreMainActivity.this, "系统中查不到这个版本的应用", Toast.LENGTH_SHORT).show();
				} else if (msgCod.equals("3")) {
					Toast.makeText(MoreMainActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
				}
			} else {// 没有错误标识
				// Concatenating with an empty string turns a missing key into the text "null".
				// needUpdate is therefore never null, and the "1" test in showUpdateDialog is
				// plain string equality.
				needUpdate = "" + jsonMap.get("need_update");
				apkUrl = "" + jsonMap.get("appurl");
				versionName = "" + jsonMap.get("version");// 服务器上的最新版本号
				newFunction = "" + jsonMap.get("new_function");
				System.out.println("need_update:" + needUpdate + "--"
						+ "version:" + versionName + "--" + "appurl:" + apkUrl
						+ "--" + "new_function:" + newFunction); // 取到的字符串
				// AppConstants.appVersion holds the local version name, which StartActivity filled
				// in from the package when the app started.
				Boolean isNew = isNewerVersion(AppConstants.appVersion,
						versionName);
				if (isNew) {
					showUpdateDialog();
				} else {
					Toast.makeText(MoreMainActivity.this, "当前已经是最新版本", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {
			// Any parse failure, such as a body that is not JSON, ends in the same no-version-info
			// toast as a failed request.
			e.printStackTrace();
			Toast.makeText(MoreMainActivity.this, "对不起，没有获得您的版本信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the same parameters as the splash screen's check; only the fourth argument differs, 1
	 * here and 0 there.
	 */
	private void requestUpdateCheck() {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!params.isEmpty()) {
			params.clear();
		}
		// clientkey密钥
		params.put("clientkey", "YOUR_CLIENT_KEY");
		// appversion本地app版本号
		params.put("appversion", AppConstants.appVersion);
		// type操作系统类型
		params.put("type", "2");
		String url = "http://update.example/interFace/getAppUpdate.php";
		sendRequest(params, this, url, 1, null);
	}

	/**
	 * @Title: showUpdateDialog
	 * @Description: 显示更新对话框
	 */
	@SuppressWarnings("deprecation")
	private void showUpdateDialog() {
		// 删除上次更新留下的安装包，否则下载时会被当作本次的安装包
		new File(Environment.getExternalStorageDirectory() + AppConfig.apkDir, AppConfig.apkFileName).delete();
		Dialog dialog = null;
		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本");
		// When need_update is "1", only the update button is offered, so the user cannot skip the
		// update. Any other value adds a second button for updating later.
		if ("1".equals(needUpdate)) {
			dialog = new AlertDialog.Builder(this)
					.setTitle(sb.toString())
					.setMessage(newFunction)
					.setNegativeButton("更新", new MoreDownloadListener(this))
					.create();
		} else {
			dialog = new AlertDialog.Builder(this)
					.setTitle(sb.toString())
					.setMessage(newFunction)
					.setNegativeButton("立即更新", new MoreUpdateNowListener(this))
					.setPositiveButton("以后再说", new DismissClickListener(this))
					.create();
		}
		// The dialog cannot be dismissed by touching outside it or by pressing Back, so the user
		// must press one of its buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * @Title: isNewerVersion
	 * @Description: 判断是否有更高版本，逐段按数字比较，缺少的段按0计
	 * @param appVersion 当前版本
	 * @param version 最新版本
	 * @return 最新版本是否高于当前版本
	 */
	public Boolean isNewerVersion(String appVersion, String version) {
		// Delegates to MainActivity so both screens compare versions the same way.
		return MainActivity.isNewerVersion(appVersion, version);
	}

	@Override
	public void onDownloadResult(Integer state, String url) {
		super.onDownloadResult(state, url);
		// State 0 is a finished download. Results for any URL other than apkUrl are ignored.
		if (state == 0) {
			if (url.equals(apkUrl)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Reset so that the first progress message of the next download builds a new
				// dialog.
				firstProgress = true;
				File file = new File(Environment.getExternalStorageDirectory()
						+ AppConfig.apkDir, AppConfig.apkFileName);
				// 只安装与本应用签名相同的安装包
				if (!file.exists() || !MainActivity.isSignedLikeThisApp(this, file)) {
					Toast.makeText(MoreMainActivity.this, "文件下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				} else {
					// Hands the apk to the system installer; FLAG_ACTIVITY_NEW_TASK starts the
					// installer in its own task.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					startActivity(intent);
				}
			}
		} else if (state == 1) {
			// State 1 is handled exactly like state 0 by re-entering this method with 0.
			onDownloadResult(0, url);
		} else {
			// Any other state counts as a failure: the dialog is closed and firstProgress reset,
			// just as after a success.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			firstProgress = true;
			Toast.makeText(MoreMainActivity.this, "文件下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestResult(Integer state, String msgFlag, String response) {
		super.onRequestResult(state, msgFlag, response);
		if (("http://update.example/interFace/getAppUpdate.php" + null)
				.equals(msgFlag)) {
			// States -1, -2 and -3 and an empty body all show the same no-version-info toast; only
			// a non-empty body reaches parseUpdateResult.
			if (state == -1 || state == -2 || state == -3) {
				Toast.makeText(MoreMainActivity.this, "对不起，没有获得您的版本信息", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (!TextUtils.isEmpty(response)) {
					parseUpdateResult(state, msgFlag, response);
				} else {
					Toast.makeText(MoreMainActivity.this, "对不起，没有获得您的版本信息", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	@Override
	public void initViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.tvTitle);
		loginResultLayout = (RelativeLayout) findViewById(R.id.lytLoginRes);
		passCardLayout = (LinearLayout) findViewById(R.id.lytPassCard);
		loginButton = (Button) findViewById(R.id.btnLogin);
		registerButton = (Button) findViewById(R.id.btnRegister);
		passUpdateLayout = (RelativeLayout) findViewById(R.id.rytPassUpdate);
		cardManageLayout = (RelativeLayout) findViewById(R.id.rytCardManage);
		versionLayout = (RelativeLayout) findViewById(R.id.rytVersion);
		aboutLayout = (RelativeLayout) findViewById(R.id.rytAbout);
		logoutButton = (Button) findViewById(R.id.btnLoginOut);
	}

	@Override
	public void initData() {
		titleView.setText("更多");
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		passUpdateLayout.setOnClickListener(this);
		cardManageLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	/**
	 * 确认退出登录
	 */
	protected void confirmLogout() {
		// The positive button cancels and the negative button logs out, and the listeners are
		// attached to match that mapping.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出登录？");
		builder.setTitle("提示");
		builder.setPositiveButton("取消",
				new MoreLogoutCancelListener(this));
		builder.setNegativeButton("退出",
				new MoreLogoutConfirmListener(this));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnLogin:
			// If the session is already logged in, the logged-in views are shown directly instead
			// of starting another authorization.
			if (session.isLoggedIn()) {
				loginResultLayout.setVisibility(View.GONE);
				passCardLayout.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.VISIBLE);
			} else {
				AuthHelper.authorize(this, session, new MoreLoginListener(
						this));
			}
			break;
		case R.id.btnRegister:
			// The three web entries all open WebViewActivity and differ only in the intent flags
			// value: 0 here, 2 for password update and 1 for card management.
			Intent intent = new Intent(MoreMainActivity.this,
					WebViewActivity.class);
			intent.setFlags(0);
			startActivity(intent);
			break;
		case R.id.rytPassUpdate:
			Intent passwordIntent = new Intent(MoreMainActivity.this,
					WebViewActivity.class);
			passwordIntent.setFlags(2);
			startActivity(passwordIntent);
			break;
		case R.id.rytCardManage:
			Intent cardIntent = new Intent(MoreMainActivity.this,
					WebViewActivity.class);
			cardIntent.setFlags(1);
			startActivity(cardIntent);
			break;
		case R.id.rytVersion:
			requestUpdateCheck();
			break;
		case R.id.rytAbout:
			startActivity(new Intent(MoreMainActivity.this,
					AboutAppActivity.class));
			break;
		case R.id.btnLoginOut:
			confirmLogout();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before the other two, because they use the views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_main_lyt);
		initViews();
		initData();
		initListeners();
	}

	@Override
	protected void onResume() {
		// onResume runs each time the screen comes back to the front, so a login or logout made
		// elsewhere is reflected in which views are shown.
		super.onResume();
		if (session.isLoggedIn()) {
			loginResultLayout.setVisibility(View.GONE);
			passCardLayout.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			loginResultLayout.setVisibility(View.VISIBLE);
			passCardLayout.setVisibility(View.GONE);
			logoutButton.setVisibility(View.GONE);
		}
	}
}
