/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. TXT commands shared by the ordering and the waiter screens: DL (waiter login),
 * KT (open table) and BFZT (table states).
 */
package wxserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableCommands {

	public static void register(WxServer server) {
		server.register("DL", (srv, req) -> login(srv.getState(), req));
		server.register("KT", (srv, req) -> open(srv.getState(), req));
		server.register("BFZT", (srv, req) -> states(srv.getState()));
	}

	/** Line 2: devTag+devNo[10] ␠ user[4] ␠ password[8]. Success "1 " + name, else "0" + reason. */
	static List<String> login(ServerState state, Request req) {
		ServerState.Waiter w = state.waiters.get(req.col(1, 11, 4));
		if (w == null || !w.password.equals(req.col(1, 16, 8))) {
			return Arrays.asList("0工号或密码错误");
		}
		return Arrays.asList("1 " + w.name);
	}

	/** Line 2: table[4] ␠ people[>2] ␠ waiter[>5] ␠ flag. Opens a free table. */
	static List<String> open(ServerState state, Request req) {
		ServerState.Table t = state.tables.get(req.col(1, 0, 4));
		if (t == null) {
			return Arrays.asList("开台失败：台位" + req.col(1, 0, 4) + "不存在");
		}
		if (!ServerState.FREE.equals(t.state)) {
			return Arrays.asList("开台失败：台位" + t.no + "已占用");
		}
		t.state = ServerState.OPEN;
		t.people = req.col(1, 5, 2);
		t.waiter = req.col(1, 8, 5);
		t.openTime = ServerState.now();
		return Arrays.asList("开台成功：" + t.no + " " + t.name + " " + t.people + "人");
	}

	/** One line per table: table[4] ␠ state[3]. */
	static List<String> states(ServerState state) {
		List<String> lines = new ArrayList<String>();
		for (ServerState.Table t : state.tables.values()) {
			lines.add(Text.pad(t.no, 4) + " " + Text.pad(t.state, 3));
		}
		return lines;
	}
}
