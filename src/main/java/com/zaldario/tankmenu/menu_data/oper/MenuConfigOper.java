/*
 * Loads the menu configuration file into public fields that callers read after loadMenuConfig
 * returns. Each call resets every field, then reads the file line by line. It picks the record
 * type from the first |-separated field and appends values to the lists in file order.
 */
package com.zaldario.tankmenu.menu_data.oper;

import com.zaldario.tankmenu.menu_tool.Constant;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜谱配置：读取 Constant.FILE_PATH_MENU 下的 CONFIG.dat（UTF-8 文本）。
 * <p>
 * 每行一条记录，字段用 | 分隔，空行和不认识的记录跳过：
 * <pre>
 * DEVTAG|A0                        设备号前缀（devTag，最多7个字符）
 * VERSION|1.22                     菜谱数据要求的最低程序版本（menuSupportHighestVersion）
 * KIND|02                          优先显示的一级类别编号，可多行，按出现顺序（listKind）
 * HIDEKIND|09                      隐藏的类别编号，可多行（listHideKind）
 * HIDEITEM|00123                   隐藏的品项编号，可多行（listHideItem）
 * PIC|picNo|picName|picSize        图片：品项/套餐编号或 TANK_SY、TANK_EWM | MENU 下的文件名 | 字节数，可多行
 * </pre>
 * listPicNo 与 listPicInfo 一一对应。
 */
public class MenuConfigOper {

	/**
	 * One PIC record, with its three fields kept as the raw strings from the file.
	 */
	public static class PicInfo {
		public String picNo;
		public String picName;
		public String picSize;
	}

	public String devTag = "";
	public String menuSupportHighestVersion;
	public List<String> listKind = new ArrayList<String>();
	public List<String> listHideKind = new ArrayList<String>();
	public List<String> listHideItem = new ArrayList<String>();
	/**
	 * Appended together with listPicInfo, so an index found here, for example through indexOf, can
	 * be passed to getPicInfoByPos.
	 */
	public List<String> listPicNo = new ArrayList<String>();
	public List<PicInfo> listPicInfo = new ArrayList<PicInfo>();

	public PicInfo getPicInfoByPos(int pos) {
		return listPicInfo.get(pos);
	}

	/**
	 * 读取配置文件，先清空原有内容
	 * @return 文件内容，文件不存在或读取失败返回 null
	 */
	public String loadMenuConfig() {
		// The reset happens before the file is opened, so a missing file leaves empty lists and a
		// null version rather than the previous load's values.
		devTag = "";
		menuSupportHighestVersion = null;
		listKind.clear();
		listHideKind.clear();
		listHideItem.clear();
		listPicNo.clear();
		listPicInfo.clear();

		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
					Constant.FILE_PATH_MENU + Constant.FILE_NAME_CONFIG + Constant.FILE_TYPE_DAT_DOT), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					text.append(line).append("\r\n");
					// Trimming ignores surrounding spaces. The -1 limit keeps empty fields, so
					// "KIND|" yields ["KIND", ""] and adds an empty code, where the default split
					// would leave no second field.
					String[] item = line.trim().split("\\|", -1);
					if ("DEVTAG".equals(item[0])) {
						devTag = item[1];
					} else if ("VERSION".equals(item[0])) {
						menuSupportHighestVersion = item[1];
					} else if ("KIND".equals(item[0])) {
						listKind.add(item[1]);
					} else if ("HIDEKIND".equals(item[0])) {
						listHideKind.add(item[1]);
					} else if ("HIDEITEM".equals(item[0])) {
						listHideItem.add(item[1]);
					} else if ("PIC".equals(item[0])) {
						PicInfo picInfo = new PicInfo();
						picInfo.picNo = item[1];
						picInfo.picName = item[2];
						picInfo.picSize = item[3];
						listPicNo.add(picInfo.picNo);
						listPicInfo.add(picInfo);
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one thrown partway through the file, returns null while the
			// records already read stay in the lists.
			return null;
		}
		return text.toString();
	}
}
