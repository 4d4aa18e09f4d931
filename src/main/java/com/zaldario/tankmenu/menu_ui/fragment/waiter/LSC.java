/*
 * Drives the temporary-dish (临时菜) form: text fields for code, name, price, quantity and unit, plus
 * every taste and practice option from MenuData flattened into kwzfs. LSCAdapter lists those
 * options in an overlay that the select button opens and the exit button hides. Send posts 2001 to
 * WaiterActivity.myHandler, then calls T15WaiterFunc.doLSC with the fields, a serving-mode code
 * and the whole kwzfs list, and the callbacks post PD_CANVEL with the reply or an error text. The
 * view is then scaled and the soft keyboard toggled.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * 临时菜
 */
public class LSC extends Fragment {
    EditText code;
    EditText name;
    EditText price;
    EditText number;
    EditText unit;
    LSC me;
    /**
     * Replaced by a new list on every onCreateView; the same object goes to LSCAdapter and later
     * to doLSC, so state the adapter keeps on the items travels with the request.
     */
    public static List<KWZFData> kwzfs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.waiter_lsc, container, false);
        // 加载输入框-----------------------------------------------------------------
        code = (EditText) rootView.findViewById(R.id.code);// 编号
        name = (EditText) rootView.findViewById(R.id.name);
        price = (EditText) rootView.findViewById(R.id.price);
        number = (EditText) rootView.findViewById(R.id.number);
        unit = (EditText) rootView.findViewById(R.id.unit);// 单位
        // 加载口味，做法
        kwzfs = new ArrayList<KWZFData>();
        // Each taste entry takes its own no and name, plus the no of the kind that holds it as
        // 所属于类别编号.
        for (int i = 0; i < MenuData.getInstance().getPracticeOper().tasteKindList.size(); i++) {
            for (int j = 0; j < MenuData.getInstance().getPracticeOper().tasteKindList
                    .get(i).tasteList.size(); j++) {
                KWZFData kwzfData = new KWZFData();
                kwzfData.code = MenuData.getInstance().getPracticeOper().tasteKindList
                        .get(i).tasteList.get(j).no;
                kwzfData.name = MenuData.getInstance().getPracticeOper().tasteKindList
                        .get(i).tasteList.get(j).name;
                kwzfData.所属 = "口味要求";
                kwzfData.所属于类别编号 = MenuData.getInstance().getPracticeOper().tasteKindList
                        .get(i).no;
                kwzfs.add(kwzfData);
            }
        }
        // Practices are appended after all tastes, keyed the same way by their kind's no.
        for (int i = 0; i < MenuData.getInstance().getPracticeOper().practiceKind
                .size(); i++) {
            for (int j = 0; j < MenuData.getInstance().getPracticeOper().practiceKind
                    .get(i).listPractice.size(); j++) {
                KWZFData kwzfData = new KWZFData();
                kwzfData.code = MenuData.getInstance().getPracticeOper().practiceKind
                        .get(i).listPractice.get(j).no;
                kwzfData.name = MenuData.getInstance().getPracticeOper().practiceKind
                        .get(i).listPractice.get(j).name;
                kwzfData.所属 = "做法";
                kwzfData.所属于类别编号 = MenuData.getInstance().getPracticeOper().practiceKind
                        .get(i).no;
                kwzfs.add(kwzfData);
            }

        }
        // -----------------------------------------------------------------

        me = LSC.this;
        // The overlay holding the option list; the select button shows it and the exit button
        // hides it.
        final RelativeLayout relativeLayout1 = (RelativeLayout) rootView
                .findViewById(R.id.relativeLayout1);

        Button exitButton = (Button) rootView.findViewById(R.id.exit);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                relativeLayout1.setVisibility(View.INVISIBLE);
            }
        });

        LSCAdapter zdbzAdapter = new LSCAdapter(WaiterActivity.context, kwzfs);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(zdbzAdapter);
        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Tapping a row flips the checkbox found inside that row's view.
                        CheckBox cb = (CheckBox) view
                                .findViewById(R.id.checkbox);
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }
                    }
                });

        // An empty click listener makes the root consume taps so they do not reach views behind
        // the form.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button send = (Button) rootView.findViewById(R.id.send);
        Button back = (Button) rootView.findViewById(R.id.back);
        TextView tView = (TextView) rootView.findViewById(R.id.textView);
        // Appends the current table's name in angle brackets to the title text from the layout.
        tView.setText(tView.getText().toString() + "<" + WaiterActivity.tableCodeName + ">");

        // 做法口味下拉列表
        Button select =(Button)rootView.findViewById(R.id.select);
        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                relativeLayout1.setVisibility(View.VISIBLE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Posts 2001 with "临时菜" before the request; unlike HT, the form itself stays
                // visible.
                Message msgMessage = new Message();
                msgMessage.what = 2001;
                msgMessage.obj = "临时菜";
                WaiterActivity.myHandler.sendMessage(msgMessage);
                T15WaiterFunc func = new T15WaiterFunc();
                Map<String, String> map = new HashMap<String, String>();
                // Each value is read from its field at the moment of sending; empty fields go as
                // empty strings.
                map.put("客位编号", WaiterActivity.tableOnPointer);

                map.put("名称", name.getText().toString());
                map.put("编号", code.getText().toString());
                map.put("价格", price.getText().toString());
                map.put("数量", number.getText().toString());
                map.put("单位", unit.getText().toString());
                // Defaults to "01" and is replaced by the first entry's no when QcfsOper has a
                // non-empty list, e.g. a first entry with no "02" sends "02".
                map.put("起菜方式", "01");
                if (MenuData.getInstance().getQcfsOper() != null
                        && MenuData.getInstance().getQcfsOper().list != null
                        && MenuData.getInstance().getQcfsOper().list.size() > 0)
                    map.put("起菜方式", MenuData.getInstance().getQcfsOper().list
                            .get(0).no + "");

                // Passes every option in kwzfs, not only the checked ones, leaving it to doLSC to
                // pick by each item's state.
                func.doLSC(map, kwzfs, "LSC", "临时菜", new ConnectWxListener() {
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
                            // The reply is the 命令 text followed by the 结果 text. A parse failure
                            // reports 发送失败 instead.
                            rString = element.selectSingleNode("./命令").getText()
                                    + element.selectSingleNode("./结果").getText();
                        } catch (DocumentException e) {
                            e.printStackTrace();
                            rString = "发送失败";
                        }
                        Message msg = new Message();
                        msg.obj = rString;
                        if (msg.obj == null) {
                            msg.obj = "null";
                        }
                        // The same PD_CANVEL code marks success and failure, so the handler tells
                        // them apart only by the text in obj.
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
        // 切换软键盘
        InputMethodManager imm = (InputMethodManager) WaiterActivity.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state instead of setting one, so a showing
        // keyboard is hidden and a hidden one is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        return rootView;
    }
}
