/*
 * Stub server, part 2: a plain stand-in for the bank's open API (POST /unlogin/mciscsp and
 * /mciscsp, JSON body with txnId; tags 1234 and 5678 come without txnId and are told by their
 * keys). Billers and cards come from the data file, bills are computed from the request, SendSMS
 * prints a code that the pay step checks, and paid bills go to the user's history.
 * JSON replies {"head":{"stat","result"},"body":{...}}; the 1234, 5678, PayBiller and
 * PayPhoneBiller replies are XML <RESPONSE><ERR_CODE>..</ERR_CODE>...</RESPONSE>.
 */
package com.draneza.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.draneza.stub.StubServer.amount;
import static com.draneza.stub.StubServer.blank;
import static com.draneza.stub.StubServer.list;
import static com.draneza.stub.StubServer.map;
import static com.draneza.stub.StubServer.s;

class BankApi {
	static final String OK = "0000";
	private static final String JSON = "application/json; charset=UTF-8";
	private static final String XML = "text/xml; charset=UTF-8";
	/** Keys of a utility or phone bill echoed by SaveBiller and kept for the history. */
	private static final String[] BILL_KEYS = {"billingNumber", "billerOrgcode", "barcode", "billerOrgName",
			"amount", "billingYear", "billingMonth"};
	private static final String[] WY_KEYS = {"wymount", "payAddress", "cardate", "wydate", "carmount",
			"wyCompany", "tiAcct"};

	private final StubServer server;
	private final Random random = new Random();

	BankApi(StubServer server) {
		this.server = server;
	}

	/** Answers one request: {content type, text}. */
	String[] handle(StubServer.Req r) {
		if (r.tag == null) {	// 1234 (billerOrgcode, billingNumber, billingYear, billingMonth) and 5678 have no txnId
			r.tag = r.p.containsKey("billingNumber") ? "1234" : r.p.containsKey("phoneNo") ? "5678" : null;
		}
		// Only a blank acton header is refused here; any other value passes, so the token handed
		// out at sign-in is never checked against what was issued.
		if (r.path.equals("/mciscsp") && blank(r.header("acton"))) {
			return json("0401", "授权时效已过，请重新登录。", new LinkedHashMap<>());
		}
		StubServer.User u = server.user(r.header("userid"));
		String tag = r.tag == null ? "" : r.tag;
		switch (tag) {
		case "AgentInfo": {
			Object billers = map(server.data.get("billers")).get(r.p("payType"));
			return billers == null ? fail("2001", "缴费类型有误")
					: json(OK, "查询成功", body("billerOrgList", billers));
		}
		case "1234":
			return billQuery(r);
		case "ChooseCard": {
			List<Map<String, Object>> cards = new ArrayList<>();
			Object own = map(server.data.get("userCards")).get(r.header("userid"));	// else the common cards
			for (Map<String, Object> c : list(own != null ? own : server.data.get("cards"))) {
				Map<String, Object> card = new LinkedHashMap<>(c);
				card.put("userid", r.header("userid"));
				cards.add(card);
			}
			return json(OK, "查询成功", body("saplist", cards));
		}
		case "SaveBiller":
			return saveBiller(r, u);
		case "WYSaveBiller":
			return saveWyBiller(r, u);
		case "SendSMS":
			return sendSms(r, u);
		case "PayBiller":
		case "PayPhoneBiller":
		case "WYPayBiller":
			return pay(r, u, tag);
		case "BillerHistory":
			return history(r, u);
		case "5678":
			return rechargeCheck(r);
		default:
			return fail("9999", "未知的交易类型");
		}
	}

	/** 1234: the bill of one account and month, computed from the request. */
	private String[] billQuery(StubServer.Req r) {
		Map<String, Object> biller = biller(r.p("billerOrgcode"), null);
		String number = r.p("billingNumber"), year = r.p("billingYear"), month = r.p("billingMonth");
		if (biller == null) {
			return xml("1001", "未找到该收费单位", null);
		}
		if (!number.matches("\\d{4,20}")) {
			return xml("1002", "缴费户号有误", null);
		}
		if (!year.matches("\\d{4}") || !month.matches("\\d{1,2}")) {
			return xml("1003", "缴费年月有误", null);
		}
		// The bill is derived from the request rather than looked up. floorMod keeps the hash in
		// 0..39999, so every amount lies between 20.00 and 419.99, and the same org code, number,
		// year and month always give the same figure.
		int cents = 2000 + Math.floorMod((r.p("billerOrgcode") + number + year + month).hashCode(), 40000);
		Map<String, String> m = new LinkedHashMap<>();
		m.put("AMOUNT", BigDecimal.valueOf(cents, 2).toPlainString());
		m.put("BARCODE", "BC" + year + (month.length() == 1 ? "0" : "") + month + number);
		m.put("BILLER_ORGCODE", s(biller.get("billerOrgcode")));
		m.put("BILLER_ORGNAME", s(biller.get("billerOrgName")));
		return xml(OK, "查询成功", m);
	}

