/*
 * Lays out one 300×100 Button per entry of a name map in a single row across a RelativeLayout, 300
 * units apart, each followed by a 1-unit grey divider at its right edge. Clicking a button turns
 * every button opaque white and then makes the clicked one transparent; the first button starts
 * transparent. Positions here are fixed and not scaled by WaiterActivity.W, and the map's keys
 * serve only for iteration.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableState
{
	public Map<String, String> states;
	//按钮集合
	public List<Button> buttons;

	public void CreateTableButton(RelativeLayout view, Context context, Map<String, String> state)
	{
		this.states = state;
		int i = 0;
		for (String code : states.keySet())
		{
			CreateButton(view, context, i, states.get(code));
			i++;
		}

	}

	public void CreateButton(RelativeLayout view, Context context, int i, String name)
	{
		int rowWidth = 300;
		int x = i * rowWidth;
		int y = 0;
		Button button = new Button(context);
		button.setLayoutParams(new ViewGroup.LayoutParams(300, 100));
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Every button is repainted white before the clicked one is cleared, so only one
				// shows as selected.
				for (int i = 0; i < buttons.size(); i++)
				{
					buttons.get(i).setBackgroundColor(0xffffffff);
				}
				v.setBackgroundColor(0x00000000);
			}
		});
		if (buttons == null)
		{
			buttons = new ArrayList<>();
		}
		buttons.add(button);
		button.setBackgroundColor(0xffffffff);
		if (i == 0)
		{
			button.setBackgroundColor(0x00ffffff);
		}
		button.setX(x);
		button.setY(y);
		button.setText(name);
		view.addView(button);

		View v = new View(context);
		v.setLayoutParams(new ViewGroup.LayoutParams(1, 100));
		// Puts the divider on the last column of the button's span; for example, i=2 covers 600 to
		// 899, so the divider sits at 899.
		v.setX(x + rowWidth - 1);
		v.setY(0);
		v.setBackgroundColor(0xff999999);
		view.addView(v);
	}

}
