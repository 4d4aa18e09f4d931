/*
 * Stand-in written for this project for the PC-side restaurant server ("WX"), which these
 * machines lack. One decoded "upfile" request, as handed to a Handler.
 */
package wxserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Request {

	/** Upload file name as sent, e.g. {@code HJFW_20240101123005123_007.TXT}. */
	public final String fileName;
	/** fileName up to its first '.'; the result file is {@code baseName + "_RTN.TXT"/".XML"}. */
	public final String baseName;
	/** XML request (filetype XML, or the body starts with '<'): the result is XML too. */
	public final boolean xml;
	/** Decoded body (filetype XML: UTF-8, else GB18030). */
	public final String text;
	/** Body lines (split at CRLF, LF or CR); empty for an empty body. */
	public final List<String> lines;
	/** TXT: first 4 cols of line 1, trimmed; XML: text of {@code <命令>}; empty body: file-name prefix. */
	public final String command;
	/** XML only: the {@code <命令>} written into the reply; defaults to command. */
	public String replyCommand;

	public Request(String fileName, boolean xml, String text) {
		this.fileName = fileName;
		this.baseName = fileName.indexOf('.') < 0 ? fileName : fileName.substring(0, fileName.indexOf('.'));
		this.xml = xml;
		this.text = text;
		this.lines = text.isEmpty() ? new ArrayList<String>() : Arrays.asList(text.split("\r\n|\n|\r", -1));
		String cmd = xml ? Text.xmlText(text, "命令") : Text.sub(line(0), 0, 4);
		if (text.trim().isEmpty() || cmd == null) {
			cmd = baseName.indexOf('_') < 0 ? baseName : baseName.substring(0, baseName.indexOf('_'));
		}
		this.command = cmd;
		this.replyCommand = cmd;
	}

	/** Line i of the body, or "" when absent. */
	public String line(int i) {
		return i < lines.size() ? lines.get(i) : "";
	}

	/** Fixed-width field of line i (cols start … start+n-1), trimmed. */
	public String col(int i, int start, int n) {
		return Text.sub(line(i), start, n);
	}

	/** XML: text of the first {@code <tag>}, or null. */
	public String xmlText(String tag) {
		return Text.xmlText(text, tag);
	}

	/** XML: attributes of every {@code <tag …/>}. */
	public List<Map<String, String>> xmlRows(String tag) {
		return Text.xmlRows(text, tag);
	}
}
