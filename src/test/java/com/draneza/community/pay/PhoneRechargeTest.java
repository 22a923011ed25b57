/*
 * Robolectric tests drive the phone top-up screens through their views: choose an operator in the
 * grid, choose an amount from a dialog, enter or pick a number, go on to the card list and the
 * confirm screen, request an SMS code and pay. The helpers must run in that order. operator and
 * amount act on the merchant screen, confirm moves from it to the confirm screen with a code
 * already requested, and pay submits a code there. Contacts is registered as the contacts provider
 * and answers with one contact row or one phone row, depending on the queried path. Codes are read
 * back from the shared stub server as the last one it issued for user u1001.
 */
package com.draneza.community.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.draneza.community.AppTestBase;
import com.draneza.community.R;
import com.draneza.community.app.pay.phonepay.PhoneMerchantActivity;
import com.draneza.community.app.pay.sdmpay.PayResultActivity;
import com.draneza.community.common.config.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone recharge: home → 手机充值 → card → confirm → result, and the rules it rests on. */
public class PhoneRechargeTest extends AppTestBase {
	/** The phone's contacts, where the picker's result points: contact 7 with one number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Paths under /data/phones are the number lookups. Every other path, the contact
			// lookup by id included, gets the single row with id 7 and has_phone_number 1, so the
			// picker flow always finds exactly one number.
			boolean phones = uri.getPath().startsWith("/data/phones");
			MatrixCursor c = new MatrixCursor(phones ? new String[] {Phone.NUMBER} : new String[] {"_id", "has_phone_number"});
			c.addRow(phones ? new Object[] {"13900001111"} : new Object[] {"7", 1});
			return c;
		}
		/**
		 * Returning true marks the provider as loaded; the write methods change nothing because
		 * the flow only reads contacts.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private void operator(Activity merchant, int i) {
		// The cell view is built from the adapter instead of taken from the grid's children, and
		// the position doubles as the item id.
		GridView grid = (GridView) merchant.findViewById(R.id.gvMerchant);
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	/** Opens the amount dialog, picks item i and returns the items it offered. */
	private CharSequence[] amount(Activity merchant, int i) {
		merchant.findViewById(R.id.lytSumSelect).performClick();
		// The dialog is found as the latest alert dialog, so this has to run right after the
		// click, with no other dialog opened in between.
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The items are captured before the click so callers can check the whole list that was
		// offered.
		CharSequence[] items = d.getItems();
		d.clickOnItem(i);
		return items;
	}

	/** 充值 → the first card → the confirm screen, its SMS code sent. */
	private Activity confirm(Activity merchant) {
		// 充值 only moves on once a number is set and an operator is available; tapping lytAuthCode
		// asks the server for the code that pay later reads back.
		merchant.findViewById(R.id.btnRechange).performClick();
		settle();
		Activity cards = next(merchant);
		cards.findViewById(R.id.btnNext).performClick();
		Activity confirm = next(cards);
		confirm.findViewById(R.id.lytAuthCode).performClick();
		settle();
		return confirm;
	}

	private Activity pay(Activity confirm, String code) {
		((EditText) confirm.findViewById(R.id.etAuthCode)).setText(code);
		confirm.findViewById(R.id.btnConfirmRechange).performClick();
		settle();
		// The same confirm screen is returned so a caller can either check the dialog it raised or
		// take the screen it started.
		return confirm;
	}

