/*
 * Lays out a row of region buttons across a RelativeLayout, one for each entry of the states map
 * (key is the code, value is the label), and places a CircleImageView beside each one. Each circle
 * gets its seat state's ARGB color, the complement of that color, and a count of 客位表 seats whose
 * seatStateNo matches the code. When cv.no is "-1" the count is the table total instead. Touching
 * a button resets every button to the plain style, highlights itself, and posts message 101 with
 * its code. CreateButton divides by states.size(), so states must be set through CreateTableButton
 * first.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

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

	/**
	 * Static and replaced on every CreateTableButton call, so it holds only the most recently
	 * built circles.
	 */
	public static List<CircleImageView> listCircleImageViews;
	/**
	 * Created on first use and only ever appended to, so building again on the same instance keeps
	 * the older buttons, and the touch handler resets them too.
	 */
	public List<Button> buttons;

	int rw;
	public Map<String, String> states;

	public SeatStateTable() {
		rw = 300;
	}

	public void CreateTableButton(final RelativeLayout framelayout,
			final Context context, Map<String, String> states) {
		if (listCircleImageViews != null) {
			listCircleImageViews.clear();
		}
		listCircleImageViews = new ArrayList<CircleImageView>();
		this.states = states;
		int i = 0;
		// The button position i follows the map's iteration order. An empty map creates nothing
		// and so never reaches the division in CreateButton.
		for (String key : this.states.keySet()) {
			CreateButton(framelayout, context, i, this.states.get(key), key);
			i++;
		}
	}

	public void CreateButton(final RelativeLayout framelayout,
			final Context context, final int i, final String name,
			final String code) {
		// With 4 states, rw is 432 and each button is 412 wide with a left margin of i*432+11.
		// These layout params are not scaled by W.
		rw = 1728 / states.size();
		int x = i * rw;
		Button button = new Button(context);
		RelativeLayout.LayoutParams lpLayoutParams = new RelativeLayout.LayoutParams(
				rw - 20, 105);

		lpLayoutParams.setMargins(x + 1 + 10, 18, 0, 0);
		button.setLayoutParams(lpLayoutParams);
		button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only ACTION_DOWN is handled. Returning false lets the click proceed to the empty
				// onClick.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					for (int i = 0; i < buttons.size(); i++) {
						buttons.get(i).setBackgroundResource(R.drawable.region);
						buttons.get(i).setTextColor(0xff666666);
					}
					v.setBackgroundResource(R.drawable.region_b);
					((Button) v).setTextColor(0xff3e2217);

					Message msg = new Message();
					msg.what = 101;
					msg.obj = code;
					WaiterBLActivity.myHandler.sendMessage(msg);
					break;
				}
				return false;
			}
		});

		// selection is handled in the touch listener
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		if (buttons == null) {
			buttons = new ArrayList<Button>();
		}
		buttons.add(button);
		button.setBackgroundResource(R.drawable.region);
		button.setTextColor(0xff666666);
		// The first button starts in the highlighted style.
		if (i == 0) {
			button.setBackgroundResource(R.drawable.region_b);
			button.setTextColor(0xff3e2217);
		}
		// 缩放系数
		float scaleRatio = WaiterBLActivity.W / 2048f;

		x = (int) (x * scaleRatio);

		button.setText(name);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
		// The 35px text is scaled by W/2048, so W=1024 gives 17.5px.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize()
				* WaiterBLActivity.W / 2048f);
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		framelayout.addView(button);

		CircleImageView cv = new CircleImageView(context, 60,
				60, code);
		// Continuing the example: 216 + (432 - 90) * 0.5 = 387.
		cv.setX(x + (rw * scaleRatio - 90 * scaleRatio));

		// 客位状态表 must contain code. Each color channel is a hex string, for example "FF" parses to
		// 255.
		SeatState seat = WaiterBLActivity.客位状态表.get(code);
		int a = Integer.parseInt(seat.bgColorA, 16);
		int r = Integer.parseInt(seat.bgColorR, 16);
		int g = Integer.parseInt(seat.bgColorG, 16);
		int b = Integer.parseInt(seat.bgColorB, 16);

		int n = 0;
		for (String key : WaiterBLActivity.客位表.keySet()) {
			if (WaiterBLActivity.客位表 != null) {
				if (WaiterBLActivity.客位表.get(key).seatStateNo != null) {
					if (WaiterBLActivity.客位表.get(key).seatStateNo.equals(code)) {
						n++;
					}
				}

			}

		}
		if (cv.no.equals("-1")) {
			n = WaiterBLActivity.客位表.size();

		}

		// The second color is the full-alpha RGB complement, so r=0x20 gives 223.
		cv.setPaint(Color.argb(a, r, g, b), Color.argb(255, 255 - r, 255 - g,
				255 - b), n);
		cv.setY(0);
		listCircleImageViews.add(cv);
		framelayout.addView(cv);
	}

}
