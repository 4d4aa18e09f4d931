/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. TXT commands only the BL waiter screen (package waiterT12) sends:
 * ZDCX (bill query), TC (return a dish) and JC (temporary dish, uploaded as LSC_…).
 */
package wxserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlWaiterCommands {

	public static void register(WxServer server) {
		server.register("ZDCX", (srv, req) -> bill(srv.getState(), req));
		server.register("TC", (srv, req) -> returnDish(srv.getState(), req));
		server.register("JC", (srv, req) -> tempDish(srv.getState(), req));
	}

	/**
	 * Line 2: table[7]. The app shows every result line as one row of its bill list: the table head,
	 * one row per bill line (no[5] name[14] qty[>4] unit[4] price[>8] amount[>9], returned qty after it),
	 * then the total.
	 */
	static List<String> bill(ServerState state, Request req) {
		String[] fail = new String[1];
		ServerState.Table t = WaiterCommands.openTable(state, req.col(1, 0, 7), "账单查询", fail);
		if (t == null) {
			return Arrays.asList(fail[0]);
		}
		List<String> lines = new ArrayList<String>();
		lines.add("台位：" + t.no + " " + t.name + "  人数：" + t.people + "  服务员：" + t.waiter);
		for (ServerState.BillLine l : t.lines) {
			String row = Text.pad(l.dishNo, 5) + " " + Text.pad(l.name, 14) + " " + Text.padHead(num(l.qty), 4) + " "
					+ Text.pad(l.unit, 4) + " " + Text.padHead(money(l.price), 8) + " " + Text.padHead(money(l.amount()), 9);
			lines.add(l.returnedQty > 0 ? row + "  退" + num(l.returnedQty) : row);
		}
		lines.add("合计：" + money(t.total()));
		return lines;
	}

	/** Line 2: table[7] ␠ dish[10] ␠ qty[>4] ␠ unit[4] ␠ reason[10]. Returns qty from the dish's lines. */
	static List<String> returnDish(ServerState state, Request req) {
		String[] fail = new String[1];
		ServerState.Table t = WaiterCommands.openTable(state, req.col(1, 0, 7), "退菜", fail);
		if (t == null) {
			return Arrays.asList(fail[0]);
		}
		String dish = req.col(1, 8, 10);
		double qty = number(req.col(1, 19, 4));
		double left = 0;
		for (ServerState.BillLine l : t.lines) {
			if (l.dishNo.equals(dish)) {
				left += l.qty - l.returnedQty - l.giftQty;
			}
		}
		if (qty <= 0 || qty > left) {
			return Arrays.asList("退菜失败：菜品" + dish + "可退数量为" + num(left));
		}
		String name = "";
		for (ServerState.BillLine l : t.lines) {
			double n = Math.min(qty, l.qty - l.returnedQty - l.giftQty);
			if (l.dishNo.equals(dish) && n > 0) {
				l.returnedQty += n;
				l.returnReason = req.col(1, 29, 10);
				qty -= n;
				name = l.name;
			}
		}
		return Arrays.asList("退菜成功：" + name + " 退" + req.col(1, 19, 4) + req.col(1, 24, 4).replace("\u3000", ""));
	}

	/** Line 2: table[7] ␠ code[5] ␠ unit[4] ␠ name[14] ␠ qty[4] ␠ price[4] ␠ flag[1] ␠ reqCodes[12]. */
	static List<String> tempDish(ServerState state, Request req) {
		String[] fail = new String[1];
		ServerState.Table t = WaiterCommands.openTable(state, req.col(1, 0, 7), "临时菜", fail);
		if (t == null) {
			return Arrays.asList(fail[0]);
		}
		ServerState.BillLine l = new ServerState.BillLine();
		l.dishNo = req.col(1, 8, 5);
		l.unit = req.col(1, 14, 4);
		l.name = l.tempName = req.col(1, 19, 14);
		l.qty = number(req.col(1, 34, 4));
		l.price = number(req.col(1, 39, 4));
		l.qcfs = req.col(1, 44, 1);
		l.req = req.col(1, 46, 12);
		l.time = ServerState.now();
		if (l.name.isEmpty() || l.qty <= 0 || l.price < 0) {
			return Arrays.asList("临时菜失败：名称、数量或价格不对");
		}
		t.lines.add(l);
		t.state = ServerState.ORDERED;
		return Arrays.asList("临时菜成功：" + l.name + " " + num(l.qty) + l.unit + " " + money(l.price) + "元");
	}

	/** The number in a field, or -1 when it is none. */
	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static String money(double d) {
		return String.format("%.2f", d);
	}
}
