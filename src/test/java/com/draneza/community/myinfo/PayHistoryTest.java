/*
 * Covers the utility accounts and payment history screens of My info. Payments are made on the
 * stub bank over HTTP through bank, payBill and pay before the screens open, so the history loads
 * them on its first request. orders opens the history and stores My info in my, search runs the
 * filter screen and hands its result back by hand, and rows reads the list without its footer.
 * Dates come from day, relative to today in the default time zone, which searchMoreAndTabSwitch
 * moves and then restores.
 */
package com.draneza.community.myinfo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.community.AppTestBase;
import com.draneza.community.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** My info: utility accounts, payment history (tabs, paging), search by dates and type, details. */
public class PayHistoryTest extends AppTestBase {
	/**
	 * My info screen of the current test, kept so results from its children can be delivered to
	 * it.
	 */
	Activity my;

	Activity open(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
		return next(a);
	}

	Activity orders() {
		my = open(launch(null), R.id.lytMyInfo);
		return open(my, R.id.lytMyPayOrder);
	}

	/** Rows shown: type and amount */
	static List<String> rows(Activity orders) {
		ListView lv = orders.findViewById(R.id.lvPayOrder);
		List<String> rows = new ArrayList<>();
		// Footer views are left out so only payment rows are counted.
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			rows.add(((TextView) v.findViewById(R.id.tvPayType)).getText() + " " + ((TextView) v.findViewById(R.id.tvPaySum)).getText());
		}
		return rows;
	}

	/** One call to the stub bank as the signed-in user; returns the value of key in the reply. */
	String bank(String key, String body) throws Exception {
		// The user is sent as a header and the body is wrapped in braces, so callers pass the
		// fields without them.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mciscsp").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("userid", "u1001");
		c.setRequestProperty("acton", "t");
		c.getOutputStream().write(("{" + body + "}").getBytes(UTF_8));
		// Only values made of word characters match; with an empty key the pattern looks for an
		// empty field name and usually returns null, which callers then ignore.
		Matcher m = Pattern.compile("\"" + key + "\":\"(\\w+)\"").matcher(new String(c.getInputStream().readAllBytes(), UTF_8));
		return m.find() ? m.group(1) : null;
	}

	/** Saves a bill (SaveBiller or WYSaveBiller), sends the SMS code and pays it. */
	void payBill(String save, String bill, String payTxn) throws Exception {
		// The order matters: the save yields the billId, the SMS send creates the code, and the
		// payment then needs both.
		String id = bank("billId", "\"txnId\":\"" + save + "\"," + bill);
		bank("", "\"txnId\":\"SendSMS\",\"mobleno\":\"13800001234\"");
		bank("", "\"txnId\":\"" + payTxn + "\",\"billId\":\"" + id + "\",\"smscode\":\"" + server.lastSmsCode("u1001") + "\"");
	}

	void pay(String type, String org, String amount) throws Exception {
		// Type "04" is paid through PayPhoneBiller and every other type through PayBiller; for
		// example pay("04", ..., "50") becomes a phone payment of 50.
		payBill("SaveBiller", "\"payType\":\"" + type + "\",\"billerOrgcode\":\"" + org + "\",\"amount\":\"" + amount + "\",\"phone\":\"13900001111\"",
				"04".equals(type) ? "PayPhoneBiller" : "PayBiller");
	}

	static LocalDate day(int days) {
		// Uses today in the default time zone, so a test that changes the zone moves these dates
		// too.
		return LocalDate.now().plusDays(days);
	}

	/** Picks the date in the picker that tapping id opens. */
	void pick(Activity search, int id, LocalDate c) {
		search.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// DatePicker months start at 0 while LocalDate months start at 1, so March is passed as 2.
		d.updateDate(c.getYear(), c.getMonthValue() - 1, c.getDayOfMonth());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** 筛选 -> dates (null: as offered) and a type -> 查询, the result back on the history. */
	void search(Activity orders, LocalDate from, LocalDate to, int type) {
		Activity search = open(orders, R.id.btnAddBindCard);
		if (from != null) {
			pick(search, R.id.lytStratDate, from);
			pick(search, R.id.lytEndDate, to);
		}
		search.findViewById(type).performClick();
		search.findViewById(R.id.btnSearch).performClick();
		// 11 is the result code of a successful search, checked before the result is delivered.
		assertEquals(11, shadowOf(search).getResultCode());
		// The history is handed the search result against the intent it started the search with.
		shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, 11, shadowOf(search).getResultIntent());
		settle();
	}

	@Test
	public void utilityAccounts() {
		my = open(launch(null), R.id.lytMyInfo);
		Activity acc = open(my, R.id.rytCardManage);
		assertEquals("城东供水公司 12345678 请选择", text(acc, R.id.tvCompanyShui, R.id.etPayInfoShui, R.id.tvCompanyDian));
		acc.findViewById(R.id.btnAddBindCard).performClick();
		Activity billers = open(acc, R.id.lytPayCompanyDian);
		// Choosing the second biller; its result is delivered straight to the accounts screen.
		shadowOf((ListView) billers.findViewById(R.id.lvMerchant)).performItemClick(1);
		shadowOf(acc).receiveResult(shadowOf(acc).getNextStartedActivityForResult().intent, shadowOf(billers).getResultCode(), shadowOf(billers).getResultIntent());
		((TextView) acc.findViewById(R.id.etPayInfoDian)).setText("2233445566");
		// Saving turns the button back to 编辑.
		acc.findViewById(R.id.btnAddBindCard).performClick();
		settle();
		assertEquals("编辑", text(acc, R.id.btnAddBindCard));
		Activity write = open(acc, R.id.lytDian);
		assertEquals("滨江电力服务公司 2233445566", text(write, R.id.tvMerchantSelect, R.id.etPayInfo));
		acc.findViewById(R.id.imgVBack).performClick();
		// Leaving the accounts screen hands its result to My info; reopening it then shows the
		// saved electricity account.
		shadowOf(my).receiveResult(shadowOf(my).getNextStartedActivityForResult().intent, shadowOf(acc).getResultCode(), shadowOf(acc).getResultIntent());
		settle();
		acc = open(my, R.id.rytCardManage);
		assertEquals("滨江电力服务公司 2233445566", text(acc, R.id.tvCompanyDian, R.id.etPayInfoDian));
	}

	@Test
	public void historyTabsAndPaging() throws Exception {
		for (int i = 0; i < 9; i++) {
			// Nine water payments of 10.50 to 18.50, followed by two electricity payments and one
			// phone top-up.
			pay("01", "100000000000101", "1" + i + ".50");
		}
		pay("02", "200000000000201", "20.00");
		pay("02", "200000000000201", "21.00");
		pay("04", "888880003202900", "50");
		Activity orders = orders();
		List<String> rows = rows(orders);
		assertEquals(10, rows.size());
		// The first page holds ten rows, newest first, so the last water payment follows the three
		// later ones.
		assertEquals("[手机充值 50元, 电费 21.00元, 电费 20.00元, 水费 18.50元]", rows.subList(0, 4).toString());
		orders.findViewById(R.id.btnMore).performClick();
		settle();
		// More loads the remaining two rows, and the footer is removed once everything is loaded.
		assertEquals(12, rows(orders).size());
		assertEquals(0, ((ListView) orders.findViewById(R.id.lvPayOrder)).getFooterViewsCount());
		orders.findViewById(R.id.tvDian).performClick();
		settle();
		// The electricity tab keeps only that type.
		assertEquals("[电费 21.00元, 电费 20.00元]", rows(orders).toString());
		orders.findViewById(R.id.tvMei).performClick();
		settle();
		// A tab with no payments shows the empty view in place of the list.
		assertTrue(orders.findViewById(R.id.tvNOdata).isShown() && !orders.findViewById(R.id.lvPayOrder).isShown());
	}

	@Test
	public void searchByDatesAndType() throws Exception {
		pay("01", "100000000000101", "10.50");
		pay("02", "200000000000201", "20.00");
		Activity orders = orders();
		// With no dates picked, the range the search screen offers is used.
		search(orders, null, null, R.id.tvDian);	// the last three months, as offered
		assertEquals("[电费 20.00元]", rows(orders).toString());
		search(orders, day(-10), day(0), R.id.tvAll);
		assertEquals(2, rows(orders).size());
		// A range that ends yesterday excludes both of today's payments.
		search(orders, day(-10), day(-1), R.id.tvAll);
		assertTrue(orders.findViewById(R.id.tvNOdata).isShown());
	}

	@Test
	public void detailsByType() throws Exception {
		pay("04", "888880003202900", "50");
		payBill("WYSaveBiller", "\"payType\":\"\",\"wymount\":\"360.00\",\"carmount\":\"120.50\",\"payAddress\":\"东湖区阳光花园\",\"wyCompany\":\"东湖物业服务公司\",\"ivtitle\":\"个人\"", "WYPayBiller");
		Activity orders = orders();
		assertEquals("[停车费 120.50元, 物业费 360.00元, 手机充值 50元]", rows(orders).toString());
		shadowOf((ListView) orders.findViewById(R.id.lvPayOrder)).performItemClick(1);
		Activity details = next(orders);
		assertEquals("物业费 东湖区阳光花园 东湖物业服务公司 360.00元 缴费成功", text(details, R.id.tvPayMerchantWY, R.id.tvAddressWY, R.id.tvWYCompany, R.id.tvDebtsSumWY, R.id.tvStateWY));
		details.findViewById(R.id.imgVBack).performClick();
		assertTrue(details.isFinishing());
		shadowOf((ListView) orders.findViewById(R.id.lvPayOrder)).performItemClick(2);
		details = next(orders);
		assertTrue(details.findViewById(R.id.lytPhone).isShown());
		assertEquals("13900001111 50元 已缴费", text(details, R.id.tvPhone, R.id.tvDebtsSum, R.id.tvState));
	}

	@Test
	public void dateRules() {
		Activity search = open(orders(), R.id.btnAddBindCard);
		// A start date after today is refused with a dialog.
		pick(search, R.id.lytStratDate, day(1));
		assertEquals("不能选择今天之后的日期。", dialog());
		// A hundred days back exceeds the three-month limit once searched.
		pick(search, R.id.lytStratDate, day(-100));
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("查询的日期间隔不能超过三个月！", dialog());
		pick(search, R.id.lytStratDate, day(-10));
		pick(search, R.id.lytEndDate, day(-20));
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("截止日期不得早于起始日期！", dialog());
		// Moves end back so its day is at most 28, so minusMonths(3) keeps the same day: on the
		// 31st end is the 28th and the start is the 28th three months earlier; on the 10th end is
		// today.
		LocalDate end = day(-Math.max(0, LocalDate.now().getDayOfMonth() - 28));	// three months to the day
		pick(search, R.id.lytStratDate, end.minusMonths(3));
		pick(search, R.id.lytEndDate, end);
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals(11, shadowOf(search).getResultCode());
	}

	/** More after a date search asks for the search's next page; a tab tap empties the list at once. */
	@Test
	public void searchMoreAndTabSwitch() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
			pay("01", "100000000000101", "9.00");	// a day or two before today in GMT+14
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
			// Eleven payments dated today in GMT+14.
			for (int i = 0; i < 11; i++) {
				pay("01", "100000000000101", "1" + i + ".50");
			}
			Activity orders = orders();
			// Searching today alone matches the eleven payments and leaves out the 9.00 one.
			search(orders, day(0), day(0), R.id.tvAll);
			orders.findViewById(R.id.btnMore).performClick();
			settle();
			// Eleven rows, ten plus one, means More fetched the search's second page, since the
			// 9.00 payment lies outside the searched day.
			assertEquals(11, rows(orders).size());
			ListView lv = orders.findViewById(R.id.lvPayOrder);
			orders.findViewById(R.id.tvDian).performClick();
			// Checked before settle: the list's count must already match its adapter as soon as
			// the tab is tapped.
			assertEquals(lv.getAdapter().getCount(), lv.getCount());
			settle();
		} finally {
			// The default zone is restored even when an assertion fails, so other tests keep their
			// dates.
			TimeZone.setDefault(zone);
		}
	}
}
