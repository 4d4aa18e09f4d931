/*
 * Fills a dropdown of food items, one row per item, showing the number and the name joined by a
 * colon; a null list gives no rows. Each call inflates a new row and passes it to ViewZoom with
 * WaiterBLActivity.W and H.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;

import java.util.List;

/**
 * 退菜的菜品下拉框：每行显示 "编号:名称"，调用者按位置取 list
 */
public class FoodItemBaseAdapter extends BaseAdapter {
	Context context;
	List<FoodItem> list;

	public FoodItemBaseAdapter(Context context, List<FoodItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers read the chosen item from the list by position.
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
		// An item with the number "001" and the name "Soup" displays "001:Soup".
		textView.setText(list.get(position).no + ":" + list.get(position).name);
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, WaiterBLActivity.W,
				WaiterBLActivity.H, 2048, 1536));
		return view;
	}
}
