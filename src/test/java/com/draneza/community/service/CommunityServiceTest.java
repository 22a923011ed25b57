/*
 * Robolectric tests cover the community service screens: the paged district and community list,
 * the category grid of a chosen community, the paged news list and its detail, sign-up for an
 * activity, failure replies, back-key handling and the image disk cache. A chosen community is
 * remembered in static AppConfig fields and sends later visits straight to its services, so
 * noSavedCommunity clears those fields before each test. The helpers build on each other:
 * communityList opens the list from home, services picks a district and a community, and detail
 * goes on to a category and a news item. texts and loaded read what adapters and image views show
 * without any layout pass.
 */
package com.draneza.community.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.draneza.community.AppTestBase;
import com.draneza.community.R;
import com.draneza.community.app.service.activity.CommunityApplyActActivity;
import com.draneza.community.app.service.activity.CommunityServiceActivity;
import com.draneza.community.common.config.AppConfig;
import com.draneza.community.common.imgUtil.ImageCacheLoader;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 社区服务: districts and communities, categories, news and detail, sign-up. */
public class CommunityServiceTest extends AppTestBase {

	@Before
	public void noSavedCommunity() {
		// The AppConfig fields are static, so without this reset a community saved by one test
		// would carry into the next.
		AppConfig.communityId = AppConfig.communityName = "";
		AppConfig.districtPosition = 0;
	}

