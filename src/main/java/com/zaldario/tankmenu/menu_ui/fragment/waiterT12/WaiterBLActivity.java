/*
 * Runs the waiter screen: a grid of tables, an operator title and a grouped list of waiter
 * operations, with the seat list loaded from MenuData into a map keyed by seat number. A tap on a
 * table stores its number and label in static fields here and in WaiterActivity; an operation
 * label arriving at MyHandler as message 1 then opens the matching fragment in R.id.container, one
 * at a time, tracked by fragmentPointer. While BT or HT holds an edit field, a grid tap picks the
 * target table for a merge or change instead. Message 0 removes the open fragment, and PD_CANVEL
 * replaces the progress dialog with a result dialog that also clears the selection. Static helpers
 * pad text to a display width in which CJK characters count double, and read or write line-based
 * text files.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most state is static so that the handler, the adapters, the operation fragments and
 * WaiterActivity can reach it without holding the instance; each onCreate overwrites it.
 */
public class WaiterBLActivity extends Activity {

    GridView tableGridView;
    /**
     * Points at the latest created instance; the handler's dialogs are built on it.
     */
    public static Context context;
    /**
     * Starts as "1" but onCreate replaces it with the SYS_DEVNO preference, which is an empty
     * string when that key is not set.
     */
    public static String foodMachieCode="1";
    /**
     * The one operation fragment currently added to the container; message 1 opens nothing while
     * it is non-null, and message 0 removes it and sets it back to null.
     */
    public Fragment fragmentPointer;


    /**
     * Message code: cancel the progress dialog and show msg.obj in a result dialog.
     */
    public static final int PD_CANVEL = 2000;
    /**
     * Message code: show the progress dialog with msg.obj named in its text.
     */
    public static final int KAITAI = 2001;

    /**
     * Recreated in every onCreate, so senders always post to the handler of the newest instance.
     */
    public static MyHandler myHandler;

    /**
     * Seat number of the selected table, or null when none is selected; message 1 only alerts
     * while it is null.
     */
    public static String tableOnPointer;

    /**
     * Insertion-ordered copy of the seat list keyed by seat.no; a repeated number overwrites the
     * earlier seat and keeps that seat's original position.
     */
    public static LinkedHashMap<String, Seat> 客位表;

    public static  LinkedHashMap<String,SeatState> 客位状态表;


    ProgressDialog pd;
    public Dialog alertDialog;

    WaiterTableAdapter wTableAdapter;

    /**
     * Screen size in pixels taken in onCreate and copied into WaiterActivity.
     */
    public static int W;
    public static int H;

    /**
     * Directory that makeTxtFile creates when the target file does not yet exist.
     */
    public static String MAKEPATH=Constant.FILE_PATH_UPLOAD;
    /**
     * Matches makeLengthText's inPosition: 1 puts the padding in front of the text, 2 behind it.
     */
    public static int INSERTHEAD=1;
    public static int INSERTBACK=2;

    /**
     * Selected table as "number-name"; used as the source half of the merge and change
     * confirmation labels.
     */
    public static String tableCodeName;

    /**
     * Character class for the basic CJK ideograph block, used by isChineseChar.
     */
    private static String regEx = "[\u4e00-\u9fa5]";

    /**
     * Icon resource ids in the same order as the operation names built in onCreate, so index i of
     * one matches index i of the other.
     */
    public static List<Integer> list;

    /*
     * 显示提示框
     */
    public void study2(Context context,String msg) {
        // Plain notice dialog whose button only cancels it; the new dialog replaces the reference
        // in alertDialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");

        builder.setMessage(msg);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();

                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen, fills the seat map, scales the layout, and wires the grid, the back
        // and logout buttons and the operation list.
        super.onCreate(savedInstanceState);

        // The device number comes from preferences on each creation, so the default of "1" only
        // holds until the first onCreate.
        foodMachieCode = PreferenceUtil.getString("SYS_DEVNO", "" );
        Log.i("报数", "序列号:" + foodMachieCode);

        context =this;
        pd=new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);

