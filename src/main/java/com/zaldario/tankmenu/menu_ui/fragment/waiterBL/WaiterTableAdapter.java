/*
 * Supplies seat cells to an adapter view. setList filters the seats from MenuData by areaType and
 * tableType, where "-1" turns a filter off. getView inflates one cell per seat and colours it from
 * the seat's state in WaiterBLActivity.客位状态表. It highlights the cell whose no equals
 * WaiterBLActivity.tableOnPointer, then rescales the cell through ViewZoom. Callers set areaType
 * or tableType, then call upData or upData2 to rebuild the list and refresh.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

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
import java.util.Iterator;
import java.util.List;

public class WaiterTableAdapter extends BaseAdapter{
	Context context;
	public List<Seat> list;
	/**
	 * getView sets these only when a row matches tableOnPointer and never clears them, so they
	 * keep the last match.
	 */
	public int selectItem = -1;
	public String  areaType = "-1";
	public String tableType = "-1";
	public RelativeLayout selectRelativeLayout;
	public RelativeLayout selectRelativeLayoutTem;
	public WaiterTableAdapter(Context context) {
		super();
		this.context = context;
		setList();
	}
	

	/**
	 * Replaces list with a new ArrayList on each call. Seats with a null seatAreaNo are dropped
	 * even when no area filter is set, and seats with a null seatStateNo pass only when tableType
	 * is "-1". Example: areaType "A" with tableType "-1" keeps every seat in area A whatever its
	 * state.
	 */
	public void  setList(){
		this.list = new ArrayList<>();
		for (int i = 0; i <  MenuData.getInstance().getSeatOper().getListSeat().size(); i++) {
			Seat seat = MenuData.getInstance().getSeatOper().getListSeat().get(i);
			if(seat!=null && seat.seatAreaNo!=null){
				if(seat.seatAreaNo.equals(areaType) ||areaType.equals("-1")){//如果为一样,或者未选中状态
					if(seat.seatStateNo==null){
						Log.i("报数", "seat.seatStateNo为空");
					}
					if((seat.seatStateNo!=null && seat.seatStateNo.equals(tableType))  || tableType.equals("-1") ){//如果为一样，或者未选中状态
						this.list.add(seat);
					}
				}
			}
		}

	}
	@Override
	public int getCount() {
		// Falls back to 0 if reading the size throws.
		int zu = 0;
		try {
			zu = list.size();	
		} catch (Exception e) {
		}
		return zu;
	}
	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data, so callers read seats from list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public void upData(){
		setList();
		super.notifyDataSetChanged();
	}
	/**
	 * Signals the data as invalidated rather than changed.
	 */
	public void upData2(){
		setList();
		super.notifyDataSetInvalidated();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call, so the in-place ViewZoom scaling at the end runs
		// once per view; running it on an already scaled view would scale it a second time.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.waiter_table_adapter, null);

		RelativeLayout Rr = (RelativeLayout)view.findViewById(R.id.relativeLayout1);//实现view对象


		TextView btn = (TextView)view.findViewById(R.id.table_button);//实现view对象
		TextView btn_No = (TextView)view.findViewById(R.id.table_button_no);//实现view对象
		Log.i("客位表",list.get(position).seatStateNo+"");
		SeatState seat = null;
		if(list.get(position).seatStateNo !=null){
			seat = WaiterBLActivity.客位状态表.get(list.get(position).seatStateNo);
		}else{//为空
			String codeString=null;
			Iterator<String> iter = WaiterBLActivity.客位状态表.keySet().iterator();
			while (iter.hasNext()) {
				String key =  iter.next();
				codeString=key;
				break;
			}
			seat = WaiterBLActivity.客位状态表.get(codeString);
		}
		try {
			// Each channel is a base-16 string, for example "FF" → 255 and "80" → 128. Any
			// failure, such as a null seat, a null string or non-hex text, is swallowed and the
			// cell keeps its layout background.
			int a = Integer.parseInt(seat.bgColorA,16);
			int r = Integer.parseInt(seat.bgColorR,16);
			int g = Integer.parseInt(seat.bgColorG,16);
			int b = Integer.parseInt(seat.bgColorB,16);
			btn.setBackgroundColor(Color.argb(a,r,g,b));
		} catch (Exception e) {
		}
		// Black marks the table held in WaiterBLActivity.tableOnPointer and records its row and
		// layout.
		if(WaiterBLActivity.tableOnPointer!=null && list.get(position).no.equals(WaiterBLActivity.tableOnPointer)){
			Rr.setBackgroundColor(Color.BLACK);//选中设置为选中色彩
			selectRelativeLayout = Rr;
			selectRelativeLayoutTem = Rr;
			selectItem = position;
		}
		btn.setText(list.get(position).name);
		btn_No.setText(list.get(position).no);
        //放大缩小
		ViewGroup viewGroup=(ViewGroup)view;
		// The layout is scaled against 2048 by 1536 using the activity's W and H. The text pass
		// then reads WaiterBLActivity.H and also zeroes padding and centres gravity on each text
		// view.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(viewGroup,WaiterBLActivity.W,WaiterBLActivity.H,2048,1536));
		return view;
	}
}
