/*
 * Shows the bill of the table in WaiterActivity.tableOnPointer and sends item actions for it.
 * onCreateView wires the buttons and list, creates myHandler, then calls ini. The download
 * callback in ini parses the reply XML into 消费信息列表 and the static retreats list, then posts 0 so
 * that MyHandler binds both to the grid and the list. The ButtonHuacai, cuicai and ButtonQicai
 * buttons ask for confirmation and post 2001 to WaiterActivity.myHandler. They then send the items
 * gathered by getRetreat and report the outcome there as PD_CANVEL. The select-all box and row
 * clicks change selectBoolean on retreats, and MyHandler case 1 redraws the list.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

public class ZDCX extends Fragment {
    /**
     * Root of the inflated layout. MyHandler case 0 looks up the grid in it, so it must be set
     * before any 0 message arrives.
     */
    RelativeLayout rootView;
    ZDCX me;
    /**
     * Progress dialog opened by ini. MyHandler cases 0 and 2 cancel it, each checking for null
     * first.
     */
    ProgressDialog pd;
    public static android.app.Fragment fragmentPointer;

    /**
     * Static, so it refers to the select-all box of the most recently created view of this class.
     */
    public static CheckBox checkBox;

    /**
     * When this is true at the moment the select-all box is unchecked, the per-item selections are
     * kept. The flag is then reset to false, so it affects only one uncheck.
     */
    public static boolean checkBool = false;
    /**
     * Shows the 合计金额 entry. It is set from downLoadOK only when that entry exists, so otherwise it
     * keeps its layout text.
     */
    TextView allprice;

    /**
     * Static, so it is shared by every instance and by getRetreat. It stays null until the first
     * parsed bill, and each parsed bill replaces it with a new list, so every loop over it tests
     * for null first.
     */
    static List<Retreat> retreats = null;

    /**
     * Created in onCreateView before ini is called, so the bill callbacks find it set.
     */
    MyHandler myHandler;

    public ListView listView;
    /**
     * Bill summary as 名称 to 内容 pairs in document order. It is created on the first 消费信息 element
     * and never cleared, so a repeated 名称 keeps its first position but takes the later 内容. With no
     * such elements it stays null.
     */
    LinkedHashMap<String, String> 消费信息列表;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.waiter_zdcx, container, false);
        LinearLayout LinearLayout1 = (LinearLayout) rootView.findViewById(R.id.LinearLayout1);
        ViewGroup ll = LinearLayout1;
        // Text zoom is applied to LinearLayout1 here and again to the whole tree at the end of
        // this method.
        ViewZoom.zoomViewText2048(ll);
        Button 退菜按钮 = (Button) rootView.findViewById(R.id.tuicai);
        退菜按钮.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless getClick(500) returns true; each Button in this view uses
                // the same gate.
                boolean bool = WaiterActivity.getClick(500);
                if (bool) {
                    // 退菜 is not sent from this fragment: message 1 with the text 退菜 goes to
                    // WaiterActivity.myHandler instead.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "退菜";
                    WaiterActivity.myHandler.sendMessage(msg);
                }
            }
        });
        Button ButtonHuacai = (Button) rootView.findViewById(R.id.ButtonHuacai);
        Button cuicai = (Button) rootView.findViewById(R.id.cuicai);
        Button ButtonQicai = (Button) rootView.findViewById(R.id.ButtonQicai);
        ButtonHuacai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bool = WaiterActivity.getClick(500);
                if (bool) {
                    // The dialog is built on WaiterActivity.context rather than this fragment's
                    // activity, and its message quotes the pressed button's label.
                    AlertDialog.Builder builder = new AlertDialog.Builder(WaiterActivity.context);//__首先要用Builder设置属性
                    builder.setTitle("提示");
                    builder.setMessage("确定" + ((Button) v).getText() + "吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();

                            // Message 2001 carries the operation name and is posted before the
                            // request starts. The result follows later as a PD_CANVEL message.
                            Message msgMessage = new Message();
                            msgMessage.what = 2001;
                            msgMessage.obj = "菜品划菜";
                            WaiterActivity.myHandler.sendMessage(msgMessage);
                            T15WaiterFunc func = new T15WaiterFunc();
                            Log.i("错误", "错误:执行upState2");
                            Map<String, String> map = new HashMap<String, String>();
                            // The table is read when the user confirms, so it reflects the table
                            // selected at that moment.
                            map.put("客位编号", WaiterActivity.tableOnPointer);
                            Map<String, Map<String, String>> childMap = new HashMap<String, Map<String, String>>();
                            Map<String, String> child = new HashMap<String, String>();
                            // Selected items go under 品项列表. With nothing selected, or before the
                            // bill has loaded, the child map is sent empty.
                            getRetreat(child);

                            childMap.put("品项列表", child);
                            // CPHC is the command code and 菜品划菜 its name. This overload takes the
                            // item list as a second map, unlike the one used in ini.
                            func.doALL(map, childMap, "CPHC", "菜品划菜", new ConnectWxListener() {
                                @Override
                                public void upLoadError() {
                                    // Upload and download failures each post PD_CANVEL with a
                                    // fixed text. upLoadOK posts nothing, so after a successful
                                    // upload only the download callbacks report the outcome.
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
                                        // The reply text is the 命令 value followed directly by the
                                        // 结果 value. On a DocumentException rString is the download
                                        // failure text and message 2000 is still posted, so every
                                        // successful download yields exactly one 2000 message.
                                        rString = element.selectSingleNode("./命令").getText() + element.selectSingleNode("./结果").getText();
                                    } catch (DocumentException e) {
                                        e.printStackTrace();
                                        rString = "下载失败";
                                    }
                                    // Success uses the same PD_CANVEL code as the failure
                                    // callbacks, so WaiterActivity receives every outcome text
                                    // through one message code.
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
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        // Same confirm-and-send flow as ButtonHuacai; only the 2001 text 菜品催菜 and the command code
        // CPCC differ.
        cuicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bool = WaiterActivity.getClick(500);
                if (bool) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WaiterActivity.context);//__首先要用Builder设置属性
                    builder.setTitle("提示");
                    builder.setMessage("确定" + ((Button) v).getText() + "吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();

                            Message msgMessage = new Message();
                            msgMessage.what = 2001;
                            msgMessage.obj = "菜品催菜";
                            WaiterActivity.myHandler.sendMessage(msgMessage);
                            T15WaiterFunc func = new T15WaiterFunc();
                            Log.i("错误", "错误:执行upState2");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("客位编号", WaiterActivity.tableOnPointer);
                            Map<String, Map<String, String>> childMap = new HashMap<String, Map<String, String>>();
                            Map<String, String> child = new HashMap<String, String>();
                            getRetreat(child);

                            childMap.put("品项列表", child);
                            func.doALL(map, childMap, "CPCC", "菜品催菜", new ConnectWxListener() {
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
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        // Same flow again, with the 2001 text 菜品起菜 and the command code CPQC.
        ButtonQicai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bool = WaiterActivity.getClick(500);
                if (bool) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WaiterActivity.context);//__首先要用Builder设置属性
                    builder.setTitle("提示");
                    builder.setMessage("确定" + ((Button) v).getText() + "吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();

                            Message msgMessage = new Message();
                            msgMessage.what = 2001;
                            msgMessage.obj = "菜品起菜";
                            WaiterActivity.myHandler.sendMessage(msgMessage);
                            T15WaiterFunc func = new T15WaiterFunc();
                            Log.i("错误", "错误:执行upState2");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("客位编号", WaiterActivity.tableOnPointer);
                            Map<String, Map<String, String>> childMap = new HashMap<String, Map<String, String>>();
                            Map<String, String> child = new HashMap<String, String>();
                            getRetreat(child);

                            childMap.put("品项列表", child);
                            func.doALL(map, childMap, "CPQC", "菜品起菜", new ConnectWxListener() {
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
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        Button back = (Button) rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bool = WaiterActivity.getClick(500);
                if (bool) {
                    // Back only posts an empty message 0 to WaiterActivity.myHandler; this
                    // fragment does not remove itself.
                    WaiterActivity.myHandler.sendEmptyMessage(0);
                }
            }
        });

        allprice = (TextView) rootView.findViewById(R.id.allprice);
        // Reassigns the static box, so from now on it refers to this view's box.
        checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CompoundButton toggles its state before calling the click listener, so isChecked
                // here is already the new state. Checking the box clears checkBool.
                if (checkBox.isChecked()) {
                    checkBool = false;

                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box selects every loaded item. The null test in the loop covers a
                // bill that has not loaded yet.
                if (isChecked) {
                    for (int i = 0; retreats != null && i < retreats.size(); i++) {
                        retreats.get(i).selectBoolean = isChecked;
                    }
                    myHandler.sendEmptyMessage(1);
                    Log.i("box", "全选选中事件");
                } else {
                    Log.i("box", "全选取消事件" + checkBool);
                    // Unchecking clears every item only when checkBool is false. For example, with
                    // checkBool true and two items selected, unchecking keeps both selected.
                    // checkBool is then reset, so the next uncheck clears every item.
                    if (!checkBool) {
                        for (int i = 0; retreats != null && i < retreats.size(); i++) {
                            retreats.get(i).selectBoolean = false;
                        }
                        Log.i("box", "运行:" + checkBool);
                    }
                    checkBool = false;
                    // Both branches post 1, which redraws the list from the changed selectBoolean
                    // values.
                    myHandler.sendEmptyMessage(1);
                    Log.i("box", "全选取消事件");
                }
            }
        });
        me = this;
        // Must exist before ini runs, since every bill callback posts to it.
        myHandler = new MyHandler();
        //初始化列表数据
        listView = (ListView) rootView.findViewById(R.id.list);
        // The first adapter is built from retreats as it stands. Because the field is static, that
        // may be null or a list from an earlier bill. Case 0 replaces this adapter once downLoadOK
        // posts 0.
        ZDAdapter adapter = new ZDAdapter(WaiterActivity.context, retreats);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click flips the checkbox found in that row's view, so the row's box need
                // not be tapped directly.
                CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
            }
        });
        listView.setAdapter(adapter);

        // Called last so that the list, allprice and myHandler used by its callbacks are already
        // set.
        ini(WaiterActivity.context);
        ViewGroup vg = rootView;
        // The screen size and the 2048 by 1536 pair are passed to ViewZoom. The method still
        // returns rootView, not newPV.
        ViewGroup newPV = ViewZoom.zoomViewGroupFinalEX(vg, (int) WaiterActivity.W, (int) WaiterActivity.H, 2048, 1536);
        ViewZoom.zoomViewText2048(newPV);
        return rootView;
    }

    /**
     * Requests the bill for the current table. The progress dialog cannot be dismissed by an
     * outside touch; it closes in MyHandler case 0, which only downLoadOK posts, or in case 2,
     * which the error callbacks post.
     */
    public void ini(Context context) {
        pd = new ProgressDialog(context);
        pd.setMessage("正获取账单查询");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        T15WaiterFunc func = new T15WaiterFunc();
        Map<String, String> map = new HashMap<String, String>();
        map.put("客位编号", WaiterActivity.tableOnPointer);
        // This overload takes only the table map, with the command code ZDCX.
        func.doALL(map, "ZDCX", "账单查询", new ConnectWxListener() {
            @Override
            public void upLoadError() {
                super.upLoadError();
                Message msg = new Message();
                msg.obj = "发送失败";
                msg.what = 2;
                myHandler.sendMessage(msg);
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
                msg.what = 2;
                myHandler.sendMessage(msg);
            }

            @Override
            public void downLoadOK(String downLoadFilePath) {
                super.downLoadOK(downLoadFilePath);
                try {
                    Element element = XMLTool.getElement(downLoadFilePath);
                    Log.i("报数", "" + downLoadFilePath);
                    // Each 消费信息 element adds its 名称 attribute as the key and its 内容 attribute as
                    // the value.
                    List<Element> listE = element.selectNodes("./账单/消费信息列表/消费信息");
                    for (int i = 0; i < listE.size(); i++) {
                        if (消费信息列表 == null) {
                            消费信息列表 = new LinkedHashMap<String, String>();
                        }
                        消费信息列表.put(listE.get(i).attributeValue("名称"), listE.get(i).attributeValue("内容"));
                    }
                    // The total is shown only when a 合计金额 entry exists.
                    if (消费信息列表 != null && 消费信息列表.get("合计金额") != null) {
                        allprice.setText("合计金额" + ":" + 消费信息列表.get("合计金额"));
                    }
                    // A fresh list replaces the static one, so earlier items and their selections
                    // are dropped. If parsing throws before this line, the old list stays.
                    retreats = new ArrayList<Retreat>();
                    // //明细 matches 明细 elements at any depth in the document, in document order,
                    // and each one becomes one Retreat.
                    listE = element.selectNodes("//明细");
                    for (int i = 0; i < listE.size(); i++) {
                        Retreat r = new Retreat();
                        r.getData(listE.get(i));
                        retreats.add(r);
                    }
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                // Posted even after a DocumentException, so the progress dialog closes and the
                // views rebind with whatever data is present.
                myHandler.sendEmptyMessage(0);
            }

        });
    }

    /**
     * Adds one entry for each selected item, keyed 品项 plus its list index, into the caller's map.
     * For example, with three items where 0 and 2 are selected, the map gets 品项0 and 品项2 with
     * their 编号 values and no 品项1. When retreats is null, nothing is added.
     */
    public static void getRetreat(Map<String, String> map) {
        for (int i = 0; retreats != null && i < retreats.size(); i++) {
            if (retreats.get(i).selectBoolean) {
                map.put("品项" + i, retreats.get(i).编号);
            }
        }
    }

    /**
     * Created in onCreateView with the no-argument constructor, so it runs on the main thread's
     * Looper, and every case touches views safely. Case 0 closes the progress dialog and rebuilds
     * the grid and list from the downloaded data. Case 1 redraws the existing list after
     * selectBoolean values change. Case 2 closes the progress dialog and shows the failure text.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (pd != null) {
                        pd.cancel();
                    }

                    //初始化网格数据
                    GridView gv = (GridView) rootView.findViewById(R.id.gridview2);
                    // When no 消费信息 element was read, 消费信息列表 is still null when it is passed to the
                    // grid adapter.
                    GridViewAdapter gva = new GridViewAdapter(WaiterActivity.context, 消费信息列表);
                    gv.setAdapter(gva);

                    // A new adapter is bound to the list each time, built from the current static
                    // retreats.
                    ZDAdapter adapter = new ZDAdapter(WaiterActivity.context, retreats);
                    listView.setAdapter(adapter);
                    break;
                case 2:
                    if (pd != null) {
                        pd.cancel();
                    }
                    Toast.makeText(WaiterActivity.context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Relies on the list's adapter being a ZDAdapter, which both onCreateView and
                    // case 0 set.
                    ZDAdapter zdAdapter = (ZDAdapter) listView.getAdapter();
                    zdAdapter.upData();
            }
        }
    }
}
