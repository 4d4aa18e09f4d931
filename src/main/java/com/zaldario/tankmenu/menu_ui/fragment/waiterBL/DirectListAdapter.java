/*
 * List adapter whose rows are titled groups, each showing a nested ListView, driven by
 * WaiterDirectAdapter, of the strings stored in the map under that title. Tapping a nested item
 * posts message 1 with that string to WaiterBLActivity.myHandler, throttled by the static getClick
 * debounce.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;

import java.util.List;
import java.util.Map;

public class DirectListAdapter extends BaseAdapter {

    Context context;
    List<String> titles;
    Map<String, List<String>> direct;

    /**
     * Nested list width and per-item height in pixels before ViewZoom scaling; the nested list's
     * height is the item count times h, so every item fits.
     */
    final int w = 480;
    final int h = 120;
    final int maxW = 512;

    public DirectListAdapter(Context context, List<String> titles, Map<String, List<String>> direct) {
        super();
        this.context = context;
        this.titles = titles;
        this.direct = direct;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Time of the last accepted click. It is static, so the debounce is shared by all adapter
     * instances and rows.
     */
    public static long tiem = 0;
    // 两次点击间隔超过 time 毫秒才算有效
    public static boolean getClick(int time) {
        long timeNow = System.currentTimeMillis();
        if (timeNow - time > tiem) {
            tiem = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    public View getView(final int pos, View view, final ViewGroup group) {

        // A fresh row is inflated on every call; the recycled view passed in is not reused.
        view = LayoutInflater.from(context).inflate(R.layout.waiter_list_adapter_group, null);

        TextView textView = (TextView) view.findViewById(R.id.titleName);
        textView.setText(""+titles.get(pos));
        final List<String> list =  direct.get(titles.get(pos));
        final ListView listView = (ListView) view.findViewById(R.id.relativeLayoutBackround);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getClick(500)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = list.get(position);
                    WaiterBLActivity.myHandler.sendMessage(msg);
                }

            }
        });
        // A title with no map entry hides its nested list. Otherwise the list gets an explicit
        // height (for example, 3 items give 360 pixels) and sits below the title with a 20-pixel
        // top margin.
        if (list != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    w,
                    (list.size()) * h);
            lp.addRule(RelativeLayout.BELOW, textView.getId());
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0,20, 0, 0);
            listView.setLayoutParams(lp);
        } else {
            listView.setVisibility(View.GONE);
        }

        WaiterDirectAdapter wDirect = new WaiterDirectAdapter(context, list);
        listView.setAdapter(wDirect);

        ViewGroup vg = (ViewGroup) view;
        vg = ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W,
                WaiterBLActivity.H, 2048, 1536);
        ViewZoom.zoomViewText2048(vg);

        return view;
    }

}
