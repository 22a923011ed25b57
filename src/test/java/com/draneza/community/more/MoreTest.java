/*
 * Drives the More screen under Robolectric: signing in and out, the version check with its
 * download and install hand-off, the About page and the bank web pages. Each test launches the
 * main activity into main, opens More from it, and then works through tap and press, which both
 * settle so queued work has run before the next assertion. Version tests steer the stub through
 * draneza.stub system properties and serveApk, which also places the file to download and sets the
 * package signatures the app compares. clearProperties resets those properties after every test.
 * The page helper closes each web page the way that page is closed in use and returns the URL it
 * loaded.
 */
package com.draneza.community.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.draneza.community.AppTestBase;
import com.draneza.community.R;
import com.draneza.community.app.myinfo.activity.MyInfoMainActivity;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.config.AppConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The More screen (home -> 更多) and the bank's web pages it opens. */
public class MoreTest extends AppTestBase {
	/**
	 * The main activity each test launches; more() starts from it, so a test must assign it before
	 * calling more().
	 */
	private Activity main;

	@After
	public void clearProperties() {
		// Any test may set any of these properties, so all of them are cleared after each test to
		// keep a value from carrying into the next test's version check or download.
		for (String key : new String[] { "apkdir", "version", "needupdate", "msgcde", "apkcut" }) {
			System.clearProperty("draneza.stub." + key);
		}
	}

	private Activity more() {
		// Taps the More entry on main and takes the screen that tap started.
		main.findViewById(R.id.lytMore).performClick();
		return next(main);
	}

