/*
 * Feeds a list of Waiter entries to an AdapterView as rows of the waiter_spinner_adapter layout,
 * each labelled "no:name" and rescaled for the screen through ViewZoom.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.Waiter;

import java.util.List;

public class WaiterAdapter extends BaseAdapter{
	Context context;
	List<Waiter>waiter;
	public WaiterAdapter(Context context,List<Waiter>waiter){
		this.context=context;
		this.waiter=waiter;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return waiter!=null?waiter.size():0;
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
		// A fresh row is inflated on every call and convertView is never reused, so the scaling
		// below always starts from the layout's own sizes.
		View v=LayoutInflater.from(context).inflate(R.layout.waiter_spinner_adapter, null);
		TextView textView=(TextView)v.findViewById(R.id.textView);
		String no="";
		if(waiter.get(position).no!=null)no=waiter.get(position).name;
		// Text is set only when both no and name are present; otherwise the layout's own text
		// stays.
		if(waiter.get(position).no==null||waiter.get(position).name==null);
		else textView.setText(waiter.get(position).no+":"+waiter.get(position).name);
		ViewGroup p=(ViewGroup)v;
		// Layout scaling uses WaiterActivity.W and WaiterActivity.H, while the text pass scales by
		// AndroidTool.H / 1536.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(p,(int)WaiterActivity.W,(int)WaiterActivity.H,2048,1536));
		return v;
	}

}
