/*
 * Shows a panel that sends a BT request naming the current table (WaiterBLActivity.tableOnPointer)
 * and a target table code held in the renshu field. On creation the panel hides itself and shows
 * WaiterBLActivity's viewS and textViewS, publishing its root view and target field in statics so
 * outside code can reach them. Send posts a 2001 message, writes the two-line file through
 * makeHTDataEx and reports failure texts or the downloaded reply as PD_CANVEL messages on
 * myHandler. Back posts an empty message 0. onDestroyView clears the statics only while they still
 * belong to this instance.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.annotation.SuppressLint;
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

    BT me;
    /**
     * These statics hold the views of the most recently created BT while its view exists, so code
     * outside this instance can reach them.
     */
    public static TextView tView;
    public static EditText editText = null;
    /**
     * rootViewStatic and editText are set together by the select button and cleared together in
     * onDestroyView; editText is this panel's target field.
     */
    public static RelativeLayout rootViewStatic = null;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.waiter_bt, container,
                false);
        me = this;
        final EditText renshu = (EditText) rootView.findViewById(R.id.renshu);
        final EditText fuwuyuan = (EditText) rootView
                .findViewById(R.id.fuwuyuan);
        final EditText yingxiaoyuan = (EditText) rootView
                .findViewById(R.id.yingxiaoyuan);
        Button selectButton = (Button) rootView.findViewById(R.id.selectButton);
        // The panel hides and hands its root and target field to the statics before the activity's
        // viewS and textViewS are shown, so whatever handles that selection can reach both.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.INVISIBLE);
                rootViewStatic = rootView;
                editText = renshu;
                WaiterBLActivity.viewS.setVisibility(View.VISIBLE);
                WaiterBLActivity.textViewS.setVisibility(View.VISIBLE);
            }
        });

        Spinner spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);
        // The seat spinner is hidden, so the target code reaches renshu by typing or through the
        // static editText.
        spinner3.setVisibility(View.INVISIBLE);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                renshu.setText(MenuData.getInstance().getSeatOper().listSeat
                        .get(position).no);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
        spinner1.setVisibility(View.INVISIBLE);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                fuwuyuan.setText(MenuData.getInstance().getOtherOper().waiterList
                        .get(position).no);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                yingxiaoyuan.setText(MenuData.getInstance().getOtherOper().salerList
                        .get(position).no);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final Button send = (Button) rootView.findViewById(R.id.send);
        final Button back = (Button) rootView.findViewById(R.id.back);
        // tView is kept static so outside code can rewrite this title. Built here, it shows
        // renshu's text as it stands at creation, so an empty field gives <name>并台至 with nothing
        // after it.
        tView = (TextView) rootView.findViewById(R.id.textView);
        tView.setText("<" + WaiterBLActivity.tableCodeName + ">"
                + "并台至" + renshu.getText().toString());
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel hides before the request starts; this class does not make it visible
                // again.
                rootView.setVisibility(View.INVISIBLE);

                Message msgMessage = new Message();
                msgMessage.what = 2001;
                msgMessage.obj = "并台";
                WaiterBLActivity.myHandler.sendMessage(msgMessage);

                final T15WaiterFunc func = new T15WaiterFunc();
                Map<String, String> m = new HashMap<String, String>();
                m.put("客位编号", WaiterBLActivity.tableOnPointer);
                m.put("目标客位编号", renshu.getText().toString());
                m.put("服务员", fuwuyuan.getText().toString());
                // The file carries only the current table and the target code from renshu.
                String rEString = makeHTDataEx(WaiterBLActivity.tableOnPointer, renshu.getText().toString());

                func.blALLTxt(rEString,"BT", "并台", new ConnectWxListener() {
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

                        String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);
                        Message msg = new Message();
                        msg.obj = rString;
                        // A null reply text is replaced by the string null, so the handler's obj
                        // is never null.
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
        //缩放
        ViewGroup vg = (ViewGroup) rootView;
        // The waiter and saler spinners, fields and labels are all hidden, leaving only the target
        // input and the buttons visible.
        spinner1.setVisibility(View.INVISIBLE);
        spinner2.setVisibility(View.INVISIBLE);
        fuwuyuan.setVisibility(View.INVISIBLE);
        yingxiaoyuan.setVisibility(View.INVISIBLE);
        TextView fu = rootView.findViewById(R.id.fu);
        TextView ying = rootView.findViewById(R.id.ying);
        fu.setVisibility(View.INVISIBLE);
        ying.setVisibility(View.INVISIBLE);
        vg = ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W,
                WaiterBLActivity.H, 2048, 1536);
        ViewZoom.zoomViewText2048(vg);
        // Clicking selectButton runs its listener before the view is returned, so the panel opens
        // hidden with the selector shown and the statics already pointing at this instance.
        selectButton.performClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The identity checks leave the statics alone when a newer BT has already replaced them,
        // so destroying an old panel cannot clear a live one's references.
        View v = getView();
        if (v != null) {
            if (rootViewStatic == v) {
                rootViewStatic = null;
                editText = null;
            }
            // tView is compared with this view's textView, since the static may by now hold
            // another BT's title.
            if (tView != null && tView == v.findViewById(R.id.textView)) {
                tView = null;
            }
        }
        super.onDestroyView();
    }

    /**
     * Writes the BT request to MAKEPATH plus t1.TXT and returns t1, or null if makeStringData
     * fails. Line one holds the function code and the SYS_DEVNO device number. Line two holds the
     * old and new table codes, each given length 7 with INSERTBACK, joined by a space.
     */
    public String makeHTDataEx(String oldTableCode, String newTableCode) {
        String path = WaiterBLActivity.MAKEPATH + "t1.TXT";

        List<String> dataList = new ArrayList<String>();
        String funcCode = "BT";
        String num = "";
        funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);

        String foodMachieCode = PreferenceUtil.getString("SYS_DEVNO", "");
        foodMachieCode = WaiterBLActivity.makeLengthText(foodMachieCode, 3, WaiterBLActivity.INSERTBACK);
        dataList.add(funcCode + " " + foodMachieCode);
        // num is empty, so oldTableCode + num is just oldTableCode.
        oldTableCode = WaiterBLActivity.makeLengthText(oldTableCode + num, 7, WaiterBLActivity.INSERTBACK);
        newTableCode = WaiterBLActivity.makeLengthText(newTableCode, 7, WaiterBLActivity.INSERTBACK);
        dataList.add(oldTableCode + " " + newTableCode);
        boolean rtn = WaiterBLActivity.makeStringData(path, dataList);
        if (rtn) {
            return "t1";
        } else {
            return null;
        }
    }
}