	/**
	 * Returns the activity it tapped, not a newly opened screen, so callers can chain further taps
	 * or pass the result to next.
	 */
	private Activity tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
		return activity;
	}

	private AlertDialog press(int button) {
		// Works on the most recent alert dialog, so it must run right after the tap that showed
		// it; the dialog is returned so its title and buttons can still be read after the click.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		settle();
		return dialog;
	}

	private boolean signedInLayout(Activity more) {
		// All three visibilities must hold together; a mixed state counts as not signed in, so the
		// assertFalse calls show only that the full signed-in layout is absent.
		return more.findViewById(R.id.lytPassCard).getVisibility() == View.VISIBLE
				&& more.findViewById(R.id.btnLoginOut).getVisibility() == View.VISIBLE
				&& more.findViewById(R.id.lytLoginRes).getVisibility() == View.GONE;
	}

	@Test
	public void signInAndOut() {
		main = launch(null);
		Activity more = more();
		assertFalse(signedInLayout(more));
		tap(more, R.id.btnLogin);
		// Kept so the later sign-in on the way into My info can be shown to yield a different
		// token.
		String token = AppConstants.accessToken;
		assertTrue(signedInLayout(more) && app.session.isLoggedIn() && token != null);
		tap(more, R.id.btnLoginOut);
		assertEquals("是否退出登录？", dialog());
		press(DialogInterface.BUTTON_NEGATIVE);	// 退出
		assertFalse(signedInLayout(more) || app.session.isLoggedIn());
		// Signing out clears the shared static token, not only the session.
		assertNull(AppConstants.accessToken);
		more.finish();
		// my info signs in again before it opens
		tap(main, R.id.lytMyInfo);
		// My info opens even while signed out; the changed token checked next shows that a new
		// sign-in happened on the way.
		assertEquals(MyInfoMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNotEquals(token, AppConstants.accessToken);
		// the More screen shows the state that holds
		assertTrue(signedInLayout(more()));
	}

	/**
	 * Serves an APK and tells Robolectric (which can't read an archive's certificates) that the
	 * download is signed with the given key; the app is signed with key 7.
	 */
	private byte[] serveApk(int key) throws Exception {
		// The download target below lives under the external storage directory, and every version
		// test marks storage mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = Files.createTempDirectory("apk").toFile();
		// Short arbitrary content; the tests only compare the installer's file with these bytes.
		byte[] apk = { 'P', 'K', 3, 4, 9 };
		Files.write(new File(dir, "community-update.apk").toPath(), apk);
		System.setProperty("draneza.stub.apkdir", dir.getPath());
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Worked case: serveApk(7) gives the archive the same one-byte signature as the installed
		// app and the install is offered; serveApk(8) differs and the download is refused.
		installed.signatures = new Signature[] { new Signature(new byte[] { 7 }) };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { new Signature(new byte[] { (byte) key }) };
		// The archive info is keyed by the path the app writes the download to, which comes from
		// AppConfig rather than from the served file's name.
		File target = new File(Environment.getExternalStorageDirectory() + AppConfig.apkDir, AppConfig.apkFileName);
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(target.getPath(), archive);
		return apk;
	}

	@Test
	public void versionCheckDownloadsAndOffersInstall() throws Exception {
		byte[] apk = serveApk(7);
		main = launch(null);
		Activity more = tap(more(), R.id.rytVersion);
		// The offer is confirmed with its negative button; the returned dialog is the offer
		// itself, whose title and other button are checked next.
		AlertDialog dialog = press(DialogInterface.BUTTON_NEGATIVE);	// 立即更新
		assertEquals("发现新版本", shadowOf(dialog).getTitle());
		assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The latest dialog is now the download's progress dialog, which must reach 100 and be
		// dismissed by the time the installer intent exists.
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's file must hold exactly the served bytes, which shows the whole download
		// was written.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void droppedDownloadIsNotKept() throws Exception {
		byte[] apk = serveApk(7);
		System.setProperty("draneza.stub.apkcut", "2");	// the connection drops after two bytes
		main = launch(null);
		Activity more = tap(more(), R.id.rytVersion);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("文件下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		// A cut download starts no installer.
		assertNull(shadowOf(more).getNextStartedActivity());
		// the next try fetches the whole file
		System.clearProperty("draneza.stub.apkcut");
		tap(more, R.id.rytVersion);
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent install = shadowOf(more).getNextStartedActivity();
		// The retry on the same screen yields the complete bytes, so the two bytes left from the
		// first try were not kept or appended to.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void versionCheckAnswers() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = launch(null);
		Activity more = more();
		// 1.0.0 is the app's own version (see aboutShowsVersionName), so an equal server version
		// counts as up to date.
		System.setProperty("draneza.stub.version", "1.0.0");
		tap(more, R.id.rytVersion);
		assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
		// With msgcde set to 2 the check answers with the toast below instead of an offer.
		System.setProperty("draneza.stub.msgcde", "2");
		tap(more, R.id.rytVersion);
		assertEquals("系统中查不到这个版本的应用", ShadowToast.getTextOfLatestToast());
		// forced update: one button only; the APK is missing on the server
		System.clearProperty("draneza.stub.msgcde");
		System.setProperty("draneza.stub.version", "1.3.0");
		// No serveApk in this test, so no APK directory is set and the download after the forced
		// offer fails.
		System.setProperty("draneza.stub.needupdate", "1");
		tap(more, R.id.rytVersion);
		AlertDialog dialog = press(DialogInterface.BUTTON_NEGATIVE);	// 更新
		assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// A forced offer hides the postpone button, leaving the update button as the only choice.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals("文件下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void refusesOtherSignedApkAndOlderVersion() throws Exception {
		serveApk(8);
		main = launch(null);
		Activity more = tap(more(), R.id.rytVersion);
		press(DialogInterface.BUTTON_NEGATIVE);	// 立即更新
		// After a signature mismatch the progress dialog is closed as well, and no installer
		// starts.
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertNull(shadowOf(more).getNextStartedActivity());
		assertEquals("文件下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		// versions compare part by part: 0.9.10 is older than the app's 1.0.0
		System.setProperty("draneza.stub.version", "0.9.10");
		tap(more, R.id.rytVersion);
		assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsVersionName() {
		main = launch(null);
		Activity about = tap(more(), R.id.rytAbout);
		// tap returned the More screen, not About, so next is taken from it to reach the About
		// screen.
		about = next(about);
		assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.tvVer)).getText().toString());
		tap(about, R.id.btnBack);
		assertTrue(about.isFinishing());
	}

	private String page(Activity more, int id, String title) {
		// Opens the page from the More screen, checks its title and keeps the URL its WebView was
		// last asked to load.
		Activity web = next(tap(more, id));
		assertEquals(title, ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
		WebView view = (WebView) web.findViewById(R.id.webView);
		String url = shadowOf(view).getLastLoadedUrl();
		// the loading dialog closes when the page has finished
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Register is left through its back image; the other pages are left from their script, so
		// the test calls the same bridge method the page would call.
		if (id == R.id.btnRegister) {
			tap(web, R.id.imgVBack);
		} else try {
			// the page's script calls android.closeActivity()
			Object bridge = shadowOf(view).getJavascriptInterface("android");
			java.lang.reflect.Method close = bridge.getClass().getMethod("closeActivity");
			// setAccessible lets invoke succeed even when the bridge's own class is not public.
			close.setAccessible(true);
			close.invoke(bridge);
			settle();
		} catch (Exception e) {
			// Reflection's checked exceptions are rethrown unchecked so page needs no throws
			// clause.
			throw new RuntimeException(e);
		}
		assertTrue(web.isFinishing());
		return url;
	}

	@Test
	public void bankPages() {
		main = launch(null);
		Activity more = more();
		// Register is opened before signing in, so its URL is checked by prefix only.
		assertTrue(page(more, R.id.btnRegister, "注册").startsWith("https://open.bank.example/wap/register.php?"));
		tap(more, R.id.btnLogin);
		// the token the SDK gave at sign-in
		String user = "&userid=u1001&accesstoken=" + AppConstants.accessToken + "&";
		String url = page(more, R.id.rytPassUpdate, "密码修改");
		// The URL is passed as the failure message so a mismatch shows what was loaded.
		assertTrue(url, url.startsWith(AppConfig.pwdEditUrl) && url.contains(user));
		url = page(more, R.id.rytCardManage, "卡片管理");
		assertTrue(url, url.startsWith(AppConfig.cardManageUrl) && url.contains(user));
	}
}
