/*
 * Fragment that collects a target table and sends a table-merge request (labelled 并台) for the
 * activity's current table. On creation it wires its fields and buttons, hides the helper spinners
 * and staff fields, and scales the layout. It then clicks its own select button, so the form hides
 * and the activity's seat panel (viewS, textViewS) shows instead; the root view and target field
 * are published in static fields so code outside the fragment can reach them. Pressing send writes
 * a two-line request file with makeHTDataEx, hands it to T15WaiterFunc.blALLTxt and reports
 * results to WaiterBLActivity.myHandler.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BT extends Fragment {

    /**
     * Static so that code outside this fragment can reach the heading; here it is set only once,
     * in onCreateView.
     */
    public static TextView tView;

    BT fragment;

    /**
     * Set by the select button to this fragment's root view and target field. They are cleared in
     * onDestroyView only while they still belong to this fragment's view.
     */
    public static EditText editText = null;
    public static RelativeLayout rootViewStatic = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.waiter_bt, container, false);

        fragment = this;
        final EditText renshu;
        final EditText fuwuyuan;
        final EditText yingxiaoyuan;
        final Button selectButton;

        renshu = (EditText) rootView.findViewById(R.id.renshu);
        fuwuyuan = (EditText) rootView.findViewById(R.id.fuwuyuan);
        yingxiaoyuan = (EditText) rootView.findViewById(R.id.yingxiaoyuan);

        selectButton = (Button) rootView.findViewById(R.id.selectButton);
        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Hides this form while the activity's seat panel is shown; the same click is
                // fired programmatically at the end of onCreateView.
                rootView.setVisibility(View.INVISIBLE);

                rootViewStatic = rootView;
                editText = renshu;

                //点开可用桌位再来
                WaiterBLActivity.viewS.setVisibility(View.VISIBLE);
                WaiterBLActivity.textViewS.setVisibility(View.VISIBLE);

            }
        });

           final Spinner spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);
           spinner3.setVisibility(View.INVISIBLE);

           spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is used directly as an index into listSeat, so the
                // spinner's items must be in the same order as that list.
                renshu.setText(MenuData.getInstance().getSeatOper().listSeat.get(position).no);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        final Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
        spinner1.setVisibility(View.INVISIBLE);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fuwuyuan.setText(MenuData.getInstance().getOtherOper().waiterList.get(position).no);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        final Spinner spinner2 = (Spinner) rootView
                .findViewById(R.id.spinner2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                yingxiaoyuan.setText(MenuData.getInstance().getOtherOper().salerList.get(position).no);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // An empty click listener makes the root clickable, so taps on its blank area stop here
        // instead of reaching views behind it.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        Button send = (Button) rootView.findViewById(R.id.send);
        final Button back = (Button) rootView.findViewById(R.id.back);

        tView = (TextView) rootView.findViewById(R.id.textView);
        // Built once from the target field's text at creation time; later edits to that field do
        // not change it here.
        tView.setText("<" + WaiterBLActivity.tableCodeName + ">并台至"
                + renshu.getText().toString());
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Message 2001 with the operation name is posted before the file is written and
                // sent, so it arrives ahead of any result message.
                rootView.setVisibility(View.INVISIBLE);
                Message msgMessage = new Message();
                msgMessage.what = 2001;
                msgMessage.obj = "并台";
                WaiterBLActivity.myHandler.sendMessage(msgMessage);
                T15WaiterFunc func = new T15WaiterFunc();
                Map<String, String> map = new HashMap<String, String>();
                map.put("客位编号", WaiterBLActivity.tableOnPointer);
                map.put("目标客位编号", renshu.getText().toString());
                map.put("服务员", fuwuyuan.getText().toString());

                // Returns the base name of the written file, or null if writing failed.
                String rEString = makeHTDataEx(WaiterBLActivity.tableOnPointer, renshu
                        .getText().toString());

                // Upload and download failures and the download result are posted as PD_CANVEL
                // messages to the activity handler. A successful upload posts nothing, so the
                // outcome waits for the download.
                func.blALLTxt(rEString, "BT", "并台", new ConnectWxListener(){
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

                        // The downloaded reply's text becomes the message object; a null read is
                        // replaced by the string "null" so the handler gets a non-null obj in this
                        // branch.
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
                // The back button only posts empty message 0; the fragment changes none of its own
                // views here.
                WaiterBLActivity.myHandler.sendEmptyMessage(0);
            }
        });

        ViewGroup vg = (ViewGroup) rootView;

        spinner1.setVisibility(View.INVISIBLE);
        spinner2.setVisibility(View.INVISIBLE);
        fuwuyuan.setVisibility(View.INVISIBLE);
        yingxiaoyuan.setVisibility(View.INVISIBLE);
        TextView fu = (TextView) rootView
                .findViewById(R.id.fu);
        TextView ying = (TextView) rootView
                .findViewById(R.id.ying);
        fu.setVisibility(View.INVISIBLE);
        ying.setVisibility(View.INVISIBLE);

        // Passes the activity's W and H together with a 2048 by 1536 reference size to ViewZoom,
        // then scales the text in the same tree.
        vg = ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W,
                WaiterBLActivity.H, 2048, 1536);
        ViewZoom.zoomViewText2048(vg);

        // Opens the seat panel at once, so this form starts hidden.
        selectButton.performClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The static references are cleared only if they still point at this fragment's view, so a
        // newer BT instance that has already taken them over keeps its own.
        if (rootViewStatic != null && rootViewStatic == getView()) {
            rootViewStatic = null;
            editText = null;
        }
        super.onDestroyView();
    }

    //生成并台数据文件
    public String makeHTDataEx(String tableCode1,String tableCode2) {

        // Uses the same t1.TXT path as CT's request file; on success the base name "t1" is
        // returned for blALLTxt.
        String ip1 = WaiterBLActivity.MAKEPATH + "t1.TXT";

        List<String> textLine = new ArrayList<String>();

        //第一行 功能码
        String[] fenqu = "BT".split("#");
        String foodMachieCode;
        // First line: the function code through makeLengthText at width 4, a space, then the
        // SYS_DEVNO preference (empty if unset) at width 3.
        String fenqu1 = WaiterBLActivity.makeLengthText(fenqu[0], 4, WaiterBLActivity.INSERTBACK);
        // 设备编号
        foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", ""), 3, WaiterBLActivity.INSERTBACK);

        textLine.add(fenqu1 + " " + foodMachieCode);

        String tFenqu = "";
        String tFenqu1 = "";
        tFenqu += tableCode1;

        tFenqu = WaiterBLActivity.makeLengthText(tFenqu, 7, WaiterBLActivity.INSERTBACK);
        tFenqu1 = WaiterBLActivity.makeLengthText(tableCode2, 7, WaiterBLActivity.INSERTBACK);
        // Second line: the source and target table codes, each through makeLengthText at width 7,
        // separated by a space.
        textLine.add(tFenqu + " " + tFenqu1);

        if (WaiterBLActivity.makeStringData(ip1, textLine)) {
            return "t1";
        } else {
            return null;
        }



    }

}
