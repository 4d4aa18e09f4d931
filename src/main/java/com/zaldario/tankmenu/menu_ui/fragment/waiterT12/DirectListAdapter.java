/*
 * Shows a grouped list where each row has a title from titles and a nested ListView of the strings
 * mapped to that title in direct. Each nested list is sized to fit all of its entries. Tapping a
 * nested entry sends that entry's text to WaiterBLActivity.myHandler as message 1. A static
 * timestamp shared by every adapter instance throttles these taps.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;

import java.util.List;
import java.util.Map;

public class DirectListAdapter extends BaseAdapter {

	Context context;

	List<String> titles;
	Map<String, List<String>> direct;
	final int w = 480;
	final int h = 120;
	final int maxW = 512;

	public DirectListAdapter(Context context, List<String> titles,
			Map<String, List<String>> direct) {

		this.context = context;
		this.titles = titles;
		this.direct = direct;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public static long tiem = 0;

	// 两次点击间隔超过 t 毫秒才算有效
	static public boolean getClick(int t) {
		boolean flag = false;
		// With t = 500 and tiem = 10000, a tap at 10300 gives 9800, which is not greater, so it is
		// dropped. A tap at 10600 gives 10100, so it is accepted and tiem becomes 10600.
		if (System.currentTimeMillis() - t > tiem) {
			tiem = System.currentTimeMillis();
			flag = true;
		}

		return flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// get childview
		View view = LayoutInflater.from(context).inflate(
				R.layout.waiter_list_adapter_group, null);
		TextView textView = (TextView) view.findViewById(R.id.titleName);
		textView.setText("" + titles.get(position));
		// This is null when a title has no entry in direct, and that case hides the nested list
		// below.
		final List<String> list = direct.get(titles.get(position));

		// 子item
		final ListView listView = (ListView) view
				.findViewById(R.id.relativeLayoutBackround);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the row inside the nested list and shadows the outer group
				// position, so it indexes list.
				if (!getClick(500))
					return;
				Message msg = new Message();
				msg.what = 1;
				msg.obj = list.get(position);
				WaiterBLActivity.myHandler.sendMessage(msg);

			}
		});
		// 根据item个数改变item的高度
		if (list != null) {
			// Height grows with the entry count before ViewZoom scales it; for example, 3 entries
			// give a 480 x 360 box.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h
					* list.size());
			lp.addRule(RelativeLayout.BELOW, textView.getId());
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.setMargins(0, 20, 0, 0);
			listView.setLayoutParams(lp);
		} else {
			listView.setVisibility(View.GONE);
		}

		WaiterDirectAdapter wDirect = new WaiterDirectAdapter(context, list);
		listView.setAdapter(wDirect);

		ViewGroup vg = (ViewGroup) view;
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg,
				WaiterBLActivity.W, WaiterBLActivity.H, 2048, 1536));
		return view;
	}

}
