/*
 * Robolectric tests of the home screen flow against the stub server. They cover launching with and
 * without a login passed in extras, the version check and the update download with its signature
 * comparison, and the six entries with their sign-in gate. They also cover the exit dialog,
 * version comparison, the banner slideshows and the result codes MainActivity reacts to. Stub
 * behaviour is steered by draneza.stub.* system properties, which clearProps removes after each
 * test. The tests sit in MainActivity's package, so they call its fields and methods directly.
 */
package com.draneza.community.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draneza.community.AppTestBase;
import com.draneza.community.R;
import com.draneza.community.app.more.activity.MoreMainActivity;
import com.draneza.community.app.myinfo.activity.MyInfoMainActivity;
import com.draneza.community.app.pay.phonepay.PhoneMerchantActivity;
import com.draneza.community.app.pay.sdmpay.PaySelectActivity;
import com.draneza.community.app.pay.wypay.CommunitySelectedActivity;
import com.draneza.community.app.service.activity.CommunityListNewActivity;
import com.draneza.community.app.view.SlideShowView;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.config.AppConstants;
import com.draneza.community.common.util.AuthHelper;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Permission;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.*;

/** Issue 5: start, version check and update, the six entries, exit; the rules they rest on. */
public class StartJobsTest extends AppTestBase {
	/**
	 * Same order as the labels asserted in startShowsEntriesAndBanner and the screens in
	 * entriesOpenTheirScreens.
	 */
	static final int[] ENTRIES = { R.id.lytPhone, R.id.lytSDMPay, R.id.lytMyInfo, R.id.lytService, R.id.lytWY, R.id.lytMore };
	/**
	 * Store password for the temporary PKCS12 keystore, used when generating keys, signing and
	 * loading it.
	 */
	static final String PASS = "secret1";
	/**
	 * The toast expected when the update download fails or its APK is refused.
	 */
	static final String FAILED = "文件下载失败，请稍后重试";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void clearProps() {
		// versionCheckAndUpdate also calls this to drop the forced version and error code before
		// its signing part.
		for (String p : new String[] { "apkdir", "version", "needupdate", "msgcde" }) {
			System.clearProperty("draneza.stub." + p);
		}
	}

	@Test
	public void startShowsEntriesAndBanner() {
		MainActivity main = (MainActivity) launch(null);
		String labels = "";
		for (int id : ENTRIES) {
			labels += ((TextView) main.findViewById(id).findViewById(R.id.tvCheck)).getText() + " ";
		}
		// The loop adds a space after every label, hence the trailing space.
		assertEquals("手机充值 水电煤缴费 我的信息 社区服务 物业管理 更多 ", labels);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// the stub's banner images are 48 px wide
		assertEquals(48, ((BitmapDrawable) pager.getChildAt(0).getBackground()).getBitmap().getWidth());
		assertFalse(app.session.isLoggedIn());

		// A second launch in the same test hands a token, its lifetime and a user through the
		// launcher intent's extras, and is expected to log in with them.
		launch(new Intent().putExtra("accesstoken", "tk1").putExtra("expiresTime", 3600L).putExtra("user", "u7"));
		assertTrue(app.session.isLoggedIn());
		assertEquals("tk1", AppConstants.accessToken);
		assertEquals("u7", AppConstants.userId);
	}

