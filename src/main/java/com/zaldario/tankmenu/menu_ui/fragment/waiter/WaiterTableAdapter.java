/*
 * Shows seats from MenuData's seat list as table cells, filtered by area and by state. Each cell
 * is colored from its seat's SeatState, and the cell for WaiterActivity.tableOnPointer is
 * highlighted in red. setList builds the filtered list from areaType and tableType, so callers
 * change those fields and then call upData to rebuild and refresh. Freshly inflated cells are
 * scaled once through ViewZoom, while recycled cells keep their Holder tag and their earlier
 * scaling.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.SeatState;

import java.util.ArrayList;
import java.util.List;

public class WaiterTableAdapter extends BaseAdapter {

	Context context;
	List<Seat> list;
	/**
	 * Set by getView to the layout of the row drawn for the current tableOnPointer seat.
	 */
	public RelativeLayout selectRelativeLayout;
	public int selectItem=-1;
	/**
	 * "-1" means no filter for that field; any other value must equal the seat's seatAreaNo or
	 * seatStateNo exactly.
	 */
	public String areaType="-1",tableType="-1";
	public WaiterTableAdapter(Context context) {
		this.context = context;
		setList();
	}
	public void setList() {
		list = new ArrayList<Seat>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getListSeat().size(); i++) {
			Seat seat = MenuData.getInstance().getSeatOper().getListSeat().get(i);
			if (seat == null || seat.seatAreaNo == null)//防空指针
				continue;
			if(!seat.seatAreaNo.equals(areaType)&&!areaType.equals("-1"))
				continue;
			if(!seat.seatStateNo.equals(tableType)&&!tableType.equals("-1"))
				continue;
			if (true) {
				Log.i("显示",i+"/" + seat.no + "_" + seat.name+"/选择区域:"+areaType+"/选择状态"+tableType+"/区域编号:"+seat.seatAreaNo+"" +
						"桌台编号:/"+seat.seatStateNo+"/"+MenuData.getInstance().getSeatOper().getListSeat().size());
				list.add(seat);
			}
		}
	}

	@Override
	public int getCount() {
		int count=0;
		try {
			count=list.size();
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rebuilds the list before notifying, so the view then reads the new count and rows.
	 */
	public void upData() {
		setList();
		super.notifyDataSetChanged();
	}

	private class Holder {
		public TextView textView, textViewNo;
		public RelativeLayout relativeLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View rr = convertView;
		Holder holder = new Holder();
		boolean isCreate = false;
		// rr is the incoming convertView. When it is null a new row is inflated and its Holder
		// stored as the tag; otherwise the tag's Holder is reused and isCreate is set true.
		if (rr == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.waiter_table_adapter, null);
			holder.textView = (TextView) convertView.findViewById(R.id.table_button);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout1);
			holder.textViewNo = (TextView) convertView
					.findViewById(R.id.table_button_no);
			convertView.setTag(holder);
		} else {
			isCreate = true;
			holder = (Holder) convertView.getTag();
		}
		RelativeLayout rel = holder.relativeLayout;
		// A missing state gives null, so the parse below throws. A non-numeric component also
		// throws, and in both cases the catch leaves the text view's background unchanged.
		// Color.argb expects each component in 0..255.
		SeatState seatState=WaiterActivity.客位状态表.get(list.get(position).seatStateNo);
		try {
			int aa=Integer.parseInt(seatState.bgColorA);
			int rr2=Integer.parseInt(seatState.bgColorR);
			int gg=Integer.parseInt(seatState.bgColorG);
			int bb=Integer.parseInt(seatState.bgColorB);
			holder.textView.setBackgroundColor(Color.argb(aa, rr2, gg, bb));
		} catch (Exception e) {
		}
		 // Reset first, because a recycled row may still be red from another seat.
		 rel.setBackgroundColor(Color.TRANSPARENT);
		if(WaiterActivity.tableOnPointer!=null&&list.get(position).no.equals(WaiterActivity.tableOnPointer)){
			 rel.setBackgroundColor(Color.RED);
			 selectRelativeLayout=rel;
		 }
		holder.textView.setText(list.get(position).name);
		holder.textViewNo.setText(list.get(position).no);
		// Only newly inflated rows are scaled, because ViewZoom multiplies the current sizes and
		// would compound on a recycled row.
		if(!isCreate){
			ViewGroup p=(ViewGroup)convertView;
			ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(p,(int)WaiterActivity.W,(int)WaiterActivity.H,2048,1536));
		}
		return convertView;
	}
}
