/*
 * Robolectric tests walk the utility-bill flow from home: choose water, electricity or gas, a
 * biller and an account, query the bill, choose a card, request and enter an SMS code, and pay.
 * The small helpers click and then settle, type into a field, or click a list row after making the
 * list create its rows; bill chains them from home up to the bill screen, where 下一步 also signs in.
 * The tests cover the full path and the prefill on the next visit, a refused bill query and how
 * ResponseParser handles XML and other replies, a token lost at two different steps, a stopped
 * server and a user with no cards.
 */
package com.draneza.community.sdmpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.draneza.community.AppTestBase;
import com.draneza.community.R;
import com.draneza.community.app.MainActivity;
import com.draneza.community.app.pay.WebViewActivity;
import com.draneza.community.app.pay.sdmpay.PayResultActivity;
import com.draneza.community.common.config.AppConstants;
import com.draneza.community.common.parser.ResponseParser;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 水电煤缴费: type, biller, account, month, sign-in, bill, card, SMS code, pay, result. */
public class SdmPayTest extends AppTestBase {

	private Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
		// The same activity is returned so calls can nest inside next(...).
		return a;
	}

	private void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private void pick(ListView list, int i) {
		// populateItems makes the ListView create its child rows, so getChildAt(i) returns a row
		// even though no layout pass has run.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(i), i, i);
	}

	/** Home -> 水电煤缴费 -> the type -> the first biller and this account -> 下一步 (signs in). */
	private Activity bill(int typeId, String account) {
		// Read from the inside out: launch home, tap 水电煤缴费, take the type screen, tap the type,
		// take the account screen.
		Activity write = next(click(next(click(launch(null), R.id.lytSDMPay)), typeId));
		type(write, R.id.etPayInfo, account);
		return next(click(write, R.id.btnNext));
	}

	@Test
	public void payWater() {
		Activity write = next(click(next(click(launch(null), R.id.lytSDMPay)), R.id.lytShui));
		// The first biller is already chosen when the account screen opens.
		assertEquals("城东供水公司", text(write, R.id.tvMerchantSelect));
		click(write, R.id.btnNext);
		assertEquals("请输入缴费账号", dialog());
		Activity merchants = next(click(write, R.id.lytMerchantSelect));
		pick((ListView) merchants.findViewById(R.id.lvMerchant), 1);
		// The biller list's result is handed back by hand: the intent the account screen started
		// for a result goes back to it with the list's result code and intent, as it would on a
		// real return.
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent,
				shadowOf(merchants).getResultCode(), shadowOf(merchants).getResultIntent());
		// Choosing the second biller changes the account hint, so the hint follows the chosen
		// biller.
		assertEquals("请输入10位户号", ((EditText) write.findViewById(R.id.etPayInfo)).getHint().toString());
		click(write, R.id.lytDateSelect);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 2 is shown as 03 on the bill screen.
		date.updateDate(2026, 2, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		type(write, R.id.etPayInfo, "1234567890");
		Activity info = next(click(write, R.id.btnNext));
		assertEquals("城西水务公司 1234567890 2026年03月", text(info, R.id.tvPayMerchant) + " "
				+ text(info, R.id.tvPayNum) + " " + text(info, R.id.tvDate));
		// The bill amount is kept to check that it reaches the pay screen unchanged.
		String amount = text(info, R.id.tvDebtsSum);
		Activity cards = next(click(info, R.id.btnNext));
		pick((ListView) cards.findViewById(R.id.lvCardList), 1);
		Activity pay = next(click(cards, R.id.btnNext));
		assertEquals(amount, text(pay, R.id.tvDebtsSum));
		// Without a code, pay is refused before any request is made.
		click(pay, R.id.btnConfirmPay);
		assertEquals("请输入短信验证码", dialog());
		click(pay, R.id.lytAuthCode);
		assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
		String countdown = text(pay, R.id.tvAuthCode);	// the clock may have moved a little past the start
		assertTrue(countdown, countdown.matches("(60|59) 秒后重新获取"));
		// The server refuses this code with the dialog below.
		type(pay, R.id.etAuthCode, "000000x");
		click(pay, R.id.btnConfirmPay);
		assertEquals("短信验证码错误", dialog());
		type(pay, R.id.etAuthCode, server.lastSmsCode("u1001"));
		// Only the code the server last issued for u1001 completes the payment.
		Activity result = next(click(pay, R.id.btnConfirmPay));
		assertTrue(result instanceof PayResultActivity);
		assertTrue(pay.isFinishing());	// back from the result can't pay the bill again
		Activity home = next(click(result, R.id.btnSuccess));
		assertTrue(home instanceof MainActivity);
		Activity orders = next(click(next(click(home, R.id.lytMyInfo)), R.id.lytMyPayOrder));
		// The paid bill is the single entry in my orders.
		assertEquals(1, ((ListView) orders.findViewById(R.id.lvPayOrder)).getCount());
		// the biller and account are offered again next time
		write = next(click(next(click(home, R.id.lytSDMPay)), R.id.lytShui));
		assertEquals("城西水务公司 1234567890", text(write, R.id.tvMerchantSelect) + " " + text(write, R.id.etPayInfo));
	}

	@Test
	public void billQueryRefusedAndParser() {
		// A two-digit account is refused by the bill query.
		bill(R.id.lytDian, "12");
		assertEquals("缴费户号有误", dialog());
		ResponseParser parser = new ResponseParser();
		// parse returns true for XML whose ERR_CODE is 0000 and then gives child values by tag
		// name; a reply without ERR_CODE, or JSON, makes it return false.
		assertTrue(parser.parse("<?xml version=\"1.0\"?><RESPONSE><ERR_CODE>0000</ERR_CODE><AMOUNT>1.50</AMOUNT></RESPONSE>"));
		assertEquals("1.50", parser.getValue("AMOUNT"));
		assertFalse(parser.parse("<RESPONSE><ERR_MSG>x</ERR_MSG></RESPONSE>"));
		assertFalse(parser.parse("{\"head\":{}}"));
	}

	@Test
	public void expiredTokenSignsInAgainAndCountdownEnds() {
		Activity info = bill(R.id.lytMei, "87654321");
		// With the token cleared before the card list, that screen opens and finishes at once,
		// shows the toast and signs out.
		AppConstants.accessToken = null;
		Activity cards = next(click(info, R.id.btnNext));
		assertTrue(cards.isFinishing());
		assertEquals("授权时效已过，请重新登录。", ShadowToast.getTextOfLatestToast());
		assertFalse(app.session.isLoggedIn());
		// 下一步 on the same bill screen works again because it signs in anew.
		cards = next(click(info, R.id.btnNext));
		Activity pay = next(click(cards, R.id.btnNext));
		click(pay, R.id.lytAuthCode);
		// Moving the main looper 61 seconds runs out the 60-second countdown, so the label returns
		// and the button is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取短信验证码", text(pay, R.id.tvAuthCode));
		assertTrue(pay.findViewById(R.id.lytAuthCode).isEnabled());
	}

	@Test
	public void expiredTokenAtPay() {
		Activity pay = next(click(next(click(bill(R.id.lytShui, "12345678"), R.id.btnNext)), R.id.btnNext));
		click(pay, R.id.lytAuthCode);
		// The token is cleared after the code was sent, so the failure comes at payment rather
		// than at the card list.
		AppConstants.accessToken = null;
		type(pay, R.id.etAuthCode, server.lastSmsCode("u1001"));
		click(pay, R.id.btnConfirmPay);
		assertEquals("授权时效已过，请重新登录。", ShadowToast.getTextOfLatestToast());
		assertFalse(app.session.isLoggedIn());
	}

	@Test
	public void noBillerList() {
		Activity types = next(click(launch(null), R.id.lytSDMPay));
		// Stopping the server after the type screen opened makes the biller fetch on the account
		// screen fail, so 下一步 reports that there are no billers.
		server.stop();
		Activity write = next(click(types, R.id.lytShui));
		type(write, R.id.etPayInfo, "12345678");
		click(write, R.id.btnNext);
		assertEquals("没有可选公司", dialog());
	}

	@Test
	public void noCardOffersBinding() {
		// This property chooses the user who signs in; u2001 has no cards, so the card list shows
		// the bind-card section.
		System.setProperty("draneza.sdk.user", "u2001");
		try {
			Activity cards = next(click(bill(R.id.lytShui, "12345678"), R.id.btnNext));
			assertEquals(View.VISIBLE, cards.findViewById(R.id.lytBindCard).getVisibility());
			Activity web = next(click(cards, R.id.btnBindCard));
			assertTrue(web instanceof WebViewActivity);
			// The bind page URL carries the user id and the current access token as query
			// parameters.
			assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl()
					.contains("cardmanage.php?clientid=YOUR_CLIENT_ID&userid=u2001&accesstoken=" + AppConstants.accessToken));
		} finally {
			// Cleared in finally so that later tests sign in as the default user even when an
			// assert fails.
			System.clearProperty("draneza.sdk.user");
		}
	}
}
