/*
 * Exercises My info under Robolectric against the stub server: the profile, profile editing, and
 * adding, editing and deleting an address through a chain of picker screens. open starts from the
 * main activity, pick opens one picker and chooses an item, and back hands a finished child's
 * result to its parent. Robolectric does not deliver results on its own, so a child screen's
 * result reaches its parent only through back. chooseAddress runs the five pickers in the order
 * the edit screen enables them, and rows reads the address list through its adapter so the
 * assertions see every row.
 */
package com.draneza.community.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.community.AppTestBase;
import com.draneza.community.R;
import com.draneza.community.app.myinfo.activity.MyInfoMainActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My info: profile, edit profile, add / edit / delete an address through the pickers. */
public class MyInfoTest extends AppTestBase {

	MyInfoMainActivity open() {
		// Launches the main activity with no intent, taps My info and returns the screen that tap
		// started.
		Activity main = launch(null);
		main.findViewById(R.id.lytMyInfo).performClick();
		settle();
		return next(main);
	}

	/** The profile's address rows: district + address; */
	static String rows(Activity info) {
		// Each row is built fresh through getView, so rows outside the visible area are read too;
		// an empty list gives "".
		ListView lv = (ListView) info.findViewById(R.id.lvAdress);
		String s = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			s += ((TextView) v.findViewById(R.id.tvAreaId)).getText() + "" + ((TextView) v.findViewById(R.id.tvAdressInfo)).getText() + ";";
		}
		return s;
	}

	/** Gives the parent the result the finished child set. */
	void back(Activity parent, Activity child) {
		// Passing the child's own intent lets the parent's shadow match the result to the request
		// it started the child with.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Taps the enabled picker row, then the item at position (after "more" if needed), -1 none. */
	Activity pick(Activity parent, int row, int position) {
		assertTrue(parent.findViewById(row).isEnabled());
		parent.findViewById(row).performClick();
		settle();
		Activity child = next(parent);
		// The district picker lists its items in lvMerchant, the other pickers in lvInfo.
		ListView lv = (ListView) child.findViewById(row == R.id.lytArea ? R.id.lvMerchant : R.id.lvInfo);
		// Positions at or past the loaded rows (the count minus footers) need the next page first:
		// with fewer than six communities on page one, position 5 taps more before it is chosen.
		if (position >= lv.getAdapter().getCount() - lv.getFooterViewsCount()) {
			child.findViewById(R.id.lytMore).performClick();
			settle();
		}
		// A position of -1 only opens the picker and leaves it open for the caller to close.
		if (position >= 0) {
			// No view is passed and the id equals the position.
			lv.performItemClick(null, position, position);
			back(parent, child);
		}
		return child;
	}

	/** 东湖区, 枫林小区 (the 6th community: page 2), 2号楼, 1单元, 301. */
	void chooseAddress(Activity edit) {
		pick(edit, R.id.lytArea, 0);
		// Position 5 is the sixth community, which sits on the second page.
		pick(edit, R.id.lytAdress, 5);
		pick(edit, R.id.lytFloor, 1);
		pick(edit, R.id.lytUnit, 0);
		pick(edit, R.id.lytRoom, 2);
		assertEquals("东湖区 枫林小区 2号楼 1单元 301", text(edit, R.id.tvAreaInfo) + " " + text(edit, R.id.tvAddressInfo) + " "
				+ text(edit, R.id.tvFloorInfo) + " " + text(edit, R.id.tvUnitInfo) + " " + text(edit, R.id.tvRoomInfo));
	}

	@Test
	public void profile() {
		MyInfoMainActivity info = open();
		assertEquals("小区居民 Tel:13800001234 个人", text(info, R.id.tvNickName) + " " + text(info, R.id.tvPhone) + " " + text(info, R.id.tvFP));
		// Both rows come from the stub's profile, each as district followed by address.
		assertEquals("东湖区阳光花园1号楼1单元101;西山区山景苑2号楼1单元201;", rows(info));
	}

	@Test
	public void editProfile() {
		MyInfoMainActivity info = open();
		info.findViewById(R.id.btnSetting).performClick();
		Activity edit = next(info);
		assertEquals("小区居民", text(edit, R.id.etNickName));
		((EditText) edit.findViewById(R.id.etNickName)).setText("老王");
		((EditText) edit.findViewById(R.id.etPhone)).setText("13900002222");
		((EditText) edit.findViewById(R.id.etInvoice)).setText("某公司");
		// Saving shows the success toast, but the profile only changes after back hands it the
		// edit screen's result.
		edit.findViewById(R.id.btnSetting).performClick();
		settle();
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		back(info, edit);
		assertEquals("老王 Tel:13900002222 某公司", text(info, R.id.tvNickName) + " " + text(info, R.id.tvPhone) + " " + text(info, R.id.tvFP));
	}

	@Test
	public void addAddress() {
		MyInfoMainActivity info = open();
		info.findViewById(R.id.btnAddAdress).performClick();
		Activity edit = next(info);
		chooseAddress(edit);
		edit.findViewById(R.id.btnSetting).performClick();
		settle();
		back(info, edit);
		assertEquals("东湖区阳光花园1号楼1单元101;西山区山景苑2号楼1单元201;东湖区枫林小区2号楼1单元301;", rows(info));
	}

	@Test
	public void editAndDeleteAddress() {
		MyInfoMainActivity info = open();
		ListView lv = (ListView) info.findViewById(R.id.lvAdress);
		// Row 1 is the second address.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Activity edit = next(info);
		assertEquals("西山区山景苑2号楼1单元201", text(edit, R.id.tvAreaInfoShow) + text(edit, R.id.tvAddressInfoShow));
		// The first press switches the screen into editing; the press after picking saves, and the
		// button then reads 编辑 again.
		edit.findViewById(R.id.btnSetting).performClick();
		chooseAddress(edit);
		edit.findViewById(R.id.btnSetting).performClick();
		settle();
		assertEquals("编辑 东湖区枫林小区2号楼1单元301", text(edit, R.id.btnSetting) + " " + text(edit, R.id.tvAreaInfoShow) + text(edit, R.id.tvAddressInfoShow));
		// Back finishes the edit screen with the changed list; the edited address replaces the
		// second row in place.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		back(info, edit);
		assertEquals("东湖区阳光花园1号楼1单元101;东湖区枫林小区2号楼1单元301;", rows(info));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		edit = next(info);
		edit.findViewById(R.id.btnDelAddress).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认删除地址信息？", shadowOf(dialog).getMessage());
		// The positive button confirms the deletion.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		back(info, edit);
		assertEquals("东湖区枫林小区2号楼1单元301;", rows(info));
	}

	/** Pickers open in order, a picker left by back enables nothing, saving needs a full address. */
	@Test
	public void pickerRulesAndEmptyAddress() {
		MyInfoMainActivity info = open();
		info.findViewById(R.id.btnAddAdress).performClick();
		Activity edit = next(info);
		// The community row stays disabled until a district is chosen.
		assertFalse(edit.findViewById(R.id.lytAdress).isEnabled());
		pick(edit, R.id.lytArea, 1);
		assertEquals("西山区", text(edit, R.id.tvAreaInfo));
		Activity communities = pick(edit, R.id.lytAdress, -1);
		communities.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Leaving a picker by back sets result code 3, which chooses nothing, so the floor picker
		// stays disabled.
		assertEquals(3, shadowOf(communities).getResultCode());
		back(edit, communities);
		assertFalse(edit.findViewById(R.id.lytFloor).isEnabled());
		// Choosing a community enables the floor picker even though floor, unit and room are still
		// unset.
		pick(edit, R.id.lytAdress, 2);
		assertTrue(edit.findViewById(R.id.lytFloor).isEnabled());
		edit.findViewById(R.id.btnSetting).performClick();
		settle();
		assertEquals("请选择地址信息", dialog());
		// An incomplete address stops the save and keeps the edit screen open.
		assertFalse(edit.isFinishing());
		pick(edit, R.id.lytArea, 2);	// another district starts the address over
		assertEquals("南河区 请选择", text(edit, R.id.tvAreaInfo) + " " + text(edit, R.id.tvAddressInfo));
		assertFalse(edit.findViewById(R.id.lytFloor).isEnabled());
	}

	/** A failure reply shows its result: the address was deleted elsewhere first. */
	@Test
	public void deleteFailureShowsResult() throws Exception {
		MyInfoMainActivity info = open();
		ListView lv = (ListView) info.findViewById(R.id.lvAdress);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity edit = next(info);
		// Deletes the same address on the stub first, using the id the edit screen was opened
		// with, so the app's own delete then gets a failure reply.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/SECOSAPP/addressDel.do").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("txnId=1SEC000011&userid=u1001&id=" + edit.getIntent().getStringExtra("id")).getBytes(StandardCharsets.UTF_8));
		c.getInputStream().close();
		edit.findViewById(R.id.btnDelAddress).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The failure reply's text is shown and the edit screen stays open.
		assertEquals("未找到该地址", dialog());
		assertFalse(edit.isFinishing());
	}

	/** The back key while editing an address returns to the address shown, as the back button does. */
	@Test
	public void backKeyWhileEditing() {
		MyInfoMainActivity info = open();
		ListView lv = (ListView) info.findViewById(R.id.lvAdress);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity edit = next(info);
		edit.findViewById(R.id.btnSetting).performClick();
		// The back key is pressed while the screen is in editing mode.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(edit.isFinishing());
		assertEquals("编辑", text(edit, R.id.btnSetting));
	}

	/** Card management tapped when the profile failed to load opens nothing (no empty accounts page). */
	@Test
	public void cardManageWithoutProfile() {
		Activity main = launch(null);
		// Stopped after launch, so the profile request made when opening My info fails.
		server.stop();
		main.findViewById(R.id.lytMyInfo).performClick();
		settle();
		Activity info = next(main);
		assertEquals("操作失败,请稍候重试。", dialog());
		info.findViewById(R.id.rytCardManage).performClick();
		// Nothing is started while no profile is loaded.
		assertNull(shadowOf(info).getNextStartedActivity());
	}
}
