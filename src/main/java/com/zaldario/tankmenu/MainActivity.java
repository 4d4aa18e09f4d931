/*
 * Sets up the single activity whose R.id.container hosts every fragment, keeps itself in a static
 * field, and shows the splash fragment first.
 */
package com.zaldario.tankmenu;

import android.app.Activity;
import android.os.Bundle;

import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_ui.fragment.SplashFrag;

/**
 * 启动页：承载所有Fragment的容器 R.id.container，先显示载入页 SplashFrag
 */
public class MainActivity extends Activity {
	public static MainActivity me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置页等Fragment没有无参构造，不恢复旧的Fragment状态
		super.onCreate(null);
		me = this;
		setContentView(R.layout.activity_main);
		AndroidTool.getWH(this);
		// The tag lets the splash fragment be looked up again through findFragmentByTag.
		getFragmentManager().beginTransaction()
				.add(R.id.container, new SplashFrag(), SplashFrag.TAG).commit();
	}
}
