/*
 * Shows a map of label and value pairs as grid cells, one per key, in the map's insertion order.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldario.tankmenu.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 账单的消费信息网格：每格显示 "名称:内容"，map 为 null 时没有格子
 */
public class GridViewAdapter extends BaseAdapter {
	Context context;
	LinkedHashMap<String, String> map;
	/**
	 * A snapshot of the keys taken in the constructor. Keys added or removed later do not change
	 * the count, but values are read from the map each time a cell is drawn.
	 */
	List<String> names = new ArrayList<String>();

	public GridViewAdapter(Context context, LinkedHashMap<String, String> map) {
		this.context = context;
		this.map = map;
		if (map != null) {
			names.addAll(map.keySet());
		}
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.waiter_spinner_adapter, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		// A key "Table" with the value "A01" shows as "Table:A01". A key removed from the map
		// after construction shows its value as "null".
		textView.setText(names.get(position) + ":" + map.get(names.get(position)));
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, (int) WaiterActivity.W, (int) WaiterActivity.H, 2048, 1536));
		return view;
	}
}
