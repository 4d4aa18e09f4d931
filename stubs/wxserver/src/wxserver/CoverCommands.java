/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. Commands of the cover screen: HJFW (call waiter).
 */
package wxserver;

import java.util.Arrays;
import java.util.List;

public class CoverCommands {

	public static void register(WxServer server) {
		server.register("HJFW", (srv, req) -> callWaiter(srv.getState(), req));
	}

	/** Line 1 "HJFW " + devNo[>3], line 2 table[>4] (blank when the table is not fixed): logs the call. */
	static List<String> callWaiter(ServerState state, Request req) {
		String device = req.col(0, 5, 3);
		String table = req.col(1, 0, 4);
		state.calls.add(new ServerState.Call(device, table, ServerState.now()));
		ServerState.Table t = state.tables.get(table);
		String where = table.isEmpty() ? "未指定" : t == null ? table : table + " " + t.name;
		return Arrays.asList("呼叫成功，服务员马上就到", "设备：" + device + "  台位：" + where);
	}
}
