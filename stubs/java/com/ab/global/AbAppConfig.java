// Stand-in written for this project for the AndBase helper library's class AbAppConfig.
package com.ab.global;

/**
 * 界面设计尺寸（px），AbViewUtil 按它缩放到屏幕
 */
public class AbAppConfig {
	public static int UI_WIDTH;
	public static int UI_HEIGHT;
}
