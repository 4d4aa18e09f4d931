/*
 * A list adapter that draws each row from one fixed-width text record, with a checkbox per row.
 * Characters 0–5 hold a head field, 6–13 an ARGB text colour and 15–22 an ARGB background colour;
 * data columns start at 24. The number and widths of the columns come from the static lists on
 * ZDCX. Each row's checkbox state lives in listRetreat at the same position. Ticking every row
 * ticks the shared ZDCX.checkBox, and unticking any row unticks it. Every row is scaled from a
 * 2048x1536 layout to WaiterBLActivity.W by H.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;

import java.util.List;

public class ZDAdapter extends BaseAdapter {

	Context context;
	List<String> list;
	/**
	 * Runs parallel to list: entry i holds the selection of row i, so it must be at least as long
	 * as list.
	 */
	List<RetreatT12> listRetreat;

	public ZDAdapter(Context context, List<String> list,
			List<RetreatT12> listRetreat) {
		super();
		this.context = context;
		this.listRetreat = listRetreat;
		this.list = list;

	}

	public void upData() {
		super.notifyDataSetChanged();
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

	@SuppressWarnings({ "unused" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mview = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is ignored, so listeners and
		// checkbox state never carry over from a recycled row.
		convertView = mview.inflate(R.layout.zdcx_t12, null);


		// Stays true unless the text colour's alpha parses as 00, and it decides whether the
		// checkbox is shown.
		boolean colorBool = true;
		
		LinearLayout r1 = (LinearLayout) convertView.findViewById(R.id.r1);

		String color = null;
		String backcolor = null;
		// This cut is outside any try, so each record must have at least 5 characters.
		String headcolor = (String) list.get(position).subSequence(0, 5);
		headcolor.replace(" ", "");
		
		try {
			// Takes the 8 hex digits at 6–13; a shorter record throws here, color stays null and
			// falls back to opaque black below.
			color = (String) list.get(position).subSequence(6, 14);
		} catch (Exception e) {
			Log.i("报数","错误1:"+e.toString());
		}
		if (color != null) {
			color.replace(" ", "");
		} else {
			color = "ff000000";
		}
		
		try {
			// Takes the 8 hex digits at 15–22; a shorter record falls back to opaque white.
			backcolor = (String) list.get(position).subSequence(15, 23);
		} catch (Exception e) {
			Log.i("报数","错误2:"+e.toString());
		}
		
		if (backcolor != null) {
			backcolor.replace(" ", "");
		} else {
			backcolor = "ffffffff";
		}
		
		
			
			Log.i("TAG", "color:"+backcolor);
			// Two hex digits per channel: "ff336699" gives a 255, r 51, g 102, b 153.
			int a=Integer.parseInt(""+(String) backcolor.subSequence(0,2),16);
		 	int r=Integer.parseInt(""+ (String) backcolor.subSequence(2,4),16);
		 	int g=Integer.parseInt(""+ (String) backcolor.subSequence(4,6),16);
		 	int b=Integer.parseInt(""+ (String) backcolor.subSequence(6,8),16);
			convertView.setBackgroundColor(Color.argb(a, r, g, b));
		 	
		

		

		int zdiplk=ZDCX.listTitle.size();
		
		// Scale factor against the 2048-wide design: with W 1024, m is 0.5 and the 45px text
		// becomes 22.5px.
		float m=WaiterBLActivity.W / 2048.0f;
		
		
		for (int i = 0; i < zdiplk; i++) {
			
			
			// Column width comes from listDataIntegers at the same index, so that list needs as
			// many entries as listTitle.
			ActionBar.LayoutParams pl = new ActionBar.LayoutParams(
					ZDCX.listDataIntegers.get(i),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(context);

			// Column i starts at 21*i+24, which is a 20-character field plus one separator: 24,
			// 45, 66 and so on.
			text.setText(TextContentUtil.subStringWithRealLength(list.get(position),
						i*20+24+i,20));
			text.setLayoutParams(pl);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX,45.0f*m);
			
			int alpha =0;
			int red=0;
			int green=0;
			int blue=0;
			
			try {
			 	 // If parsing fails, the text is drawn opaque black.
			 	 alpha=Integer.parseInt(""+ color.subSequence(0,2),16);
			 	 red=Integer.parseInt(""+ color.subSequence(2,4),16);
			 	 green=Integer.parseInt(""+ color.subSequence(4,6),16);
				 blue=Integer.parseInt(""+ color.subSequence(6,8),16);
				 // Alpha 00 marks a row that gets no checkbox; its text is still drawn fully
				 // opaque.
				 if (alpha==0) {
					 alpha=255;
					 colorBool=false;
				 }else {
					
				}
			} catch (Exception e) {
				alpha=255;
				red=0;
				green=0;
				blue=0;
			}
			
			
			text.setTextColor(Color.argb(alpha, red, green, blue));



			r1.addView(text);
		}

		final CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.checkbox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					listRetreat.get(position).selectBoolean = true;
					Log.i("box", "单个选中");
					boolean bool = true;

					Log.i("box", "总数:" + list.size());
					// Scans list.size() entries of listRetreat, and the master box is ticked only
					// when none is false.
					for (int i = 0; i < list.size(); i++) {
						Log.i("box", "状态:" + i + listRetreat.get(i).selectBoolean);
						if (!listRetreat.get(i).selectBoolean) {
							bool = false;
						}
					}
					// checkBool is set false before the master box may be ticked, and set true
					// before it is unticked below.
					ZDCX.checkBool = false;
					if (bool) {
						Log.i("box", "全部选中");
						ZDCX.checkBox.setChecked(true);
					}
				} else {
					Log.i("box", "单个取消");
					ZDCX.checkBool = true;
					listRetreat.get(position).selectBoolean = false;
					ZDCX.checkBox.setChecked(false);
				}

			}
		});

		if (colorBool) {
			// 文字颜色透明度不为00时显示复选框
			checkBox.setVisibility(View.VISIBLE);
			// The listener is attached first, so restoring a state that differs from the layout's
			// default runs it as well.
			checkBox.setChecked(listRetreat.get(position).selectBoolean);
		} else {
			
			//不显示checkbox栏目
			checkBox.setChecked(false);
			checkBox.setVisibility(View.INVISIBLE);
		}

		// Scales the whole row from the 2048x1536 design to the screen size.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX((ViewGroup) convertView,
				WaiterBLActivity.W,
				WaiterBLActivity.H,2048,1536));
		

		

		return convertView;
	}

}
