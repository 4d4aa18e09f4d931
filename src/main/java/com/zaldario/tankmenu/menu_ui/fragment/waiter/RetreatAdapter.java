/*
 * Feeds RetreatReason rows to a list widget such as the reason spinner in TC, showing each row as
 * "no:name" in the waiter_spinner_adapter layout. Each getView call ignores convertView, inflates
 * a new row, and passes it to ViewZoom with WaiterActivity's W and H.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.RetreatReason;

import java.util.List;

public class RetreatAdapter extends BaseAdapter
{

	List<RetreatReason> waiter;
	Context context;

	public RetreatAdapter(Context context, List<RetreatReason> waiterList)
	{
		this.context = context;
		this.waiter = waiterList;
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows, so the widget shows nothing instead of throwing.
		return waiter != null ? waiter.size() : 0;
	}

	@Override
	public Object getItem(int arg0)
	{
		// This is null for every position and getItemId is always 0, so TC reads the chosen reason
		// by position from the same list instead.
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
		if (waiter.get(position).no != null)
		{
			String string = waiter.get(position).name;
		}
		// The text is set only when both no and name are non-null, so a row missing either keeps
		// the layout's default text.
		if (waiter.get(position).no != null && waiter.get(position).name != null)
		{
			textView.setText(waiter.get(position).no + ":" + waiter.get(position).name);
		}
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, (int) WaiterActivity.W, (int) WaiterActivity.H, 2048, 1536));
		return view;
	}
}