	@Test
	public void rechargeFromHome() {
		Activity home = launch(null);
		home.findViewById(R.id.lytPhone).performClick();
		Activity merchant = next(home);
		operator(merchant, 1);
		amount(merchant, 1);
		// The number field is still empty here, so 充值 raises a dialog instead of moving on.
		merchant.findViewById(R.id.btnRechange).performClick();
		assertEquals("请输入手机号", dialog());
		// Registered under the contacts authority so that the picked contact URI resolves through
		// Contacts.query.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		merchant.findViewById(R.id.imgViewPhoneNum).performClick();
		// The picker itself never runs: its intent is answered at once with RESULT_OK and the URI
		// of contact 7, which the merchant screen turns into that contact's number.
		shadowOf(merchant).receiveResult(shadowOf(merchant).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		Activity confirm = confirm(merchant);	// not signed in: the SDK signs in first
		// Operator index 1 and amount index 1 reach the confirm screen as that operator's name and
		// 50元.
		assertArrayEquals(new String[] {"13900001111", "乙通信运营商", "50元"},
				new String[] {text(confirm, R.id.tvPayPhoneNum), text(confirm, R.id.tvPhoneMerchant),
						text(confirm, R.id.tvAmount)});
		pay(confirm, "");
		assertEquals("请输入短信验证码", dialog());
		// Paying with the code the stub server last issued for u1001 opens the result screen.
		Activity result = next(pay(confirm, server.lastSmsCode("u1001")));
		assertEquals("缴费结果", text(result, R.id.tvTitle));
		assertTrue(confirm.isFinishing());	// back from the result can't pay again
		result.findViewById(R.id.btnSuccess).performClick();
		home = next(result);
		home.findViewById(R.id.lytPhone).performClick();
		assertEquals("13900001111", text(next(home), R.id.etPhoneNum));	// kept in the phoneNo preferences
		// After the payment, my info → my orders lists exactly one order.
		home.findViewById(R.id.lytMyInfo).performClick();
		Activity info = next(home);
		info.findViewById(R.id.lytMyPayOrder).performClick();
		ListView orders = (ListView) next(info).findViewById(R.id.lvPayOrder);
		assertEquals(1, orders.getAdapter().getCount());
	}

	@Test
	public void amountListPerOperator() {
		// Built straight from its class rather than reached from home, so no sign-in step runs
		// before the checks.
		Activity merchant = Robolectric.buildActivity(PhoneMerchantActivity.class).setup().get();
		settle();
		// Before any choice, the screen shows the first amount of the operator selected at start.
		assertEquals("20元", text(merchant, R.id.tvSum));
		// Picking index 2 selects 100元, but the next step replaces that choice.
		assertArrayEquals(new String[] {"20元", "50元", "100元"}, amount(merchant, 2));
		operator(merchant, 2);
		// Switching operator resets the amount to the new operator's first entry and drops the
		// 100元 picked before.
		assertEquals("30元", text(merchant, R.id.tvSum));
		assertArrayEquals(new String[] {"30元", "50元", "100元"}, amount(merchant, 2));
		assertEquals("100元", text(merchant, R.id.tvSum));
		// Going back to the first operator resets to its first amount again, not to the last pick.
		operator(merchant, 0);
		assertEquals("20元", text(merchant, R.id.tvSum));
	}

	@Test
	public void refusedSmsCode() {
		Activity merchant = Robolectric.buildActivity(PhoneMerchantActivity.class).setup().get();
		settle();
		((EditText) merchant.findViewById(R.id.etPhoneNum)).setText("13900002222");
		// Prefixing x keeps the code built from the real one but makes it wrong.
		Activity confirm = pay(confirm(merchant), "x" + server.lastSmsCode("u1001"));
		assertEquals("短信验证码错误", dialog());
		// A refused code opens no screen and leaves the phoneNo preferences empty; only a paid
		// top-up stores the number there.
		assertNull(shadowOf(confirm).getNextStartedActivity());
		assertNull(app.getSharedPreferences("phoneNo", 0).getString("phoneNo", null));
		pay(confirm, server.lastSmsCode("u1001"));	// the bill stays payable with the right code
		assertEquals(PayResultActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expiredTokenAtPayAndNoOperators() throws Exception {
		Activity merchant = Robolectric.buildActivity(PhoneMerchantActivity.class).setup().get();
		settle();
		((EditText) merchant.findViewById(R.id.etPhoneNum)).setText("13900002222");
		Activity confirm = confirm(merchant);
		// The static token is cleared after the code was sent, so the failure comes at the pay
		// step.
		AppConstants.accessToken = null;
		pay(confirm, server.lastSmsCode("u1001"));
		assertEquals("授权时效已过，请重新登录。", ShadowToast.getTextOfLatestToast());
		// The lost authorization shows a toast and also ends the session.
		assertFalse(app.session.isLoggedIn());
		// The regex stops at the first closing bracket. For example, "04": [a, b] becomes "04":
		// [].
		restartServer(d -> d.replaceAll("\"04\": \\[[^\\]]*\\]", "\"04\": []"));	// the stub offers no operator now
		merchant = Robolectric.buildActivity(PhoneMerchantActivity.class).setup().get();
		settle();
		((EditText) merchant.findViewById(R.id.etPhoneNum)).setText("13900002222");
		merchant.findViewById(R.id.btnRechange).performClick();
		// With no operator offered, 充值 raises this dialog.
		assertEquals("没有可选运营商", dialog());
	}
}
