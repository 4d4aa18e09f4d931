/*
 * Shows taste options as tappable cells and keeps the caller's selList in step with taps. Each
 * cell is coloured by whether its Taste is in selList. A tap adds or removes that Taste, recolours
 * the cell at once, and hands the same list to the listener.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.Taste;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.util.List;

public class TasteAdapter extends BaseAdapter {

	private Context context;
	private List<Taste> list;
	/**
	 * Caller-owned list of chosen tastes, changed in place by taps.
	 */
	private List<Taste> selList;
	public Listener listener;

	public TasteAdapter(Context context, List<Taste> list, List<Taste> selList) {
		super();
		this.context = context;
		this.list = list;
		this.selList = selList;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, and convertView is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_frag_menu_foodinfo_memo_kind, null);
		final TextView button = (TextView) view.findViewById(R.id.button);
		// addPrice is parsed with 0 as the fallback, so only a positive extra price is shown on a
		// second line under the name.
		if (AndroidTool.parseFloat(list.get(position).addPrice, 0.0F) > 0) {
			button.setText(list.get(position).name + "\n\r" + list.get(position).addPrice);
		} else {
			button.setText(list.get(position).name);
		}
		if (selList.contains(list.get(position))) {
			button.setBackgroundResource(R.color.taste_item_color_sel);
		} else {

			button.setBackgroundResource(R.color.taste_item_color_def);
		}
		// Recolours the tapped cell directly instead of redrawing the whole list.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (selList.contains(list.get(position))) {
					selList.remove(list.get(position));
					button.setBackgroundResource(R.color.taste_item_color_def);
				} else {
					selList.add(list.get(position));
					button.setBackgroundResource(R.color.taste_item_color_sel);
				}
				
				// listener is a public field and may be unset; in that case taps only change
				// selList.
				if(listener != null){
					listener.onItemClick(selList);
				}
				
			}
		});
		// Stores the screen size in WaiterBLActivity's static fields before zooming the new view
		// to that size.
		WaiterBLActivity.H = TankApplication.getScreenH();
		WaiterBLActivity.W = TankApplication.getScreenW();
		ViewGroup vg = (ViewGroup) view;
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536));
		return view;
	}
	
	public static interface Listener{
		public void onItemClick(List<Taste> selList);
	}

}
