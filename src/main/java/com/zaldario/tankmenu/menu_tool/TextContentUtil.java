/*
 * Static text helpers for fixed-width output, where a CJK or other non-ASCII character counts as
 * width 2 and any other character as 1. getStringRealLength builds on isChineseChar, and the pad,
 * cut and substring methods build on that width. It also makes 17-digit timestamps and upload
 * names, and reads the menu TXT files line by line through a BLFileReadListener.
 */
package com.zaldario.tankmenu.menu_tool;

import com.zaldario.tankmenu.menu_data.basedata.BLFileReadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextContentUtil {
	private static String regEx = "[\u4e00-\u9fa5]";
	public static int INSERTHEAD = 0x0001;
	/**
	 * Values for inPosition: 1 pads at the front, 2 (or any other value) pads at the back.
	 */
	public static int INSERTBACK = 0x0002;
	/**
	 * 判断字符串中是否有中文
	 * 如果有，他的length=长度*2;
	 * @param strName
	 * @return
	 */
	public static boolean isChineseChar(String strName) {
		// True if the regEx ideograph range matches; otherwise true when the default-charset byte
		// count differs from the char count, so "é" (2 bytes, 1 char) counts as wide.
		boolean rtn = false;
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(strName);
		if (m.find()) {
			rtn = true;
		}
		else {
			if (strName.getBytes().length == strName.length()) {
				rtn = false;
			}
			else {
				rtn = true;
			}
		}
		return rtn;
	}
	/**
	 * 根据字符串物理长度的计算方式，求字符串的物理长度
	 * @param str
	 * @return
	 */
	public static int getStringRealLength(String str) {
		// Sums widths char by char: "ab中" gives 1 + 1 + 2 = 4, and "" gives 0.
		int endLength = 0;
		String temp = null;
		for (int i = 0; i < str.length(); i++) {
			temp = str.substring(i, i + 1);
			if (isChineseChar(temp)) {
				endLength += 2;
			}
			else {
				endLength += 1;
			}
		}
		return endLength;
	}
	/**
	 * 将字符串按照该能接受的最大长度，进行分割为指定长度
	 */
	public static String subStringWithRealLength(String srcStr, int start, int length) {
		String rtn = "";
		if (srcStr == null  ||  srcStr.length() == 0) {
			return rtn;
		}
		// The 100 padding spaces let the loop run past the end of the source; trim removes them
		// from the result.
		String s = get100Space(srcStr);
		String temp = null;
		int loopLength = 0;
		int startSub = 0;
		int endSub = 0;
		int subLength = 0;
		boolean startState = false;
		for (int i = 0; i < s.length(); i++) {
			// If a width-2 character straddles start, loopLength jumps over it, the substring
			// never starts and "" is returned.
			if (loopLength == start  &&  !startState) {
				startSub = i;
				startState = true;
			}
			temp = s.substring(i, i + 1);
			if (isChineseChar(temp)) {
				loopLength += 2;
				if (startState) {
					subLength += 2;
				}
			}
			else {
				loopLength += 1;
				if (startState) {
					subLength += 1;
				}
			}
			// Checked after adding, so a wide final char can overshoot by 1. For "中ab", start 2
			// and length 2, the result is "ab" (chars 1 to 3).
			if (subLength >= length) {
				endSub = i + 1;
				break;
			}
		}
		try {
			// If length is never reached, endSub stays 0 and substring either returns "" or
			// throws; the exception is caught and "" is returned.
			rtn = s.substring(startSub, endSub);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		rtn = rtn.trim();
		return rtn;
	}
	/**
	 * string转换之后length属性不够输入的值,那么开头添加字符或者后面添加字符来模拟调用转换
	 * @param srcStr		:需要转换的string
	 * @param length		:转换之后的字符长度
	 * @param inPosition	:需要将字符插入到源string的位置
	 * @return
	 */
	public static String makeLengthText(String srcStr, int length, int inPosition) {
		String rtn = null;
		if (null == srcStr) {
			srcStr = "";
		}
		// A null source is treated as ""; a length of 0 returns "".
		if (0 == length) {
			rtn = "";
		}
		else {
			int realSrcStrLength = TextContentUtil.getStringRealLength(srcStr);
			if (realSrcStrLength <= length) {
				StringBuffer buff = new StringBuffer("");
				for (int i = 0; i < length - realSrcStrLength; i++) {
					buff.append(" ");
				}
				if (inPosition == 1) {
					rtn = buff + srcStr;
				}
				else if (inPosition == 2) {
					rtn = srcStr + buff;
				}
				else {
					rtn = srcStr + buff;
				}
			}
			else {
				StringBuffer buff = new StringBuffer(srcStr);
				// Drops trailing chars until the width fits. For "中中a" with length 3: width 5,
				// then "中中" 4, then "中" 2, padded to "中 ". If even the first char is too wide, rtn
				// stays null.
				for (int i = buff.length(); i > 0; i--) {
					String temp = buff.substring(0, i);
					int tempLength = getStringRealLength(temp);
					if (tempLength <= length) {
						StringBuffer tempBuff = new StringBuffer("");
						for (int j = 0; j < length - tempLength; j++) {
							tempBuff.append(" ");
						}
						if (inPosition == 1) {
							rtn = tempBuff + temp;
						}
						else if (inPosition == 2) {
							rtn = temp + tempBuff;
						}
						else {
							rtn = temp + tempBuff;
						}
						break;
					}
				}
			}
		}
		return rtn;
	}
	/**
	 * string转换之后length属性不够输入的值,那么开头添加字符或者后面添加字符来模拟调用转换
	 * @param srcStr		:需要转换的string
	 * @param length		:转换之后的字符长度
	 * @param inPosition	:需要将字符插入到源string的位置
	 * @return
	 */
	public static String makeLengthTextZero(String srcStr, int length, int inPosition) {
		String rtn = null;
		if (null == srcStr) {
			srcStr = "";
		}
		if (0 == length) {
			rtn = "";
		}
		else {
			int realSrcStrLength = TextContentUtil.getStringRealLength(srcStr);
			if (realSrcStrLength <= length) {
				StringBuffer buff = new StringBuffer("");
				for (int i = 0; i < length - realSrcStrLength; i++) {
					// Same as makeLengthText but pads with '0', so "7" with length 3 and
					// inPosition 1 gives "007".
					buff.append("0");
				}
				if (inPosition == 1) {
					rtn = buff + srcStr;
				}
				else if (inPosition == 2) {
					rtn = srcStr + buff;
				}
				else {
					rtn = srcStr + buff;
				}
			}
			else {
				StringBuffer buff = new StringBuffer(srcStr);
				for (int i = buff.length(); i > 0; i--) {
					String temp = buff.substring(0, i);
					int tempLength = getStringRealLength(temp);
					if (tempLength <= length) {
						StringBuffer tempBuff = new StringBuffer("");
						for (int j = 0; j < length - tempLength; j++) {
							tempBuff.append("0");
						}
						if (inPosition == 1) {
							rtn = tempBuff + temp;
						}
						else if (inPosition == 2) {
							rtn = temp + tempBuff;
						}
						else {
							rtn = temp + tempBuff;
						}
						break;
					}
				}
			}
		}
		return rtn;
	}
	/**
	 * 获取系统的时间
	 * 
	 * @return
	 */
	public static String getSystemNowDate17() {
		String result = "";
		// 4+2+2+2+2+2+3 = 17 digits, to the millisecond.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		result = sdf.format(date);
		return result;
	}
	public static String getUpFileSimpName(String funcName){
		String result ="";		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		// Builds funcName_timestamp_devno; with no SYS_DEVNO stored, the name ends in "_".
		result = funcName + "_"+sdf.format(date) + "_" +PreferenceUtil.getString("SYS_DEVNO","");
		return result;
	}
	private static String get100Space(String srcStr) {
		for (int i = 0; i < 100; i++) {
			srcStr += " ";
		}
		return srcStr;
	}
	/**
	 * 按行读取TXT文件，并将每行内容交给监听器
	 * @param filePath
	 * @param listener
	 */
	public static void readTXTFileByLine(String filePath,BLFileReadListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		File tempFile = new File(filePath);
		if (tempFile.exists() == false) {
			if (listener != null) {
				listener.onNotExist();
			}
		} else {
			InputStream in = null;
			InputStreamReader lsr = null;
			BufferedReader br = null;
			String line;
			try {
				in = new FileInputStream(tempFile);
				lsr = new InputStreamReader(in, "UTF-8");
				br = new BufferedReader(lsr);
				if (in != null) {
					while (null != (line = br.readLine())) {
						// 将每行信息交给监听器处理
						if (listener != null) {
							listener.onPrograss(line);
						}
					}
				}
			} catch (Exception e) {
				if (listener != null) {
					listener.onError();
				}
				e.printStackTrace();
			} finally {
				try {
					in.close();
					lsr.close();
					br.close();
				} catch (Exception e) {			
					e.printStackTrace();
				}
			}
			if (listener != null) {
				listener.onEnd();
			}	
		}
	}
	
	public static String getBLTxtFilePath(String bLName){
		 // The extension is uppercase ".TXT" under the menu folder that TankApplication.createDir
		 // creates.
		 return Constant.FILE_PATH_MENU + bLName + ".TXT";
	}
}
