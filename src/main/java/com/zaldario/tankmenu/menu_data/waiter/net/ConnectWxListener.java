/*
 * Callback class with empty methods, so users override only the upload and download events they
 * need.
 */
package com.zaldario.tankmenu.menu_data.waiter.net;

public class ConnectWxListener {

	public void upLoadError() {

	}

	public void upLoadOK(String upRtnName) {

	}

	public void downLoadError() {

	}

	/**
	 * 
	 * @param downLoadFilePath
	 *            下载完成的文件的本地地址
	 */
	public void downLoadOK(String downLoadFilePath) {

	}

}
