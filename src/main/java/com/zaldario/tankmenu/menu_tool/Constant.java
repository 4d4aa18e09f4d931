/*
 * Holds string constants: storage keys such as SYS_IP and SYS_PORT with their fallback values,
 * names of the base-data tables, HTTP parameter names and actions, storage folders, file suffixes
 * and downloadable file names. The folder paths are computed during class initialization from
 * TankApplication. As a result, the first access to any member of Constant calls
 * TankApplication.getPath and getConfigPath, which must already return usable paths by then.
 */
package com.zaldario.tankmenu.menu_tool;

public class Constant {
	/**
	 * Where these strings serve as storage keys, the value, not the field name, is what gets
	 * persisted. Editing a value therefore leaves data saved under the old key unreachable.
	 */
	public static final String ISFIRSTUSE = "ISFIRSTUSE";// 是否第一次使用
	public static final String UNFIRSTUSE = "UNFIRSTUSE";
	public static final String AppName = "tank_menu_2";// 应用程序名称
	public static final String VersionName = "v2.0.0.0";
	public static final String VersionNum = "1.22";
	public static final String WAITER_NAME = "WAITER_NAME";// 服务员姓名
	public static final String WAITER_CODE = "WAITER_CODE";// 服务员编号
	public static final String SYS_USE_ZFB = "SYS_USE_ZFB";// 是否使用支付宝
	public static final String SYS_USE_WECHAT = "SYS_USE_WECHAT";// 是否使用微信

	/** 设备类型,android为android平板设备 */
	public static final String SYS_DEV_TYPE = "android";
	public static final String SYS_PAYBEFORE = "SYS_PAYBEFORE";// 系统未用先结
	public static final String SYS_LOGINBEFORE = "SYS_LOGINBEFORE";// 系统未用先点
	public static final String SYS_LOGINBEFORE_OPENDESK = "SYS_LOGINBEFORE_OPENDESK";// 系统未用先点
	public static final String SYS_ADD_SUB_SIZE = "SYS_ADD_SUB_SIZE";
	/** 固定桌台 */
	public static final String SYS_FIXTABL = "SYS_FIXTABL";
	/** 是否记住密码 */
	public static final String SYS_REMEMBER_PASSWORD = "SYS_REMEMBER_PASSWORD";
	/** 默认台号 */
	public static final String SYS_TABLENO = "SYS_TABLENO";
	/** 设备编号 */
	public static final String SYS_DEVNO = "SYS_DEVNO";
	/** 人数显示的顺序 */
	public static final String SYS_NUM = "SYS_NUM";
	/** 是否使用原价，支付宝，微信进行支付 */
	public static final String SYS_DATA_TYPE = "SYS_DATA_TYPE";
	public static final String SYS_DATA_T12 = "SYS_DATA_T12";
	public static final String SYS_DATA_BL = "SYS_DATA_BL";
	public static final String SYS_DATA_T15 = "SYS_DATA_T15";

	/**
	 * getSysIpTotal reads SYS_IP and SYS_PORT as preference keys and uses the matching _DEFAULT
	 * values when nothing is stored.
	 */
	public static final String SYS_IP = "SYS_IP";// 服务器ip
	public static final String SYS_IP_DEFAULT = "192.168.X.X";// 服务器ip
	public static final String SYS_PORT = "SYS_PORT";// 服务器端口
	public static final String SYS_PORT_DEFAULT = "8090";// 默认端口
	public static final String SYS_EMPTY = "";
	public static final String SYS_USE_MONEY = "SYS_USE_MONEY";// 现金支付
	/** 云服务Ip */
	public static final String SYS_SERVER_IP = "203.0.113.10";
	public static final String SYS_SHOW_SERVER_IP = "172.16.8.1";

	/*** 标记是否有菜品类别分组内容表 **/
	public static final String HAS_CPLBFZNR = "HAS_CPLBFZNR";
	/*** 标记是否有菜品类别分组表 **/
	public static final String HAS_CPLBFZ = "HAS_CPLBFZ";

	/** 成功 **/
	public static final String TAG_SENDPAPER_SUCC = "点菜成功";

