/*
 * Builds a horizontal row of area buttons inside a RelativeLayout from a map and keeps them as a
 * single-choice group. CreateTableButton walks the map and hands each entry to CreateButton, which
 * places the button by its index, adds it to the shared buttons list and styles it. Touching a
 * button greys out every button in that list, highlights the touched one and posts message 100
 * with the entry's key to WaiterBLActivity.myHandler. The button at index 0 starts highlighted.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaldario.tankmenu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaSelect {

    /**
     * Horizontal slot per button in pixels; CreateButton places button j at j times this value and
     * makes it 20 pixels narrower, which leaves a gap between neighbours.
     */
    int buttonWidth = 300;
    public Map<String, String> states  ;
    /**
     * Each map key becomes the code sent on touch and its value becomes the button label. Buttons
     * are laid out in the map's iteration order, so that order decides which entry lands at index
     * 0 and starts selected.
     */
    public void CreateTableButton(RelativeLayout tableView, Context context, Map<String, String> states) {
        this.states = states;
        int i = 0;
        for (String title : this.states.keySet()) {
            CreateButton(tableView, context, i, this.states.get(title), title);
            i++;
        }
    }
    public List<Button> buttons ;
    public void CreateButton(RelativeLayout tableView, Context context, int j, String text, final String code) {
        final int x;
        // Example: j = 2 gives x = 600, so the button is 280 wide, with its left margin at 611 and
        // 18 from the top.
        x = j * buttonWidth;
        Button button = new Button(context);
        RelativeLayout.LayoutParams lpLayoutParams = new RelativeLayout.LayoutParams(buttonWidth - 20, 105);
        lpLayoutParams.setMargins(x + 1 + 10, 18, 0, 0);
        button.setLayoutParams(lpLayoutParams);
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent events) {
                switch (events.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The buttons field is read at touch time, so the reset covers every
                        // button in the list, including ones added after this listener was
                        // created.
                        for (int i = 0; i < buttons.size(); i++) {
                            buttons.get(i).setBackgroundResource(R.drawable.region);
                            buttons.get(i).setTextColor(0xff666666);
                        }
                        v.setBackgroundResource(R.drawable.region_b);
                        ((Button) v).setTextColor(0xff3e2217);
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = code;
                        WaiterBLActivity.myHandler.sendMessage(msg);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);

        //点击查询Table
        button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent events) {
                switch (events.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        for (int i = 0; i < buttons.size(); i++) {
                            buttons.get(i).setBackgroundResource(R.drawable.region);
                            buttons.get(i).setTextColor(0xff666666);
                        }
                        v.setBackgroundResource(R.drawable.region_b);
                        ((Button) v).setTextColor(0xff3e2217);
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = code;
                        WaiterBLActivity.myHandler.sendMessage(msg);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return false;
            }

        });
        // The list is created on first use and kept across calls rather than rebuilt.
        if (buttons == null) {
            buttons = new ArrayList<Button>();
        }
        buttons.add(button);
        button.setBackgroundResource(R.drawable.region);
        button.setTextColor(0xff666666);
        if (j == 0) {
            button.setBackgroundResource(R.drawable.region_b);
            button.setTextColor(0xff3e2217);
        }
        //根据屏幕宽度缩放坐标
        float scale = WaiterBLActivity.W / 2048.0F;
        int x1 =(int)(x*scale);

        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        // The 35-pixel size just set is read back and multiplied by W/2048; for example, W = 1024
        // gives 17.5 pixels.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize() * WaiterBLActivity.W / 2048.0F);
        tableView.addView(button);

    }

}
