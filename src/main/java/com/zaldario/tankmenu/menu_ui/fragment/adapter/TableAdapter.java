/*
 * Supplies the count and the items for a list view from a List held by reference, and leaves
 * getView to subclasses.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 说明：列表适配器的基类，直接使用调用者传入的列表（不复制），getView 由子类实现
 */
public abstract class TableAdapter<T> extends BaseAdapter {
	private List<T> itemList;

	public TableAdapter(List<T> itemList) {
		this.itemList = itemList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the view to redraw.
	 */
	public void setDataList(List<T> list) {
		this.itemList = list;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
