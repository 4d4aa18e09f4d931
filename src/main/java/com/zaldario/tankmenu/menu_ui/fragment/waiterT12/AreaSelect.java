/*
 * Lays out one button per entry of a code-to-name map in a single row on a RelativeLayout, and
 * keeps the selection styling in step across the shared buttons list. Touching a button resets
 * every button in that list to the plain style, highlights the touched one and posts message 100
 * carrying that entry's code to WaiterBLActivity.myHandler. Buttons follow the map's iteration
 * order, so their order depends on the Map implementation passed in.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.annotation.SuppressLint;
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

@SuppressLint("ClickableViewAccessibility")
public class AreaSelect {
    public List<Button> buttons;
    int rw = 300;
    public Map<String,String> states;
    public void CreateTableButton(RelativeLayout view,Context context,Map<String,String> state){
        int i = 0;
        states = state;
        // i gives each entry the next slot. A second call replaces states, starts the slots again
        // from 0 and appends more buttons to the same list, because this class only appends to
        // buttons.
        for(String code : states.keySet())
        {
            CreateButton(view,context,i, states.get(code),code);
            i++;
        }
    }

    public void CreateButton(RelativeLayout  view,Context context,int i,String name,final String code){
        // Each slot is rw = 300 wide. The button is 280 wide and starts 11 pixels into its slot,
        // so index 2 gives x = 600 and a left margin of 611.
        int x = i*rw;

        Button button = new Button(context);
        RelativeLayout.LayoutParams lpLayoutParams=new RelativeLayout.LayoutParams(rw - 20, 105);
        lpLayoutParams.setMargins(x+1 + 10,18,0,0);
        button.setLayoutParams(lpLayoutParams);
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Selection happens on ACTION_DOWN. Returning false leaves the event unconsumed,
                // so the button's own press handling and click listener still run.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        for(int i = 0 ;i < buttons.size();i++){
                            buttons.get(i).setBackgroundResource(R.drawable.region);
                            buttons.get(i).setTextColor(0xFF666666);
                        }
                        v.setBackgroundResource(R.drawable.region_b);
                        ((Button)v).setTextColor(0xFF3E2217);
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = code;
                        WaiterBLActivity.myHandler.sendMessage(msg);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if(buttons == null){
            buttons = new ArrayList<>();
        }
        buttons.add(button);

        button.setBackgroundResource(R.drawable.region);
        button.setTextColor(0xFF666666);
        // The first button starts highlighted, in the same style a touch would give it.
        if(i == 0){
            button.setBackgroundResource(R.drawable.region_b);
            button.setTextColor(0xFF3E2217);
        }
        float scale = (float) WaiterBLActivity.W / 2048;
        int i1 = (int) (x * scale);

        button.setText(name);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        // The text is set to 35 px and then multiplied by W/2048, so with W = 1024 it ends at 17.5
        // px.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,button.getTextSize()*WaiterBLActivity.W / 2048);
        view.addView(button);

    }
}
