/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. A small HTTP server (JDK com.sun.net.httpserver) answering the app's requests:
 * downfile, upfile, userdl, updateBaseData.
 *
 * Alone: java -cp <classes> wxserver.WxServer <BL|T12|T15> <port> [dataDir] [adminPassword]
 * In tests: WxServer s = new WxServer(); s.start("T12", null, 0); … s.getPort() … s.stop();
 * Commands: one class per group (see CoverCommands), hooked in by registerCommands().
 */
package wxserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WxServer {

	public static final String DEFAULT_DATA_DIR = "stubs/wxserver/data";
	public static final String DEFAULT_ADMIN_PASSWORD = "8888";
	public static final String NOT_FOUND = "<?xml version=\"1.0\" encoding=\"utf-8\"?><error>notfounddownfile</error>";

	private final Map<String, Handler> handlers = Collections.synchronizedMap(new HashMap<String, Handler>());
	private HttpServer http;
	private ExecutorService pool;
	private ServerState state;
	/** Print one line per request to stdout (set by main). */
	public boolean verbose;

	public WxServer() {
		registerCommands();
	}

	/** Every command class hooks its handlers in here (one line each). */
	private void registerCommands() {
		CoverCommands.register(this);
		TableCommands.register(this);
		OrderCommands.register(this);
		WaiterCommands.register(this);
		T12WaiterCommands.register(this);
		BlWaiterCommands.register(this);
		T15Commands.register(this);
	}

	/** Adds or replaces the handler of an upload command (TXT code like "HJFW", or XML {@code <命令>} like "开台"). */
	public void register(String command, Handler h) {
		handlers.put(command, h);
	}

	public ServerState getState() {
		return state;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Starts on 127.0.0.1:port (0 = a free port) in mode BL, T12 or T15; dataDir null = DEFAULT_DATA_DIR. */
	public void start(String mode, File dataDir, int port) throws IOException {
		start(mode, dataDir, port, DEFAULT_ADMIN_PASSWORD);
	}

	public void start(String mode, File dataDir, int port, String adminPassword) throws IOException {
		if (!"BL".equals(mode) && !"T12".equals(mode) && !"T15".equals(mode)) {
			throw new IllegalArgumentException("mode must be BL, T12 or T15: " + mode);
		}
		state = new ServerState(mode, dataDir == null ? new File(DEFAULT_DATA_DIR) : dataDir, adminPassword);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "wxserver");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, String.valueOf(e).getBytes(ServerState.UTF8));
				} finally {
					ex.close();
				}
			}
		});
		http.start();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	private void serve(HttpExchange ex) throws Exception {
		byte[] body = readAll(ex.getRequestBody());
		String action = header(ex, "action");
		String fileType = header(ex, "filetype");
		String name = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
		name = name.startsWith("/") ? name.substring(1) : name;
		if (name.isEmpty()) {
			name = header(ex, "filename");
		}
		if (verbose) {
			System.out.println(ServerState.now() + " " + action + " " + name + " (" + body.length + " bytes)");
		}
		if ("downfile".equalsIgnoreCase(action)) {
			downFile(ex, name);
		} else if ("upfile".equalsIgnoreCase(action)) {
			boolean xml = "XML".equalsIgnoreCase(fileType);
			String text = new String(body, xml ? ServerState.UTF8 : ServerState.GB18030);
			String result = upFile(new Request(name, xml || text.trim().startsWith("<"), text));
			send(ex, 200, result.getBytes(ServerState.UTF8));
		} else if ("userdl".equalsIgnoreCase(action)) {
			String pwd = Text.xmlText(new String(body, ServerState.UTF8), "管理员口令");
			send(ex, 200, (state.adminPassword.equals(pwd) ? "userok" : "usernotok").getBytes(ServerState.UTF8));
		} else if ("updateBaseData".equalsIgnoreCase(action)) {
			synchronized (state) {
				state.loadMasterData();
			}
			send(ex, 200, "ok".getBytes(ServerState.UTF8));
		} else {
			send(ex, 404, NOT_FOUND.getBytes(ServerState.UTF8));
		}
	}

	/** Result file, index.html, or a data file of the mode / common; otherwise 404 + NOT_FOUND. */
	private void downFile(HttpExchange ex, String name) throws IOException {
		byte[] data = state.results.get(name);
		if (data == null && "index.html".equals(name)) {
			data = "<html><body>WX</body></html>".getBytes(ServerState.UTF8);
		}
		if (data == null && !name.contains("/") && !name.contains("\\") && !name.startsWith(".")) {
			File f = state.file(name);
			data = f == null ? null : Files.readAllBytes(f.toPath());
		}
		send(ex, data == null ? 404 : 200, data == null ? NOT_FOUND.getBytes(ServerState.UTF8) : data);
	}

	/** Runs the command's handler, stores the result file, returns its name. */
	private String upFile(Request req) {
		List<String> out;
		Handler h = handlers.get(req.command);
		try {
			synchronized (state) {
				out = h != null ? h.handle(this, req) : Collections.singletonList("不支持的命令：" + req.command);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = Collections.singletonList("服务器错误：" + e);
		}
		StringBuilder b = new StringBuilder();
		String name;
		if (req.xml) {
			name = req.baseName + "_RTN.XML";
			b.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><回复><命令>").append(Text.esc(req.replyCommand)).append("</命令><结果>");
			b.append(out.isEmpty() ? "" : Text.esc(out.get(0))).append("</结果>");
			for (int i = 1; i < out.size(); i++) {
				b.append(out.get(i));
			}
			state.results.put(name, b.append("</回复>").toString().getBytes(ServerState.UTF8));
		} else {
			name = req.baseName + "_RTN.TXT";
			b.append(req.lines.isEmpty() ? req.command : req.line(0));
			for (String line : out) {
				b.append("\r\n").append(line);
			}
			state.results.put(name, b.toString().getBytes(ServerState.GB18030));
		}
		return name;
	}

	private static String header(HttpExchange ex, String key) {
		String v = ex.getRequestHeaders().getFirst(key);
		return v == null ? "" : v.trim();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(data);
			out.close();
		}
	}

	public static void main(String[] args) throws Exception {
		String mode = args.length > 0 ? args[0] : "BL";
		WxServer s = new WxServer();
		s.verbose = true;
		s.start(mode, args.length > 2 ? new File(args[2]) : null, args.length > 1 ? Integer.parseInt(args[1]) : 8090,
				args.length > 3 ? args[3] : DEFAULT_ADMIN_PASSWORD);
		System.out.println("WX stand-in (" + mode + ") on 127.0.0.1:" + s.getPort() + ", data " + s.getState().dataDir);
	}
}
