/*
 * Lists KWZFData entries as check boxes whose state is read from each entry's selecet field and
 * written back to it. Each call inflates a fresh row view. A null list gives zero rows, so getView
 * is never reached.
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
import com.zaldario.tankmenu.menu_tool.TankApplication;

import java.util.List;

/**
 * 临时菜的口味做法列表：每行一个 CheckBox（名称），勾选状态存入 KWZFData.selecet。
 * 点击整行由调用者切换 CheckBox。
 */
public class LSCAdapter extends BaseAdapter {
	Context context;
	List<KWZFData> kwzfs;

	public LSCAdapter(Context context, List<KWZFData> kwzfs) {
		this.context = context;
		this.kwzfs = kwzfs;
	}

	@Override
	public int getCount() {
		return kwzfs != null ? kwzfs.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.waiter_zdbz_list_adapter, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// 由整行接收点击
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		checkBox.setText(kwzfs.get(position).name);
		// The state is set before the listener is attached, so restoring it does not trigger a
		// write.
		checkBox.setChecked(kwzfs.get(position).selecet);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position is final and captured, so a toggle always writes back to the entry
				// this row was built for.
				kwzfs.get(position).selecet = isChecked;
			}
		});
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, TankApplication.getScreenW(),
				TankApplication.getScreenH(), 2048, 1536));
		return view;
	}
}
