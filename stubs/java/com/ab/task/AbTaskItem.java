// Stand-in written for this project for the AndBase helper library's class AbTaskItem.
package com.ab.task;

/**
 * 任务条目：监听器和一个位置值（后台线程写、主线程读）
 */
public class AbTaskItem {
	private AbTaskListener listener;
	private volatile int position;

	public AbTaskItem() {
	}

	public AbTaskListener getListener() {
		return listener;
	}

	public void setListener(AbTaskListener listener) {
		this.listener = listener;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