	/** 中餐基础资料文件 */
	public static final String E_CP = "菜品表";
	public static final String E_CPLB = "菜品类别表";
	public static final String E_CPZT = "菜品状态表";
	public static final String E_WEBDATA = "E_WEBDATA";
	public static final String E_CPGG = "菜品规格表";
	public static final String E_CPTC = "菜品套餐表";
	public static final String E_CPTCNR = "菜品套餐内容表";
	public static final String E_CPLBFZ = "菜品类别分组表";
	public static final String E_CPLBFZNR = "菜品类别分组内容表";
	public static final String E_KHYQ = "客户要求表";
	public static final String E_KHYQLB = "客户要求类别表";
	public static final String E_LYB = "理由表";
	public static final String E_TCYY = "退菜理由表";
	public static final String E_ZCYY = "赠菜原因表";
	public static final String E_CPMS = "菜品描述表";
	public static final String E_QCFS = "起菜方式表";
	public static final String E_CPZFB = "菜品做法表";
	public static final String E_JDMC = "酒店名称表";
	public static final String E_LSCPB = "临时菜品表";
	public static final String E_LSCLB = "临时菜类别表";
	public static final String E_BFMC = "包房名称表";
	public static final String E_FBZT = "包房状态表";
	public static final String E_BFFZ = "包房分组表";
	public static final String E_BFFZNR = "包房分组内容表";

	public static final String E_SJCPB = "时价菜品表";

	/** http请求相关常量 */
	// 操作 download
	public static final String NET_ACTION = "action";
	// 下载数据文件
	public static final String NET_ACT_DOWNFILE = "downfile";
	// 上传数据文件
	public static final String NET_ACT_UPFILE = "upfile";
	// 更新基础资料接口
	public static final String NET_ACT_UPDATABD = "updateBaseData";
	// 系统管理人员登录验证
	public static final String NET_ACT_ADMINDL = "userdl";

	// 设备类型
	public static final String NET_DEVTYPE = "devicetype";
	// 文件类型
	public static final String NET_FILE_TYPE = "filetype";
	public static final String NET_FILE_NAME = "filename";
	// tankmenu 存放的文件夹名称
	public static final String AppPackageName = "com.zaldario.tankmenu";

	/**
	 * Each folder path ends with a slash, so a file name can be appended directly; for example,
	 * FILE_PATH_MENU + FILE_NAME_BASE + FILE_TYPE_DAT_DOT gives …/MENU/basedata.dat. The value is
	 * fixed at class initialization and does not follow later changes in TankApplication.
	 */
	public static final String FILE_PATH_MENU = TankApplication.getPath() + "/MENU/";
	public static final String FILE_PATH_UPLOAD = TankApplication.getPath() + "/UPLOAD/";
	// 系统下载文件夹
	public static final String FILE_PATH_DOWNLOAD = TankApplication.getPath() + "/DOWNLOAD/";
	// 数据路径
	public static final String FILE_PATH_CONFIG = TankApplication.getConfigPath();

	// 上传文件后缀名称
	public static final String FILE_TYPE_TXT_DOT = ".TXT";
	/**
	 * Suffixes come in pairs with and without the leading dot. Their letter case differs (.TXT
	 * versus .dat), which matters on case-sensitive file systems.
	 */
	public static final String FILE_TYPE_TXT = "TXT";
	public static final String FILE_TYPE_DAT_DOT = ".dat";
	public static final String FILE_TYPE_DAT = "dat";
	public static final String FILE_TYPE_ZIP_DOT = ".ZIP";
	public static final String FILE_TYPE_ZIP = "ZIP";
	public static final String FILE_TYPE_XML_DOT = ".XML";
	public static final String FILE_TYPE_XML = "XML";

	public static final String DOWN_FILE_BASEDATA = "basedata";
	public static final String DOWN_FILE_FUNC = "function";
	public static final String DOWN_FILE_TSLOG = "tslog";
	public static final String DOWN_FILE_CONFIG = "config";
	public static final String DOWN_FILE_COVER_MP4 = "TANK_HomeVideo.mp4";

	/**
	 * These base names carry no extension; the trailing comments give the suffix each is paired
	 * with.
	 */
	public static final String FILE_NAME_FUNC = "functiondata";
	public static final String FILE_NAME_BASE = "basedata";// .dat
	public static final String FILE_NAME_CONFIG = "CONFIG";// .txt
	public static final String FILE_NAME_WEB = "MenuClould";// .txt

	// 用于判断是不是套餐 PREFERENCE_DATA+"_"+foodItem.FOODCD_1
	public static final String FOODITEM_TAG_PACKAGE = "1";
	// IP地址匹配规则
	public static final String PATTERN_RULE = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
}
