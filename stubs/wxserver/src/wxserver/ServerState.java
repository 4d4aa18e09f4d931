/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. Everything the server knows: master data read from the shipped
 * data files, per-table runtime state, logs and the result-file store. Handlers run while
 * holding this object's lock.
 */
package wxserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerState {

	public static final Charset GB18030 = Charset.forName("GB18030");
	public static final Charset UTF8 = Charset.forName("UTF-8");

	/** Table state codes, as exported in 包房状态表 / 客位状态表. */
	public static final String FREE = "0", OPEN = "1", ORDERED = "2";

	/** "BL", "T12" or "T15". */
	public final String mode;
	/** Data root; files are served from {@code <dataDir>/<mode>/} then {@code <dataDir>/common/}. */
	public final File dataDir;
	public String adminPassword;

	/** Master data (re-read by loadMasterData). Keys: table no, state code, dish no, package no, waiter code. */
	public final Map<String, Table> tables = new LinkedHashMap<String, Table>();
	public final Map<String, String> tableStates = new LinkedHashMap<String, String>();
	public final Map<String, Dish> dishes = new LinkedHashMap<String, Dish>();
	public final Map<String, Dish> packages = new LinkedHashMap<String, Dish>();
	public final Map<String, Waiter> waiters = new LinkedHashMap<String, Waiter>();
	/** Rows of data/server.txt by type (WAITER, PACKAGE, and any other type), fields after the type. */
	public final Map<String, List<String[]>> extra = new LinkedHashMap<String, List<String[]>>();

	/** Logs. */
	public final List<Call> calls = new ArrayList<Call>();
	public final List<String> log = new ArrayList<String>();

	/** Result files written by upfile: name → bytes, served by downfile. */
	public final Map<String, byte[]> results = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

	public ServerState(String mode, File dataDir, String adminPassword) throws IOException {
		this.mode = mode;
		this.dataDir = dataDir;
		this.adminPassword = adminPassword;
		loadMasterData();
	}

	/** A served data file of this mode (or a common one), or null. */
	public File file(String name) {
		for (String dir : new String[] { mode, "common" }) {
			File f = new File(new File(dataDir, dir), name);
			if (f.isFile()) {
				return f;
			}
		}
		return null;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** (Re-)reads the master data; runtime state of tables that still exist is kept. */
	public void loadMasterData() throws IOException {
		Map<String, Table> old = new LinkedHashMap<String, Table>(tables);
		tables.clear();
		tableStates.clear();
		dishes.clear();
		packages.clear();
		waiters.clear();
		extra.clear();
		if ("T15".equals(mode)) {
			loadT15(old);
		} else {
			loadTxt(old);
		}
		for (String line : read(new File(dataDir, "server.txt"), UTF8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				String[] f = line.trim().split("\\|", -1);
				if (!extra.containsKey(f[0])) {
					extra.put(f[0], new ArrayList<String[]>());
				}
				extra.get(f[0]).add(Arrays.copyOfRange(f, 1, f.length));
			}
		}
		for (String[] f : extra("WAITER")) {
			Waiter w = waiters.containsKey(f[0]) ? waiters.get(f[0]) : new Waiter(f[0], f[2]);
			w.password = f[1];
			w.name = f[2];
			waiters.put(w.code, w);
		}
		for (String[] f : extra("PACKAGE")) {
			if (packages.containsKey(f[0])) {
				packages.get(f[0]).price = Double.parseDouble(f[1]);
			}
		}
	}

	/** Rows of one type of data/server.txt (empty when none). */
	public List<String[]> extra(String type) {
		return extra.containsKey(type) ? extra.get(type) : new ArrayList<String[]>();
	}

	private void loadTxt(Map<String, Table> old) throws IOException {
		for (String l : read(modeFile("包房名称表.TXT"), GB18030)) {
			addTable(old, Text.sub(l, 0, 4), Text.sub(l, 4, 10), "", FREE);
		}
		for (String l : read(modeFile("包房分组内容表.TXT"), GB18030)) {
			Table t = tables.get(Text.sub(l, 2, 4));
			if (t != null) {
				t.area = Text.sub(l, 0, 2);
			}
		}
		for (String l : read(modeFile("包房状态表.TXT"), GB18030)) {
			tableStates.put(Text.sub(l, 0, 2), Text.sub(l, 2, 10));
		}
		if (tableStates.isEmpty()) {
			tableStates.put(FREE, "空闲");
			tableStates.put(OPEN, "已开台");
			tableStates.put(ORDERED, "已点菜");
		}
		for (String l : read(modeFile("菜品表.TXT"), GB18030)) {
			Dish d = new Dish(Text.sub(l, 0, 5), Text.sub(l, 7, 20), Text.sub(l, 5, 2), Dish.DEFAULT_SPEC, Text.sub(l, 36, 4), num(Text.sub(l, 27, 9)));
			if (!d.no.isEmpty()) {
				dishes.put(d.no, d);
			}
		}
		for (String l : read(modeFile("菜品规格表.TXT"), GB18030)) {
			Dish d = dishes.get(Text.sub(l, 0, 5));
			if (d != null) {
				d.specs.put(Text.sub(l, 5, 2), new Dish(d.no, d.name, d.kind, Text.sub(l, 5, 2), Text.sub(l, 16, 4), num(Text.sub(l, 7, 9))));
			}
		}
		for (String l : read(modeFile("菜品套餐表.TXT"), GB18030)) {
			Dish p = new Dish(Text.sub(l, 0, 2), Text.sub(l, 2, 20), "", Dish.DEFAULT_SPEC, "份", num(Text.sub(l, 22, 9)));
			if (!p.no.isEmpty()) {
				packages.put(p.no, p);
			}
		}
	}

	private void loadT15(Map<String, Table> old) throws IOException {
		String xml = new String(Files.readAllBytes(modeFile("basedata.XML").toPath()), UTF8);
		for (Map<String, String> r : Text.xmlRows(xml, "客位状态")) {
			tableStates.put(r.get("编号"), r.get("名称"));
		}
		for (Map<String, String> r : Text.xmlRows(xml, "客位")) {
			addTable(old, r.get("编号"), r.get("名称"), r.get("客位区域编号"), r.get("客位状态编号"));
		}
		for (Map<String, String> r : Text.xmlRows(xml, "品项")) {
			dishes.put(r.get("编号"), new Dish(r.get("编号"), r.get("名称"), r.get("所属二级类别编号"), Dish.DEFAULT_SPEC, "", 0));
		}
		for (Map<String, String> r : Text.xmlRows(xml, "套餐")) {
			packages.put(r.get("编号"), new Dish(r.get("编号"), r.get("名称"), r.get("所属二级类别编号"), Dish.DEFAULT_SPEC, "", 0));
		}
		addSpecs(dishes, Text.xmlRows(xml, "品项规格"));
		addSpecs(packages, Text.xmlRows(xml, "套餐规格"));
		for (Map<String, String> r : Text.xmlRows(xml, "服务员")) {
			waiters.put(r.get("编号"), new Waiter(r.get("编号"), r.get("姓名")));
		}
	}

	/** T15 specs; the first spec of an item also gives its default spec, unit and price. */
	private static void addSpecs(Map<String, Dish> items, List<Map<String, String>> rows) {
		for (Map<String, String> r : rows) {
			Dish d = items.get(r.get("品项编号"));
			if (d != null) {
				Dish s = new Dish(d.no, d.name, d.kind, r.get("规格编号"), r.get("单位"), num(r.get("单价")));
				if (d.specs.isEmpty()) {
					d.spec = s.spec;
					d.unit = s.unit;
					d.price = s.price;
				}
				d.specs.put(s.spec, s);
			}
		}
	}

	private void addTable(Map<String, Table> old, String no, String name, String area, String state) {
		if (no == null || no.isEmpty()) {
			return;
		}
		Table t = old.containsKey(no) ? old.get(no) : new Table(no, state == null ? FREE : state);
		t.name = name;
		t.area = area == null ? "" : area;
		tables.put(no, t);
	}

	private File modeFile(String name) {
		return new File(new File(dataDir, mode), name);
	}

	/** Lines of a TXT data file (see file), none when it is missing or unreadable. */
	public List<String> txtLines(String name) {
		try {
			return file(name) == null ? new ArrayList<String>() : read(file(name), GB18030);
		} catch (IOException e) {
			return new ArrayList<String>();
		}
	}

	private static List<String> read(File f, Charset cs) throws IOException {
		return f.isFile() ? Files.readAllLines(f.toPath(), cs) : new ArrayList<String>();
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A table: master data (no, name, area) and runtime state. */
	public static class Table {
		public final String no;
		public String name = "", area = "";
		public String state;
		public String people = "", waiter = "", openTime = "", memo = "";
		public final List<BillLine> lines = new ArrayList<BillLine>();

		public Table(String no, String state) {
			this.no = no;
			this.state = state;
		}

		/** Back to free: no people, waiter, memo or bill lines. */
		public void clear() {
			state = FREE;
			people = waiter = openTime = memo = "";
			lines.clear();
		}

		public double total() {
			double sum = 0;
			for (BillLine l : lines) {
				sum += l.amount();
			}
			return sum;
		}
	}

	/** One ordered line of a table's bill. */
	public static class BillLine {
		public String dishNo = "", name = "", spec = Dish.DEFAULT_SPEC, unit = "";
		public double price, qty, count;
		/** Requirement codes + text, 起菜方式 code, package no (components), temporary-dish name, order time. */
		public String req = "", qcfs = "", pkgNo = "", tempName = "", time = "";
		public boolean held, started, rushed, served, printed;
		public double returnedQty, giftQty;
		public String returnReason = "", giftReason = "";

		public double amount() {
			return (qty - returnedQty - giftQty) * price;
		}
	}

	/** A dish or package in one spec; {@code specs} holds every spec (spec no → variant). */
	public static class Dish {
		public static final String DEFAULT_SPEC = "00";
		public final String no, name, kind;
		public String spec, unit;
		public double price;
		public final Map<String, Dish> specs = new LinkedHashMap<String, Dish>();

		public Dish(String no, String name, String kind, String spec, String unit, double price) {
			this.no = no;
			this.name = name;
			this.kind = kind;
			this.spec = spec;
			this.unit = unit;
			this.price = price;
		}

		/** The variant of spec no {@code s}, or this (default spec) when unknown. */
		public Dish spec(String s) {
			return specs.containsKey(s) ? specs.get(s) : this;
		}
	}

	public static class Waiter {
		public final String code;
		public String password = "", name;

		public Waiter(String code, String name) {
			this.code = code;
			this.name = name;
		}
	}

	/** One call-waiter request (HJFW). */
	public static class Call {
		public final String device, table, time;

		public Call(String device, String table, String time) {
			this.device = device;
			this.table = table;
			this.time = time;
		}
	}
}
