/*
 * Shows bill query lines as check boxes backed by the static list ZDCX.retreats, with one Retreat
 * per line in the same order. A row toggle writes that Retreat's selectBoolean and keeps the
 * shared ZDCX.checkBox in step. Checking the last unselected row checks it, and clearing any row
 * unchecks it.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.Retreat;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单查询结果：每行一个 CheckBox（账单行文字）。构造时为每行建一个 Retreat 放入 ZDCX.retreats，
 * 勾选状态存入 selectBoolean；全部勾选时勾上 ZDCX.checkBox，取消任一行时取消它。
 */
public class ZDAdapter extends BaseAdapter {
	Context context;
	List<String> list;

	public ZDAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		// Each construction replaces the old list, so selections from an earlier query are
		// dropped; the list passed in must not be null.
		ZDCX.retreats = new ArrayList<Retreat>();
		for (String line : list) {
			Retreat retreat = new Retreat();
			retreat.名称 = line;
			ZDCX.retreats.add(retreat);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Redraws every row from ZDCX.retreats, so changes made to that list show up.
	 */
	public void upData() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.waiter_zdbz_list_adapter, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// 由整行接收点击
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		checkBox.setText(list.get(position));
		checkBox.setChecked(ZDCX.retreats.get(position).selectBoolean);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ZDCX.retreats.get(position).selectBoolean = isChecked;
				if (isChecked) {
					// With three rows where rows 0 and 1 are selected, checking row 2 leaves all
					// true and checks ZDCX.checkBox; if row 0 were still clear, the box would stay
					// as it is.
					boolean all = true;
					for (Retreat retreat : ZDCX.retreats) {
						all = all && retreat.selectBoolean;
					}
					// checkBool is set before ZDCX.checkBox changes in both branches, so it
					// already holds its new value while that change is applied.
					ZDCX.checkBool = false;
					if (all) {
						ZDCX.checkBox.setChecked(true);
					}
				} else {
					ZDCX.checkBool = true;
					ZDCX.checkBox.setChecked(false);
				}
			}
		});
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, WaiterBLActivity.W,
				WaiterBLActivity.H, 2048, 1536));
		return view;
	}
}
