/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. Bill commands of the T12 waiter screen (package waiterBL):
 * ZDCA (bill query, in the row layout ZDCX reads), TCA (return), ZSA (gift) and CPCA (rush) of
 * bill lines. Line 1 of each request is CODE[4] ␠ devNo[3].
 */
package wxserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T12WaiterCommands {

	/** Bill columns: 20 cols each, one space apart (ZDCX cuts titles and rows into 21-col slots). */
	static final String[] TITLES = { "菜品", "数量", "单价", "金额", "状态" };

	public static void register(WxServer server) {
		server.register("ZDCA", (srv, req) -> bill(srv.getState(), req));
		server.register("TCA", (srv, req) -> giveBack(srv.getState(), req, false));
		server.register("ZSA", (srv, req) -> giveBack(srv.getState(), req, true));
		server.register("CPCA", (srv, req) -> rush(srv.getState(), req));
	}

	/**
	 * ZDCA, line 2 table[4]. Line 2 of the reply: "1" + message + " " (the app drops the leading "1"
	 * and the last char) or "0" + reason; line 3 the column titles; then one row per bill line's
	 * remaining part (selectable) and per returned or given part (text alpha 00: not selectable):
	 * dish[5] ␠ textColour[8] ␠ background[8] ␠ columns.
	 */
	static List<String> bill(ServerState state, Request req) {
		ServerState.Table t = state.tables.get(req.col(1, 0, 4));
		if (t == null || !WaiterCommands.isOpen(t)) {
			return Arrays.asList("0该台位未开台");
		}
		List<String> out = new ArrayList<String>();
		out.add("1台号" + t.no + " " + t.name + " 人数" + t.people + " 合计" + money(t.total()) + "元 ");
		StringBuilder titles = new StringBuilder();
		for (String title : TITLES) {
			titles.append(titles.length() == 0 ? "" : " ").append(Text.pad(title, 20));
		}
		out.add(titles.toString());
		for (ServerState.BillLine l : t.lines) {
			double left = l.qty - l.returnedQty - l.giftQty;
			String name = name(state, l);
			if (left > 0) {
				out.add(row(l, "FF000000", l.rushed ? "FFFFF3E0" : "FFFFFFFF", name, left, l.price, status(l)));
			}
			if (l.returnedQty > 0) {
				out.add(row(l, "00808080", "FFEEEEEE", name + "(退)", l.returnedQty, 0, "已退"));
			}
			if (l.giftQty > 0) {
				out.add(row(l, "00808080", "FFEEEEEE", name + "(赠)", l.giftQty, 0, "赠送"));
			}
		}
		return out;
	}

	/** The line's name: temporary dish, own name, or the master data's. */
	static String name(ServerState state, ServerState.BillLine l) {
		if (!l.tempName.isEmpty()) {
			return l.tempName;
		}
		ServerState.Dish d = state.dishes.containsKey(l.dishNo) ? state.dishes.get(l.dishNo) : state.packages.get(l.dishNo);
		return !l.name.isEmpty() || d == null ? l.name : d.name;
	}

	private static String row(ServerState.BillLine l, String text, String back, String name, double qty, double price, String status) {
		String[] cols = { name, num(qty) + l.unit, money(price), money(qty * price), status };
		StringBuilder b = new StringBuilder(Text.pad(l.dishNo, 5)).append(' ').append(text).append(' ').append(back);
		for (String c : cols) {
			b.append(' ').append(Text.pad(c, 20));
		}
		return b.toString();
	}

	private static String status(ServerState.BillLine l) {
		return l.rushed ? "催菜" : l.held ? "叫起" : l.started ? "起菜" : "";
	}

	/**
	 * TCA (return) / ZSA (gift), one line per dish: table[7] ␠ dish[10] ␠ qty[4] ␠ unit[4] ␠
	 * count[4] ␠ reason[10] ␠ auth[10]. All lines are checked first; the quantity is taken from the
	 * table's lines of that dish that still have some left. A gift costs nothing (price 0).
	 */
	static List<String> giveBack(ServerState state, Request req, boolean gift) {
		String what = gift ? "赠菜" : "退菜";
		String[] fail = new String[1];
		ServerState.Table t = WaiterCommands.openTable(state, req.col(1, 0, 7), what, fail);
		if (t == null) {
			return Arrays.asList(fail[0]);
		}
		List<String> done = new ArrayList<String>();
		for (int pass = 0; pass < 2; pass++) {
			Map<String, Double> asked = new HashMap<String, Double>();
			for (int i = 1; i < req.lines.size(); i++) {
				String dish = req.col(i, 8, 10);
				double n;
				try {
					n = Double.parseDouble(req.col(i, 19, 4));
				} catch (NumberFormatException e) {
					return Arrays.asList(what + "失败：数量" + req.col(i, 19, 4) + "不对");
				}
				double left = 0;
				for (ServerState.BillLine l : t.lines) {
					if (l.dishNo.equals(dish)) {
						left += l.qty - l.returnedQty - l.giftQty;
					}
				}
				double sum = n + (asked.containsKey(dish) ? asked.get(dish) : 0);
				asked.put(dish, sum);
				if (pass == 0 && (n <= 0 || sum > left)) {
					return Arrays.asList(what + "失败：菜品" + dish + "只剩" + num(left) + "，不能" + what + num(sum));
				}
				if (pass == 1) {
					String name = take(state, t, dish, n, gift, req.col(i, 34, 10));
					done.add(name + " " + num(n) + req.col(i, 24, 4).replace("\u3000", ""));
				}
			}
		}
		if (done.isEmpty()) {
			return Arrays.asList(what + "失败：没有菜品");
		}
		state.log.add(ServerState.now() + " " + req.command + " " + t.no + " " + done);
		List<String> out = new ArrayList<String>();
		out.add(what + "成功：" + t.no);
		out.addAll(done);
		return out;
	}

	private static String take(ServerState state, ServerState.Table t, String dish, double n, boolean gift, String reason) {
		String name = dish;
		for (ServerState.BillLine l : t.lines) {
			double left = l.qty - l.returnedQty - l.giftQty;
			if (n > 0 && l.dishNo.equals(dish) && left > 0) {
				double k = Math.min(n, left);
				if (gift) {
					l.giftQty += k;
					l.giftReason = reason;
				} else {
					l.returnedQty += k;
					l.returnReason = reason;
				}
				n -= k;
				name = name(state, l);
			}
		}
		return name;
	}

	/** CPCA (sent under the name ZDCX_…), one line per dish: table[7] ␠ dish[5]. Marks the dish's lines rushed. */
	static List<String> rush(ServerState state, Request req) {
		String[] fail = new String[1];
		ServerState.Table t = WaiterCommands.openTable(state, req.col(1, 0, 7), "催菜", fail);
		if (t == null) {
			return Arrays.asList(fail[0]);
		}
		List<String> out = new ArrayList<String>();
		out.add("催菜成功：" + t.no);
		for (int i = 1; i < req.lines.size(); i++) {
			String dish = req.col(i, 8, 5);
			for (ServerState.BillLine l : t.lines) {
				if (l.dishNo.equals(dish) && !l.rushed) {
					l.rushed = true;
					out.add(name(state, l));
				}
			}
		}
		return out.size() > 1 ? out : Arrays.asList("催菜失败：没有可催的菜品");
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}
}
