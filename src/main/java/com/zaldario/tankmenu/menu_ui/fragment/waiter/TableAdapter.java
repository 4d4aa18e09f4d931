/*
 * Feeds Seat rows to a list widget as "no:name" in the waiter_spinner_adapter layout. Each getView
 * call inflates a new row and passes it to ViewZoom with WaiterActivity's W and H.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.Seat;

import java.util.List;

public class TableAdapter extends BaseAdapter
{

	List<Seat> table;
	Context context;

	public TableAdapter(Context context, List<Seat> table)
	{
		this.context = context;
		this.table = table;
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows.
		return table != null ? table.size() : 0;
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.waiter_spinner_adapter, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		// A row with a null no or name keeps the layout's default text.
		if (table.get(position).no != null && table.get(position).name != null)
		{
			textView.setText(table.get(position).no + ":" + table.get(position).name);
		}
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, (int) WaiterActivity.W, (int) WaiterActivity.H, 2048, 1536));
		return view;
	}
}
