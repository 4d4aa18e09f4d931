/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. Commands of the guest's ordering and payment screens: DC (order to an open
 * table's bill), the bill requests XJZ1/WJZ1/ZJZ1 and the payments XJZ2/WJZ2/ZJZ2.
 */
package wxserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderCommands {

	public static void register(WxServer server) {
		server.register("DC", (srv, req) -> order(srv.getState(), req));
		for (final String code : new String[] { "XJZ1", "WJZ1", "ZJZ1" }) {
			server.register(code, (srv, req) -> bill(srv.getState(), req, code));
		}
		for (final String code : new String[] { "XJZ2", "WJZ2", "ZJZ2" }) {
			server.register(code, (srv, req) -> pay(srv.getState(), req, code));
		}
	}

	/**
	 * Line 2 (bill): table[7] ␠ blank[10] ␠ memo[12] ␠ blank[4] ␠ time[8] [␠ devTag+devNo[10] (T12)].
	 * Lines 3…: table[7] ␠ dish[5] ␠ qty[4] ␠ req[12] ␠ pkg[2] ␠ qcfs[1] ␠ time[8] ␠ blank[4] ␠ people[4],
	 * then BL: spec[2] (only a non-default spec); T12 dish: ␠ spec[2] ␠ price[9] ␠ tempName[20];
	 * T12 package component: ␠ "   " price[9] (the component's surcharge amount) ␠ blank[20] ␠ pkgQty[4].
	 * The table must be open; every line is checked before any reaches the bill. A dish's price takes the
	 * surcharges of its practices (菜品做法表); a dish whose 起菜方式 is 叫起 is held until 起菜.
	 */
	static List<String> order(ServerState state, Request req) {
		String tableNo = req.col(1, 0, 7);
		ServerState.Table t = state.tables.get(tableNo);
		if (t == null) {
			return Arrays.asList("点菜失败：台位" + tableNo + "不存在");
		}
		if (ServerState.FREE.equals(t.state)) {
			return Arrays.asList("点菜失败：台位" + t.no + "未开台");
		}
		boolean t12 = "T12".equals(state.mode);
		List<ServerState.BillLine> lines = new ArrayList<ServerState.BillLine>();
		Map<String, Double> packageQty = new LinkedHashMap<String, Double>();
		for (int i = 2; i < req.lines.size(); i++) {
			String l = req.line(i);
			if (l.trim().isEmpty()) {
				continue;
			}
			ServerState.BillLine b = new ServerState.BillLine();
			b.dishNo = Text.sub(l, 8, 5);
			b.qty = num(Text.sub(l, 14, 4));
			b.req = Text.sub(l, 19, 12);
			b.pkgNo = Text.sub(l, 32, 2);
			b.qcfs = Text.sub(l, 35, 1);
			b.held = waitsForCall(state, b.qcfs);
			b.time = Text.sub(l, 37, 8);
			b.spec = t12 ? Text.sub(l, 56, 2) : Text.sub(l, 55, 2);
			b.tempName = t12 && b.pkgNo.isEmpty() ? Text.sub(l, 69, 20) : "";
			if (b.qty <= 0) {
				return Arrays.asList("点菜失败：菜品" + b.dishNo + "数量错误");
			}
			ServerState.Dish d = state.dishes.get(b.dishNo);
			if (d == null && b.tempName.isEmpty()) {
				return Arrays.asList("点菜失败：菜品" + b.dishNo + "不存在");
			}
			if (!b.pkgNo.isEmpty() && !state.packages.containsKey(b.pkgNo)) {
				return Arrays.asList("点菜失败：套餐" + b.pkgNo + "不存在");
			}
			if (d != null) {
				ServerState.Dish s = d.spec(b.spec.isEmpty() ? ServerState.Dish.DEFAULT_SPEC : b.spec);
				b.name = d.name;
				b.unit = s.unit;
				b.price = s.price;
			} else {
				b.name = b.tempName;
			}
			if (t12) {
				// T12 sends the price; a component's field is its surcharge amount for the line
				b.price = b.pkgNo.isEmpty() ? num(Text.sub(l, 59, 9)) : num(Text.sub(l, 59, 9)) / b.qty;
			} else if (!b.pkgNo.isEmpty()) {
				b.price = 0;
			}
			if (b.pkgNo.isEmpty()) {
				b.price += practiceSurcharge(state, b.dishNo, b.req, b.qty);
			}
			if (!b.pkgNo.isEmpty() && !packageQty.containsKey(b.pkgNo)) {
				// T12 sends the package quantity; BL only the component quantity (per set: its content quantity)
				packageQty.put(b.pkgNo, t12 ? num(Text.sub(l, 90, 4)) : b.qty / contentQty(state, b.pkgNo, b.dishNo));
			}
			lines.add(b);
		}
		if (lines.isEmpty()) {
			return Arrays.asList("点菜失败：没有菜品");
		}
		for (Map.Entry<String, Double> e : packageQty.entrySet()) {
			ServerState.Dish p = state.packages.get(e.getKey());
			ServerState.BillLine b = new ServerState.BillLine();
			b.dishNo = p.no;
			b.name = p.name;
			b.unit = p.unit;
			b.price = p.price;
			b.qty = e.getValue();
			b.time = lines.get(0).time;
			lines.add(b);
		}
		t.lines.addAll(lines);
		t.state = ServerState.ORDERED;
		String memo = req.col(1, 19, 12);
		if (!memo.isEmpty()) {
			t.memo = memo;
		}
		int dishes = lines.size() - packageQty.size();
		return Arrays.asList("点菜成功：" + t.no + " " + t.name + " " + dishes + "个菜品",
				"合计" + money(t.total()) + "元");
	}

	/** Quantity of a dish in one set of a package (BL 菜品套餐内容表: package 0/2, dish 2/5, qty 7/9), 1 when unknown. */
	private static double contentQty(ServerState state, String pkgNo, String dishNo) {
		for (String l : state.txtLines("菜品套餐内容表.TXT")) {
			if (pkgNo.equals(Text.sub(l, 0, 2)) && dishNo.equals(Text.sub(l, 2, 5)) && num(Text.sub(l, 7, 9)) > 0) {
				return num(Text.sub(l, 7, 9));
			}
		}
		return 1;
	}

	/** Whether the 起菜方式 code is 叫起 in the server's 起菜方式表 (no 0/2, name 2/10): the dish waits for 起菜. */
	private static boolean waitsForCall(ServerState state, String qcfs) {
		for (String l : state.txtLines("起菜方式表.TXT")) {
			if (qcfs.equals(Text.sub(l, 0, 2)) && "叫起".equals(Text.sub(l, 2, 10))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Surcharge per portion of the dish's practices among the line's 3-character requirement codes, from the
	 * server's 菜品做法表 (dish 0/5, practice 5/3, surcharge 8/9, style 17/2: "0" per portion, "1" once a line).
	 */
	private static double practiceSurcharge(ServerState state, String dishNo, String req, double qty) {
		double sum = 0;
		for (String l : state.txtLines("菜品做法表.TXT")) {
			String style = Text.sub(l, 17, 2);
			if (dishNo.equals(Text.sub(l, 0, 5)) && hasCode(req, Text.sub(l, 5, 3))) {
				sum += "0".equals(style) ? num(Text.sub(l, 8, 9)) : "1".equals(style) ? num(Text.sub(l, 8, 9)) / qty : 0;
			}
		}
		return sum;
	}

	private static boolean hasCode(String req, String code) {
		for (int i = 0; i + 3 <= req.length(); i += 3) {
			if (req.substring(i, i + 3).equals(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Line 2: table[20]. Found: "Y " table[6] then the amount due: cash in 6 cols (cols 8–13);
	 * WeChat/Alipay in 8 cols (cols 8–15) followed by the QR payload (col 16…). Else "N未找到账单".
	 */
	static List<String> bill(ServerState state, Request req, String code) {
		ServerState.Table t = state.tables.get(req.col(1, 0, 8));
		if (t == null || t.lines.isEmpty()) {
			return Arrays.asList("N未找到账单");
		}
		String amount = money(t.total());
		if ("XJZ1".equals(code)) {
			return Arrays.asList("Y " + Text.pad(t.no, 6) + amount);
		}
		String ref = t.no + "-" + amount.replace(".", "") + "-" + (state.log.size() + 1);
		String qr = "WJZ1".equals(code) ? "weixin://wxpay/bizpayurl?pr=" + ref : "https://qr.alipay.com/" + ref;
		return Arrays.asList("Y " + Text.pad(t.no, 6) + Text.pad(amount, 8) + qr);
	}

	/**
	 * Line 2, cash: table[8] due[7] paid[7] change[7]; WeChat/Alipay: table[8] due[9] payCode[19].
	 * Settles the table's bill (the amount due must be the bill's, cash must cover it) and frees the table.
	 */
	static List<String> pay(ServerState state, Request req, String code) {
		String tableNo = req.col(1, 0, 8);
		ServerState.Table t = state.tables.get(tableNo);
		if (t == null || t.lines.isEmpty()) {
			return Arrays.asList("结账失败：台位" + tableNo + "没有账单");
		}
		boolean cash = "XJZ2".equals(code);
		double due = num(req.col(1, 8, cash ? 7 : 9));
		String total = money(t.total());
		if (!total.equals(money(due))) {
			return Arrays.asList("结账失败：应收" + money(due) + "与账单" + total + "不符");
		}
		String detail;
		if (cash) {
			double paid = num(req.col(1, 15, 7));
			if (paid < due) {
				return Arrays.asList("结账失败：实收" + money(paid) + "不足");
			}
			detail = "实收" + money(paid) + " 找零" + money(paid - due);
		} else {
			detail = ("WJZ2".equals(code) ? "微信" : "支付宝") + "支付 " + req.col(1, 17, 19);
		}
		state.log.add(ServerState.now() + " " + code + " " + t.no + " " + total + " " + detail);
		t.clear();
		return Arrays.asList("结账成功：" + t.no + " " + t.name + " 应收" + total + " " + detail);
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
