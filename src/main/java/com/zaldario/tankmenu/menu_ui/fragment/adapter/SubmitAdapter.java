/*
 * Shows a list of SubmitSelectItem names as buttons and tracks which ones are chosen, in one of
 * two modes fixed at construction. In single mode one index in selected marks the choice; in multi
 * mode each item's own selected flag is toggled. updateSelected changes the choice and redraws.
 * getView colours each button by the current mode's state, and the two getters read the choices
 * back as items or as names.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.SubmitSelectItem;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;

import java.util.ArrayList;
import java.util.List;

public class SubmitAdapter extends BaseAdapter {

	private Context context;
	private List<SubmitSelectItem> list;
	private boolean isSingle;
	/**
	 * Index of the chosen item in single mode, -1 when nothing is chosen; not used in multi mode.
	 */
	private int selected = -1;

	/**
	 * Leaves list null, so getCount reports zero rows.
	 */
	public SubmitAdapter(Context context) {
		super();
		this.context = context;
	}

	public SubmitAdapter(List<SubmitSelectItem> list, boolean isSingle, Context context) {
		this(context);
		this.list = list;
		this.isSingle = isSingle;
	}

	/**
	 * Returns a new list each call; it is empty when there is no list or, in single mode, no
	 * choice yet.
	 */
	public List<SubmitSelectItem> getSelectedList() {
		List<SubmitSelectItem> selectedList = new ArrayList<SubmitSelectItem>();
		if (isSingle) {
			if (list == null || selected == -1) {
				return selectedList;
			} else {
				selectedList.add(list.get(selected));
			}
		} else {
			if (list == null) {
				return selectedList;
			}
			for (SubmitSelectItem item : list) {
				if (item.isSelected()) {
					selectedList.add(item);
				}
			}
		}

		return selectedList;
	}

	public List<String> getSelectedNameList() {
		List<String> selectedList = new ArrayList<String>();
		if (isSingle) {
			if (selected != -1) {
				selectedList.add(list.get(selected).getName());
			}
		} else {
			for (SubmitSelectItem item : list) {
				if (item.isSelected()) {
					selectedList.add(item.getName());
				}
			}
		}

		return selectedList;
	}

	/**
	 * Single mode replaces the choice, so tapping the chosen row keeps it chosen; multi mode flips
	 * that item's flag, changing the item object inside the shared list.
	 */
	public void updateSelected(int position) {

		if (isSingle) {
			selected = position;
		} else {
			boolean bool = list.get(position).isSelected();
			list.get(position).setSelected(!bool);
		}
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, and convertView is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.kwzfb, null);
		Button text = (Button) view.findViewById(R.id.kwbja);
		// The button neither clicks nor takes focus, so taps reach the list's own item click
		// handling.
		text.setClickable(false);
		text.setFocusable(false);
		view.setTag(text);
		text.setText(list.get(position).getName());
		if (isSingle) {
			if (position == selected) {
				text.setBackgroundResource(R.drawable.kwbjc);
				text.setTextColor(Color.WHITE);
				
			} else {
				text.setBackgroundResource(R.drawable.kwbja);
				text.setTextColor(Color.BLACK);
			}
		} else {
			if (list.get(position).isSelected()) {
				text.setBackgroundResource(R.drawable.kwbjc);
				text.setTextColor(Color.WHITE);
			} else {
				text.setBackgroundResource(R.drawable.kwbja);
				text.setTextColor(Color.BLACK);
			}
		}
		
		ViewGroup vg = (ViewGroup)view;
		// Scales the row to the screen size held in AndroidTool before returning it.
		ViewZoom.zoomViewText2048( ViewZoom.zoomViewGroupFinalEX(vg, AndroidTool.W, AndroidTool.H, 2048, 1536));
		return view;
	}

}
