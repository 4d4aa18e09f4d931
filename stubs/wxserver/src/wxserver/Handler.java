/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. One upload command (HJFW, KT, 开台, …), registered with WxServer.register.
 */
package wxserver;

import java.util.List;

public interface Handler {

	/**
	 * Runs one uploaded request; called while holding the lock of {@code server.getState()}.
	 *
	 * @return TXT request: the result lines after line 1 (the server writes line 1, the echoed
	 *         request header). XML request: element 0 is the text of {@code <结果>}, further
	 *         elements are raw XML fragments appended inside {@code <回复>} after it.
	 */
	List<String> handle(WxServer server, Request req) throws Exception;
}
