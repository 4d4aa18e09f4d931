/*
 * Shows whole-bill memos as check boxes whose state lives in the static map ZDBZ.allMap, keyed by
 * memo number. Drawing a row reads whether its number is in that map, and toggling the row adds or
 * removes the entry. The selection therefore outlives this adapter and its views.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.MemoBill;
import com.zaldario.tankmenu.menu_tool.TankApplication;

import java.util.List;

/**
 * 整单备注列表：每行一个 CheckBox（名称），勾选的备注放入 ZDBZ.allMap（编号 -> 名称）。
 * 列表为 null 时没有行。点击整行由调用者切换 CheckBox。
 */
public class ZDBZAdapter extends BaseAdapter {
	Context context;
	List<MemoBill> list;

	public ZDBZAdapter(Context context, List<MemoBill> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		View view = LayoutInflater.from(context).inflate(R.layout.waiter_zdbz_list_adapter, null);
		final MemoBill memo = list.get(position);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// 由整行接收点击
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		checkBox.setText(memo.name);
		// A null map draws every row unchecked.
		checkBox.setChecked(ZDBZ.allMap != null && ZDBZ.allMap.containsKey(memo.no));
		// Attached after setChecked, so restoring the state does not write to the map.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Needs a non-null allMap by the time a row is toggled. Two memos that share a
					// number share one entry, so both redraw with the same state.
					ZDBZ.allMap.put(memo.no, memo.name);
				} else {
					ZDBZ.allMap.remove(memo.no);
				}
			}
		});
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, TankApplication.getScreenW(),
				TankApplication.getScreenH(), 2048, 1536));
		return view;
	}
}
