/*
 * Fragment that confirms and sends a table-clearing request (labelled 撤台) for the activity's
 * current table. onCreateView appends the table's name to the layout heading, wires send and back,
 * and scales the layout. Send hides the form, posts message 2001, writes a two-line file with
 * makeCTData and uploads it through T15WaiterFunc.blALLTxt. Failures and the downloaded reply
 * reach the activity only as PD_CANVEL messages to WaiterBLActivity.myHandler.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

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

    CT fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.waiter_ct, container, false);

        fragment=this;
        // The empty listener makes the root clickable, so taps on blank space don't fall through
        // to views beneath it.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        Button send = (Button) rootView.findViewById(R.id.send);
        Button back = (Button) rootView.findViewById(R.id.back);
        TextView tView = (TextView) rootView.findViewById(R.id.textView);
        // Appends "<table name>" to whatever heading text the layout already holds.
        tView.setText(tView.getText().toString() + "<"+WaiterBLActivity.tableCodeName+">");
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rootView.setVisibility(View.INVISIBLE);
                Message msgMessage = new Message();
                msgMessage.what=2001;
                msgMessage.obj = "撤台1";
                WaiterBLActivity.myHandler.sendMessage(msgMessage);
                T15WaiterFunc func = new T15WaiterFunc();

                // Uses tableOnPointer as the table code, while the heading shows tableCodeName.
                String fileName= makeCTData(WaiterBLActivity.tableOnPointer);
                // Same callback scheme as BT: a successful upload posts nothing, and each error
                // posts its own text. The download posts the file's contents, or "null" if the
                // read returned null.
                func.blALLTxt(fileName,"CT", "撤台", new ConnectWxListener(){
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

                        String rString= WaiterBLActivity.readTxtFile(downLoadFilePath);

                        Message msg = new Message();
                        msg.obj = rString;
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
            public void onClick(View v) {

                WaiterBLActivity.myHandler.sendEmptyMessage(0);

            }
        });


        ViewGroup vg = (ViewGroup) rootView;

        // Passes the activity's W and H with a 2048 by 1536 reference size to ViewZoom, then
        // scales the text in the tree.
        vg = ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W,
                WaiterBLActivity.H, 2048, 1536);

        ViewZoom.zoomViewText2048(vg);


        return rootView;
    }
   //生成撤台数据文件
    public String makeCTData (String tableCode) {

        // Shares the t1.TXT path with BT's request file; on success the base name "t1" is returned
        // for blALLTxt.
        String ip1 = WaiterBLActivity.MAKEPATH +"t1.TXT";

        List<String> textLine = new ArrayList<String>();

        //第一行 功能码
        String[] fenqu = "CT".split("#");
        String foodMachieCode;
        // First line: "CT" through makeLengthText at width 4, a space, and the SYS_DEVNO
        // preference at width 3.
        String fenqu1 = WaiterBLActivity.makeLengthText(fenqu[0], 4, WaiterBLActivity.INSERTBACK);
        // 设备编号
        foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", ""), 3, WaiterBLActivity.INSERTBACK);

        textLine.add(fenqu1+ " " +foodMachieCode);

        //第二行 客位编号
        String tFenqu = "";

        tFenqu += tableCode;

        // The second line holds only the table code at width 7. Because the code is first appended
        // to an empty string, a null code becomes "null".
        tFenqu = WaiterBLActivity.makeLengthText(tFenqu, 7, WaiterBLActivity.INSERTBACK);

        textLine.add(tFenqu);
        // Returns null when makeStringData reports failure; both outcomes are logged under the 报数
        // tag along with the file path.
        if (WaiterBLActivity.makeStringData(ip1 , textLine)) {
            Log.i("报数", "正确:"+ip1);
            return "t1";
        } else {
            Log.i("报数", "错误:" + ip1);
            return null;
        }

    }

}
