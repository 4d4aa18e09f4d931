/*
 * Loads a UTF-8 text table of dish descriptions into the static map foodInMap, keyed by dish code.
 * Each line is cut by display width, where a Chinese or other multi-byte character counts as two
 * units: the first 5 units give the code and the next 600 give the description. "<BR>" markers in
 * the description become newlines. loadCPMS must run before foodInMap is read, and each call
 * replaces the whole map.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu;

import com.zaldario.tankmenu.menu_tool.TextContentUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 保存所有菜品描述信息
 */

public class FoodInfoData {

	public static Map<String,String> foodInMap  = null;	//保存菜品编码与描述
	private static String regEx = "[\u4e00-\u9fa5]";// 匹配一个汉字
	
	
	//加载菜品描述文件
	public static void loadCPMS(){
		foodInMap = new HashMap<String, String>();			
		String filePath = TextContentUtil.getBLTxtFilePath("菜品描述表");    //取得要读取文件的地址
		List<String> list = readTxtFilListAll(filePath);	
    	for (int i = 0; i < list.size(); i++) {
    		// The line "A0001鱼香<BR>微辣" gives the code "A0001" and the value "鱼香\n微辣\n". Every
    		// segment gets a trailing newline, including the last one.
    		String code = subStringWithRealLength(list.get(i), 0, 5).trim();
    		String str = subStringWithRealLength(list.get(i), 5, 600).trim();
    		String[] strarry = str.split("<BR>");
    		String value = "";
    		try {    			
				if (strarry != null) {
					for (int j = 0; j < strarry.length; j++) {
						value = value +strarry[j] + "\n";
					}
				}
    			// If a code appears twice, the later line overwrites the earlier one.
    			foodInMap.put(code,value);
			} catch (Exception e) {				
				continue;
			} 
    	}		
	}
	
	public static List<String> readTxtFilListAll(String filepath){
    	File file = new File(filepath);    	
		List<String> list = new ArrayList<String>(); 
		InputStream inputStream = null;
    	InputStreamReader reader = null;
    	BufferedReader br = null;
        try {         	        	 
            String line = "";            
			int lineNo = 0;			
			// If the file cannot be opened or read, the stack trace is printed and the lines read
			// so far are returned, so the list may be empty.
			inputStream = new FileInputStream(file); 
			reader = new InputStreamReader(inputStream,"UTF-8");
			br = new BufferedReader(reader); 
			if (inputStream != null) {				
				while ((line = br.readLine()) != null) {					
					lineNo ++;					
					if (lineNo > 0) {						
						list.add(line);						
					}		
				}				
			}
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	try {
				inputStream.close();
				reader.close();
				br.close();
			} catch (Exception e2) {
			}
        }
        return list;
    }
	
	/**
	 * 按照实际长度从字符串中取字符串
	 * 
	 * @param str
	 *            原始字符串
	 * @param start
	 *            开始位置
	 * @param length
	 *            截取的长度
	 * @return 截取后的字符串
	 */
	public static String subStringWithRealLength(String str, int start, int length) {
		String result = "";
		if (str == null || str.length() == 0)
			return result;
		
		// The 600 spaces of padding let count reach length even on short input, so endPos is
		// always set. The final trim removes the padding again.
		str = get100Space(str);
		int realLen = 0;// real length 记实际长度
		int startPos = 0;// 记录截取字符串开始字节的位置
		int endPos = 0;// 记录截取字符串结束位置
		int count = 0;
		boolean bthis = false;
		for (int i = 0; i < str.length(); i++) {
			
			// If a two-unit character straddles start, realLen jumps past start and startPos is
			// never marked, so the result is empty.
			if (realLen == start && bthis == false) {
				startPos = i;
				bthis = true;
			}
			String strTemp = str.substring(i, i+1);
			if (isChineseChar(strTemp)) {
				realLen += 2;

				if (bthis) {
					count += 2;
				}
			} else {
				realLen++;

				if (bthis) {
					count++;
				}
			}
			// A two-unit character at the boundary is kept whole. With start 0 and length 5, "鱼香肉"
			// counts 2, 4, 6, so all three characters are returned.
			if (count >= length) {
				endPos = i + 1;
				break;
			}

		}
		try {
			result = str.substring(startPos,endPos);
		} catch (Exception e) {			
			e.printStackTrace();
		}		
		result = result.trim();
		return result;
	}

	private static String get100Space(String str) {
		for (int i = 0; i < 600; i++) {
			str = str + " ";
		}
		return str;
	}
	
	public static boolean isChineseChar(String str) {

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (!m.find()) {
            // A character outside the CJK range still counts as wide if it encodes to more than
            // one byte in the platform default charset.
            if (str.getBytes().length == str.length()) {
                //单字节字符
                return false;
            }
            return true;
        }
        return true;
    }

}
