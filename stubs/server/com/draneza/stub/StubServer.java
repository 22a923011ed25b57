/*
 * Stub server: a small working replacement, for runs and tests, of the servers the app talks to
 * and that can't be had here - the community server (/SECOSAPP/*.do, /service/*.do), the update
 * service (/interFace/getAppUpdate.php, /apk/<file>), the images it names (/img/<name>.png) and,
 * as a plain stand-in, the bank's open API (/unlogin/mciscsp, /mciscsp; see BankApi).
 * The app reaches it through its route planner, so requests keep their original path and Host:
 * everything is dispatched on the path (and txnId). Data: stubs/data/stub-data.json (or the file
 * named by -Ddraneza.stub.data); state (profiles, addresses, bills, payments) in memory per user.
 * One line per request goes to stdout, standing in for logs.
 * Run by hand: java -cp <gson.jar>:<classes> com.draneza.stub.StubServer [port]
 */
package com.draneza.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

	/** txnId each community request must carry, by the last part of its path. */
	private static final Map<String, String> TXN = Map.ofEntries(
			Map.entry("cmuyList.do", "1SEC000001"), Map.entry("msgName.do", "1SEC000002"),
			Map.entry("mesList.do", "1SEC000003"), Map.entry("mesDetail.do", "1SEC000004"),
			Map.entry("activeApply.do", "1SEC000005"), Map.entry("adList.do", "1SEC000006"),
			Map.entry("lunbo.do", "1SEC000007"), Map.entry("myinfo.do", "1SEC000008"),
			Map.entry("cumDetails.do", "1SEC000009"), Map.entry("mfdetails.do", "1SEC000010"),
			Map.entry("addressDel.do", "1SEC000011"), Map.entry("billerDetail.do", "1SEC000012"),
			Map.entry("addaddressinfo.do", "1SEC000013"), Map.entry("addcoinfo.do", "1SEC000014"));
	private static final String[] PROFILE_KEYS = {"nickname", "tel", "ivtitle", "wratesn", "pratesn",
			"gratesn", "wratacc", "pratacc", "gratacc", "wratco", "pratco", "gratco"};
	private static final int PAGE_SIZE = 5;

	/** One request: method, path, parameters (query + form or JSON body), headers. */
	static class Req {
		String method, path, tag;
		Map<String, String> p = new LinkedHashMap<>();
		HttpExchange ex;

		String p(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}

		String header(String name) {
			String v = ex.getRequestHeaders().getFirst(name);
			return v == null ? "" : v.trim();
		}
	}

	/** In-memory state of one user. */
	static class User {
		final Map<String, String> profile = new LinkedHashMap<>();
		final List<Map<String, String>> addresses = new ArrayList<>();
		final List<Map<String, String>> bills = new ArrayList<>();
		final List<Map<String, String>> history = new ArrayList<>();	// newest first
		final List<Map<String, String>> signups = new ArrayList<>();
		String lastSms;
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Map<String, Object> data;
	final File dataDir;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private final BankApi bank = new BankApi(this);
	private final HttpServer server;

	@SuppressWarnings("unchecked")
	private StubServer(int port) throws IOException {
		String prop = System.getProperty("draneza.stub.data");
		File file = new File(prop != null && !prop.isEmpty() ? prop : "stubs/data/stub-data.json");
		data = gson.fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), Map.class);
		dataDir = file.getAbsoluteFile().getParentFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);	// default executor: one request at a time
		server.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stub server failed to start: " + e, e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The SMS code last sent to this user (for tests), or null. */
	public synchronized String lastSmsCode(String userId) {
		return user(userId).lastSms;
	}

	/** The sign-ups this user sent (for tests). */
	public synchronized List<Map<String, String>> signups(String userId) {
		return new ArrayList<>(user(userId).signups);
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8060);
		System.out.println("stub server on 127.0.0.1:" + s.port());
		Thread.currentThread().join();	// keeps running (also under mvn exec:java)
	}

	// ---- HTTP -------------------------------------------------------------------------------

	private synchronized void handle(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.ex = ex;
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		byte[] reply;
		String type = "application/json; charset=UTF-8";
		int status = 200, cut = -1;
		try {
			parseForm(ex.getRequestURI().getRawQuery(), r.p);
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (body.startsWith("{")) {
				Map<?, ?> m = gson.fromJson(body, Map.class);
				m.forEach((k, v) -> { if (v != null) r.p.put(k.toString(), flat(v)); });
			} else {
				parseForm(body, r.p);
			}
			r.tag = r.p.get("txnId");
			if (r.path.startsWith("/img/")) {
				type = "image/png";
				reply = png(r.path.substring(5));
			} else if (r.path.startsWith("/apk/")) {
				type = "application/vnd.android.package-archive";
				String name = r.path.substring(5);
				File f = new File(System.getProperty("draneza.stub.apkdir", dataDir.getPath()), name);	// APK folder: a setting
				if (name.contains("/") || name.contains("..") || !f.isFile()) {
					status = 404;
					reply = new byte[0];
				} else {
					reply = Files.readAllBytes(f.toPath());
					cut = Integer.getInteger("draneza.stub.apkcut", -1);	// bytes sent before the connection drops: a setting
				}
			} else if (r.path.endsWith("/mciscsp")) {
				String[] typeAndText = bank.handle(r);
				type = typeAndText[0];
				reply = typeAndText[1].getBytes(StandardCharsets.UTF_8);
			} else if (r.path.equals("/interFace/getAppUpdate.php")) {
				reply = json(update(r));
			} else {
				reply = json(community(r));
			}
		} catch (Exception e) {
			e.printStackTrace();
			type = "application/json; charset=UTF-8";
			status = 200;
			reply = json(fail("99", "服务器内部错误"));
		}
		System.out.println(r.method + " " + r.path + (r.tag != null ? " " + r.tag : "")
				+ (status != 200 ? " -> " + status : ""));
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply, 0, cut < 0 ? reply.length : cut);
		}
	}

	private static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			into.putIfAbsent(k, v);
		}
	}

	/** A JSON value as a plain string: whole numbers without ".0". */
	private String flat(Object v) {
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v instanceof String || v instanceof Number || v instanceof Boolean ? v.toString() : gson.toJson(v);
	}

	byte[] json(Object o) {
		return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	String base() {
		return "http://127.0.0.1:" + port();
	}

	// ---- shared helpers ---------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Object o) {
		return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
	}

	/** An ordered map of string values from key, value, key, value... */
	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i].toString(), s(kv[i + 1]));
		}
		return m;
	}

	static String s(Object o) {
		return o == null ? "" : o.toString();
	}

	static boolean blank(String v) {
		return v == null || v.trim().isEmpty() || "null".equals(v.trim());
	}

	/** A positive amount, or null. */
	static BigDecimal amount(String v) {
		try {
			BigDecimal d = new BigDecimal(v.trim());
			return d.signum() > 0 ? d : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	String newId(String prefix) {
		return prefix + ids.incrementAndGet();
	}

	/** The user's state, seeded from the data file's default profile on first sight. */
	User user(String id) {
		// Any user id, known or not, gets fresh state on first use, seeded from the data file's
		// default profile. A blank or "null" id maps to one shared guest state.
		return users.computeIfAbsent(blank(id) ? "guest" : id.trim(), k -> {
			User u = new User();
			Map<String, Object> def = map(data.get("profile"));
			for (String key : PROFILE_KEYS) {
				u.profile.put(key, s(def.get(key)));
			}
			for (Map<String, Object> a : list(def.get("list"))) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("id", newId(""));
				a.forEach((key, v) -> row.put(key, s(v)));
				u.addresses.add(row);
			}
			return u;
		});
	}

	// ---- update service ---------------------------------------------------------------------

	private Map<String, Object> update(Req r) {
		Map<String, Object> up = map(data.get("update"));
		Map<String, Object> m = new LinkedHashMap<>();
		String msgcde = System.getProperty("draneza.stub.msgcde", s(up.get("msgcde")));
		if (r.p("appversion").isEmpty()) {
			m.put("msgcde", "3");
		} else if (!msgcde.isEmpty()) {
			m.put("msgcde", msgcde);
		} else {
			m.put("version", System.getProperty("draneza.stub.version", s(up.get("version"))));
			m.put("need_update", System.getProperty("draneza.stub.needupdate", s(up.get("need_update"))));
			m.put("appurl", base() + "/apk/" + s(up.get("apk")));
			m.put("new_function", s(up.get("new_function")));
		}
		return m;
	}

	// ---- community server -------------------------------------------------------------------

	static Map<String, Object> fail(String stat, String result) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("stat", stat);
		m.put("result", result);
		return m;
	}

	private Map<String, Object> community(Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		String txn = TXN.get(name);
		if (txn == null || !(r.path.startsWith("/SECOSAPP/") || r.path.startsWith("/service/"))) {
			return fail("99", "未知的请求路径");
		}
		if (!txn.equals(r.p("txnId"))) {
			return fail("99", "交易码错误");
		}
		// The /service/ paths may answer another success code (data setting serviceOkStat).
		String okStat = r.path.startsWith("/service/") ? s(data.getOrDefault("serviceOkStat", "00")) : "00";
		Map<String, Object> ok = fail(okStat, "成功");
		String userId = !blank(r.p("userid")) ? r.p("userid") : r.p("userId");
		switch (name) {
		case "lunbo.do": {
			List<Map<String, Object>> banners = new ArrayList<>();
			for (Object img : (List<?>) data.get("banners")) {
				banners.add(row("id", img, "imgurl", base() + "/img/" + img + ".png"));
			}
			ok.put("list", banners);
			return ok;
		}
		case "adList.do":
			ok.put("list", data.get("districts"));
			return ok;
		case "cmuyList.do": {
			Object list = map(data.get("communities")).get(r.p("adid"));
			return list == null ? fail("99", "未找到该行政区") : page(list(list), r.p("pageno"));
		}
		case "msgName.do": {
			if (community(r.p("cmuyid")) == null) {
				return fail("99", "未找到该社区");
			}
			List<Map<String, Object>> cats = new ArrayList<>();
			for (Map<String, Object> c : list(data.get("categories"))) {
				cats.add(row("id", c.get("id"), "infoname", c.get("infoname"),
						"imgurl", base() + "/img/" + c.get("img") + ".png"));
			}
			ok.put("list", cats);
			return ok;
		}
		case "mesList.do": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> n : list(data.get("news"))) {
				if (n.get("type").equals(r.p("mestype"))) {
					rows.add(row("id", n.get("id"), "title", n.get("title"),
							"datetime", n.get("datetime"), "img", base() + "/img/" + n.get("img") + ".png"));
				}
			}
			return page(rows, r.p("pageno"));
		}
		case "mesDetail.do": {
			Map<String, Object> n = news(r.p("id"));
			if (n == null) {
				return fail("99", "未找到该信息");
			}
			for (String k : new String[] {"title", "datetime", "content", "feedback", "feed"}) {
				ok.put(k, s(n.get(k)));
			}
			ok.put("img", base() + "/img/" + n.get("img") + ".png");
			return ok;
		}
		case "activeApply.do": {
			Map<String, Object> n = news(r.p("actid"));
			if (n == null || !"1".equals(n.get("feed"))) {
				return fail("01", "该信息不接受报名");
			}
			if (r.p("actcontent").isEmpty()) {
				return fail("02", "报名内容不能为空");
			}
			user(userId).signups.add(Map.of("actid", r.p("actid"), "actcontent", r.p("actcontent")));
			ok.put("result", "报名成功");
			return ok;
		}
		case "cumDetails.do":
			if (community(r.p("cmuyid")) == null) {
				return fail("99", "未找到该社区");
			}
			ok.put("bdlist", data.get("buildings"));
			return ok;
		case "billerDetail.do": {
			// addressid carries the address text (district name + address): debts by district
			for (Map<String, Object> d : list(data.get("districts"))) {
				if (!r.p("addressid").isEmpty() && r.p("addressid").startsWith(s(d.get("name")))) {
					map(map(data.get("debts")).get(s(d.get("id")))).forEach((k, v) -> ok.put(k, s(v)));
					return ok;
				}
			}
			return fail("99", "未查到该地址的缴费信息");
		}
		default:
			return profile(name, r, blank(userId) ? null : user(userId), ok);
		}
	}

	/** Requests about the user's own profile, addresses and utility accounts. */
	private Map<String, Object> profile(String name, Req r, User u, Map<String, Object> ok) {
		if (u == null) {
			return fail("99", "缺少用户编号");
		}
		switch (name) {
		case "mfdetails.do":
			ok.putAll(u.profile);
			ok.put("list", u.addresses);
			return ok;
		case "myinfo.do":
			for (String k : new String[] {"nickname", "tel", "ivtitle"}) {
				u.profile.put(k, r.p(k));
			}
			return ok;
		case "addcoinfo.do":
			for (String k : PROFILE_KEYS) {
				if (k.endsWith("sn") || k.endsWith("acc") || k.endsWith("co")) {
					u.profile.put(k, r.p(k));
				}
			}
			return ok;
		case "addaddressinfo.do": {
			if (r.p("locatid").isEmpty() || r.p("locations").isEmpty() || r.p("address").isEmpty()) {
				return fail("99", "地址信息不完整");
			}
			Map<String, String> a = r.p("id").isEmpty() ? new LinkedHashMap<>() : address(u, r.p("id"));
			if (a == null) {
				return fail("99", "未找到该地址");
			}
			if (a.isEmpty()) {
				a.put("id", newId(""));
				u.addresses.add(a);
			}
			for (String k : new String[] {"locatid", "locations", "address"}) {
				a.put(k, r.p(k));
			}
			return ok;
		}
		case "addressDel.do": {
			Map<String, String> a = address(u, r.p("id"));
			if (a == null) {
				return fail("99", "未找到该地址");
			}
			u.addresses.remove(a);
			return ok;
		}
		default:
			return fail("99", "未知的请求");
		}
	}

	private Map<String, Object> page(List<Map<String, Object>> all, String pageno) {
		int page;
		try {
			page = Integer.parseInt(pageno);
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = (page - 1) * PAGE_SIZE;
		Map<String, Object> m;
		if (page < 1 || from >= all.size()) {
			m = fail("11", "没有更多数据");
			m.put("hasNextPage", "0");
			m.put("list", new ArrayList<>());
		} else {
			m = fail("00", "成功");
			m.put("hasNextPage", from + PAGE_SIZE < all.size() ? "1" : "0");
			m.put("list", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
		}
		return m;
	}

	private Map<String, Object> community(String cmuyid) {
		return map(data.get("communities")).values().stream().flatMap(l -> list(l).stream())
				.filter(c -> c.get("cmuyid").equals(cmuyid)).findFirst().orElse(null);
	}

	private Map<String, Object> news(String id) {
		return list(data.get("news")).stream().filter(n -> n.get("id").equals(id)).findFirst().orElse(null);
	}

	private static Map<String, String> address(User u, String id) {
		return u.addresses.stream().filter(a -> a.get("id").equals(id)).findFirst().orElse(null);
	}

	// ---- images -----------------------------------------------------------------------------

	/** A 48x48 PNG of one colour, taken from the name. */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// Any name gets an image, even one with no file behind it. The colour is the low 24 bits
		// of the name's hash, and OR-ing with 0x404040 lifts each channel to at least 0x40, so no
		// image comes out near black.
		g.setColor(new Color(name.hashCode() & 0xffffff | 0x404040));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
