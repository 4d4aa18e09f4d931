/*
 * Reuses the base operation list adapter and sets its icons to WaiterBLActivity.list right after
 * the base constructor, so the rows show them by position.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.content.Context;

import java.util.List;

/**
 * 操作列表，图标取 WaiterBLActivity.list（与操作名称顺序相同）
 */
public class WaiterDirectAdapter extends com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterDirectAdapter {

	public WaiterDirectAdapter(Context context, List<String> list) {
		super(context, list);
		icons = WaiterBLActivity.list;
	}
}
