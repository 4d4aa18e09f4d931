/*
 * Shows each seat area from the shared MenuData seat data as one text cell, highlighting the cell
 * at selectPosition with a second background and white text. getCount and getView read the same
 * area list, so the count and the rows always come from one source. Each getView call inflates a
 * fresh cell, writes the screen size into WaiterBLActivity's static H and W, and then scales the
 * cell from a 2048 by 1536 reference size to the screen.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.SeatArea;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

public class AreaAdaper extends BaseAdapter {

	Context context;
	/**
	 * Index of the highlighted cell; it is public so outside code can change it, and the change
	 * shows on the next getView pass.
	 */
	public int selectPosition = 0;

	public AreaAdaper(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null area list gives zero rows, so getView is never asked for a position in that case.
		return MenuData.getInstance().getSeatOper().getSeatArea() != null ? MenuData.getInstance().getSeatOper()
				.getSeatArea().size() : 0;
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
		// convertView is ignored and every call inflates a new cell, so a highlight can never
		// carry over from a reused view; that is why no else branch resets the colors.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_area3, null);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		TextView button = (TextView) view.findViewById(R.id.textview);
		// The empty-string concatenation turns a null name into the text "null" rather than
		// throwing.
		button.setText("" + ((SeatArea) MenuData.getInstance().getSeatOper().getSeatArea().get(position)).name);
		if (selectPosition == position) {
			button.setBackgroundResource(R.drawable.area_head_backround2);
			button.setTextColor(Color.WHITE);
		}

		WaiterBLActivity.H = TankApplication.getScreenH();
		WaiterBLActivity.W = TankApplication.getScreenW();

		ViewGroup vg = (ViewGroup) view;
		// The group-scaling result is passed straight into the text scaling, so sizes are adjusted
		// first and text sizes second.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),
				TankApplication.getScreenH(), 2048, 1536));

		return view;
	}

}
