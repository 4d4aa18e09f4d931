/*
 * Lays out one button per entry of a state map across a fixed design width. Each button is paired
 * with a CircleImageView badge whose colour comes from the seat state and whose number counts
 * matching seats. Touching a button resets every button in buttons to the plain look, highlights
 * the touched one and posts message 101 with its code to WaiterBLActivity.myHandler.
 * CreateTableButton must run first, because CreateButton divides by the size of the states it
 * stores; the static listCircleImageViews is replaced on each such call.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeatStateTable {
	public Map<String, String> states;
	public List<Button> buttons;
	/**
	 * Slot width in 2048-wide design pixels; CreateButton recomputes it as 1728 divided by the
	 * number of states.
	 */
	int rw=300;
	 /**
	  * Static, so the badges from the latest CreateTableButton call replace any earlier set across
	  * all instances.
	  */
	 public static List<CircleImageView> listCircleImageViews;
	public void CreateTableButton(RelativeLayout relativeLayout,Context context,Map<String, String> states){
		if (listCircleImageViews!=null) {
			listCircleImageViews.clear();
		}
		this.listCircleImageViews=new ArrayList<CircleImageView>();
		this.states=states;
		// Finds the i-th key by walking keySet, so button order follows the map's iteration order.
		for (int i = 0; i < states.size(); i++) {
			String key=null;{
			int tempi=0;
			for (String temp_key : this.states.keySet()) {
				if (tempi==i) {
					key=temp_key;
					break;
				}
				tempi++;
			}
		}
			CreateButton(relativeLayout, context,i,(String)this.states.get(key),key);
		}
	}
	public void CreateButton(RelativeLayout relativeLayout,Context context,int number,String state_name,final String code) {
		// Integer division. With 4 states rw is 432, so button 2 starts at temp 864 and gets a
		// left margin of 875, a width of 412, a top margin of 18 and a height of 105.
		rw=1728/states.size();
		int temp=number*rw;
		final Button button=new Button(context);
		 
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				rw-20,105); 
		lp.setMargins(temp+1+10, 18, 0, 0); 
		button.setLayoutParams(lp);
		button.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					for (int i = 0; i < buttons.size(); i++) {
						buttons.get(i).setBackgroundResource(R.drawable.region);
						buttons.get(i).setTextColor(Color.rgb(102, 102, 102));
					}
					arg0.setBackgroundResource(R.drawable.region_b);
					((Button)arg0).setTextColor(Color.rgb(62, 34, 23));
					Message message=new Message();
					message.what=101;
					message.obj=code;
					WaiterBLActivity.myHandler.sendMessage(message);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		button.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Highlights only the touched button and posts 101 with its code. Returning false
				// leaves the event unconsumed, so the button's own press handling still runs.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					for (int i = 0; i < buttons.size(); i++) {
						buttons.get(i).setBackgroundResource(R.drawable.region);
						buttons.get(i).setTextColor(Color.rgb(102, 102, 102));
					}
					arg0.setBackgroundResource(R.drawable.region_b);
					((Button)arg0).setTextColor(Color.rgb(62, 34, 23));
					Message message=new Message();
					message.what=101;
					message.obj=code;
					WaiterBLActivity.myHandler.sendMessage(message);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
		
		// Created on first use and kept on the instance, so every button it has made stays in the
		// reset loop.
		if (buttons==null) {
			buttons=new ArrayList<Button>();
		}
		buttons.add(button);
		
		button.setBackgroundResource(R.drawable.region);
		button.setTextColor(Color.rgb(102, 102, 102));
		// The first button starts highlighted, matching the look a touch gives.
		if (number==0) {
			button.setBackgroundResource(R.drawable.region_b);
			button.setTextColor(Color.rgb(62, 34, 23));
		}
		// dens scales design pixels to the screen width. With W 1024 it is 0.5, so temp 864
		// becomes startX 432 and, with rw 432, the badge x is 432 plus 342 times 0.5, i.e. 603.
		float dens=(float)WaiterBLActivity.W/(float)2048;
		int startX=(int) (temp*dens);
        button.setText(state_name);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        // Text size is set to 35 px, then rescaled by W/2048, e.g. 17.5 px when W is 1024.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize()*(float)WaiterBLActivity.W/(float)2048);
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
		
        relativeLayout.addView(button);
		CircleImageView cView=new CircleImageView(context,60,60,code);
		cView.setX(startX+(rw*dens-90*dens));
		SeatState seatState=WaiterBLActivity.客位状态表.get(code);
		// The seat state for code must exist in 客位状态表 and its four colour parts must be hex
		// strings, or these lines throw.
		int a=Integer.parseInt(seatState.bgColorA, 16);
		int r=Integer.parseInt(seatState.bgColorR, 16);
		int g=Integer.parseInt(seatState.bgColorG, 16);
		int b=Integer.parseInt(seatState.bgColorB, 16);
		int num=0;
		// Counts seats in 客位表 whose seatStateNo equals this button's code; seats with a null
		// seatStateNo are skipped.
		for (String key : WaiterBLActivity.客位表.keySet()) {
			if (WaiterBLActivity.客位表!=null) {
				if (WaiterBLActivity.客位表.get(key).seatStateNo!=null) {
					if (WaiterBLActivity.客位表.get(key).seatStateNo.equals(code)) {
						num++;
					}
				}
			}
		}
		// A badge whose no is "-1" shows the total number of seats instead.
		if (cView.no.equals("-1")) {
			num=WaiterBLActivity.客位表.size();
		}
		// The fill is the state's ARGB colour; the second colour is its opaque RGB inverse, e.g. r
		// 0x20 gives 223.
		cView.setPaint(Color.argb(a, r, g, b), Color.argb(255,255-r, 255-g, 255-b), num);
		cView.setY(0);
		this.listCircleImageViews.add(cView);
		relativeLayout.addView(cView);
	}
	
	 
}