        // WaiterActivity is given this instance as its context, so its shared routines such as
        // logout build their dialogs here.
        WaiterActivity.context=this;

        // A fresh handler and a cleared selection, so a recreated screen starts with no table
        // chosen.
        myHandler=new MyHandler();
        tableOnPointer=null;

        WindowManager windowManager = getWindowManager();

        // 加载基础布局文件
        RelativeLayout rootView =
                (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.
                       activity_waiter_bl,null);
        // Operator title: WAITER_NAME is used when it is neither "0" nor empty, otherwise
        // WAITER_CODE under the same test; when both fail the title ends after "操作员: " with no
        // name.
        String wname="";
        Boolean v=false;
        TextView waitertitle=(TextView)rootView.findViewById(R.id.waiter_title);
        String mn = PreferenceUtil.getString("WAITER_NAME","0");
        if(!mn.equals("0") && mn.length()>0){
            v=true;
            wname=mn;
        }

        if (v==false) {
            mn =  PreferenceUtil.getString("WAITER_CODE","0");
            if(!mn.equals("0") && mn.length()>0){
                wname = mn;
            }
        }
        waitertitle.setText("操作员: "+wname);

        Button 注销=(Button) rootView.findViewById(R.id.girht);
        注销.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Logout is handled by WaiterActivity with this confirmation text.
                    WaiterActivity.注销(context,"确定注销吗");
            }
        });

        Display display = windowManager.getDefaultDisplay();

        textViewS=(TextView)rootView.findViewById(R.id.htts);
        viewS=rootView.findViewById(R.id.views);

        // The hint label and the overlay view start hidden; the grid click hides them again once a
        // merge or change target is chosen.
        viewS.setVisibility(View.INVISIBLE);
        textViewS.setVisibility(View.INVISIBLE);


        // The seat list is fetched from MenuData again on every pass of the loop, and each seat is
        // logged with its index.
        客位表=new LinkedHashMap<>();
        for (int i=0;i<MenuData.getInstance().getSeatOper().getListSeat().size();i++){
            Seat seat=(Seat) MenuData.getInstance().getSeatOper().getListSeat().get(i);
            Log.i("客位表","客位表:"+seat.no+"/"+seat.name+"."+i);
            客位表.put(seat.no,seat);
        }



        //-----------------------------------------------------以下是为了适配------------------------------------------------------

        W = display.getWidth();
        // W and H are read before scaling, because the zoom call needs the real screen size.
        H = display.getHeight();
        WaiterActivity.W=W;
        WaiterActivity.H=H;

        ViewGroup view = rootView;
        // The layout is designed for 2048 by 1536; the view group is scaled to W by H first, and
        // then its text is scaled.
        ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(view, W, H, 2048, 1536));

        //-----------------------------------------------------以上是为了适配------------------------------------------------------

        setContentView(rootView);

        tableGridView =(GridView) rootView.findViewById(R.id.tableGrid);

        wTableAdapter=new WaiterTableAdapter(context);

        tableGridView.setAdapter(wTableAdapter);

        // A tap has two modes: with no BT or HT edit field active it selects the table, otherwise
        // it picks the second table for a merge or change.
        tableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (BT.editText==null && HT.editText==null) {//当不并台或者不换台的时候才能选台

                    WaiterTableAdapter wtAdapter = (WaiterTableAdapter) tableGridView.getAdapter();

                    // When selectItem is 0, the first grid child is reset to the unselected colour
                    // directly, since it is cleared here by index rather than through
                    // selectRelativeLayout.
                    if (wtAdapter.selectItem ==0){
                        tableGridView.getChildAt(0).findViewById(R.id.relativeLayout1)
                                .setBackgroundColor(0x0ff00000);
                    }

                    // Record the new position before repainting, so the adapter sees the current
                    // selection when it next draws.
                    wtAdapter.selectItem = position;

                    // Clear the highlight on the previously tapped cell, if there is one.
                    if (wtAdapter.selectRelativeLayout!=null) {
                        wtAdapter.selectRelativeLayout
                                .setBackgroundColor(0x0ff00000);
                    }

                    // The selection is written to WaiterActivity and to this class, so code that
                    // reads either class sees the same table.
                    WaiterActivity.tableOnPointer=wtAdapter.list.get(position).no;
                    WaiterActivity.tableCodeName=wtAdapter.list.get(position).no+"-"+wtAdapter.list.get(position).name;

                    tableOnPointer=wtAdapter.list.get(position).no;
                    tableCodeName=wtAdapter.list.get(position).no+"-"+wtAdapter.list.get(position).name;

                    RelativeLayout relativeLayout1 = (RelativeLayout)view.findViewById(R.id.relativeLayout1);
                    wtAdapter.selectRelativeLayout = relativeLayout1;
                    // Highlight the tapped cell in opaque red and remember it, so the next tap can
                    // clear it.
                    relativeLayout1.setBackgroundColor(0xffff0000);
                }else {

                    WaiterTableAdapter wtAdapter = (WaiterTableAdapter) tableGridView.getAdapter();
                    // Choosing the source table again as the target is refused with a notice sent
                    // through message 9999.
                    if (position==wtAdapter.selectItem){

                        Message msg=new Message();
                        msg.what = 9999;
                        msg.obj="不能选择同一台位";
                        myHandler.sendMessage(msg);

                    }else {

                        // For a merge, the target number goes into BT's field and the label reads
                        // "<source>并台<target>", e.g. "<A1-大厅1>并台<A2-大厅2>".
                        if (BT.editText != null) {
                            BT.editText.setText(wtAdapter.list.get(position).no + "");
                            BT.rootViewStatic.setVisibility(View.VISIBLE);

                            BT.tView.setText("<" + tableCodeName +
                                    ">并台<" + wtAdapter.list.get(position).no + "-" + wtAdapter.list.get(position).name + ">>");
                        }

                        // For a change, the same is done with HT's field and a label that uses 换台.
                        if (HT.editText != null) {
                            HT.editText.setText(wtAdapter.list.get(position).no + "");
                            HT.rootViewTem.setVisibility(View.VISIBLE);

                            HT.tView.setText("<" + tableCodeName +
                                    ">换台<" + wtAdapter.list.get(position).no + "-" + wtAdapter.list.get(position).name + ">>");

                        }

                        // Clearing both fields' references returns the grid to selection mode; the
                        // rootView references are cleared too.
                        BT.editText = null;
                        BT.rootViewStatic = null;

                        HT.editText = null;
                        HT.rootViewTem = null;

                        viewS.setVisibility(View.INVISIBLE);
                        textViewS.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // 获取基础布局的左侧按钮，添加事件
        Button back = (Button) rootView
                .findViewById(R.id.left);
        // The back button clears WaiterActivity.waiterDL before closing this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前界面
                WaiterActivity.waiterDL=false;
                finish();
            }
        });

        ListView listView=(ListView) rootView.findViewById(R.id.list);

        // 分组标题及各组的操作项
        List<String> titles = new ArrayList<String>();
        titles.add("服务员操作");
        titles.add(" ");

        Map<String,List<String>> direct = new HashMap<>();

        // These labels are the strings MyHandler matches for message 1, so renaming one here needs
        // the same change there.
        List<String> 常用操作 = new ArrayList<String>();
        常用操作.add("开台");
        常用操作.add("换台");
        常用操作.add("并台");
        常用操作.add("撤台");
        常用操作.add("退菜");
        常用操作.add("临时菜");
        常用操作.add("修改台头");
        常用操作.add("整桌催菜");
        常用操作.add("整桌起菜");
        常用操作.add("客户要求");
        常用操作.add("打印点菜单");
        常用操作.add("账单查询");
        direct.put("服务员操作", 常用操作);

        // 各操作项对应的图标
        list= new ArrayList<>();

        list.add(R.drawable.icon_kt);
        list.add(R.drawable.icon_ht);
        list.add(R.drawable.icon_bt);
        list.add(R.drawable.icon_ct);
        list.add(R.drawable.icon_tc);
        list.add(R.drawable.icon_lsc);
        list.add(R.drawable.icon_xgtt);
        list.add(R.drawable.icon_zzcc);
        list.add(R.drawable.icon_zzqc);
        list.add(R.drawable.icon_khyq);
        list.add(R.drawable.icon_dydcd);
        list.add(R.drawable.icon_zdcx);

        // The list adapter receives both group titles and the map of each group's operations.
        DirectListAdapter lAdapter=new DirectListAdapter(context,titles,direct);
        listView.setAdapter(lAdapter);
    }


    /**
     * Created on the main thread in onCreate, so its messages run on the UI thread and may touch
     * views and fragments.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 closes the open operation, 1 opens the operation named by msg.obj,
            // PD_CANVEL and KAITAI drive the progress dialog, and 9999 shows a plain notice.
            switch (msg.what){
                case 0:

                    // Hide the soft keyboard first, so it does not stay open over the grid once
                    // the form that raised it is gone.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                    // Remove the open fragment and clear the pointer, so message 1 can open the
                    // next operation.
                    if (fragmentPointer!=null) {
                        FragmentManager fragmentManagerP = getFragmentManager();
                        FragmentTransaction fragmentTransactionP = fragmentManagerP.beginTransaction();
                        fragmentTransactionP.remove(fragmentPointer);
                        fragmentTransactionP.commit();
                        fragmentPointer = null;

                    }

                    break;
                case 1:
                    // An operation opens only when no fragment is open and no merge or change
                    // target is pending; otherwise the message is dropped silently.
                    if (fragmentPointer==null && BT.editText==null && HT.editText==null) {

                        if (tableOnPointer==null) {

                            AndroidTool.alert(context, "先选择台位");
                        }else {

                            // Whole-table rush, whole-table start and order printing share ZT,
                            // which gets the label and a short action code; none of these labels
                            // appears in the switch below, so that switch then reaches its
                            // default.
                            if ("整桌催菜".equals(msg.obj + "") || "整桌起菜".equals(msg.obj + "")||"打印点菜单".equals(msg.obj + "")) {
                                if (tableOnPointer != null) {

                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    ZT fragment = null;
                                    // Converting with +"" turns a null msg.obj into "null", which
                                    // matches no case.
                                    switch (msg.obj + "") {
                                        case "整桌催菜": {
                                            fragment = new ZT("整桌催菜","ZZCC");
                                        }
                                        break;
                                        case "整桌起菜": {
                                            fragment = new ZT("整桌起菜","ZZQC");
                                        }
                                        break;
                                        case "打印点菜单": {
                                            fragment = new ZT("打印点菜单","DYDC");
                                        }
                                        break;
                                    }
                                    fragmentTransaction.add(R.id.container, fragment);

                                    fragmentPointer = fragment;
                                    fragmentTransaction.commit();
                                }
                            }
                            // The cast needs msg.obj to be a String here; each known label opens
                            // its own fragment and records it in fragmentPointer.
                            switch ((String) msg.obj) {
                                case "退菜": {
                                    if (tableOnPointer != null) {

                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        TC fragment = new TC();
                                        fragmentTransaction.add(R.id.container, fragment);
                                        fragmentPointer = fragment;
                                        fragmentTransaction.commit();
                                    }
                                }
                                break;
                                case "修改台头": {
                                    if (tableOnPointer != null) {

                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        XGTT fragment = new XGTT();
                                        fragmentTransaction.add(R.id.container, fragment);
                                        fragmentPointer = fragment;
                                        fragmentTransaction.commit();
                                    }
                                }
                                break;
                                case "开台": {
                                    if (tableOnPointer != null) {

                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        kaitai fragment = new kaitai();
                                        fragmentTransaction.add(R.id.container, fragment);
                                        fragmentPointer = fragment;
                                        fragmentTransaction.commit();
                                    }
                                }
                                break;
                                case "并台": {
                                    if (tableOnPointer != null) {

                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        BT fragment = new BT();
                                        fragmentTransaction.add(R.id.container, fragment);
                                        fragmentPointer = fragment;
                                        fragmentTransaction.commit();
                                    }
                                }
                                break;
                                case "换台": {
                                    if (tableOnPointer != null) {

                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        HT fragment = new HT();
                                        fragmentTransaction.add(R.id.container, fragment);
                                        fragmentPointer = fragment;
                                        fragmentTransaction.commit();

                                    }
                                }
                                break;
                                case "撤台": {
                                    if (tableOnPointer != null) {

                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        CT fragment = new CT();
                                        fragmentTransaction.add(R.id.container, fragment);
                                        fragmentPointer = fragment;
                                        fragmentTransaction.commit();

                                    }
                                }
                                break;
                                case "临时菜": {
                                    if (tableOnPointer != null) {

                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        LSC fragment = new LSC();
                                        fragmentTransaction.add(R.id.container, fragment);
                                        fragmentPointer = fragment;
                                        fragmentTransaction.commit();
                                    }
                                }
                                break;
                                case "客户要求": {
                                    if (tableOnPointer != null) {

                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        KHYQ fragment = new KHYQ();
                                        fragmentTransaction.add(R.id.container, fragment);
                                        fragmentPointer = fragment;
                                        fragmentTransaction.commit();
                                    }
                                }
                                break;
                                case "账单查询": {
                                    if (tableOnPointer != null) {
                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        ZDCX fragment = new ZDCX();
                                        fragmentTransaction.add(R.id.container, fragment);
                                        fragmentPointer = fragment;
                                        fragmentTransaction.commit();
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case PD_CANVEL:
                    // The progress dialog closes first, then study shows msg.obj in a dialog that
                    // cannot be dismissed without its button.
                    pd.cancel();
                    WaiterBLActivity.this.study(WaiterBLActivity.context
                            ,msg.obj+"");
                    alertDialog.show();
                    break;
                case KAITAI:
                    // The progress dialog is shown first and its text set afterwards, e.g. msg.obj
                    // "开台" gives "正在发送开台消息".
                    pd.show();
                    pd.setMessage("正在发送"+msg.obj+"消息");
                    break;
                case 9999:
                    // Notice with a single button and no side effects, used for warnings such as
                    // choosing the same table twice.
                    WaiterBLActivity.this.study2(WaiterBLActivity.context,msg.obj+"");
                    break;
            }
        }
    }


    /*
     * 显示提示框，确定后关闭当前操作界面并清除选中的台位
     */
    public void study(Context context,String msg) {
        // Result dialog ending an operation: its button closes the open fragment through message
        // 0, clears the grid highlight and drops the selected table.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");

        builder.setMessage(msg);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();

                        // Message 0 is queued rather than run directly, so the fragment is removed
                        // on a later pass of the handler.
                        myHandler.sendEmptyMessage(0);

                        // 初始化台位选中状态
                        if (tableGridView!=null) {

                            WaiterTableAdapter wtAdapter = (WaiterTableAdapter) tableGridView.getAdapter();
                            // selectItem -1 matches no grid position, and upData redraws the grid
                            // with no table highlighted.
                            wtAdapter.selectItem = -1;
                            wtAdapter.upData();
                        }
                        // Only this class's selection is cleared; WaiterActivity.tableOnPointer
                        // keeps its value.
                        tableOnPointer=null;
                    }
                });
        alertDialog = builder.create();
        // The dialog cannot be dismissed by touching outside it or pressing back, so the reset in
        // its button always runs before the user goes on.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }




    /**
     * 判断字符串中是否包含中文或其他多字节字符
     * @param str
     * 待校验字符串
     * @return 是否包含中文或其他多字节字符
     */
    public static boolean isChineseChar(String str) {
        // A match in the CJK block gives true; otherwise the string counts as multi-byte when its
        // byte count in the platform charset differs from its char count, e.g. "a" is 1 byte for 1
        // char and gives false.
        boolean temp = false;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            temp = true;
        }else{
            if( str.getBytes().length==str.length()){
                temp = false;
            }else{
                temp = true;
            }
        }
        return temp;
    }
    /**
     * 获取字符串的长度，如果有中文，则每个中文字符计为2位
     * @param str
     * 指定的字符串
     * @return 字符串的长度
     */
    public static int getStringRealLength(String str){
        // Adds 2 for each char that isChineseChar accepts and 1 for any other, e.g. "A中" gives 1 +
        // 2 = 3.
        int endLength= 0;
        for(int i=0;i<str.length();i++){
            String temp = str.substring(i,i+1);
            if(isChineseChar(temp)==true){
                endLength+=2;
            }else{
                endLength+=1;
            }
        }
        return endLength;
    }
    /**
     * 根据输入的字符串以及指定的长度获取制定长度想要的字符串
     * @param srcStr 目标字符串
     * @param length 字符串的长度
     * @param inPosition 1代表不足的长度向前添，其他值代表不足的长度向后添
     */
    public static String makeLengthText(String srcStr,int length,int inPosition ){
        // Null input counts as empty, and a length of 0 always gives "".
        String returnStr = null;
        if(srcStr==null){
            srcStr = "";
        }
        if(length==0){
            returnStr ="";
        }else{
            //构建目标的长度，如果有中文，则中文字符按2计算
            int realSrcStrLength = getStringRealLength(srcStr);
            // Text that fits is padded with spaces up to the width, e.g. "ab" with length 5 and
            // inPosition 1 gives "   ab", while any other inPosition gives "ab   ".
            if(realSrcStrLength<=length){
                StringBuffer buff = new StringBuffer("");
                for(int i=0;i<(length-realSrcStrLength);i++){
                    buff.append(" ");
                }
                if(inPosition==1){
                    returnStr =buff+srcStr;
                }else{
                    if(inPosition==2){
                        returnStr = srcStr+buff;
                    }else{
                        returnStr = srcStr+buff;
                    }
                }
            }else{
                // Text that is too wide is cut to its longest prefix that fits and then padded,
                // e.g. "中文字" (width 6) at length 5 becomes "中文" (width 4) plus one space.
                StringBuffer buff = new StringBuffer(srcStr);
                for(int i=buff.length();i >0;i--){
                    String temp =buff.substring(0,i);
                    int tempLength=getStringRealLength(temp);
                    if(tempLength>length){
                        continue;
                    }else{
                        StringBuffer tempBuff = new StringBuffer("");
                        for(int j=0;j<(length-tempLength);j++){
                            tempBuff.append(" ");
                        }
                        if(inPosition==1){
                            returnStr =tempBuff+temp;
                        }else{
                            if(inPosition==2){
                                returnStr = temp+tempBuff;
                            }else{
                                returnStr = temp+tempBuff;
                            }
                        }
                        // The first fitting prefix, counting down from the full text, ends the
                        // search; if none fits, e.g. "中" at length 1 or any negative length,
                        // returnStr stays null.
                        break;
                    }
                }
            }
        }
        return returnStr;
    }

    /**
     * 将字符串写入到txt文本文件中
     * @param content
     * 传入的字符串
     */
    private static boolean makeTxtFile(String filePath, String content) {
        // Returns false without touching the file when content is null or empty, and also when any
        // I/O step throws.
        boolean rtn = true;
        if (content != null && !"".equals(content)) {
            try {
                File file = new File(filePath);
                // A missing file leads to MAKEPATH being created rather than the file's own
                // parent, so filePath is expected to lie in that directory.
                if (!file.exists()) {
                    File dirFile = new File(MAKEPATH);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    file.createNewFile();
                }else{
                    // An existing file is deleted and created again, so its old content is always
                    // replaced, never appended to.
                    file.delete();
                    file = new File(filePath);
                    file.createNewFile();
                }
                OutputStream outPutStream = new FileOutputStream(file);
                try {
                    // Content is encoded as GBK; the inner finally closes the raw stream even when
                    // the write fails.
                    OutputStreamWriter outWriter = new OutputStreamWriter(
                            outPutStream, "GBK");
                    BufferedWriter output = new BufferedWriter(outWriter);
                    output.write(content);
                    output.flush();
                    output.close();
                } finally {
                    outPutStream.close();
                }
            } catch (Exception e) {
                rtn = false;
                e.printStackTrace();
                Log.i("薄利", "错误:" + e.toString());
            }
        } else {
            Log.i("薄利", "content为空");
            rtn = false;
        }
        return rtn;
    }

    /**
     * 将字符串流写入制定的txt文件中
     * @param filePath
     * 输出文件的路径
     * @param uploadData
     * 待输出的字符串数据
     */
    public static boolean makeStringData(String filePath, List<String> uploadData) {
        // Joins the lines with CRLF and no trailing break, e.g. ["a","b"] gives "a\r\nb"; an empty
        // list gives "", which makeTxtFile rejects with false.
        String data = "";
        for (int i = 0; i < uploadData.size(); i++) {
            if (i == 0) {
                data = uploadData.get(i);
            } else {
                data = data + "\r\n" + uploadData.get(i);
            }
        }
        return makeTxtFile(filePath, data);
    }

    /**
     * 读取行内容
     * @param filePath
     * 文件路径
     * @return 字符串内容
     */
    public static String readTxtFile(String filePath) {
        // Decodes the file as UTF-8, skips its first line and joins the rest with "\n\r"; if
        // reading fails, the lines read so far are returned, and a missing file gives "".
        File tempFile = new File(filePath);
        String listener = "";
        InputStream instream = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        try {
            int lineNum = 0;
            instream = new FileInputStream(tempFile);
            inputreader = new InputStreamReader(instream, "UTF-8");
            buffreader = new BufferedReader(inputreader);
            String line;
            // 分行读取
            if (instream != null) {
                while ((line = buffreader.readLine()) != null) {
                    Log.i("报数", "内容:" + line);
                    lineNum++;
                    // 排除第一行
                    if (lineNum != 1) {
                        String 内容 = line;
                        if ("".equals(listener)) {
                            listener = 内容;
                        } else {
                            listener = listener + "\n\r" + 内容;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Any exception while closing is swallowed, including when opening failed and the
            // streams are still null.
            try {
                instream.close();
                inputreader.close();
                buffreader.close();
            } catch (Exception e2) {
            }
        }
        return listener;
    }


    /**
     * 读取行内容
     * @param filePath
     * 文件路径
     * @return 除第一行外的各行内容
     */
    public static List<String> readTxtFileList(String filePath) {
        // Same reading rules as readTxtFile, but each line after the first becomes its own list
        // element; an empty or one-line file gives an empty list.
        File tempFile = new File(filePath);
        List<String> list = new ArrayList<String>();
        InputStream instream = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        try {
            instream = new FileInputStream(tempFile);
            inputreader = new InputStreamReader(instream, "UTF-8");
            buffreader = new BufferedReader(inputreader);
            String line;
            // 分行读取
            if (instream != null) {
                int i = 0;
                while ((line = buffreader.readLine()) != null) {
                    i = i + 1;
                    Log.i("报数", "内容:" + line);
                    // i counts lines from 1, so the first line is left out.
                    if (i > 1) {
                        list.add(line);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                instream.close();
                inputreader.close();
                buffreader.close();
            } catch (Exception e2) {
            }
        }
        return list;
    }

    /**
     * Hint label and overlay view found in onCreate; this class only ever hides them.
     */
    public static TextView textViewS;
    public static View viewS;
}
