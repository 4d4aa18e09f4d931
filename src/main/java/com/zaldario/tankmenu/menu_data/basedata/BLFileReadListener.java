/*
 * Callback hooks for reading a text file line by line, with empty default bodies to override.
 */
package com.zaldario.tankmenu.menu_data.basedata;

/**
 * @说明 txt文件逐行读取监听回调类
 */
public class BLFileReadListener {
	public void onStart(){
	
	}
	public void onPrograss(String line){
	}
	public void onEnd(){
		
	}
	
	public void onError(){

	}
	
	/**
	 * 特殊情况，文件不存在了
	 */
	public void onNotExist(){

	}
}
