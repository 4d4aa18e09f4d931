/*
 * Base class that copies file-transfer parameters into one ConnectWXAction it owns and starts that
 * action's upload-then-download.
 */
package com.zaldario.tankmenu.menu_data.waiter;

import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWXAction;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;

public class WaiterFunction {
	protected ConnectWXAction action = new ConnectWXAction();
	
	/**
	 * Every setter runs before upAndDownFile, which reads the fields later on a pool thread.
	 * saveName is stored, but the upload-then-download path names the download after the server's
	 * reply.
	 */
	public void sendAction(String upFileName,String upDownFileType,
			String srcFullName,String ipAddr,
			String saveName,String savePath,ConnectWxListener listener) {
		action.setFileName(upFileName);
		action.setFileType(upDownFileType);
		action.setOldName(srcFullName);
		action.setIpAddr(ipAddr);
		action.setSaveName(saveName);
		action.setSavePath(savePath);
		action.setConnectWxListener(listener);
		action.upAndDownFile();
	}
	

}