	@Test
	public void versionCheckAndUpdate() throws Exception {
		// A stub version of 1.0.0 is expected to give the already-newest toast.
		System.setProperty("draneza.stub.version", "1.0.0");
		launch(null);
		assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
		// With msgcde 1, the toast shows the matching error text, as the rules test checks for
		// codes 1 to 3.
		System.setProperty("draneza.stub.msgcde", "1");
		launch(null);
		assertEquals("连接数据库失败", ShadowToast.getTextOfLatestToast());
		clearProps();

		// the host's app and the served APK signed with one key, a second APK with another
		File dir = tmp.getRoot(), ks = new File(dir, "keys.p12");
		// For each alias, this makes a key pair and a folder named after the alias, and signs
		// target/community.ap_ with that key into the folder as community-update.apk.
		for (String alias : new String[] { "app", "other" }) {
			run("keytool", "-genkeypair", "-keystore", ks.getPath(), "-storepass", PASS, "-alias", alias,
					"-keyalg", "RSA", "-dname", "CN=" + alias);
			new File(dir, alias).mkdir();
			run("jarsigner", "-keystore", ks.getPath(), "-storepass", PASS, "-signedjar",
					dir + "/" + alias + "/community-update.apk", "target/community.ap_", alias);
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(ks), PASS.toCharArray());
		// The installed package is made to carry the "app" certificate, so the first served APK
		// matches it and the "other" one does not.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(store.getCertificate("app").getEncoded()) };
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The same path the update listeners build: external storage, then apkDir, then
		// apkFileName.
		File apk = new File(Environment.getExternalStorageDirectory() + AppConfig.apkDir, AppConfig.apkFileName);

		System.setProperty("draneza.stub.apkdir", dir + "/app");
		MainActivity main = (MainActivity) launch(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle());
		// The positive button is the later button, so the update is started with the negative one.
		assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		File served = new File(dir, "app/community-update.apk");
		// The archive info is registered before the click, under the path the download is saved
		// to.
		knowArchive(served, apk);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		// Files.mismatch gives -1 when the saved file equals the served one byte for byte.
		assertEquals(-1, Files.mismatch(served.toPath(), apk.toPath()));
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		// After a matching signature, the app opens the saved file as an APK install.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		System.setProperty("draneza.stub.apkdir", dir + "/other");
		// A forced update hides the later button and makes the dialog impossible to cancel.
		System.setProperty("draneza.stub.needupdate", "1");
		main = (MainActivity) launch(null);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
		assertFalse(shadowOf(dialog).isCancelable());
		served = new File(dir, "other/community-update.apk");
		knowArchive(served, apk);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		// the earlier update's APK is not taken for this one
		assertEquals(-1, Files.mismatch(served.toPath(), apk.toPath()));
		// A signature that differs from the installed app's means no install starts, and the
		// failure toast appears instead.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	static void run(String... cmd) throws Exception {
		// Each tool comes from the running JDK's bin folder and must exit with 0; its output is
		// merged and discarded.
		cmd[0] = System.getProperty("java.home") + "/bin/" + cmd[0];
		assertEquals(0, new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
	}

	/**
	 * Robolectric can't collect an APK's certificates (its verifiers need the device's native
	 * code): it is told, for the download's path, the served file's package as it parses it and
	 * the certificate the JDK verifies in it.
	 */
	void knowArchive(File served, File at) throws Exception {
		// Package data as Robolectric's package manager parses it from the served file.
		PackageInfo info = app.getPackageManager().getPackageArchiveInfo(served.getPath(), 0);
		// The jar is opened with verification on, so an entry's certificates are known only once
		// that entry has been read to its end; that is why readAllBytes comes before
		// getCertificates.
		try (JarFile jar = new JarFile(served, true)) {
			JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
			jar.getInputStream(manifest).readAllBytes();
			info.signatures = new Signature[] { new Signature(manifest.getCertificates()[0].getEncoded()) };
		}
		// The info is registered under the download's path, at, not under the served path.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(at.getPath(), info);
	}

	@Test
	public void entriesOpenTheirScreens() {
		MainActivity main = (MainActivity) launch(null);
		Class<?>[] screens = { PhoneMerchantActivity.class, PaySelectActivity.class, MyInfoMainActivity.class,
				CommunityListNewActivity.class, CommunitySelectedActivity.class, MoreMainActivity.class };
		for (int i = 0; i < ENTRIES.length; i++) {
			// These two entries need a login, so the session is logged out before each click to
			// make the sign-in run.
			boolean gated = screens[i] == MyInfoMainActivity.class || screens[i] == CommunitySelectedActivity.class;
			if (gated) {
				AuthHelper.keepToken(app.session, null, null);
			}
			main.findViewById(ENTRIES[i]).performClick();
			assertEquals(screens[i], next(main).getClass());
			if (gated) {
				assertTrue(app.session.isLoggedIn());
				// The sign-in is expected to leave user u1001 logged in.
				assertEquals("u1001", AppConstants.userId);
			}
		}
		// signed in: opens at once, no new sign-in
		String token = AppConstants.accessToken;
		main.findViewById(R.id.lytWY).performClick();
		assertEquals(CommunitySelectedActivity.class, next(main).getClass());
		// An unchanged token shows that no second sign-in took place.
		assertEquals(token, AppConstants.accessToken);
	}

	@Test
	public void exitSignsOut() {
		MainActivity main = (MainActivity) launch(new Intent().putExtra("accesstoken", "tk1").putExtra("user", "u7"));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage());
		SecurityManager old = System.getSecurityManager();
		// Every permission check passes except exit, which throws with the status, so the test can
		// see it and the JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			settle();
			// Reached only if the click did not try to exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The old security manager is restored in every case, so later tests run without the
			// exit trap.
			System.setSecurityManager(old);
		}
		// Exit is expected to have signed out and finished the activity before exiting.
		assertFalse(app.session.isLoggedIn());
		assertNull(AppConstants.accessToken);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backKeyOnlyAsks() {
		MainActivity main = (MainActivity) launch(null);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both key down and key up are sent, and the activity must stay while only the exit dialog
		// shows.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("确定要退出吗？", dialog());
	}

	@Test
	public void splashGoesOnWithoutReplies() {
		// The server is stopped before launch, so every startup request fails.
		server.stop();
		MainActivity main = (MainActivity) launch(null);
		assertEquals("对不起，没有获得您的版本信息", ShadowToast.getTextOfLatestToast());
		// With no banner data, the default banner has no ViewPager.
		assertNull(main.findViewById(R.id.viewPager));	// the default banner
	}

