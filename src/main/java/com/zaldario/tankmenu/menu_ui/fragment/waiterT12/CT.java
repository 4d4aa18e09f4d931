/*
 * Shows a confirmation panel for the current table. On send it writes a CT request naming only
 * WaiterBLActivity.tableOnPointer and passes it to T15WaiterFunc.blALLTxt. A 2001 message is
 * posted first, then a PD_CANVEL message carrying a failure text or the downloaded reply text.
 * Back posts an empty message 0 to myHandler.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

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
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CT extends Fragment {

    CT me;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.waiter_ct, container,
                false);
        me = this;

        // The empty listener makes the root clickable, so taps on blank areas stay in this panel.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final Button send = rootView.findViewById(R.id.send);
        final Button back = rootView.findViewById(R.id.back);
        TextView tView = rootView.findViewById(R.id.textView);
        // The table name is appended in angle brackets to the layout's own label text.
        tView.setText(tView.getText().toString() + "<"
                + WaiterBLActivity.tableCodeName + ">");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel hides before the request is built and is not shown again by this
                // class.
                rootView.setVisibility(View.INVISIBLE);
                Message msgMessage = new Message();
                msgMessage.what = 2001;
                msgMessage.obj = "撤台1";
                WaiterBLActivity.myHandler.sendMessage(msgMessage);
                final T15WaiterFunc func = new T15WaiterFunc();
                String rEString = makeCTData(WaiterBLActivity.tableOnPointer);
                // rEString is t1 when the file was written and null otherwise; the listener below
                // turns every outcome into a PD_CANVEL message.
                func.blALLTxt(rEString,"CT", "撤台", new ConnectWxListener() {
                    @Override
                    public void upLoadError() {
                        super.upLoadError();
                        Message msg = new Message();
                        msg.obj = "发送失败";
                        msg.what = WaiterBLActivity.PD_CANVEL;
                        WaiterBLActivity.myHandler.sendMessage(msg);
                    }

                    @Override
                    public void upLoadOK(String upRtnName) {
                        super.upLoadOK(upRtnName);
                    }

                    @Override
                    public void downLoadError() {
                        super.downLoadError();
                        Message msg = new Message();
                        msg.obj = "下载失败";
                        msg.what = WaiterBLActivity.PD_CANVEL;
                        WaiterBLActivity.myHandler.sendMessage(msg);
                    }

                    @Override
                    public void downLoadOK(String downLoadFilePath) {
                        super.downLoadOK(downLoadFilePath);
                        String rString2 = WaiterBLActivity.readTxtFile(downLoadFilePath);
                        Message msg = new Message();
                        msg.obj = rString2;
                        // A null reply text becomes the string null, so the handler always gets a
                        // String.
                        if (msg.obj == null) {
                            msg.obj = "null";
                        }
                        msg.what = WaiterBLActivity.PD_CANVEL;
                        WaiterBLActivity.myHandler.sendMessage(msg);
                    }
                });
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WaiterBLActivity.myHandler.sendEmptyMessage(0);
            }
        });
        ViewGroup vg = (ViewGroup) rootView;
        // The layout and its text are rescaled from the 2048 by 1536 basis to WaiterBLActivity's W
        // by H.
        vg = ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W,
                WaiterBLActivity.H, 2048, 1536);
        ViewZoom.zoomViewText2048(vg);
        return rootView;
    }

    /**
     * Writes the CT request to MAKEPATH plus t1.TXT. Line one holds the function code (length 4)
     * and the SYS_DEVNO device number (length 3); line two holds only the table code, given length
     * 7. Returns t1 on success and null otherwise. The KT and BT builders write to the same t1.TXT
     * path.
     */
    public String makeCTData(String tableCode) {
        String path = WaiterBLActivity.MAKEPATH + "t1.TXT";

        List<String> dataList = new ArrayList<String>();
        String funcCode = "CT";
        String num = "";
        funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);

        String foodMachieCode = PreferenceUtil.getString("SYS_DEVNO", "");
        foodMachieCode = WaiterBLActivity.makeLengthText(foodMachieCode, 3, WaiterBLActivity.INSERTBACK);
        dataList.add(funcCode + " " + foodMachieCode);
        // num is empty, so only tableCode itself is passed to makeLengthText.
        tableCode = WaiterBLActivity.makeLengthText(tableCode + num, 7, WaiterBLActivity.INSERTBACK);
        dataList.add(tableCode);
        boolean rtn = WaiterBLActivity.makeStringData(path, dataList);
        if (rtn) {
            Log.i("报数", "正确:" + path);
            return "t1";
        } else {
            Log.i("报数", "错误:" + path);
            return null;
        }
    }
}
