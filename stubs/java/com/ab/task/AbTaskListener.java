// Stand-in written for this project for the AndBase helper library's class AbTaskListener.
package com.ab.task;

/**
 * 任务监听器：get() 在后台线程，update() 和 onProgressUpdate() 在主线程
 */
public class AbTaskListener {

	public void get() {
	}

	public void update() {
	}

	public void onProgressUpdate(Integer... values) {
	}
}