	@Test
	public void versionsCompareByPart() {
		MainActivity main = (MainActivity) launch(null);
		// Parts compare as numbers: in "1.2.10" against "1.3.0", 2 is less than 3, so the second
		// version is newer.
		assertTrue(main.isNewerVersion("1.2.10", "1.3.0"));
		// 9 against 10 counts as newer, which a comparison of the texts would get wrong.
		assertTrue(main.isNewerVersion("1.2.9", "1.2.10"));
		assertFalse(main.isNewerVersion("1.2.10", "1.2.9"));
		// A missing part is expected to count like 0, so "1.2.0" is not newer than "1.2", but
		// "1.2.1" is.
		assertFalse(main.isNewerVersion("1.2", "1.2.0"));
		assertTrue(main.isNewerVersion("1.2", "1.2.1"));
	}

	/** Each slideshow turns its own pages on its own timer (first turn after 2 s), and only while shown. */
	@Test
	public void slideshowsTurnTheirOwnPages() throws Exception {
		MainActivity main = (MainActivity) launch(null);
		// the home screen's banner refreshed with fewer images
		SlideShowView banner = (SlideShowView) main.findViewById(R.id.slideshowView);
		// Refreshing the home banner with one image leaves a pager with one page.
		banner.setImages(main.bannerUrls.subList(0, 1), app, R.drawable.banner);
		assertEquals(1, ((ViewPager) banner.findViewById(R.id.viewPager)).getAdapter().getCount());
		SlideShowView[] views = new SlideShowView[3];
		for (int i = 0; i < 3; i++) {
			// Three more slideshows, each 100 by 40, are added to the same screen.
			main.addContentView(views[i] = new SlideShowView(main), new ViewGroup.LayoutParams(100, 40));
			views[i].setImages(main.bannerUrls, app, R.drawable.banner);
		}
		// A second setImages must not add a second child.
		views[0].setImages(main.bannerUrls, app, R.drawable.banner);	// a refresh
		assertEquals(1, views[0].getChildCount());
		((ViewGroup) views[2].getParent()).removeView(views[2]);
		// views[2] was detached just above. Waiting 3 seconds passes the first turn, so both
		// attached views move to page 1 and the detached one stays at 0.
		Thread.sleep(3000);
		settle();
		assertEquals(1, page(views[0]));
		assertEquals(1, page(views[1]));
		assertEquals(0, page(views[2]));
		// Once attached again, it turns after the next wait.
		main.addContentView(views[2], new ViewGroup.LayoutParams(100, 40));
		Thread.sleep(3000);
		settle();
		assertEquals(1, page(views[2]));
	}

	static int page(SlideShowView view) {
		return ((ViewPager) view.findViewById(R.id.viewPager)).getCurrentItem();
	}

	@Test
	public void rules() throws Exception {
		MainActivity main = (MainActivity) launch(null);
		assertTrue(main.isNewerVersion("1.0.0", "1.3.0"));
		// Equal versions are not newer, and a lower second version is not newer either.
		assertFalse(main.isNewerVersion("1.3.0", "1.3.0"));
		assertFalse(main.isNewerVersion("1.3.0", "1.2.9"));

		// State -2 with no body is expected to give the no-version-info toast.
		main.checkVersion(-2, null);
		assertEquals("对不起，没有获得您的版本信息", ShadowToast.getTextOfLatestToast());
		String[] codes = { "连接数据库失败", "系统中查不到这个版本的应用", "参数错误" };
		for (int i = 0; i < 3; i++) {
			// msgcde values 1, 2 and 3 each map to their own error text.
			main.checkVersion(0, "{\"msgcde\":\"" + (i + 1) + "\"}");
			assertEquals(codes[i], ShadowToast.getTextOfLatestToast());
		}

		// download results: 1 (the file is there already) goes on as 0, other states fail, other urls are not the app's
		File apk = new File(Environment.getExternalStorageDirectory() + AppConfig.apkDir, AppConfig.apkFileName);
		apk.getParentFile().mkdirs();
		// A one-byte file, so the saved APK exists before the results arrive.
		Files.write(apk.toPath(), new byte[] { 1 });
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
		installed.signatures = new Signature[] { new Signature(new byte[] { 7 }) };
		// The archive reports the installed package's own info, so the signatures match.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), installed);
		// The toasts are cleared so that the null assertion below sees only toasts from these
		// calls.
		ShadowToast.reset();
		// A result for another url starts nothing and shows nothing.
		main.onDownloadResult(0, "http://127.0.0.1/other.apk");
		main.onDownloadResult(1, main.appUrl);
		assertEquals(apk.getPath(), shadowOf(main).getNextStartedActivity().getData().getPath());
		// Only the one install intent is started.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
		main.onDownloadResult(-1, main.appUrl);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

		// Only head.stat counts: 0401 there means an expired token, 0000 does not, and a top-level
		// stat is ignored.
		assertTrue(AuthHelper.isTokenError("{\"head\":{\"stat\":\"0401\",\"result\":\"授权时效已过，请重新登录。\"},\"body\":{}}"));
		assertFalse(AuthHelper.isTokenError("{\"head\":{\"stat\":\"0000\"},\"body\":{}}"));
		assertFalse(AuthHelper.isTokenError("{\"stat\":\"0401\"}"));
	}
}
