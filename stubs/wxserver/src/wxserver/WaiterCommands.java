/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. Table operations of the waiter screens, the same in BL and T12 mode:
 * HT (move), BT (merge), CT (cancel), XGTT (table head),
 * ZZCC / ZZQC / DYDC (whole-table rush, release, print) and KHYQ (customer request).
 * Every request: line 1 CODE[4] ␠ devNo[3]; line 2 starts with table[7].
 */
package wxserver;

import java.util.Arrays;
import java.util.List;

public class WaiterCommands {

	public static void register(WxServer server) {
		server.register("HT", (srv, req) -> move(srv.getState(), req));
		server.register("BT", (srv, req) -> merge(srv.getState(), req));
		server.register("CT", (srv, req) -> cancel(srv.getState(), req));
		server.register("XGTT", (srv, req) -> head(srv.getState(), req));
		for (final String code : new String[] { "ZZCC", "ZZQC", "DYDC" }) {
			server.register(code, (srv, req) -> wholeTable(srv.getState(), req, code));
		}
		server.register("KHYQ", (srv, req) -> request(srv.getState(), req));
	}

	/** An open table (opened or ordered). */
	static boolean isOpen(ServerState.Table t) {
		return ServerState.OPEN.equals(t.state) || ServerState.ORDERED.equals(t.state);
	}

	/** The open table of line 2 cols 0-6, or null after putting the failure text into {@code fail[0]}. */
	static ServerState.Table openTable(ServerState state, String no, String what, String[] fail) {
		ServerState.Table t = state.tables.get(no);
		if (t == null) {
			fail[0] = what + "失败：台位" + no + "不存在";
		} else if (!isOpen(t)) {
			fail[0] = what + "失败：台位" + no + "未开台";
			t = null;
		}
		return t;
	}

	/** HT: old[7] ␠ new[7]. Moves people, waiter, memo and bill of an open table to a free one. */
	static List<String> move(ServerState state, Request req) {
		String[] fail = new String[1];
		ServerState.Table from = openTable(state, req.col(1, 0, 7), "换台", fail);
		if (from == null) {
			return Arrays.asList(fail[0]);
		}
		ServerState.Table to = state.tables.get(req.col(1, 8, 7));
		if (to == null) {
			return Arrays.asList("换台失败：目标台位" + req.col(1, 8, 7) + "不存在");
		}
		if (!ServerState.FREE.equals(to.state)) {
			return Arrays.asList("换台失败：目标台位" + to.no + "已占用");
		}
		to.state = from.state;
		to.people = from.people;
		to.waiter = from.waiter;
		to.openTime = from.openTime;
		to.memo = from.memo;
		to.lines.addAll(from.lines);
		from.clear();
		return Arrays.asList("换台成功：" + from.no + " → " + to.no + " " + to.name);
	}

	/** BT: table[7] ␠ target[7]. Both open: the bill lines go to the target, the table is freed. */
	static List<String> merge(ServerState state, Request req) {
		String[] fail = new String[1];
		ServerState.Table from = openTable(state, req.col(1, 0, 7), "并台", fail);
		ServerState.Table to = from == null ? null : openTable(state, req.col(1, 8, 7), "并台", fail);
		if (to == null) {
			return Arrays.asList(fail[0]);
		}
		if (from == to) {
			return Arrays.asList("并台失败：不能并入同一台位");
		}
		to.lines.addAll(from.lines);
		if (!to.lines.isEmpty()) {
			to.state = ServerState.ORDERED;
		}
		from.clear();
		return Arrays.asList("并台成功：" + from.no + " 并入 " + to.no + " " + to.name);
	}

	/** CT: table[7]. An open table without bill lines becomes free. */
	static List<String> cancel(ServerState state, Request req) {
		String[] fail = new String[1];
		ServerState.Table t = openTable(state, req.col(1, 0, 7), "撤台", fail);
		if (t == null) {
			return Arrays.asList(fail[0]);
		}
		if (!t.lines.isEmpty()) {
			return Arrays.asList("撤台失败：台位" + t.no + "已点菜");
		}
		t.clear();
		return Arrays.asList("撤台成功：" + t.no + " " + t.name);
	}

	/** XGTT: table[7] ␠ people[>2] ␠ waiter[5]. */
	static List<String> head(ServerState state, Request req) {
		String[] fail = new String[1];
		ServerState.Table t = openTable(state, req.col(1, 0, 7), "修改台头", fail);
		if (t == null) {
			return Arrays.asList(fail[0]);
		}
		t.people = req.col(1, 8, 2);
		t.waiter = req.col(1, 11, 5);
		return Arrays.asList("修改台头成功：" + t.no + " " + t.people + "人 服务员" + t.waiter);
	}

	/** ZZCC (rush), ZZQC (release held dishes), DYDC (print the order): table[7]; flags every bill line. */
	static List<String> wholeTable(ServerState state, Request req, String code) {
		String what = "ZZCC".equals(code) ? "整桌催菜" : "ZZQC".equals(code) ? "整桌起菜" : "打印点菜单";
		String[] fail = new String[1];
		ServerState.Table t = openTable(state, req.col(1, 0, 7), what, fail);
		if (t == null) {
			return Arrays.asList(fail[0]);
		}
		for (ServerState.BillLine l : t.lines) {
			if ("ZZCC".equals(code)) {
				l.rushed = true;
			} else if ("ZZQC".equals(code)) {
				l.held = false;
				l.started = true;
			} else {
				l.printed = true;
			}
		}
		state.log.add(ServerState.now() + " " + code + " " + t.no);
		return Arrays.asList(what + "成功：" + t.no + " " + t.lines.size() + "道菜");
	}

	/** KHYQ: table[7] ␠ memo (text padded with a space or "　"; BL and T12 pad differently). */
	static List<String> request(ServerState state, Request req) {
		String[] fail = new String[1];
		ServerState.Table t = openTable(state, req.col(1, 0, 7), "客户要求", fail);
		if (t == null) {
			return Arrays.asList(fail[0]);
		}
		t.memo = req.line(1).length() > 8 ? req.line(1).substring(8).replaceAll("[\\s\u3000]+$", "") : "";
		return Arrays.asList("客户要求已发送：" + t.no + " " + t.memo);
	}
}
