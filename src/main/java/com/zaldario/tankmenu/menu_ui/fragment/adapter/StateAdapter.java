/*
 * Lists the seat states held in SendPaperDFrag.客位状态表 as tinted rows, one per map value, in the
 * map's key order. list is a snapshot rebuilt from the map by the constructor, upData and upData2,
 * so later changes to the map show up only after one of those calls. Each getView inflates a new
 * view, sets its background from the entry's four hex colour strings, then scales it to the
 * screen.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.SendPaperDFrag;
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter extends BaseAdapter
{

    Context context;
    public String on;
    public RelativeLayout selectRelativeLayout;
    public RelativeLayout selectRelativeLayoutTem;
    public int selectItem = -1;
    public String areaType = "-1";
    public List<SeatState> list;

    public StateAdapter(Context context)
    {
        this.context = context;
        setList();
    }

    /**
     * Builds a new list on each call, so a null map gives an empty list rather than keeping old
     * entries.
     */
    public void setList()
    {
        list = new ArrayList<SeatState>();
        if (SendPaperDFrag.客位状态表 != null)
        {
            for (String key : SendPaperDFrag.客位状态表.keySet())
            {
                SeatState seat = SendPaperDFrag.客位状态表.get(key);
                list.add(seat);
            }
        }
    }

    @Override
    public int getCount()
    {
        int i = 0;
        try
        {
            i = list.size();
        }
        catch (Exception e)
        {

        }
        return i;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Reloads from the map and asks views to rebind.
     */
    public void upData()
    {
        setList();
        super.notifyDataSetChanged();
    }

    /**
     * Reloads from the map and calls notifyDataSetInvalidated, which tells the AdapterView that
     * the data is no longer valid, instead of asking it to rebind.
     */
    public void upData2()
    {
        setList();
        super.notifyDataSetInvalidated();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored and a new view is inflated every time, so the scaling below is
        // applied once to each view.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_area, null);
        TextView tableButton = (TextView) convertView.findViewById(R.id.textview);
        // Each channel is parsed as base-16 text, e.g. "80" gives 128, and the four values are
        // combined by Color.argb.
        int a = Integer.parseInt(list.get(position).bgColorA, 16);
        int r = Integer.parseInt(list.get(position).bgColorR, 16);
        int g = Integer.parseInt(list.get(position).bgColorG, 16);
        int b = Integer.parseInt(list.get(position).bgColorB, 16);

        try
        {

            tableButton.setBackgroundColor(Color.argb(a, r, g, b));
        }
        catch (Exception e)
        {

        }
        tableButton.setText(" " + list.get(position).name);
        WaiterBLActivity.H = TankApplication.getScreenH();
        WaiterBLActivity.W = TankApplication.getScreenW();
        ViewGroup vg = (ViewGroup) convertView;
        vg= ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),
                TankApplication.getScreenH(), 2048, 1536);
        ViewZoom.zoomViewText2048(vg);


        return convertView;
    }
}
