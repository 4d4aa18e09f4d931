/*
 * Feeds Saler rows to a list widget, showing each as "no:name" in the waiter_spinner_adapter
 * layout. Each getView call inflates a new row and passes it to ViewZoom with WaiterActivity's W
 * and H.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.Saler;

import java.util.List;

public class SalerAdapter extends BaseAdapter
{

	List<Saler> salesMan;
	Context context;

	public SalerAdapter(Context context, List<Saler> salesMan)
	{
		this.context = context;
		this.salesMan = salesMan;
	}

	@Override
	public int getCount()
	{
		return salesMan != null ? salesMan.size() : 0;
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
		// There is no null check here, unlike RetreatAdapter and TableAdapter, so Java string
		// concatenation shows a null no or name as the text "null".
		textView.setText(salesMan.get(position).no + ":" + salesMan.get(position).name);
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) view, (int) WaiterActivity.W, (int) WaiterActivity.H, 2048, 1536));
		return view;
	}
}
