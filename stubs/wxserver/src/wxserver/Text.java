/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. Text helpers: the app's fixed-width columns (ASCII = 1 col, any other char =
 * 2 cols, like GBK bytes) and a few regex-based XML snippets.
 */
package wxserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Text {

	private static final String SPACES = String.format("%100s", "");
	private static final Pattern ATTR = Pattern.compile("([^\\s=]+)\\s*=\\s*\"([^\"]*)\"");

	private Text() {
	}

	public static int width(char c) {
		return c < 0x80 ? 1 : 2;
	}

	public static int width(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += width(s.charAt(i));
		}
		return w;
	}

	/** Left-aligned in n cols (the app's INSERTBACK); too long text is cut by whole characters. */
	public static String pad(String s, int n) {
		String t = cut(s == null ? "" : s, n);
		return t + SPACES.substring(0, n - width(t));
	}

	/** Right-aligned in n cols (the app's INSERTHEAD). */
	public static String padHead(String s, int n) {
		String t = cut(s == null ? "" : s, n);
		return SPACES.substring(0, n - width(t)) + t;
	}

	private static String cut(String s, int n) {
		int w = 0;
		int i = 0;
		while (i < s.length() && w + width(s.charAt(i)) <= n) {
			w += width(s.charAt(i));
			i++;
		}
		return s.substring(0, i);
	}

	/** The n cols from col start, trimmed (the app's subStringWithRealLength). */
	public static String sub(String line, int start, int n) {
		String s = line + SPACES;
		StringBuilder b = new StringBuilder();
		int col = 0;
		for (int i = 0; i < s.length() && col < start + n; i++) {
			int w = width(s.charAt(i));
			if (col >= start && col + w <= start + n) {
				b.append(s.charAt(i));
			}
			col += w;
		}
		return b.toString().trim();
	}

	/** Text of the first {@code <tag>…</tag>}, unescaped, or null. */
	public static String xmlText(String xml, String tag) {
		Matcher m = Pattern.compile("<" + Pattern.quote(tag) + ">(.*?)</" + Pattern.quote(tag) + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? unesc(m.group(1).trim()) : null;
	}

	/** Attributes of every {@code <tag a="…"/>} (or {@code <tag a="…">}) element, in order. */
	public static List<Map<String, String>> xmlRows(String xml, String tag) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Matcher m = Pattern.compile("<" + Pattern.quote(tag) + "(\\s[^>]*?)?/?>").matcher(xml);
		while (m.find()) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			if (m.group(1) != null) {
				Matcher a = ATTR.matcher(m.group(1));
				while (a.find()) {
					row.put(a.group(1), unesc(a.group(2)));
				}
			}
			rows.add(row);
		}
		return rows;
	}

	public static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unesc(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
	}
}
