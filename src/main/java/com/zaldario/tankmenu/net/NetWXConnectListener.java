/*
 * Declares two callbacks, one for a connection that succeeded and one for a connection that
 * failed.
 */
package com.zaldario.tankmenu.net;

/**
 * 网络连接用 监听接口
 */
public interface NetWXConnectListener {
	public void doConnectSuccess();
	
	public void doConnectError();
}
