/*
 * Sends one command, chosen by the name and code given to the constructor, for the current table
 * and device. The constructor keeps the pair as fragment arguments. onCreateView reads them back,
 * titles the view with the name and WaiterActivity.tableCodeName, and wires two buttons. Send
 * hides the view, posts 2001 with the name to WaiterActivity.myHandler, and calls doALL with the
 * table and T15WaiterFunc.ActiveIndex. Each callback except upLoadOK posts its outcome text as
 * PD_CANVEL, and back posts 0.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

public class ZT extends Fragment {
    ZT me;
    String directName;
    String directCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.waiter_ct, container, false);
        me = this;
        // Requires arguments that hold these two keys, as the two-argument constructor sets. A
        // fragment built with the no-argument constructor and given no arguments leaves
        // getArguments() null here.
        directName = getArguments().getString("directName");
        directCode = getArguments().getString("directCode");

        // Setting a listener makes the root clickable, so taps on it are consumed and do not reach
        // views behind this fragment.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Button send = (Button) rootView.findViewById(R.id.send);
        Button back = (Button) rootView.findViewById(R.id.back);
        TextView tView = (TextView) rootView.findViewById(R.id.textView);
        // A name X with the table name T gives the title X<T>.
        tView.setText(directName + "<" + WaiterActivity.tableCodeName + ">");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden at once, so send cannot be pressed again. The fragment itself
                // stays attached.
                rootView.setVisibility(View.INVISIBLE);
                Message msgMessage = new Message();
                msgMessage.what = 2001;
                msgMessage.obj = directName;
                WaiterActivity.myHandler.sendMessage(msgMessage);
                T15WaiterFunc func = new T15WaiterFunc();
                Log.i("错误", "错误:执行upState2");
                Map<String, String> map = new HashMap<String, String>();
                map.put("客位编号", WaiterActivity.tableOnPointer);
                // The device index is read from the static ActiveIndex at send time.
                map.put("设备序号", T15WaiterFunc.ActiveIndex);
                func.doALL(map, directCode, directName, new ConnectWxListener() {
                    @Override
                    public void upLoadError() {
                        super.upLoadError();
                        Message msg = new Message();
                        msg.obj = "发送失败";
                        msg.what = WaiterActivity.PD_CANVEL;
                        WaiterActivity.myHandler.sendMessage(msg);
                    }

                    @Override
                    public void upLoadOK(String upRtnName) {
                        super.upLoadOK(upRtnName);
                        Log.i("错误", "上传成功");
                    }

                    @Override
                    public void downLoadError() {
                        super.downLoadError();

                        Message msg = new Message();
                        msg.obj = "下载失败";
                        msg.what = WaiterActivity.PD_CANVEL;
                        WaiterActivity.myHandler.sendMessage(msg);
                    }

                    @Override
                    public void downLoadOK(String downLoadFilePath) {
                        super.downLoadOK(downLoadFilePath);
                        Log.i("错误", "下载成功" + downLoadFilePath);
                        String rString = "";
                        try {
                            Element element = XMLTool.getElement(downLoadFilePath);
                            // The reply text is the 命令 value followed directly by the 结果 value. A
                            // DocumentException gives 下载失败 instead, and PD_CANVEL is still posted.
                            rString = element.selectSingleNode("./命令").getText() + element.selectSingleNode("./结果").getText();
                        } catch (DocumentException e) {
                            e.printStackTrace();
                            rString = "下载失败";
                        }
                        Message msg = new Message();
                        msg.obj = rString;
                        if (msg.obj == null) {
                            msg.obj = "null";
                        }
                        msg.what = WaiterActivity.PD_CANVEL;
                        WaiterActivity.myHandler.sendMessage(msg);

                    }
                });
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button here checks getClick; back only posts 0 to
                // WaiterActivity.myHandler.
                WaiterActivity.myHandler.sendEmptyMessage(0);
            }
        });

        ViewGroup vg = rootView;
        ViewGroup newPV = ViewZoom.zoomViewGroupFinalEX(vg, (int) WaiterActivity.W, (int) WaiterActivity.H, 2048, 1536);
        ViewZoom.zoomViewText2048(newPV);
        return rootView;
    }

    /**
     * Android recreates fragments through a public no-argument constructor and restores their
     * saved arguments, which onCreateView then reads.
     */
    public ZT() {
    }

    /**
     * directName is shown as the title and sent as the 2001 text; directCode is the command code
     * passed to doALL. Both are kept as arguments, which a recreated fragment keeps.
     */
    public ZT(String directName, String directCode) {
        Bundle args = new Bundle();
        args.putString("directName", directName);
        args.putString("directCode", directCode);
        setArguments(args);
    }
}
