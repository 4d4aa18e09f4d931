/*
 * Drives the table-change (换台) form: three spinners fill the target seat, waiter and saler fields
 * from MenuData lists, and send calls T15WaiterFunc.doALL with the current table, the target seat
 * and the waiter. Progress goes to WaiterActivity.myHandler, first 2001 with "换台" and later
 * PD_CANVEL carrying the reply or an error text. The select button hides the form, shows
 * WaiterActivity.viewS and textViewS, and exposes the target field and root view through the
 * public static fields. onCreateView clicks that button itself before returning, so the form
 * starts hidden with the selection views showing.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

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

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

public class HT extends Fragment {
    /**
     * Set only by the select button's click, to the field that holds the target seat number;
     * static, so it is reachable without this fragment instance.
     */
    public static EditText editText;
    /**
     * Set alongside editText to this form's root view, which that click has just made invisible.
     */
    public static RelativeLayout rootViewTem;
    HT me;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.waiter_bt, container, false);
        me = HT.this;
        // -----------------------------------------------------------------
        final EditText renshu = (EditText) rootView.findViewById(R.id.renshu);
        final EditText fuwuyuan = (EditText) rootView.findViewById(R.id.fuwuyuan);// 服务员
        final EditText yingxiaoyuan = (EditText) rootView
                .findViewById(R.id.yingxiaoyuan);// 营销员
        Button selectButton = (Button) rootView.findViewById(R.id.selectButton);
        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // renshu is the field spinner3 fills with a seat number and send reads as 目标客位编号,
                // so this hands out the target-seat field.
                editText = renshu;
                rootViewTem = rootView;
                rootView.setVisibility(View.INVISIBLE);
                WaiterActivity.viewS.setVisibility(View.VISIBLE);
                WaiterActivity.textViewS.setVisibility(View.VISIBLE);
            }
        });
        // 数据加载----------------------------------------
        final SalerAdapter sAdapter = new SalerAdapter(WaiterActivity.context,
                MenuData.getInstance().getOtherOper().salerList);

        final WaiterAdapter spinnerAdapter = new WaiterAdapter(
                WaiterActivity.context,
                MenuData.getInstance().getOtherOper().waiterList);

        // Backed by listSeat, the list the spinner3 listener indexes by position.
        final TableAdapter tableAdapter = new TableAdapter(
                WaiterActivity.context,
                MenuData.getInstance().getSeatOper().listSeat);

        final Spinner spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);

        // The listener looks up listSeat by the selected position, which relies on tableAdapter
        // showing listSeat's items in the same order.
        spinner3.setAdapter(tableAdapter);
        // 可选座位列表
        spinner3
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int postion, long id) {
                        // Copies the chosen seat's no into the target-seat field that send reads.
                        renshu.setText(MenuData.getInstance().getSeatOper().listSeat
                                .get(postion).no);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        // 服务员列表
        Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);

        spinner1.setAdapter(spinnerAdapter);
        spinner1
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int postion, long id) {
                        // Copies the chosen waiter's no into fuwuyuan, which send puts under 服务员.
                        fuwuyuan.setText(MenuData.getInstance().getOtherOper().waiterList
                                .get(postion).no);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        Spinner spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);

        spinner2
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int postion, long id) {
                        // Looks up salerList by position, relying on sAdapter showing that list in
                        // the same order.
                        yingxiaoyuan.setText(MenuData.getInstance()
                                .getOtherOper().salerList.get(postion).no);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        spinner2.setAdapter(sAdapter);
        // An empty click listener makes the root consume taps so they do not fall through to views
        // behind the form.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        Button send = (Button) rootView.findViewById(R.id.send);
        Button back = (Button) rootView.findViewById(R.id.back);
        TextView tView = (TextView) rootView.findViewById(R.id.textView);
        // Heads the form with 换台 and the current table's name in angle brackets.
        tView.setText("换台<" + WaiterActivity.tableCodeName + ">");

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the form and posts 2001 with "换台" before the request starts, so that
                // message always precedes the result message.
                rootView.setVisibility(View.INVISIBLE);
                Message msgMessage = new Message();
                msgMessage.what = 2001;
                msgMessage.obj = "换台";
                WaiterActivity.myHandler.sendMessage(msgMessage);
                T15WaiterFunc func = new T15WaiterFunc();
                // Keys are the field names doALL receives: current table from
                // WaiterActivity.tableOnPointer, target seat from renshu, and waiter from
                // fuwuyuan.
                Map<String, String> map = new HashMap<String, String>();
                map.put("客位编号", WaiterActivity.tableOnPointer);
                map.put("目标客位编号", renshu.getText().toString());
                map.put("服务员", fuwuyuan.getText().toString());

                // The callbacks end the operation by posting PD_CANVEL: "发送失败" on upload error,
                // "下载失败" on download error, or the reply text once the download arrives.
                func.doALL(map, "HT", "换台", new ConnectWxListener() {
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
                        // Posts nothing; the result message comes only from the download
                        // callbacks.
                        super.upLoadOK(upRtnName);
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
                        String rString = "";
                        try {
                            Element element = XMLTool
                                    .getElement(downLoadFilePath);
                            // The reply text is the 命令 node text followed by the 结果 node text. If
                            // the file fails to parse, the download error text is posted.
                            rString = element.selectSingleNode("./命令").getText()
                                    + element.selectSingleNode("./结果").getText();
                        } catch (DocumentException e) {
                            e.printStackTrace();
                            rString = "下载失败";
                        }
                        Message msg = new Message();
                        msg.obj = rString;
                        if (msg.obj == null) {
                            msg.obj = "null";
                        }
                        // The same PD_CANVEL code is used for success and failure, so the handler
                        // tells them apart only by the text in obj.
                        msg.what = WaiterActivity.PD_CANVEL;
                        WaiterActivity.myHandler.sendMessage(msg);
                    }
                });
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back posts an empty message with what = 0 and leaves navigation to the handler.
                WaiterActivity.myHandler.sendEmptyMessage(0);
            }
        });

        // -----------------------------------------------------------------
        ViewGroup viewGroup = rootView;

        // 放大viewGroup
        viewGroup = ViewZoom.zoomViewGroupFinalEX(viewGroup,
                (int) WaiterActivity.W,
                (int) WaiterActivity.H, 2048, 1536);
        // 放大字体
        ViewZoom.zoomViewText2048(viewGroup);
        // Runs the select handler at once: editText and rootViewTem are set, the form is hidden
        // and viewS and textViewS are shown before the view is returned.
        selectButton.performClick();

        // Returned hidden; the form reappears only when something makes rootViewTem visible again.
        return rootView;
    }
}