	/** SaveBiller: a new unpaid utility (01-03) or phone (04) bill. */
	private String[] saveBiller(StubServer.Req r, StubServer.User u) {
		String payType = r.p("payType");
		if (!payType.matches("0[1-4]") || biller(r.p("billerOrgcode"), payType) == null) {
			return fail("2001", "缴费类型或收费单位有误");
		}
		if (amount(r.p("amount")) == null) {
			return fail("2002", "缴费金额有误");
		}
		Map<String, String> bill = newBill(u, payType);
		for (String k : BILL_KEYS) {
			bill.put(k, r.p(k));
		}
		bill.put("accNo", r.p("acctNo"));
		bill.put("target", r.p("phone"));	// the number topped up (phone flow)
		return json(OK, "账单已生成", echo(bill, "billId", "phone", "billingNumber", "billerOrgcode", "barcode",
				"billerOrgName", "amount", "billingYear", "billingMonth", "accNo"));
	}

	/** WYSaveBiller: a property (05) and/or parking (06) bill; payType "" = both. */
	private String[] saveWyBiller(StubServer.Req r, StubServer.User u) {
		String payType = r.p("payType");
		BigDecimal wy = "06".equals(payType) ? null : amount(r.p("wymount"));
		BigDecimal car = "05".equals(payType) ? null : amount(r.p("carmount"));
		if (!payType.matches("|05|06") || wy == null && car == null) {
			return fail("2002", "缴费类型或金额有误");
		}
		Map<String, String> bill = newBill(u, payType);
		for (String k : WY_KEYS) {
			bill.put(k, r.p(k));
		}
		if (wy == null) {	// a fee not on this bill is answered as none
			bill.put("wymount", "0.00");
			bill.put("wydate", "0");
		}
		if (car == null) {
			bill.put("carmount", "0.00");
			bill.put("cardate", "0");
		}
		bill.put("accNo", r.p("acctNo"));
		bill.put("ivtitle", r.p("ivtitle"));
		bill.put("wyPart", wy == null ? "" : wy.toPlainString());
		bill.put("carPart", car == null ? "" : car.toPlainString());
		BigDecimal total = (wy == null ? BigDecimal.ZERO : wy).add(car == null ? BigDecimal.ZERO : car);
		bill.put("totalmount", total.setScale(2).toPlainString());
		return json(OK, "账单已生成", echo(bill, "billId", "phone", "wymount", "accNo", "payAddress", "cardate",
				"wydate", "totalmount", "carmount", "wyCompany", "tiAcct"));
	}

	private Map<String, String> newBill(StubServer.User u, String payType) {
		Map<String, String> bill = new LinkedHashMap<>();
		bill.put("billId", server.newId("B"));
		bill.put("payType", payType);
		bill.put("phone", !u.profile.get("tel").isEmpty() ? u.profile.get("tel")
				: s(map(server.data.get("profile")).get("tel")));
		u.bills.add(bill);
		return bill;
	}

	/** SendSMS: a 6-digit code for the user's latest unpaid bill, "sent" to stdout. */
	private String[] sendSms(StubServer.Req r, StubServer.User u) {
		Map<String, String> bill = null;
		for (Map<String, String> b : u.bills) {
			if (!b.containsKey("paid")) {
				bill = b;
			}
		}
		if (blank(r.p("mobleno"))) {
			return fail("3001", "手机号码不能为空");
		}
		if (bill == null) {
			return fail("3002", "没有待支付的账单");
		}
		// Without draneza.stub.smscode the code is random and zero-padded to six digits, so 42
		// becomes 000042. With the property set, every bill gets that same code. Either way it is
		// printed below instead of being texted.
		String code = System.getProperty("draneza.stub.smscode", String.format("%06d", random.nextInt(1000000)));
		bill.put("smscode", code);
		u.lastSms = code;
		System.out.println("SMS code for " + r.p("mobleno") + ": " + code);
		return json(OK, "短信验证码已发送", new LinkedHashMap<>());
	}

