/*
 * Lists operation names as rows, one per string, each with an optional icon taken from icons at
 * the same position. Subclasses fill icons after calling this constructor. While icons stays null,
 * every row keeps the layout's default image.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_tool.TankApplication;

import java.util.List;

/**
 * 操作列表（DirectListAdapter 里嵌套的 ListView）：每行一个操作名称，
 * icons 不为 null 时按位置显示图标。列表为 null 时没有行，点击由 DirectListAdapter 处理。
 */
public class WaiterDirectAdapter extends BaseAdapter {
	Context context;
	List<String> list;
	/**
	 * 与操作名称顺序相同的图标
	 */
	protected List<Integer> icons;

	public WaiterDirectAdapter(Context context, List<String> list) {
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
		View view = LayoutInflater.from(context).inflate(R.layout.waiter_waiter_direct, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(list.get(position));
		// The size check lets rows past the end of icons keep the layout's image; with three names
		// and two icons, row 2 shows the default.
		if (icons != null && position < icons.size()) {
			ImageView image = (ImageView) view.findViewById(R.id.image);
			image.setImageResource(icons.get(position));
		}
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, TankApplication.getScreenW(),
				TankApplication.getScreenH(), 2048, 1536));
		return view;
	}
}
