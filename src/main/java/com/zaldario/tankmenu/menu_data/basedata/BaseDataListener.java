/*
 * No-op callbacks; callers override the events they need.
 */
package com.zaldario.tankmenu.menu_data.basedata;

public class BaseDataListener {
	public void downloadDataOK(){
	};
	public void loadDataOK(){
	};
	public void loadDataError(){
		
	};
}
