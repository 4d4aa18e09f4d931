/*
 * Builds a row of seat-state tabs inside a RelativeLayout, with one Button and one CircleImageView
 * badge for each entry of the code-to-name map given to CreateTableButton. Tabs follow the map's
 * key iteration order, and the first one starts highlighted. Pressing a tab restyles every tab and
 * posts message 101 carrying that state code to WaiterActivity.myHandler. Each badge is tinted
 * from WaiterActivity.客位状态表 for its code and is given a count of matching seats from
 * WaiterActivity.客位表. The badge list is static, so it is shared by every instance and replaced on
 * each build.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeatStateTable
{
	public Map<String, String> states;
	//按钮集合
	public List<Button> buttons;
	/**
	 * Each CreateTableButton call empties the previous list and assigns a new one, so this holds
	 * only the badges from the latest build.
	 */
	public static List<CircleImageView> listCircleImageViews;
	/**
	 * This starting value is overwritten in CreateButton before it is read.
	 */
	int rowWidth = 280 + 20;

	/**
	 * states must be assigned before CreateButton runs, because CreateButton divides by
	 * states.size(); i passes each entry's slot index, starting at 0.
	 */
	public void CreateTableButton(RelativeLayout view, Context context, Map<String, String> state)
	{
		if (listCircleImageViews != null)
		{
			listCircleImageViews.clear();
		}
		listCircleImageViews = new ArrayList<>();
		this.states = state;
		int i = 0;
		for (String code : states.keySet())
		{
			CreateButton(view, context, i, states.get(code), code);
			i++;
		}

	}

	public void CreateButton(RelativeLayout view, Context context, int i, String name, String code)
	{
		// Splits a width of 1728 layout units evenly with integer division. For example, 4 states
		// give 432 per slot and 5 give 345; the button is 20 narrower and sits 11 in from the
		// slot's left edge.
		rowWidth = 1728 / states.size();
		int x = i * rowWidth;

		Button button = new Button(context);

		RelativeLayout.LayoutParams lpLayoutParams = new RelativeLayout.LayoutParams(rowWidth - 20, 105);
		lpLayoutParams.setMargins(x + 1 + 10, 18, 0, 0);
		button.setLayoutParams(lpLayoutParams);
		// Only ACTION_DOWN is handled, and returning false leaves the touch unconsumed, so the
		// button's own touch handling still runs.
		button.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					// Every tab is reset to the plain region look before the pressed one is
					// highlighted, so only one tab appears selected.
					for (int i = 0; i < buttons.size(); i++)
					{
						buttons.get(i).setBackgroundResource(R.drawable.region);
						buttons.get(i).setTextColor(0xff666666);
					}
					v.setBackgroundResource(R.drawable.region_b);
					((Button) v).setTextColor(0xff3e2217);
					Message msg = new Message();
					msg.what = 101;
					msg.obj = code;
					WaiterActivity.myHandler.sendMessage(msg);
					break;
				}
				}
				return false;
			}

		});
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}
		});
		if (buttons == null)
		{
			buttons = new ArrayList<>();
		}
		buttons.add(button);
		button.setBackgroundResource(R.drawable.region);
		button.setTextColor(0xff666666);
		if (i == 0)
		{
			button.setBackgroundResource(R.drawable.region_b);
			button.setTextColor(0xff3e2217);
		}

		// The margin above has already used the unscaled x. Only the badge position uses this
		// value, converted by the factor W/2048.
		x = (int) (x * (WaiterActivity.W / 2048.0F));
		button.setText(name);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
		// The 35 px text is scaled by W/2048; for example, W 1024 gives 17.5 px.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize() * WaiterActivity.W / 2048.0F);
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		view.addView(button);

		// 添加圆点的空间
		CircleImageView cv = new CircleImageView(context, 60, 60, code);
		float scale = WaiterActivity.W / 2048.0F;
		// Places the badge near the right end of its slot. With W 2048 and 4 states (slot 432),
		// slot i=1 gives x = 432 + 432 - 90 = 774.
		cv.setX(x + (rowWidth * scale - 90 * scale));
		SeatState seat = WaiterActivity.客位状态表.get(code);
		// Precondition: code must have an entry in 客位状态表. Its colour parts are decimal strings,
		// and a non-numeric part throws NumberFormatException.
		int alpha = Integer.parseInt(seat.bgColorA);
		int red = Integer.parseInt(seat.bgColorR);
		int green = Integer.parseInt(seat.bgColorG);
		int blue = Integer.parseInt(seat.bgColorB);
		int count = 0;

		// Counts the seats whose seatStateNo equals this code; seats with a null seatStateNo are
		// skipped.
		for (String s : WaiterActivity.客位表.keySet())
		{
			if (WaiterActivity.客位表 != null && WaiterActivity.客位表.get(s).seatStateNo != null && WaiterActivity.客位表.get(s).seatStateNo.equals(code))
			{
				count = count + 1;
			}
		}
		// For a badge whose no is "-1", the count becomes the total number of seats.
		if (cv.no.equals("-1"))
		{
			count = WaiterActivity.客位表.size();
		}
		// The second colour is the RGB inverse of the fill at full alpha; for example, fill (255,
		// 200, 0) gives (0, 55, 255).
		cv.setPaint(Color.argb(alpha, red, green, blue), Color.argb(255, 255 - red, 255 - green, 255 - blue), count);
		cv.setY(0);
		listCircleImageViews.add(cv);
		view.addView(cv);
	}

}
