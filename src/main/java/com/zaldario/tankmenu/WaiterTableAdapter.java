/*
 * Supplies the seat grid for the waiter ordering screen from the static seat map
 * SendPaperDFrag.客位表, keeping only seats that match the current area and state filters. setList
 * rebuilds the list from that map, and upData and upData2 rebuild it and then notify the attached
 * view. getView draws each seat with the background color of its state, looked up in
 * SendPaperDFrag.客位状态表. Changes to areaType and seatState take effect only on the next rebuild.
 */
package com.zaldario.tankmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务员点餐的Area的Adapter
 * 
 * **/
public class WaiterTableAdapter extends BaseAdapter {
	
	/**
	 * "-1" turns the area filter off; any other value keeps only seats whose seatAreaNo equals it.
	 */
	public String areaType="-1";//区域类型
	/**
	 * Same rule for seatStateNo: "-1" keeps every state.
	 */
	public String seatState = "-1";
	
	public RelativeLayout selectRelativeLayout;
	public RelativeLayout selectRelativeLayoutTem;
	public int selectItem = -1;//表明选择了第几个
	
	public String on;
	
	public List<Seat> list;
	Context context;
	
	public WaiterTableAdapter(Context context) {
		super();
		this.context = context;
		setList();
	}
		
	 public void setList() {
		
		 // The list is replaced rather than cleared, so a rebuild leaves an empty list when the
		 // seat map is null.
		 list = new ArrayList<Seat>();
		 if (SendPaperDFrag.客位表 == null) {
			 return;
		 }
	        for (String key : SendPaperDFrag.客位表.keySet()) {
	            Seat gt = SendPaperDFrag.客位表.get(key);
	            if (gt!=null) {
	                Log.i("报数",""+gt.name);
	                // Seats with no area number bypass both filters and are always listed; with
	                // areaType "2", a seat in area "3" is dropped but one with a null area is
	                // kept.
	                if(gt.seatAreaNo!=null){
	                if(!gt.seatAreaNo.equals(areaType) &&
	                		!areaType.equals("-1")){
	                	continue;
	                }
	                
	                if(!gt.seatStateNo.equals(seatState) &&
	                		!seatState.equals("-1")){
	                	continue;
	                }
	                
	                list.add(gt);
	                }else {
	                	list.add(gt);
					}
			}}
	}

	@Override
	public int getCount() {
		int currentCount = 0;
		try {
			currentCount = list.size();
		} catch (Exception e) {
		}
		return currentCount;
	}

	/**
	 * Items are not exposed through getItem or getItemId, so callers read list by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * 更新点菜区
	 * **/
	public void upData(){
		setList();
		super.notifyDataSetChanged();
	}
	/**
	 * 设置重绘
	 * **/
	public void upData2(){
		setList();
	
		super.notifyDataSetInvalidated();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_area2,
				null);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		TextView textview_num = (TextView) view.findViewById(R.id.textview_num);
		SeatState ss = SendPaperDFrag.客位状态表.get(list.get(position).seatStateNo);
		
		// This is the fallback color used when the seat's state is missing from the state table.
		int A = 255;
		int R = 254;
		int G = 184;
		int B = 184;
		if(ss!=null){
			// Each channel is stored as a hex string, so "FF" gives 255.
			A =  Integer.parseInt(ss.bgColorA,16);
			R =  Integer.parseInt(ss.bgColorR,16);
			G =  Integer.parseInt(ss.bgColorG,16);
			B =  Integer.parseInt(ss.bgColorB,16);
		}
		
		try {
			
			textview.setBackgroundColor(Color.argb(A,R,G,B));
			
		} catch (Exception e) {
			
		}
		textview.setText(list.get(position).name);
		textview_num.setText(list.get(position).no);
		
		// The screen size is copied into WaiterBLActivity's static fields before the row is scaled
		// with the fixed 2048 by 1536 figures.
		WaiterBLActivity.H = TankApplication.getScreenH();
		WaiterBLActivity.W = TankApplication.getScreenW();
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup)view, 
				 TankApplication.getScreenW(), TankApplication.getScreenH(),2048,1536));
		
		return view;
	}
}
