/*
 * Robolectric tests cover property fees. They pick one of the user's two addresses, tick the
 * property and parking fees, the months and an invoice title on the debts screen, pick a card,
 * confirm with an SMS code and check the order history. debts opens the address list from home and
 * keeps it in addresses, so a test can later pick another row with pick; payInfo goes from the
 * debts screen through the card list to the pay screen. The tests check amounts and totals, the
 * rules for fee types and invoices, a refused code and an empty address list.
 */
package com.draneza.community.wypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.community.AppTestBase;
import com.draneza.community.R;
import com.draneza.community.app.myinfo.activity.MyInfoMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Property fees: home → 物业管理 → address → debts → card → SMS code → pay → result → history. */
public class PropertyFeeTest extends AppTestBase {
	/**
	 * Each id is clicked in order and settled before the next, so a dialog or state change from
	 * one click is in place for the following one.
	 */
	void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
			settle();
		}
	}

	/**
	 * Set by debts and reused when a test goes back to choose another address.
	 */
	Activity addresses;

	/** Signs in from home and opens the debts of the address at row i. */
	Activity debts(int i) {
		Activity main = launch(null);
		click(main, R.id.lytWY);
		addresses = next(main);
		return pick(addresses, i);
	}

	Activity pick(Activity addresses, int i) {
		ListView list = (ListView) addresses.findViewById(R.id.lvAddress);
		// Every pick checks that the stub still lists exactly two addresses.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, i, i);
		return next(addresses);
	}

	/** 下一步 on the debts, then the first card. */
	Activity payInfo(Activity debts) {
		click(debts, R.id.btnNext);
		Activity cards = next(debts);
		click(cards, R.id.btnNext);
		return next(cards);
	}

	@Test
	public void payPropertyAndParking() {
		Activity debts = debts(0);
		assertEquals("东湖区阳光花园1号楼1单元101 东湖物业服务公司 010-55500101 360.00元 120.50元", text(debts, R.id.tvPayAdress) + " "
				+ text(debts, R.id.tvWYCompany) + " " + text(debts, R.id.tvWYPhone) + " " + text(debts, R.id.tvPaySum) + " " + text(debts, R.id.tvPaySumTCF));
		// Both fee types are ticked and the months dialog opened; its item 1 shows on the pay
		// screen as 3个月 for the property fee.
		click(debts, R.id.lytWYSelected, R.id.lytTCFSelected, R.id.lytTimeSelected);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(debts, R.id.lytFP);
		((EditText) debts.findViewById(R.id.etFP)).setText("某某公司");
		Activity pay = payInfo(debts);
		// The total is the sum of both fees: 360.00 + 120.50 = 480.50.
		assertEquals("360.00元 3个月 120.50元 1个月 480.50元 某某公司", text(pay, R.id.tvWYSum) + " " + text(pay, R.id.tvWYTime) + " "
				+ text(pay, R.id.tvTCFSum) + " " + text(pay, R.id.tvTCFTime) + " " + text(pay, R.id.tvSum) + " " + text(pay, R.id.tvFPTitle));
		click(pay, R.id.lytAuthCode);
		((EditText) pay.findViewById(R.id.etAuthCode)).setText(server.lastSmsCode("u1001"));
		click(pay, R.id.btnConfirmPay);
		Activity result = next(pay);
		assertEquals("缴费结果", text(result, R.id.tvTitle));
		assertTrue(pay.isFinishing());	// back from the result can't pay the bill again
		click(result, R.id.btnSuccess);
		Activity home = next(result);
		click(home, R.id.lytMyInfo);
		Activity info = next(home);
		click(info, R.id.lytMyPayOrder);
		ListView orders = (ListView) next(info).findViewById(R.id.lvPayOrder);
		// One payment of both fees shows up as two orders, the parking fee first.
		assertEquals(2, orders.getAdapter().getCount());
		String rows = "";
		for (int i = 0; i < 2; i++) {
			View row = orders.getAdapter().getView(i, null, orders);
			rows += ((TextView) row.findViewById(R.id.tvPayType)).getText() + " " + ((TextView) row.findViewById(R.id.tvPaySum)).getText() + ";";
		}
		assertEquals("停车费 120.50元;物业费 360.00元;", rows);
	}

	@Test
	public void feeTypeAndInvoiceRules() {
		Activity debts = debts(1);	// 西山区: no parking fee owed, so that type can't be chosen
		assertTrue(debts.findViewById(R.id.lytWYSelected).isEnabled());
		assertFalse(debts.findViewById(R.id.lytTCFSelected).isEnabled());
		debts = pick(addresses, 0);
		assertTrue(debts.findViewById(R.id.lytTCFSelected).isEnabled());
		click(debts, R.id.btnNext);
		// Neither fee type is ticked yet.
		assertEquals("请选择要缴费的类型", dialog());
		click(debts, R.id.lytFP);
		// An invoice is only allowed once the property fee is ticked.
		assertEquals("如需发票,请选择物业缴费", dialog());
		click(debts, R.id.lytWYSelected, R.id.lytFP);
		((EditText) debts.findViewById(R.id.etFP)).setText("");
		click(debts, R.id.btnNext);
		// An empty title blocks 下一步 with this dialog and opens nothing.
		assertEquals("如需发票请填写发票抬头", dialog());
		assertNull(shadowOf(debts).getNextStartedActivity());
		click(debts, R.id.lytWYSelected);	// dropping the property fee drops the invoice
		assertFalse(debts.findViewById(R.id.etFP).isEnabled());
		click(debts, R.id.lytWYSelected);
		Activity pay = payInfo(debts);
		// With only the property fee, parking shows 0.00元 and the total equals the property fee.
		assertEquals("360.00元 0.00元 360.00元", text(pay, R.id.tvWYSum) + " " + text(pay, R.id.tvTCFSum) + " " + text(pay, R.id.tvSum));
		click(pay, R.id.lytAuthCode);
		((EditText) pay.findViewById(R.id.etAuthCode)).setText("x" + server.lastSmsCode("u1001"));
		click(pay, R.id.btnConfirmPay);
		// A wrong code here gives this general failure dialog and opens no result screen.
		assertEquals("操作失败,请稍候重试。", dialog());
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void noAddress() throws Exception {
		// Every "list" array in the stub data is emptied, so the address list comes back empty.
		restartServer(d -> d.replaceAll("\"list\": \\[[^\\]]*\\]", "\"list\": []"));
		Activity main = launch(null);
		click(main, R.id.lytWY);
		Activity none = next(main);
		assertEquals(View.VISIBLE, none.findViewById(R.id.lytNoAddress).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.lvAddress).getVisibility());
		click(none, R.id.btnAddAdress);
		// The add-address button leads to my info.
		assertEquals(MyInfoMainActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
	}
}
