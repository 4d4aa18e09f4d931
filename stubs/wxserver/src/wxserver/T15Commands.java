/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. The T15 waiter screens' XML requests: each request names its
 * command in <命令>; the reply's <结果> is "成功" or "失败：<reason>" (the app shows 命令+结果), further
 * reply children as the screens read them (客位状态表 for 餐台状态查询, 账单 for 账单查询).
 */
package wxserver;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class T15Commands {

	static final String OK = "成功";

	public static void register(WxServer server) {
		Handler h = (srv, req) -> run(srv.getState(), req);
		for (String command : new String[] { "登录", "餐台状态查询", "开台", "修改台头", "撤台", "并台", "换台", "整桌催菜", "整桌起菜", "打印账单",
				"账单查询", "菜品划菜", "菜品催菜", "菜品起菜", "退菜", "临时菜", "整单备注" }) {
			server.register(command, h);
		}
	}

	static List<String> run(ServerState state, Request req) throws Exception {
		if ("登录".equals(req.command)) {
			ServerState.Waiter w = state.waiters.get(val(req, "用户编号"));
			boolean ok = w != null && !w.password.isEmpty() && w.password.equals(val(req, "用户密码"));
			return Arrays.asList(ok ? OK : "失败：工号或密码错误");
		}
		if ("餐台状态查询".equals(req.command)) {
			StringBuilder b = new StringBuilder("<客位状态表>");
			for (ServerState.Table t : state.tables.values()) {
				b.append("<客位 编号=\"").append(Text.esc(t.no)).append("\" 客位状态编号=\"").append(Text.esc(t.state)).append("\"/>");
			}
			return Arrays.asList(OK, b.append("</客位状态表>").toString());
		}
		ServerState.Table t = state.tables.get(val(req, "客位编号"));
		if (t == null) {
			return fail("台位" + val(req, "客位编号") + "不存在");
		}
		if ("账单查询".equals(req.command)) {
			return Arrays.asList(open(t) ? OK : "失败：台位" + t.no + "未开台", bill(state, t));
		}
		if ("开台".equals(req.command)) {
			if (open(t)) {
				return fail("台位" + t.no + "已占用");
			}
			t.state = ServerState.OPEN;
			t.people = val(req, "客人数量");
			t.waiter = val(req, "服务员");
			t.openTime = ServerState.now();
			return ok();
		}
		if (!open(t)) {
			return fail("台位" + t.no + "未开台");
		}
		switch (req.command) {
		case "修改台头":
			t.people = val(req, "客位人数");
			t.waiter = val(req, "服务员");
			return ok();
		case "撤台":
			if (!t.lines.isEmpty()) {
				return fail("台位" + t.no + "已点菜");
			}
			t.clear();
			return ok();
		case "换台":
		case "并台":
			ServerState.Table target = state.tables.get(val(req, "目标客位编号"));
			if (target == null || target == t) {
				return fail("目标台位" + val(req, "目标客位编号") + "不可用");
			}
			if ("换台".equals(req.command) == open(target)) {
				return fail("目标台位" + target.no + ("换台".equals(req.command) ? "已占用" : "未开台"));
			}
			if ("换台".equals(req.command)) {
				target.state = t.state;
				target.people = t.people;
				target.waiter = t.waiter;
				target.openTime = t.openTime;
				target.memo = t.memo;
			}
			target.lines.addAll(t.lines);
			t.clear();
			return ok();
		case "整桌催菜":
		case "整桌起菜":
		case "打印账单":
			for (ServerState.BillLine l : t.lines) {
				l.rushed |= "整桌催菜".equals(req.command);
				l.started |= "整桌起菜".equals(req.command);
				l.printed |= "打印账单".equals(req.command);
			}
			state.log.add(ServerState.now() + " " + req.command + " " + t.no);
			return ok();
		case "菜品划菜":
		case "菜品催菜":
		case "菜品起菜":
			int n = 0;
			for (Map<String, String> item : req.xmlRows("品项")) {
				for (ServerState.BillLine l : t.lines) {
					if (l.dishNo.equals(item.get("编号"))) {
						l.served |= "菜品划菜".equals(req.command);
						l.rushed |= "菜品催菜".equals(req.command);
						l.started |= "菜品起菜".equals(req.command);
						n++;
					}
				}
			}
			return n == 0 ? fail("没有选择台位上的菜品") : ok();
		case "退菜":
			return returnDishes(t, req);
		case "临时菜":
			ServerState.BillLine l = new ServerState.BillLine();
			l.dishNo = val(req, "编号");
			l.name = l.tempName = val(req, "名称");
			l.unit = val(req, "单位");
			l.price = num(val(req, "价格"));
			l.qty = num(val(req, "数量"));
			l.qcfs = val(req, "起菜方式");
			if (l.name.isEmpty() || !(l.qty > 0) || !(l.price >= 0)) {
				return fail("名称、价格或数量不正确");
			}
			for (Map<String, String> r : req.xmlRows("口味要求")) {
				l.req += r.get("编号") + " ";
			}
			for (Map<String, String> r : req.xmlRows("做法")) {
				l.req += r.get("编号") + " ";
			}
			l.req = l.req.trim();
			l.time = ServerState.now();
			t.lines.add(l);
			return ok();
		case "整单备注":
			StringBuilder memo = new StringBuilder();
			for (Map<String, String> r : req.xmlRows("备注")) {
				memo.append(memoName(state, r.get("编号"))).append(' ');
			}
			t.memo = memo.append(val(req, "自定义备注")).toString().trim();
			return ok();
		default:
			return fail("不支持的命令");
		}
	}

	/** 品项 编号/数量: returns up to the remaining quantity of the table's lines of that dish. */
	private static List<String> returnDishes(ServerState.Table t, Request req) {
		int n = 0;
		for (Map<String, String> item : req.xmlRows("品项")) {
			double want = num(item.get("数量"));
			for (ServerState.BillLine l : t.lines) {
				double left = l.qty - l.returnedQty - l.giftQty;
				if (l.dishNo.equals(item.get("编号")) && want > 0 && left > 0) {
					double back = Math.min(want, left);
					l.returnedQty += back;
					l.returnReason = val(req, "退菜理由");
					want -= back;
					n++;
				}
			}
		}
		return n == 0 ? fail("没有可退的菜品") : ok();
	}

	/** {@code <账单>}: 消费信息 (always, the app needs at least one) and one 明细 per bill line. */
	private static String bill(ServerState state, ServerState.Table t) {
		StringBuilder b = new StringBuilder("<账单><消费信息列表>");
		info(b, "台位", t.no + " " + t.name);
		info(b, "状态", state.tableStates.containsKey(t.state) ? state.tableStates.get(t.state) : t.state);
		info(b, "人数", t.people);
		info(b, "服务员", t.waiter);
		info(b, "开台时间", t.openTime);
		info(b, "备注", t.memo);
		info(b, "合计金额", money(t.total()));
		b.append("</消费信息列表><明细列表>");
		for (ServerState.BillLine l : t.lines) {
			String note = l.req + (l.returnedQty > 0 ? " 退" + qty(l.returnedQty) : "");
			String flags = (l.started ? "已起菜 " : "") + (l.rushed ? "已催菜 " : "") + (l.served ? "已划菜 " : "") + (l.printed ? "已打印" : "");
			b.append("<明细 编号=\"").append(Text.esc(l.dishNo)).append("\" 名称=\"").append(Text.esc(l.name)).append("\" 价格=\"")
					.append(money(l.price)).append("\" 单位=\"").append(Text.esc(l.unit)).append("\" 数量=\"")
					.append(qty(l.qty - l.returnedQty - l.giftQty)).append("\" 只数=\"").append(qty(l.count)).append("\" 小计=\"")
					.append(money(l.amount())).append("\" 注=\"").append(Text.esc(note.trim())).append("\" 上菜情况=\"")
					.append(flags.isEmpty() ? "未上" : Text.esc(flags.trim())).append("\"/>");
		}
		return b.append("</明细列表></账单>").toString();
	}

	private static void info(StringBuilder b, String name, String value) {
		b.append("<消费信息 名称=\"").append(name).append("\" 内容=\"").append(Text.esc(value)).append("\"/>");
	}

	/** Name of a 整单备注 code from the served basedata.XML, or the code. */
	private static String memoName(ServerState state, String code) throws Exception {
		File f = state.file("basedata.XML");
		if (f != null) {
			for (Map<String, String> r : Text.xmlRows(new String(Files.readAllBytes(f.toPath()), ServerState.UTF8), "整单备注")) {
				if (r.get("编号") != null && r.get("编号").equals(code)) {
					return r.get("名称");
				}
			}
		}
		return code;
	}

	static boolean open(ServerState.Table t) {
		return !ServerState.FREE.equals(t.state);
	}

	/** Text of {@code <tag>} in the request, or "" when absent or empty. */
	static String val(Request req, String tag) {
		String v = req.xmlText(tag);
		return v == null ? "" : v;
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** Whole numbers without decimals: the app parses 数量/只数 with Integer.parseInt. */
	static String qty(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static List<String> ok() {
		return Arrays.asList(OK);
	}

	private static List<String> fail(String why) {
		return Arrays.asList("失败：" + why);
	}
}
