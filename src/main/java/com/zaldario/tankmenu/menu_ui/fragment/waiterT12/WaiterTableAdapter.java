/*
 * Backs a table list. It copies the seats held by MenuData into its own list and inflates one row
 * per seat showing the seat's name and number. Each row's label gets a fixed background color. A
 * row whose number matches WaiterBLActivity.tableOnPointer is highlighted red and recorded as the
 * selection, and every row is then rescaled through ViewZoom. upData and upData2 rebuild the list
 * before notifying the attached view.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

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
	
	public WaiterTableAdapter(Context context) {
		this.context = context;
		setList();
	}
	
	public List<Seat> list;

	/**
	 * Stays -1 until a row matching tableOnPointer is drawn. Rows that don't match never reset it
	 * or the two layout fields below.
	 */
	public int selectItem = -1;
	
	public String areaType = "-1";
	
	public String tableType = "-1";

	public RelativeLayout selectRelativeLayout;

	public RelativeLayout selectRelativeLayoutTem;

	/**
	 * A new ArrayList is built on each call, so seats added to or removed from the store appear
	 * only after setList runs again.
	 */
	public void setList() {
		list = new ArrayList<Seat>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getListSeat().size(); i++) {
			Seat seat = (Seat) MenuData.getInstance().getSeatOper().getListSeat().get(i);
			list.add(seat);
		}
	}

	@Override
	public int getCount() {
		int num = 0;
		try {
			num = list.size();
		} catch (Exception e) {}
		return num;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void upData() {
		setList();
		super.notifyDataSetChanged();
	}

	public void upData2() {
		setList();
		super.notifyDataSetInvalidated();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call instead of reusing convertView, so scaling always
		// starts from the XML values; a reused row would be scaled twice. With a null parent the
		// root gets no layout params, so only its descendants are resized.
		View myView = LayoutInflater.from(context).inflate(
				R.layout.waiter_table_adapter, null);
		
		RelativeLayout relativeLayout1 = (RelativeLayout)myView.
				findViewById(R.id.relativeLayout1);
		
		TextView table_button = (TextView) myView.
				findViewById(R.id.table_button);
		
		TextView table_button_no = (TextView) myView.
				findViewById(R.id.table_button_no);
				SeatState seat= new SeatState();

				seat.bgColorA="255";
				seat.bgColorB="184";
				seat.bgColorG="184";
				seat.bgColorR="254";
				if(seat==null)
				{
					Log.i("报数","seat为空");
				}
				else
				{
					Log.i("报数",seat.bgColorA+"");
					Log.i("报数",seat.bgColorR+"");
					Log.i("报数",seat.bgColorG+"");
					Log.i("报数",seat.bgColorB+"");
				}

				try
				{
					int a=Integer.parseInt(seat.bgColorA);
					int r=Integer.parseInt(seat.bgColorR);
					int g=Integer.parseInt(seat.bgColorG);
					int b=Integer.parseInt(seat.bgColorB);

					table_button.setBackgroundColor(Color.argb(a, r, g, b));	
				}
				catch(Exception e)
				{
				}			


				if (WaiterBLActivity.tableOnPointer != null && list.get(position).no.equals(WaiterBLActivity.tableOnPointer)) {
					relativeLayout1.setBackgroundColor(Color.RED);
					selectRelativeLayout = relativeLayout1;
					selectRelativeLayoutTem = selectRelativeLayout;
					selectItem = position;
				}
				table_button.setText(list.get(position).name);
				table_button_no.setText(list.get(position).no);
		ViewGroup vg = (ViewGroup) myView;
		// Layout is scaled first, with WaiterBLActivity.W over 2048 and H over 1536, then text by
		// H over 1536, so heights and text share one factor. Example with W=1024 and H=768: a
		// label 400 wide becomes 200, and 30px text becomes 15px.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg,WaiterBLActivity.W,WaiterBLActivity.H,2048,1536));
		return myView;
	}
	
	
}
