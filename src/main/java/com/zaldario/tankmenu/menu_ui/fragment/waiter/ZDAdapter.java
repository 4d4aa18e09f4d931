/*
 * Adapts a list of Retreat records into rows with seven text fields and a checkbox, and keeps each
 * record's selectBoolean in step with its checkbox. Checking a row scans the whole list and ticks
 * the shared ZDCX.checkBox when every record is selected. Unchecking a row clears that shared
 * checkbox. ZDCX.checkBool is set before the shared checkbox is changed in both cases.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaldario.tankmenu.R;

import java.util.List;

public class ZDAdapter extends BaseAdapter {
	Context context;
	List<Retreat> list = null;

	public ZDAdapter(Context context, List<Retreat> list) {

		this.list = list;
		this.context = context;

		if (this.list != null) {

			Log.i("box", "总数:" + this.list.size());
		}
	}

	@Override
	public int getCount() {

		// A null list yields a count of zero, so no rows are drawn and getView does not reach the
		// list.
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

	public void upData() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored, so each checkbox
		// listener stays bound to exactly one position.
		View view = LayoutInflater.from(context).inflate(
				R.layout.waiter_zdcx_adapter, null);

		TextView foodname = (TextView) view.findViewById(R.id.foodname);
		foodname.setText(list.get(position).名称);

		TextView price = (TextView) view.findViewById(R.id.price);
		price.setText(list.get(position).价格);

		TextView number = (TextView) view.findViewById(R.id.number);
		number.setText(list.get(position).数量);

		TextView numberElement = (TextView) view
				.findViewById(R.id.numberElement);
		numberElement.setText(list.get(position).只数);

		TextView xiaoji = (TextView) view.findViewById(R.id.xiaoji);
		xiaoji.setText(list.get(position).小计);

		TextView zuofa = (TextView) view.findViewById(R.id.zuofa);
		zuofa.setText(list.get(position).注);

		TextView scqk = (TextView) view.findViewById(R.id.scqk);
		scqk.setText(list.get(position).上菜情况);

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// The saved state is applied before the listener is attached, so restoring it here does
		// not run the select-all logic below.
		checkBox.setChecked(list.get(position).selectBoolean);

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					list.get(position).selectBoolean = true;
					Log.i("box", "单个选中");
					boolean bool = true;

					Log.i("box", "总数:" + list.size());
					// Any unselected record clears bool. For example, with three records where
					// only the second is false, bool ends false and the shared checkbox is left as
					// it was.
					for (int i = 0; i < list.size(); i++) {
						Log.i("box", "状态:" + i + list.get(i).selectBoolean);
						if (list.get(i).selectBoolean == false) {
							bool = false;
						}
					}
					ZDCX.checkBool = false;
					if (bool == true) {
						Log.i("box", "全部选中");
						ZDCX.checkBox.setChecked(true);
					}
				} else {
					Log.i("box", "单个取消");
					ZDCX.checkBool = true;
					list.get(position).selectBoolean = false;
					ZDCX.checkBox.setChecked(false);
				}
			}
		});

		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(
				(ViewGroup) view, (int) WaiterActivity.W,
				(int) WaiterActivity.H, 2048, 1536));

		return view;

	}

}
