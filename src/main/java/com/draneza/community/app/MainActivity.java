/*
 * Runs the community home screen. onCreate binds six MainCheckView tiles, labels them, and reads
 * the screen width and the version and banner replies passed in as intent extras; it then checks
 * the version and fills the banner before attaching listeners. Taps go through onClick, which
 * opens the matching screen; for the WY and MyInfo tiles it first calls AuthHelper.authorize when
 * the session is not logged in. A version reply with no msgcde stores needUpdate, appUrl,
 * versionNumber and newFunction, and showUpdateDialog opens when isNewerVersion finds a higher
 * server version. When a download ends, onDownloadResult matches its url against appUrl and checks
 * the saved archive with isSignedLikeThisApp before starting the installer.
 */
package com.draneza.community.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.draneza.community.BaseActivity;
import com.draneza.community.R;
import com.draneza.community.app.more.activity.MoreMainActivity;
import com.draneza.community.app.myinfo.activity.MyInfoMainActivity;
import com.draneza.community.app.pay.phonepay.PhoneMerchantActivity;
import com.draneza.community.app.pay.sdmpay.PaySelectActivity;
import com.draneza.community.app.pay.wypay.CommunitySelectedActivity;
import com.draneza.community.app.service.activity.CommunityListNewActivity;
import com.draneza.community.app.view.MainCheckView;
import com.draneza.community.app.view.SlideShowView;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.config.AppConstants;
import com.draneza.community.common.util.AuthHelper;
import com.draneza.community.common.util.DialogUtil;
import com.draneza.community.common.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 社区首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**  布局的位置 */
	MainCheckView phoneView, sdmPayView, myInfoView, serviceView, wyView,
			moreView;
	/**
	 * Filled by loadBanner with the trimmed imgurl of each list item. It stays null when no banner
	 * reply was parsed, and each successful parse replaces it rather than adding to it.
	 */
	List<String> bannerUrls;
	String versionInfo, bannerInfo;
	/**
	 * Both default to 1 when the extra is absent. checkVersion treats only -1, -2 and -3 as
	 * failure, so a state of 1 still lets a non-empty version reply be parsed, while loadBanner
	 * parses only when the state is 0.
	 */
	int versionState, bannerState;	

	int screenWidth;
	ImageView[] indicatorViews;
	ProgressDialog progressDialog;
	/**
	 * Null until a version reply is parsed. Until then no download url equals it, so
	 * onDownloadResult's success branch does nothing beyond calling super.
	 */
	String appUrl;
	boolean firstProgress = true;

	private String needUpdate, versionNumber, newFunction;

	void launchActivity(Context context, Class<?> actClass){		
		startActivity(new Intent(context, actClass));
	}

	@Override
	public void initViews() {
		// Each id must name a MainCheckView in app_main, or the cast fails. initData and
		// initListeners call methods on all six fields, so a view missing from the layout leads to
		// a NullPointerException there.
		phoneView = (MainCheckView) findViewById(R.id.lytPhone);
		sdmPayView = (MainCheckView) findViewById(R.id.lytSDMPay);
		myInfoView = (MainCheckView) findViewById(R.id.lytMyInfo);
		serviceView = (MainCheckView) findViewById(R.id.lytService);
		wyView = (MainCheckView) findViewById(R.id.lytWY);
		moreView = (MainCheckView) findViewById(R.id.lytMore);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new MainProgressHandler(this);

	/**
	 * The banner is resized and given the placeholder drawable before the state is checked, so a
	 * failed or empty reply still leaves a correctly sized placeholder.
	 */
	void loadBanner(Integer state, String message) {
		SlideShowView banner = (SlideShowView) findViewById(R.id.slideshowView);
		ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
		// The height is 40% of the screen width, truncated to an int: a 720 px wide screen gives
		// 288 px, and a 1080 px one gives 432 px.
		layoutParams.height = (int) (screenWidth * 0.4f);
		banner.setLayoutParams(layoutParams);
		banner.setBackgroundResource(R.drawable.banner);

		if (state == 0 && !TextUtils.isEmpty(message)) {

			Map<String, Object> map = JsonUtil.parseJsonObjectMap(message);
			// Only a stat of "00" counts as success; any other stat leaves the placeholder in
			// place.
			if ("00".equals(map.get("stat").toString())) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) map
						.get("list");

				if (!list.isEmpty()) {
					bannerUrls = new ArrayList<String>();

					for (Map<String, Object> it : list) {
						bannerUrls.add(it.get("imgurl").toString().trim());
					}

					banner.setImages(bannerUrls, appBean, R.drawable.banner);
				}
			}
		}
	}

	@Override
	public void initData() {
		phoneView.setCheckText("手机充值");
		sdmPayView.setCheckText("水电煤缴费");
		myInfoView.setCheckText("我的信息");
		serviceView.setCheckText("社区服务");
		wyView.setCheckText("物业管理");
		moreView.setCheckText("更多");

		phoneView.setImageBackground(R.drawable.bg_btn_sjcz);
		sdmPayView.setImageBackground(R.drawable.bg_btn_sdm);
		myInfoView.setImageBackground(R.drawable.bg_btn_wdxx);
		serviceView.setImageBackground(R.drawable.bg_btn_sqfu);
		wyView.setImageBackground(R.drawable.bg_btn_wygl);
		moreView.setImageBackground(R.drawable.bg_btn_more);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		versionInfo = getIntent().getStringExtra("version");
		bannerInfo = getIntent().getStringExtra("lb");

		versionState = getIntent().getIntExtra("versionState", 1);
		bannerState = getIntent().getIntExtra("lbState", 1);

	
		checkVersion(versionState, versionInfo);
		loadBanner(bannerState, bannerInfo);
	}

	void checkVersion(Integer state, String message) {
		// The three negative states give the same toast as an empty reply. For example, state 0
		// with "" and state -2 with any text both end in that toast.
		if (state == -1 || state == -2 || state == -3) {
			Toast.makeText(this, "对不起，没有获得您的版本信息", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(message)) {
			handleVersionResponse(state, message);
		} else {
			Toast.makeText(this, "对不起，没有获得您的版本信息", Toast.LENGTH_SHORT).show();
		}
	}

	private void handleVersionResponse(Integer state, String message) {
		try {

			Map<String, String> map = JsonUtil.parseJsonStringMap(message);
			String msgcd = map.get("msgcde");

			// A non-empty msgcde means the server reported an error. Codes 1, 2 and 3 each have
			// their own toast, and any other value shows nothing and stops.
			if (!TextUtils.isEmpty(msgcd)) {
				if (msgcd.equals("1")) {
					Toast.makeText(MainActivity.this, "连接数据库失败",
							Toast.LENGTH_SHORT).show();
				} else if (msgcd.equals("2")) {
					Toast.makeText(MainActivity.this, "系统中查不到这个版本的应用",
							Toast.LENGTH_SHORT).show();
				} else if (msgcd.equals("3")) {
					Toast.makeText(MainActivity.this, "参数错误",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// json数据
				needUpdate = map.get("need_update") + "";
				// appUrl is kept so that onDownloadResult can tell the app download apart from
				// other downloads.
				appUrl = map.get("appurl").trim();
				// Appending "" turns a missing key into the string "null" rather than null. A
				// "null" versionNumber then makes isNewerVersion throw NumberFormatException,
				// which ends in the catch below.
				versionNumber = map.get("version") + "";
				newFunction = map.get("new_function") + "";
				System.out.println("need_update:" + needUpdate + "--version:"
						+ versionNumber + "--appurl:" + appUrl + "--new_function:"
						+ newFunction);

				// Compares the app's own version with the server's. Only a strictly higher server
				// version opens the dialog; equal versions give the up-to-date toast.
				if (isNewerVersion(AppConstants.appVersion, versionNumber)) {
					// 发现新版本，提示用户更新
					showUpdateDialog();
				} else {
					Toast.makeText(MainActivity.this, "当前已经是最新版本",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any parse or comparison failure, a non-numeric version included, gives the same
			// toast as a missing reply.
			e.printStackTrace();
			Toast.makeText(this, "对不起，没有获得您的版本信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * session is marked logged out and handed to AuthHelper.logoutAndClear before the process is
	 * killed.
	 */
	final void exitApp() {
		session.setLoggedIn(false);	
		AuthHelper.logoutAndClear(this, session);

		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.gc();
		System.exit(0);
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
	}

	/**
	 * 显示版本更新的对话框
	 */
	private void showUpdateDialog() {
		// 删除上次更新留下的安装包，否则下载时会被当作本次的安装包
		new File(Environment.getExternalStorageDirectory() + AppConfig.apkDir, AppConfig.apkFileName).delete();
		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本");
		Dialog dialog = null;

		if ("1".equals(needUpdate)) {
			// 如果是强制更新,则用户只能选择立即更新
			dialog = new AlertDialog.Builder(this).setTitle(sb.toString())
					.setMessage(newFunction)
					.setNegativeButton("更新", new DownloadOkListener(this))
					.create();
			// With both set, neither a touch outside nor the back key closes the dialog, so the
			// user has to press a button.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();

		} else {
			// 否则,用户能选择以后再说
			dialog = new AlertDialog.Builder(this)
					.setTitle(sb.toString())
					.setMessage(newFunction)
					.setNegativeButton("立即更新", new UpdateNowListener(this))
					.setPositiveButton("以后再说", new DismissClickListener(this))
					.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Compares the versions part by part as integers, a missing part counting as 0. For example,
	 * current "1.2.9" and new "1.2.10" give 9 against 10 in the third part, so the result is
	 * true. Every part must be digits only and fit in an int; otherwise parseInt throws
	 * NumberFormatException. The More screen compares with it too.
	 */
	public static Boolean isNewerVersion(String currentVersion, String newVersion) {
		// split takes a regex, so the dot must be escaped; a plain "." would match every character
		// and leave no parts. Because of parseInt, "1.02" and "1.2" compare as equal, since the
		// leading zero is dropped.
		String[] current = currentVersion.split("\\.");
		String[] latest = newVersion.split("\\.");

		// Runs to the longer of the two lengths, so "1.2" against "1.2.0" compares 0 with 0 in the
		// third part and gives false.
		for (int i = 0; i < current.length || i < latest.length; i++) {
			int currentPart = i < current.length ? Integer.parseInt(current[i]) : 0;
			int latestPart = i < latest.length ? Integer.parseInt(latest[i]) : 0;
			// 第一个不同的段决定新旧，例如发布版本1.2.10则 latestPart 10 currentPart 9
			if (latestPart != currentPart) {
				return latestPart > currentPart;
			}
		}
		return false;
	}

	@Override
	public void onDownloadResult(Integer state, String url) {
		// super runs first for every result, whether or not the url is the app's.
		super.onDownloadResult(state, url);

		if (state == 0) {
			if (url.equals(appUrl)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// The next download shows a new progress dialog once the app download has finished.
				firstProgress = true;

				// Same path that showUpdateDialog clears before offering the update; if one
				// changes, the other must change with it.
				File file = new File(Environment.getExternalStorageDirectory()
						+ AppConfig.apkDir, AppConfig.apkFileName);
				// exists is checked first, so the signature check never parses an absent file. A
				// file that fails either test gets the same toast as a failed download.
				if (!file.exists() || !isSignedLikeThisApp(this, file)) {
					Toast.makeText(this, "文件下载失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				} else {
					// ACTION_VIEW with the package-archive MIME type and a file Uri hands the
					// archive to the system installer, started in a new task.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					startActivity(intent);
				}
			}

		} else if (state == 1) {
			// State 1 is handled like success by re-entering with state 0, so
			// super.onDownloadResult runs twice for it.
			onDownloadResult(0, url);
		} else {
			// Any failure state, whatever the url, closes the progress dialog and shows the
			// failure toast.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			firstProgress = true;
			Toast.makeText(this, "文件下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returns true only when the archive parses, declares this app's package name, and has the
	 * same signature set as the installed package. Any missing piece returns false. The More
	 * screen checks its download with it too.
	 */
	public static boolean isSignedLikeThisApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// A null archive means the file could not be read as a package. A different package
			// name returns false even when the signatures match.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Comparing sets ignores order and repeats: archive [A, B] against installed [B, A]
			// matches, but [A] against [A, B] does not.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void initListeners() {
		phoneView.setOnClickListener(this);
		sdmPayView.setOnClickListener(this);
		myInfoView.setOnClickListener(this);
		serviceView.setOnClickListener(this);
		wyView.setOnClickListener(this);
		moreView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.lytPhone:
			launchActivity(this, PhoneMerchantActivity.class);
			break;
		case R.id.lytSDMPay:
			launchActivity(this, PaySelectActivity.class);
			break;
		case R.id.lytWY:
			// The WY and MyInfo tiles open only for a logged-in session; otherwise
			// AuthHelper.authorize receives a listener tied to that tile. The Phone, SDMPay,
			// Service and More tiles always open directly.
			if (session.isLoggedIn()) {
				launchActivity(this, CommunitySelectedActivity.class);
			} else {
				AuthHelper.authorize(this, session,
						new CommunityLoginListener(this));
			}
			break;
		case R.id.lytService:
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, CommunityListNewActivity.class);
			startActivity(intent);
			
			break;
		case R.id.lytMyInfo:
			if (session.isLoggedIn()) {
				launchActivity(this, MyInfoMainActivity.class);
			} else {
				AuthHelper.authorize(this, session,
						new MyInfoLoginListener(this));
			}
			break;

		case R.id.lytMore:
			launchActivity(this,MoreMainActivity.class);			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main);
		// initData reads the bound views, so initViews must run before it. Listeners are attached
		// last, once the views are filled.
		initViews();
		initData();
		initListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only opens the exit dialog; it is consumed here, so it does not finish the
		// screen. Other keys go on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			DialogUtil.showExitDialog(this, new ExitClickListener(this));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	

}
