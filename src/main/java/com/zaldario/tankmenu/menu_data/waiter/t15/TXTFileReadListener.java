/*
 * Provides empty callback methods for start, per-line progress, end, error and missing-file
 * events, so subclasses override only the ones they need.
 */
package com.zaldario.tankmenu.menu_data.waiter.t15;

public class TXTFileReadListener {
	public void onStart() {
	}

	public void onPrograss(String line, int lineNum) {
	}

	public void onEnd() {
	}

	public void onError() {// 读取出错时
	}
	public void onNotExist(){
		
	}
}
