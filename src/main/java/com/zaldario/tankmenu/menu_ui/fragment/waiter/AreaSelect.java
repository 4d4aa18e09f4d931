/*
 * Builds one button per area code in a RelativeLayout row and keeps them in the buttons list.
 * Touching a button restyles every listed button as unselected, highlights the touched one and
 * sends message 100 with its area code to WaiterActivity.myHandler. The first button created
 * starts highlighted. Buttons are placed by index at steps of rw pixels, and their text size is
 * scaled by WaiterActivity.W / 2048.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaldario.tankmenu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaSelect {	
	
	public List<Button> buttons;
	public Map<String, String> states;
	/**
	 * Horizontal step per button; each button is rw - 20 wide.
	 */
	int rw = 300;
	
	public AreaSelect() {

	}

	/**
	 * Buttons follow the key-set order of the given map, so both their order and which one starts
	 * highlighted depend on the Map implementation.
	 */
	public void CreateTableButton(RelativeLayout RL, Context context,Map<String, String> state) {
		states = state;
		int i = 0;
		for (String code : states.keySet()) {
			CreateButton(RL, context, i, states.get(code),code);
			i++;
		}

	}

	public void CreateButton(RelativeLayout RL, Context context, int i,
			String name,final String code) {
		// Example: index 2 gives x = 600, a left margin of 611 and a width of 280, so the button
		// ends at 891 and the next starts at 911, a 20-pixel gap.
		int x = i * rw;
		Button mButton = new Button(context);
		RelativeLayout.LayoutParams lpLayoutParams = new RelativeLayout.LayoutParams(
				rw - 20, 105);
		lpLayoutParams.setMargins(x + 1 + 10, 18, 0, 0);
		mButton.setLayoutParams(lpLayoutParams);
		mButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is handled; returning false lets the button go on with its
				// normal touch handling.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Highlight the touched area button and report its code
					for (int i = 0; i < buttons.size(); i++) {
						buttons.get(i).setBackgroundResource(R.drawable.region);
						buttons.get(i).setTextColor(Color.parseColor("#666666"));
					}
					v.setBackgroundResource(R.drawable.region_b);					
					((Button)v).setTextColor(Color.parseColor("#3E2217"));
					
					Message msg = new Message();
					msg.what = 100;
					msg.obj = code;
					// myHandler is a static on WaiterActivity and must already be set when a
					// button is touched.
					WaiterActivity.myHandler.sendMessage(msg);					
					break;
				}
				return false;
			}
		});
		mButton.setPadding(0, 0, 0, 0);
		mButton.setGravity(Gravity.CENTER);

		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The list is created on the first button.
		if (buttons == null)
			buttons = new ArrayList<Button>();
		buttons.add(mButton);
		mButton.setBackgroundResource(R.drawable.region);
		mButton.setTextColor(Color.parseColor("#666666"));
		// Index 0 starts with the same style the touch handler gives a chosen button.
		if (i == 0){
			mButton.setBackgroundResource(R.drawable.region_b);
			mButton.setTextColor(Color.parseColor("#3E2217"));
		}			

		float scale = WaiterActivity.W / 2048.0f;
		int width = (int) (x * scale);
		mButton.setText(name);

		// A 35 px base is set, then multiplied by W / 2048; for W = 1024 the text becomes 17.5 px.
		mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
		mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButton.getTextSize() * WaiterActivity.W / 2048.0f);
		RL.addView(mButton);

	}

}
