/*
 * Builds request files for a waiter terminal in an upload folder and hands each one to the
 * inherited sendAction together with the device's IP and the download folder. Requests are built
 * in two ways. Template requests (doXZJCSJ, doCTZTCX, doKT) stream a GBK text asset through
 * copyAssetTXT, and a listener swaps the placeholder on fixed line numbers and writes each line to
 * the shared writer field. Map-based requests (doHT, doTC, the doALL overloads, doLSC) build a
 * dom4j tree from maps and lists through the SaveXML/tcxml overloads. In both cases the file is
 * fully written before sendAction runs, because the building calls are synchronous.
 */
package com.zaldario.tankmenu.menu_data.waiter.t15;

import android.content.res.AssetManager;
import android.util.Log;

import com.zaldario.tankmenu.menu_data.waiter.WaiterFunction;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.KWZFData;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.TCData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 实现T15的服务员程序
 * 
 */

public class T15WaiterFunc extends WaiterFunction {

	public static final String TAG = "T15WaiterFunc";
	/**
	 * Writer shared by the template listeners: onStart opens it, onPrograss writes to it and onEnd
	 * closes or flushes it, so only one template request at a time can be built on a given
	 * instance.
	 */
	private FileWriter file;
	public static String ActiveIndex = "测试序号";// 序号
	/**
	 * Static and shared by all instances; every request built here stamps this value as its device
	 * number (设备号), either in the 设备号 map entry or through the template line that receives it.
	 */
	public static String ActiveCode = "测试Code";// 设备代号
	/**
	 * Asset subfolder holding the request templates that copyAssetTXT reads.
	 */
	public static final String WAITER_T15_PATH = "waiter_t15/";
	/**
	 * Placeholder text in the templates; replaceStr swaps every occurrence of it for a real value.
	 */
	public static final String REP_STR = "xxxxxxxxxx";

	public enum FUNC {
		XZJCSJ, DL, TCDL, CTZTCX, CPZTCX, MYDDC, SPJX, GLYDL, KT, HT, BT, XGTT, CT, ZZQC, ZZCC, DYDC, ZDCX, ZDBZ, LSC,CPCC,CPTC,CPQC,CPHC,CPZC
	};

