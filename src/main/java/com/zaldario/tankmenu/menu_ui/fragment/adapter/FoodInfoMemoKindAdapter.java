/*
 * Lists taste kinds as text cells and marks the one equal to selKind with a highlighted background
 * and white text, while all other cells get the plain background and red text. setSelKind only
 * replaces the stored choice, and the new highlight appears once the list asks for its views
 * again. Like the area list, each call inflates a fresh cell, stores the screen size in
 * WaiterBLActivity's static H and W, and scales the cell from a 2048 by 1536 reference size.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.TasteKind;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.util.List;

public class FoodInfoMemoKindAdapter extends BaseAdapter {

	private List<TasteKind> list;
	private Context context;
	/**
	 * The selected kind, compared with equals against each row; it must not be null while any row
	 * is drawn.
	 */
	private TasteKind selKind;

	public FoodInfoMemoKindAdapter(Context context, List<TasteKind> kinds, TasteKind selKind) {
		super();
		this.selKind = selKind;
		this.context = context;
		// The list is kept by reference, so later changes to it change getCount.
		this.list = kinds;
	}

	public void setSelKind(TasteKind selKind) {
		this.selKind = selKind;
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on each call, so nothing from a recycled view has to be undone.
		View view = LayoutInflater.from(context).inflate(R.layout.dc_adapter, null);
		TextView button = (TextView) view.findViewById(R.id.button);
		button.setText(list.get(position).name);

		// Both branches set the background and text color, so every cell ends in a known state
		// whatever it was inflated with.
		if (selKind.equals(list.get(position))) {
			button.setBackgroundResource(R.drawable.area_head_backround2);
			button.setTextColor(Color.WHITE);
		} else {
			button.setBackgroundResource(R.drawable.area_head_backround);
			button.setTextColor(Color.RED);
		}

		WaiterBLActivity.H = TankApplication.getScreenH();
		WaiterBLActivity.W = TankApplication.getScreenW();

		ViewGroup vg = (ViewGroup) view;
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),
				TankApplication.getScreenH(), 2048, 1536));

		return view;
	}

}
