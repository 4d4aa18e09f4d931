/*
 * Wraps AbTask's publishProgress in a public method taking an int value.
 */
package com.zaldario.tankmenu.menu_tool;

import com.ab.task.AbTask;

/**
 * 说明：继承AbTask
 */
public class TankTask extends AbTask {
	public void doPublicPrograss(int in_value) {
		super.publishProgress(in_value);
	}
}