	/**
	 * Callback order is onStart, then onPrograss once per line, then onEnd; onError marks a
	 * failure. If open throws, the listener gets onError and then onNotExist, and onEnd is not
	 * called.
	 */
	private void copyAssetTXT(String srcPath, TXTFileReadListener listener) {
		if (listener != null)
			listener.onStart();
		AssetManager assetManager = TankApplication.getAppContext().getAssets();
		InputStream input = null;
		try {
			// On failure input stays null, which routes to the onNotExist branch below.
			input = assetManager.open(srcPath);
		} catch (IOException e) {
			if (listener != null)
				listener.onError();
			e.printStackTrace();
		}
		if (input == null) {
			LogUtil.e(TAG, srcPath + "----> 文件不存在");
			if (listener != null)
				listener.onNotExist();
		} else {
			InputStreamReader inputReader = null;
			try {
				inputReader = new InputStreamReader(input, "GBK");
			} catch (UnsupportedEncodingException e) {
				if (listener != null)
					listener.onError();
				e.printStackTrace();
			}
			BufferedReader bReader = new BufferedReader(inputReader);// 读字符串
			String line;
			// Line numbers are 1-based, so a listener's case 4 means the fourth template line.
			int num = 1;
			try {
				// readLine strips line terminators and the listeners write lines without adding
				// any, so the output file is the template's lines joined with no breaks.
				while ((line = bReader.readLine()) != null) {
					if (listener != null)
						listener.onPrograss(line, num);
					num++;
				}
			} catch (IOException e) {
				if (listener != null)
					listener.onError();
				e.printStackTrace();
			} finally {
				try {
					// Closing the buffered reader also closes the wrapped asset stream.
					bReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached even after a read IOException (after onError), so the listener still gets
			// the chance to release its writer.
			if (listener != null)
				listener.onEnd();
		}
	}

	public void doXZJCSJ(final ConnectWxListener listener) {
		final String fileName = TextContentUtil.getUpFileSimpName("XZJCSJ");
		TXTFileReadListener fileReadListener = new TXTFileReadListener() {
			public void onPrograss(String line, int num) {
				super.onPrograss(line, num);
				LogUtil.i(TAG, num + ":num:" + line);
				switch (num) {
				case 4:
					line = replaceStr(line, ActiveCode);
					break;
				case 5:
					line = replaceStr(line, "0123456");
					break;
				case 6:
					line = replaceStr(line, "0123456");
					break;
				}
				try {
					// onStart may have failed to open the writer, in which case the line is
					// dropped.
					if (file != null)
						file.write(line);
				} catch (IOException e) {
					if (listener != null)
						listener.upLoadError();
					e.printStackTrace();
				}
			}

			public void onStart() {
				super.onStart();
				// Cleared first so that a writer from an earlier request is not reused if opening
				// the new one fails.
				file = null;
				// Creates the upload folder on first use, because FileWriter will not create
				// parent directories.
				File dira = new File(Constant.FILE_PATH_UPLOAD);
				if (!dira.exists()) {
					dira.mkdirs();
				}
				File data = new File(Constant.FILE_PATH_UPLOAD + fileName
						+ ".XML");
				try {
					// FileWriter truncates any existing file with this name.
					file = new FileWriter(data);
				} catch (IOException e) {
					if (listener != null)
						listener.upLoadError();
					e.printStackTrace();
				}
			}

			public void onEnd() {
				super.onEnd();
				if (file != null) {
					try {
						// Closing flushes the buffered text, so sendAction reads the complete
						// file.
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			public void onError() {
				super.onError();
				if (listener != null)
					listener.upLoadError();
			}

			public void onNotExist() {
				super.onNotExist();
				// No null check here, so the listener must be non-null when the template asset is
				// missing.
				listener.upLoadError();
			}
		};
		copyAssetTXT(WAITER_T15_PATH + "XZJCSJ.txt", fileReadListener);
		// Runs after copyAssetTXT has returned, so the file is already complete; the same path
		// string is used as in onStart.
		sendAction(fileName, "XML", Constant.FILE_PATH_UPLOAD + fileName
				+ ".XML", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}

	public void doXDL(ConnectWxListener listener) {

	}

	public void doTCDL(ConnectWxListener listener) {

	}

	public void doCTZTCX(final ConnectWxListener listener) {
		final String fileName = TextContentUtil.getUpFileSimpName("CTZTCX");
		TXTFileReadListener fileReadListener = new TXTFileReadListener() {
			public void onPrograss(String line, int num) {
				super.onPrograss(line, num);
				LogUtil.i(TAG, num + ":num:" + line);
				switch (num) {
				case 7:
					line = replaceStr(line, ActiveCode);
					break;
				}
				try {
					// Relies on onStart having opened the writer; if opening failed, this call has
					// no writer to use.
					file.write(line);
				} catch (IOException e) {
					if (listener != null)
						listener.upLoadError();
					e.printStackTrace();
				}
			}

			public void onStart() {
				super.onStart();
				File dira = new File(Constant.FILE_PATH_UPLOAD);
				if (!dira.exists()) {
					dira.mkdirs();
				}
				File data = new File(Constant.FILE_PATH_UPLOAD + fileName
						+ ".XML");
				try {
					file = new FileWriter(data);
				} catch (IOException e) {
					if (listener != null)
						listener.upLoadError();
					e.printStackTrace();
				}
			}

			public void onEnd() {
				super.onEnd();
				if (file != null) {
					try {
						// Flushes so the content reaches the file before sendAction reads it; the
						// writer stays referenced by the field.
						file.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			public void onError() {
				super.onError();
				if (listener != null)
					listener.upLoadError();
			}

			public void onNotExist() {
				super.onNotExist();
				listener.upLoadError();
			}
		};
		copyAssetTXT(WAITER_T15_PATH + "CTZTCX.txt", fileReadListener);
		sendAction(fileName, "XML", Constant.FILE_PATH_UPLOAD + fileName
				+ ".XML", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}

	public void doCPZTCX(ConnectWxListener listener) {

	}

	public void doMYDDC(ConnectWxListener listener) {

	}

	public void doSPJX(ConnectWxListener listener) {

	}

	public void doGLYDL(ConnectWxListener listener) {

	}

	/* 开台 */
	public void doKT(final String waiter, final String number,
			final String tableCode, final ConnectWxListener listener) {
		final String fileName = TextContentUtil.getUpFileSimpName("KT");
		TXTFileReadListener fileReadListener = new TXTFileReadListener() {

			@Override
			public void onPrograss(String line, int num) {
				super.onPrograss(line, num);
				// Logs the inputs rather than the line; the rewritten line is logged just before
				// it is written.
				LogUtil.i(TAG, num + ":num:" + tableCode + "/" + number + "/"
						+ waiter);
				switch (num) {
				case 8:
					line = replaceStr(line, ActiveCode);
					break;
				case 10:
					line = replaceStr(line, tableCode);
					break;
				case 12:
					line = replaceStr(line, number);
					break;
				case 14:
					line = replaceStr(line, waiter);
					break;
				}
				try {
					LogUtil.i(TAG, num + ":num:" + line);
					file.write(line);
				} catch (IOException e) {
					if (listener != null)
						listener.upLoadError();
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				File dira = new File(Constant.FILE_PATH_UPLOAD);
				if (!dira.exists()) {
					dira.mkdirs();
				}
				File data = new File(Constant.FILE_PATH_UPLOAD + fileName
						+ ".XML");
				try {
					file = new FileWriter(data);
				} catch (IOException e) {
					if (listener != null)
						listener.upLoadError();
					e.printStackTrace();
				}
			}

			@Override
			public void onEnd() {
				super.onEnd();
				if (file != null) {
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError() {
				super.onError();
				if (listener != null)
					listener.upLoadError();
			}

			@Override
			public void onNotExist() {
				super.onNotExist();
				listener.upLoadError();
			}

		};
		copyAssetTXT(WAITER_T15_PATH + "KT.txt", fileReadListener);
		sendAction(fileName, "XML", Constant.FILE_PATH_UPLOAD + fileName
				+ ".XML", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}

	/**
	 * Deletes any existing file and writes an XML declaration plus an empty 请求 root, then returns
	 * the File even if writing failed. The declaration uses the platform default charset and the
	 * root is written explicitly as UTF-8.
	 */
	public static File CreateXML(String fileName) {
		File res;
		res = new File(fileName);
		if (res.exists()) {
			System.out.println("file exists");
			res.delete();
			res = new File(fileName);
		} else {
			System.out.println("new file");
		}
		try {
			FileOutputStream fos = new FileOutputStream(res);
			String head = "<?xml version=\"1.0\" encoding=\"utf-8\" ?> ";
			fos.write(head.getBytes());
			String root = "<请求></请求>";
			fos.write(root.getBytes("utf-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Writes one child of the root per map entry with the value as its text. Because callers pass
	 * a HashMap, child order follows hash order rather than insertion order. The FileWriter below
	 * truncates what CreateXML wrote and replaces it with this document.
	 */
	public static void SaveXML(String xmlFileName, String rootName,
			Map<String, String> map) {
		CreateXML(Constant.FILE_PATH_UPLOAD + xmlFileName + ".xml");
		DocumentFactory factory = new DocumentFactory();
		Document document = factory.createDocument();
		Element root = document.addElement(rootName);
		for (String key : map.keySet()) {
			root.addElement(key).setText(map.get(key));
		}
		// Four-space indent, new lines on, UTF-8 in the declaration.
		OutputFormat format = new OutputFormat("    ", true, "UTF-8");
		try {
			// 写文档
			FileWriter fw = new FileWriter(Constant.FILE_PATH_UPLOAD
					+ xmlFileName + ".xml");
			XMLWriter writer = new XMLWriter(fw, format);
			writer.write(document);
			fw.close();
		} catch (IOException e) {
			Log.i("错误", "" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Like the single-map SaveXML, but also adds a 品项列表 with one 品项 per TCData, carrying 编号, 退数量
	 * as 数量 and 退只数 as 只数; with two list entries the result is two 品项 elements.
	 */
	public static void tcxml(String xmlFileName, String rootName,
			Map<String, String> map, List<TCData> list) {
		CreateXML(Constant.FILE_PATH_UPLOAD + xmlFileName + ".xml");
		DocumentFactory factory = new DocumentFactory();
		Document document = factory.createDocument();
		Element root = document.addElement(rootName);
		for (String key : map.keySet()) {
			root.addElement(key).setText(map.get(key));
		}
		Element element = root.addElement("品项列表");
		for (int i = 0; i < list.size(); i++) {
			Element e = element.addElement("品项");
			e.addAttribute("编号", list.get(i).编号);
			e.addAttribute("数量", list.get(i).退数量);
			e.addAttribute("只数", list.get(i).退只数);
		}
		OutputFormat format = new OutputFormat("    ", true, "UTF-8");
		try {
			// 写文档
			FileWriter fw = new FileWriter(Constant.FILE_PATH_UPLOAD
					+ xmlFileName + ".xml");
			XMLWriter writer = new XMLWriter(fw, format);
			writer.write(document);
			fw.close();
		} catch (IOException e) {
			Log.i("错误", "" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * After the flat entries, each childMap key becomes an element holding one 品项 per inner entry;
	 * only the inner values are written (as 编号), and the inner keys are dropped.
	 */
	public static void SaveXML(String xmlFileName, String rootName,
			Map<String, String> map, Map<String, Map<String, String>> childMap) {
		CreateXML(Constant.FILE_PATH_UPLOAD + xmlFileName + ".xml");
		DocumentFactory factory = new DocumentFactory();
		Document document = factory.createDocument();
		Element root = document.addElement(rootName);
		for (String key : map.keySet()) {
			root.addElement(key).setText(map.get(key));
		}

		for (String key : childMap.keySet()) {
			Element element = root.addElement(key);
			Map<String, String> chiled = childMap.get(key);
			for (String s : chiled.keySet()) {
				Element ele = element.addElement("品项");
				ele.addAttribute("编号", chiled.get(s));
			}
		}

		OutputFormat format = new OutputFormat("    ", true, "UTF-8");
		try {
			// 写文档
			FileWriter fw = new FileWriter(Constant.FILE_PATH_UPLOAD
					+ xmlFileName + ".xml");
			XMLWriter writer = new XMLWriter(fw, format);
			writer.write(document);
			fw.close();
		} catch (IOException e) {
			Log.i("错误", "" + e.toString());
			e.printStackTrace();
		}
	}

	/* 换台 */
	public void doHT(final ConnectWxListener listener) {
		// The 客位编号 and 目标客位编号 values are fixed in the code rather than passed in.
		final String fileName = TextContentUtil.getUpFileSimpName("HT");
		Log.i("输出", "" + fileName);
		Map<String, String> map = new HashMap<>();
		map.put("命令", "换台");
		map.put("设备号", ActiveCode + "");
		map.put("客位编号", "1016");
		map.put("目标客位编号", "1015");
		SaveXML(fileName, "请求", map);
		sendAction(fileName, "XML", Constant.FILE_PATH_UPLOAD + fileName
				+ ".xml", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}

	/**
	 * Adds 设备号, 命令 and a millisecond 时间戳 into the caller's map, so the map is changed in place;
	 * the file extension is lower-case ".xml".
	 */
	public void doTC(Map<String, String> firstData, List<TCData> list,
			String xmlName, String name, ConnectWxListener listener) {
		final String fileName = TextContentUtil.getUpFileSimpName(xmlName);
		firstData.put("设备号", ActiveCode + "");
		firstData.put("命令", name);
		firstData.put("时间戳", "" + System.currentTimeMillis());
		tcxml(fileName, "请求", firstData, list);
		sendAction(fileName, "XML", Constant.FILE_PATH_UPLOAD + fileName
				+ ".xml", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}

	/**
	 * Stamps 设备号 and 命令 into the caller's map, then writes a flat request with no lists.
	 */
	public void doALL(Map<String, String> firstData, String xmlName,
			String name, ConnectWxListener listener) {
		final String fileName = TextContentUtil.getUpFileSimpName(xmlName);
		firstData.put("设备号", ActiveCode + "");
		firstData.put("命令", name);

		SaveXML(fileName, "请求", firstData);
		sendAction(fileName, "XML", Constant.FILE_PATH_UPLOAD + fileName
				+ ".xml", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}

	/**
	 * Uploads an existing FILE_PATH_UPLOAD + fileName + ".TXT" as type "tslog", while the name
	 * sent with it comes from xmlName plus ".TXT".
	 */
	public void blALLTxt(String fileName, String xmlName, String name,
			ConnectWxListener listener) {
		final String fileNames = TextContentUtil.getUpFileSimpName(xmlName);

		sendAction(fileNames + ".TXT", "tslog", Constant.FILE_PATH_UPLOAD
				+ fileName+".TXT", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}

	/**
	 * Same as the flat doALL, but the nested childMap is written as the grouped 品项 elements.
	 */
	public void doALL(Map<String, String> firstData,
			Map<String, Map<String, String>> childMap, String xmlName,
			String name, ConnectWxListener listener) {
		final String fileName = TextContentUtil.getUpFileSimpName(xmlName);
		firstData.put("设备号", ActiveCode + "");
		firstData.put("命令", name);

		SaveXML(fileName, "请求", firstData, childMap);
		sendAction(fileName, "XML", Constant.FILE_PATH_UPLOAD + fileName
				+ ".xml", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}

	/**
	 * Adds one container element named eles; each childMap key becomes an ele child whose att
	 * attribute holds the key, and the map's values are not written. For example, the keys A and B
	 * give two ele elements with att="A" and att="B".
	 */
	public static void SaveXML(String xmlFileName, String rootName,
			Map<String, String> map, Map<String, String> childMap,
			String eles, String ele, String att) {
		CreateXML(Constant.FILE_PATH_UPLOAD + xmlFileName + ".xml");
		DocumentFactory factory = new DocumentFactory();
		Document document = factory.createDocument();
		Element root = document.addElement(rootName);
		for (String key : map.keySet()) {
			root.addElement(key).setText(map.get(key));
		}

		Element element = root.addElement(eles);
		for (String key : childMap.keySet()) {
			Element element2 = element.addElement(ele);
			element2.addAttribute(att, key);
		}

		OutputFormat format = new OutputFormat("    ", true, "UTF-8");
		try {
			// 写文档
			FileWriter fw = new FileWriter(Constant.FILE_PATH_UPLOAD
					+ xmlFileName + ".xml");
			XMLWriter writer = new XMLWriter(fw, format);
			writer.write(document);
			fw.close();
		} catch (IOException e) {
			Log.i("错误", "" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Generic variant where the caller chooses the container, item and attribute names for the
	 * key-only list.
	 */
	public void doALL(Map<String, String> firstData,
			Map<String, String> childMap, String xmlName, String name,
			String eles, String ele, String att, ConnectWxListener listener) {
		final String fileName = TextContentUtil.getUpFileSimpName(xmlName);
		firstData.put("设备号", ActiveCode + "");
		firstData.put("命令", name);

		SaveXML(fileName, "请求", firstData, childMap, eles, ele, att);
		sendAction(fileName, "XML", Constant.FILE_PATH_UPLOAD + fileName
				+ ".xml", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}

	public void doBT(ConnectWxListener listener) {

	}

	public void doCPZC(ConnectWxListener listener) {

	}

	public void doXGTT(ConnectWxListener listener) {

	}

	public void doCPHC(ConnectWxListener listener) {

	}

	public void doCPQC(ConnectWxListener listener) {

	}

	public void doCPTC(ConnectWxListener listener) {

	}

	public void doCPCC(ConnectWxListener listener) {

	}

	public void doCT(ConnectWxListener listener) {

	}

	public void doZZQC(ConnectWxListener listener) {

	}

	public void doLSC(ConnectWxListener listener) {

	}

	public void doZDBZ(ConnectWxListener listener) {

	}

	public void doZDCX(ConnectWxListener listener) {

	}

	public void doDYDC(ConnectWxListener listener) {

	}

	public void doZZCC(ConnectWxListener listener) {

	}

	private String replaceStr(String srcStr, String replaceStr) {
		// Replaces every occurrence of the placeholder; a line without it comes back unchanged.
		return srcStr.replace(REP_STR, replaceStr);
	}

	/**
	 * Both 口味要求表 and 做法表 are always added, even when empty. Only items with selecet set are
	 * written: an item whose 所属 equals "做法" goes under 做法表, and any other goes under 口味要求表, each
	 * with its code as 编号.
	 */
	public static void SaveXML(String xmlFileName, String rootName,
			Map<String, String> map, List<KWZFData> list) {
		CreateXML(Constant.FILE_PATH_UPLOAD + xmlFileName + ".xml");
		DocumentFactory factory = new DocumentFactory();
		Document document = factory.createDocument();
		Element root = document.addElement(rootName);
		for (String key : map.keySet()) {
			root.addElement(key).setText(map.get(key));
		}
		Element kwyqs = root.addElement("口味要求表");
		Element zfs = root.addElement("做法表");
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).selecet)

			{
				// equals is called on 所属, so it must be non-null for every selected item.
				if (list.get(i).所属.equals("做法")) {
					Element zf = zfs.addElement("做法");
					zf.addAttribute("编号", list.get(i).code);
				} else

				{
					Element kwyq = kwyqs.addElement("口味要求");
					kwyq.addAttribute("编号", list.get(i).code);
				}

			}
		}
		OutputFormat format = new OutputFormat("    ", true, "UTF-8");
		try {
			// 写文档
			FileWriter fw = new FileWriter(Constant.FILE_PATH_UPLOAD
					+ xmlFileName + ".xml");
			XMLWriter writer = new XMLWriter(fw, format);
			writer.write(document);
			fw.close();
		} catch (IOException e) {
			Log.i("错误", "" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Stamps 设备号 and 命令 into the caller's map and writes the taste and method selections through
	 * the KWZFData SaveXML.
	 */
	public void doLSC(Map<String, String> firstData, List<KWZFData> list,
			String xmlName, String name, ConnectWxListener listener) {
		final String fileName = TextContentUtil.getUpFileSimpName(xmlName);
		firstData.put("设备号", ActiveCode + "");
		firstData.put("命令", name);

		SaveXML(fileName, "请求", firstData, list);
		sendAction(fileName, "XML", Constant.FILE_PATH_UPLOAD + fileName
				+ ".xml", AndroidTool.getSysIpTotal(), "",
				Constant.FILE_PATH_DOWNLOAD, listener);
	}
}