	/** The texts a list shows in the given view of each row (footer rows left out). */
	static String texts(AdapterView<?> list, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Null items are skipped; the separator is added only when text is already there, so
			// rows a and b give "a,b".
			if (list.getAdapter().getItem(i) != null) {
				// Each row is built from the adapter with no recycled view, so the list never has
				// to be laid out.
				View row = list.getAdapter().getView(i, null, list);
				sb.append(sb.length() > 0 ? "," : "").append(((TextView) row.findViewById(id)).getText());
			}
		}
		return sb.toString();
	}

	static AdapterView<?> view(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	void tap(AdapterView<?> list, int i) {
		// No row view is passed, and the position doubles as the id.
		list.performItemClick(null, i, i);
		settle();
	}

	void click(View v) {
		v.performClick();
		settle();
	}

	/** An image the stub server sent (48 px), not the placeholder. */
	static boolean loaded(View v) {
		// A width of 48 tells a server image apart from the placeholder drawable.
		return v.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getBackground()).getBitmap().getWidth() == 48;
	}

	Activity communityList() {
		Activity main = launch(null);
		main.findViewById(R.id.lytService).performClick();
		return next(main);
	}

	/** Home -> 社区服务 -> the given district and community. */
	Activity services(int district, int community) {
		Activity list = communityList();
		// Choosing a district reloads the community list for it; the community tap then opens that
		// community's services.
		tap(view(list, R.id.lvAdList), district);
		tap(view(list, R.id.lvCommunityList), community);
		return next(list);
	}

	Activity detail(int category, int item) {
		Activity svc = services(0, 0);
		tap(view(svc, R.id.gvCommunityService), category);
		Activity news = next(svc);
		tap(view(news, R.id.lvCommunityNewsList), item);
		return next(news);
	}

	@Test
	public void districtsAndCommunitiesPaged() {
		Activity list = communityList();
		AdapterView<?> communities = view(list, R.id.lvCommunityList);
		View more = list.findViewById(R.id.lytMore);
		assertEquals("选择小区", text(list, R.id.tvTitle));
		// Three districts; the first district's first page shows five communities and the more
		// row.
		assertEquals(3, view(list, R.id.lvAdList).getAdapter().getCount());
		assertEquals("阳光花园,翠湖小区,锦绣家园,桂花苑,和平里", texts(communities, R.id.tvCommunityName));
		assertEquals(View.VISIBLE, more.getVisibility());
		// Loading more adds the next page after the first; because it is the last page, the more
		// row then disappears.
		click(more);
		assertTrue(texts(communities, R.id.tvCommunityName).endsWith("和平里,枫林小区,滨河花园"));
		assertEquals(View.GONE, more.getVisibility());
		tap(view(list, R.id.lvAdList), 1);
		// Switching district replaces the list instead of adding to it.
		assertEquals("山景苑,松林小区,西园新村", texts(communities, R.id.tvCommunityName));
	}

	@Test
	public void serviceCategoriesAndSavedCommunity() {
		// District 1, community 2 is the third community of the second district.
		Activity svc = services(1, 2);
		assertEquals("西园新村", text(svc, R.id.tvCommunityName));
		AdapterView<?> grid = view(svc, R.id.gvCommunityService);
		assertEquals("社区新闻,社区活动,通知公告,便民服务", texts(grid, R.id.tvCheck));
		// The fourth category's icon must be the image the server sent, not the placeholder.
		assertTrue(loaded(grid.getAdapter().getView(3, null, grid).findViewById(R.id.imgVCheck)));
		// 再次进入社区服务: 直接到已选小区; 点小区名回到列表, 选中该小区的行政区
		click(svc.findViewById(R.id.btnBack));
		Activity list = communityList();
		// With a saved community the list screen starts its services screen by itself, so
		// next(list) finds it without a tap.
		Activity again = next(list);
		assertEquals("西园新村", text(again, R.id.tvCommunityName));
		click(again.findViewById(R.id.tvCommunityName));
		// The result of the services screen is handed back to the list by hand; the list then
		// shows the saved community's district.
		shadowOf(list).receiveResult(again.getIntent(), shadowOf(again).getResultCode(),
				shadowOf(again).getResultIntent());
		settle();
		assertEquals("山景苑,松林小区,西园新村", texts(view(list, R.id.lvCommunityList), R.id.tvCommunityName));
	}

	@Test
	public void newsPagedAndDetail() {
		Activity svc = services(0, 0);
		tap(view(svc, R.id.gvCommunityService), 0);
		Activity news = next(svc);
		AdapterView<?> list = view(news, R.id.lvCommunityNewsList);
		View more = news.findViewById(R.id.btnMore);
		assertEquals(View.VISIBLE, more.getVisibility());
		click(more);
		assertEquals(View.GONE, more.getVisibility());
		// Eight news items after one more page; index 6 is the seventh.
		assertEquals(8, list.getAdapter().getCount());
		View row = list.getAdapter().getView(6, null, list);
		assertEquals("垃圾分类宣传周", ((TextView) row.findViewById(R.id.tvNewsContent)).getText().toString());
		// The server's eight-digit date is shown with dashes after the year and the month.
		assertEquals("2024-05-01", ((TextView) row.findViewById(R.id.tvNewsTime)).getText().toString());
		tap(list, 6);
		Activity detail = next(news);
		assertEquals("垃圾分类宣传周", text(detail, R.id.tvNewsTitle));
		assertEquals("2024-05-01", text(detail, R.id.tvNewsTime));
		assertTrue(text(detail, R.id.tvNewsContent).startsWith("本周为垃圾分类宣传周"));
		assertTrue(loaded(detail.findViewById(R.id.ivImg)));
		// A news item that takes no sign-ups hides the apply button.
		assertEquals(View.GONE, detail.findViewById(R.id.btnApply).getVisibility());
	}

	@Test
	public void detailImageFromDiskClosesItsFile() throws Exception {
		// With storage mounted, the loader also writes the image to the disk cache.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(loaded(detail(0, 0).findViewById(R.id.ivImg)));
		// as after a restart: the image is on disk only
		String url = "http://127.0.0.1:" + server.port() + "/img/news1.png";
		ImageCacheLoader loader = ImageCacheLoader.getInstance(app);
		// Dropping the bitmap from memory forces getBitmap to read the cached file.
		loader.removeBitmap(url);
		assertEquals(48, loader.getBitmap(url).getWidth());
		String path = new File(AppConfig.imgCacheDir, "news1.png").getCanonicalPath();
		// /proc/self/fd lists every open descriptor of this process; none may still point at the
		// cache file after the read.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(fd.getCanonicalPath().equals(path));
		}
	}

	@Test
	public void signUp() {
		// Category 1, item 0 is an activity that takes sign-ups.
		Activity detail = detail(1, 0);
		assertEquals("亲子运动会报名", text(detail, R.id.tvNewsTitle));
		click(detail.findViewById(R.id.btnApply));
		Activity apply = next(detail);
		((EditText) apply.findViewById(R.id.etApplyContent)).setText("3人 13800001234");
		click(apply.findViewById(R.id.btnSetting));
		assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.isFinishing());
		// The stub server recorded the sign-up with the news id as actid and the typed text as
		// actcontent.
		assertEquals("2001", server.signups(null).get(0).get("actid"));
		assertEquals("3人 13800001234", server.signups(null).get(0).get("actcontent"));
	}

	@Test
	public void failureReplies() {
		// 不接受报名的信息: stat "01"
		Intent intent = new Intent(app, CommunityApplyActActivity.class).putExtra("newsId", "1001");
		Activity apply = Robolectric.buildActivity(CommunityApplyActActivity.class, intent).setup().get();
		((EditText) apply.findViewById(R.id.etApplyContent)).setText("2人");
		click(apply.findViewById(R.id.btnSetting));
		assertEquals("报名失败！", ShadowToast.getTextOfLatestToast());
		// A failed sign-up keeps the screen open, and the server records nothing.
		assertFalse(apply.isFinishing());
		assertTrue(server.signups(null).isEmpty());
		// 未知小区: 分类不显示
		intent = new Intent(app, CommunityServiceActivity.class).putExtra("cmuyid", "999");
		Activity svc = Robolectric.buildActivity(CommunityServiceActivity.class, intent).setup().get();
		settle();
		// For an unknown community id, the grid gets no adapter at all.
		assertEquals(null, view(svc, R.id.gvCommunityService).getAdapter());
	}

	@Test
	public void pagedListBackFromServicesByName() {
		Activity list = communityList();
		click(list.findViewById(R.id.lytMore));
		// Row 5 exists only after the extra page has loaded.
		tap(view(list, R.id.lvCommunityList), 5);
		Activity svc = next(list);
		assertEquals("枫林小区", text(svc, R.id.tvCommunityName));
		click(svc.findViewById(R.id.tvCommunityName));
		shadowOf(list).receiveResult(svc.getIntent(), shadowOf(svc).getResultCode(), shadowOf(svc).getResultIntent());
		settle();
		// Coming back by the community name reloads only the district's first page, with the more
		// row shown again, rather than keeping the pages loaded before.
		assertEquals("阳光花园,翠湖小区,锦绣家园,桂花苑,和平里",
				texts(view(list, R.id.lvCommunityList), R.id.tvCommunityName));
		assertEquals(View.VISIBLE, list.findViewById(R.id.lytMore).getVisibility());
	}

	/** Presses the key on the screen and tells whether it finished or started another. */
	static boolean key(Activity a, int code) {
		// onKeyDown is called directly; peekNextStartedActivity leaves the started intent in place
		// so the test can still take it afterwards.
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		return a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null;
	}

	@Test
	public void otherKeysAndShortDates() throws Exception {
		// The stub data is edited so that one news date shrinks to four characters and one
		// datetime field disappears, giving the short and missing cases checked below.
		restartServer(d -> d.replace("20240601", "2024").replace("\"datetime\": \"20240528\", ", ""));
		// 音量键照常, 不离开页面
		Activity list = communityList();
		assertFalse(key(list, KeyEvent.KEYCODE_VOLUME_UP));
		tap(view(list, R.id.lvCommunityList), 0);
		Activity svc = next(list);
		assertFalse(key(svc, KeyEvent.KEYCODE_VOLUME_DOWN));
		tap(view(svc, R.id.gvCommunityService), 0);
		Activity news = next(svc);
		// 日期不足六位或没有日期时原样显示
		AdapterView<?> rows = view(news, R.id.lvCommunityNewsList);
		// A short date is shown as it is, a missing one as empty text, and a full one with dashes.
		assertTrue(texts(rows, R.id.tvNewsTime).startsWith("2024,,2024-05-20"));
		tap(rows, 0);
		Activity detail = next(news);
		assertEquals("社区文化广场正式开放 2024", text(detail, R.id.tvNewsTitle, R.id.tvNewsTime));
		assertFalse(key(detail, KeyEvent.KEYCODE_VOLUME_UP));
		// 返回键: 详情同返回按钮关闭, 不再打开首页; 小区列表回到已选小区的服务页面
		assertTrue(key(detail, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(key(list, KeyEvent.KEYCODE_BACK));
		assertEquals(CommunityServiceActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
