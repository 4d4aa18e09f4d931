/*
 * Builds one list row per entry in titles, each showing the title and a nested ListView filled by
 * WaiterDirectAdapter with the strings that direct maps to that title. Tapping a nested item posts
 * a message with what = 1 and the tapped string to WaiterActivity.myHandler. These taps are
 * throttled by getClick, whose timestamp is static and so shared by every adapter and caller. Each
 * row's nested list gets a fixed height from its item count, and the finished row is scaled by
 * ViewZoom against the activity's W and H.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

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

/**
 * listView的适配器，绑定listView的数据源
 *
 */
public class DirectListAdapter extends BaseAdapter {
    Context context;// 上下文环境
    /**
     * Time in milliseconds of the last click getClick accepted; static, so one timestamp serves
     * all instances and every caller.
     */
    public static long tiem = 0;
    List<String> titles;
    Map<String, List<String>> direct;
    final int w = 480, h = 120, maxW = 512;


    public DirectListAdapter(Context context, List<String> titles,
                             Map<String, List<String>> direct) {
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
    public long getItemId(int position) {
        return 0;
    }

    // 防止重复点击：距上次点击超过 t 毫秒才返回 true
    public static boolean getClick(int t) {
        // Example with t = 500 and tiem = 1000: at now = 1400, 900 > 1000 is false and the click
        // is dropped; at now = 1600, 1100 > 1000 is true and tiem becomes 1600.
        if ((System.currentTimeMillis() - t) > tiem) {
            tiem = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final List<String> list;
        // A fresh row is inflated on every call and convertView is ignored, so each call also
        // creates new listeners and a new nested adapter.
        View view = LayoutInflater.from(context).inflate(
                R.layout.waiter_list_adapter_group, null);
        TextView cpName = (TextView) view.findViewById(R.id.titleName);
        cpName.setText("" + titles.get(position));
        // Null when the title has no entry in direct; the nested list is then hidden below.
        list = direct.get(titles.get(position));
        ListView listView = (ListView) view
                .findViewById(R.id.relativeLayoutBackround);
        // 设置listView点击事件，
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The 500 ms window is measured from the last click accepted anywhere through
                // getClick, not only in this row.
                if (getClick(500) == true) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = list.get(position);
                    WaiterActivity.myHandler.sendMessage(msg);
                }
            }

        });
        if (list != null) {
            // The height is item count times h, e.g. 3 items give 3 * 120 = 360 px at a fixed
            // width of 480, placed under the title and centred.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    w, list.size() * h);
            lp.addRule(RelativeLayout.BELOW, cpName.getId());
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 20, 0, 0);
            listView.setLayoutParams(lp);
        } else {
            listView.setVisibility(View.GONE);
        }

        // 把数据源和listView连接起来
        WaiterDirectAdapter wDirect = new WaiterDirectAdapter(context, list);
        listView.setAdapter(wDirect);
        // 放大
        ViewGroup viewGroup = (ViewGroup) view;
        // The reference size passed is maxW * 4 = 2048 by 768 * 2 = 1536, the same pair HT and LSC
        // pass as literals.
        viewGroup = ViewZoom.zoomViewGroupFinalEX(viewGroup,
                (int) WaiterActivity.W,
                (int) WaiterActivity.H, maxW * 4, 768 * 2);
        // 放大字体
        ViewZoom.zoomViewText2048(viewGroup);
        return view;
    }

}
