/*
 * Holds device settings in memory and mirrors them to preferences through PreferenceUtil. loadData
 * reads every stored flag and saveData writes them back, so setters change nothing stored until
 * saveData runs. The shared instance comes from getInstance and is created on the first call. ip
 * and port live only in memory, since neither loadData nor saveData touches them.
 */
package com.zaldario.tankmenu.menu_data;

import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

public class SysSettingInfo {

	private String ip;
	private String port;
	/**
	 * Not stored under its own key; it is derived from whether the saved table number is empty.
	 */
	private boolean isFixTable = false;//是否固定台号
	private String tableNo = "";
	private boolean isPayBefore = false;//是否先款后菜
	private boolean isLoginBefore = false;//登录前开台
	private boolean isLoginBeforeOpenDesk;
	
	private boolean useMoney = false;//消费方式
	private boolean useWeChatPay = false;//消费方式
	private boolean useZFB = false;//消费方式
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public boolean isFixTable() {
		return isFixTable;
	}
	public void setFixTable(boolean isFixTable) {
		this.isFixTable = isFixTable;
	}
	public String getTableNo() {
		return tableNo;
	}
	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
	public boolean isPayBefore() {
		return isPayBefore;
	}
	public void setPayBefore(boolean isPayBefore) {
		this.isPayBefore = isPayBefore;
	}
	public boolean isLoginBefore() {
		return isLoginBefore;
	}
	public void setLoginBefore(boolean isLoginBefore) {
		this.isLoginBefore = isLoginBefore;
	}
	public boolean isLoginBeforeOpenDesk() {
		return isLoginBeforeOpenDesk;
	}
	public void setLoginBeforeOpenDesk(boolean isLoginBeforeOpenDesk) {
		this.isLoginBeforeOpenDesk = isLoginBeforeOpenDesk;
	}
	public boolean isUseMoney() {
		return useMoney;
	}
	public void setUseMoney(boolean useMoney) {
		this.useMoney = useMoney;
	}
	public boolean isUseWeChatPay() {
		return useWeChatPay;
	}
	public void setUseWeChatPay(boolean useWeChatPay) {
		this.useWeChatPay = useWeChatPay;
	}
	public boolean isUseZFB() {
		return useZFB;
	}
	public void setUseZFB(boolean useZFB) {
		this.useZFB = useZFB;
	}
	
	public void loadData(){
		String tableNoStr = PreferenceUtil.getString("SYS_FIXTABL", "");
		// A null or empty stored table number means no fixed table, so fixed mode saved with
		// tableNo "" loads back as not fixed.
		if(tableNoStr==null || "".equals(tableNoStr)){
			isFixTable = false;
			tableNo = "";
		}else {
			isFixTable = true;
			tableNo = tableNoStr;
		}
		// Missing keys default to false.
		isPayBefore = PreferenceUtil.getBoolean("SYS_PAYBEFORE", false);
		isLoginBefore = PreferenceUtil.getBoolean("SYS_LOGINBEFORE", false);
		isLoginBeforeOpenDesk = PreferenceUtil.getBoolean("SYS_LOGINBEFORE_OPENDESK", false);
		useMoney = PreferenceUtil.getBoolean("SYS_USE_MONEY", false);
		useWeChatPay = PreferenceUtil.getBoolean("SYS_USE_WECHAT", false);
		useZFB = PreferenceUtil.getBoolean("SYS_USE_ZFB", false);
	}
	
	public void saveData(){
		// Turning fixed mode off writes "" and so discards the saved table number.
		if(isFixTable){
			PreferenceUtil.commitString("SYS_FIXTABL",tableNo);
		}else {
			PreferenceUtil.commitString("SYS_FIXTABL","");
		}
		PreferenceUtil.commitBoolean("SYS_PAYBEFORE",isPayBefore);
		PreferenceUtil.commitBoolean("SYS_LOGINBEFORE",isLoginBefore);
		PreferenceUtil.commitBoolean("SYS_LOGINBEFORE_OPENDESK",isLoginBeforeOpenDesk);
		PreferenceUtil.commitBoolean("SYS_USE_MONEY", useMoney);
		PreferenceUtil.commitBoolean("SYS_USE_WECHAT", useWeChatPay);
		PreferenceUtil.commitBoolean("SYS_USE_ZFB", useZFB);
	}
	
	
	private static SysSettingInfo sysSettingInfo;
	
	public static SysSettingInfo getInstance(){
		if(sysSettingInfo==null){
			sysSettingInfo = new SysSettingInfo();
		}
		return sysSettingInfo;
	}
	
	
}