	/** PayBiller / PayPhoneBiller (XML replies) and WYPayBiller (JSON): bill and SMS code checked. */
	private String[] pay(StubServer.Req r, StubServer.User u, String tag) {
		String id = "WYPayBiller".equals(tag) && !r.p("billerId").isEmpty() ? r.p("billerId") : r.p("billId");
		Map<String, String> bill = u.bills.stream().filter(b -> b.get("billId").equals(id)).findFirst().orElse(null);
		String error = bill == null ? "账单不存在"
				: bill.containsKey("paid") ? "该账单已支付"
				: !r.p("smscode").equals(bill.get("smscode")) ? "短信验证码错误" : null;
		if (error == null) {
			bill.put("paid", "1");
			if (bill.containsKey("wyPart")) {	// property and parking: one entry each
				record(u, bill, "05", bill.get("wyPart"));
				record(u, bill, "06", bill.get("carPart"));
			} else {
				record(u, bill, bill.get("payType"), bill.get("amount"));
			}
		}
		if ("WYPayBiller".equals(tag)) {
			return error == null ? json(OK, "缴费成功", new LinkedHashMap<>()) : fail("3003", error);
		}
		return error == null ? xml(OK, "缴费成功", null) : xml("3003", error, null);
	}

	private void record(StubServer.User u, Map<String, String> bill, String payType, String amount) {
		if (blank(amount)) {
			return;
		}
		Map<String, String> h = new LinkedHashMap<>();
		h.put("payType", payType);
		h.put("amount", amount);
		h.put("billDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		for (String k : new String[] {"billingNumber", "billerOrgName", "billerOrgcode", "billId", "accNo", "phone",
				"barcode", "billingYear", "billingMonth"}) {
			h.put(k, bill.getOrDefault(k, ""));
		}
		if (!blank(bill.get("target"))) {
			h.put("phone", bill.get("target"));
		}
		if (bill.containsKey("wyCompany")) {
			h.put("billerOrgName", bill.get("wyCompany"));
		}
		h.put("payaddress", bill.getOrDefault("payAddress", ""));
		h.put("ivtitle", bill.getOrDefault("ivtitle", ""));
		h.put("state", "1");
		u.history.add(0, h);
	}

	/** BillerHistory: paid bills, newest first, filtered by dates and type, 10 a page. */
	private String[] history(StubServer.Req r, StubServer.User u) {
		String from = r.p("sttDate"), to = r.p("endDate"), type = r.p("payType");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> h : u.history) {
			String day = h.get("billDate").substring(0, 8);
			if ((type.isEmpty() || type.equals(h.get("payType"))) && (from.isEmpty() || day.compareTo(from) >= 0)
					&& (to.isEmpty() || day.compareTo(to) <= 0)) {
				rows.add(h);
			}
		}
		int page;
		try {
			page = Math.max(1, (int) Double.parseDouble(r.p("currpage")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int start = Math.min(rows.size(), (page - 1) * 10), end = Math.min(rows.size(), start + 10);
		Map<String, Object> body = body("billlist", rows.subList(start, end));
		body.put("hasPage", end < rows.size() ? "1" : "0");
		return json(OK, "查询成功", body);
	}

	/** 5678: phone recharge check. */
	private String[] rechargeCheck(StubServer.Req r) {
		if (!r.p("phoneNo").matches("1\\d{10}")) {
			return xml("4001", "手机号码有误", null);
		}
		if (biller(r.p("issinst"), "04") == null) {
			return xml("4002", "未找到该运营商", null);
		}
		if (amount(r.p("amount")) == null) {
			return xml("4003", "充值金额有误", null);
		}
		return xml(OK, "校验通过", null);
	}

	/** The biller with this code, of one pay type or (payType null) of any. */
	private Map<String, Object> biller(String code, String payType) {
		for (Map.Entry<String, Object> e : map(server.data.get("billers")).entrySet()) {
			if (payType == null || payType.equals(e.getKey())) {
				for (Map<String, Object> b : list(e.getValue())) {
					if (code.equals(b.get("billerOrgcode"))) {
						return b;
					}
				}
			}
		}
		return null;
	}

	private static Map<String, Object> echo(Map<String, String> bill, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) {
			m.put(k, bill.getOrDefault(k, ""));
		}
		return m;
	}

	private static Map<String, Object> body(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(key, value);
		return m;
	}

	private String[] json(String stat, String result, Map<String, Object> body) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("head", StubServer.fail(stat, result));
		m.put("body", body);
		return new String[] {JSON, server.gson.toJson(m)};
	}

	private String[] fail(String stat, String result) {
		return json(stat, result, new LinkedHashMap<>());
	}

	private static String[] xml(String code, String msg, Map<String, String> more) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("ERR_CODE", code);
		m.put("ERR_MSG", msg);
		if (more != null) {
			m.putAll(more);
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPONSE>");
		m.forEach((k, v) -> sb.append('<').append(k).append('>')
				.append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(k).append('>'));
		return new String[] {XML, sb.append("</RESPONSE>").toString()};
	}
}
