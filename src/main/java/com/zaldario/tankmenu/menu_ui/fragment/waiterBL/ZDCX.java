/*
 * Shows a table's bill. It writes a ZDCA request file for the current table and sends it through
 * T15WaiterFunc. When the reply downloads, every line goes into listAll and the lines after the
 * third go into returnRowData. MyHandler then works on the UI thread: message 0 parses the message
 * line, builds header TextViews from the title line and turns each row line into a RetreatT12 in
 * the static retreatsT12; message 1 refreshes the adapter; message 9 re-applies column widths. Row
 * selections drive the return, gift and hurry buttons, and hurry sends a CPCA file listing the
 * selected item codes.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.EditAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 账单查询Fragment
 */
public class ZDCX extends Fragment {
    public static final String TAG = ZDCX.class.getName();

    public static Fragment fragmentPointer;
    /**
     * Every line of the last bill reply, the first three included: index 1 is the message line
     * read by case 0 and index 2 is the column title line.
     */
    public static List<String> listAll;
    Dialog dialog;
    Button cuicai;
    MyHandler myHandler;
    LinkedHashMap<String, String> consumeInfoList;
    ZDCX self;
    public ListView listView;
    /**
     * Reply lines from the fourth onward, filled by readTxtFileList when the download finishes;
     * case 0 turns each into one RetreatT12.
     */
    List<String> returnRowData;
    /**
     * Static, so it outlives this view and the fragments opened over it. It is rebuilt from
     * returnRowData on each message 0, and each entry's selectBoolean is what the action buttons
     * and makeCPCA read.
     */
    static List<RetreatT12> retreatsT12;
    ProgressDialog progressDialog;
    public static List<String> listTitle;
    TextView textView;
    RelativeLayout rootView;
    Button editButton,qicai,zengsong,huacai;
    /**
     * One width per column in 2048-wide design units, defaulting to 400 and multiplied by W/2048
     * to get pixels; for example 400 on a 1024-wide screen gives 200 px.
     */
    public static List<Integer> listDataIntegers;
    LinearLayout linearLayout1;
    /**
     * Makes case 0 add header TextViews to linearLayout1 only once per created view; onCreateView
     * resets it because a new view starts with an empty header row.
     */
    boolean loadingBool=false;
    TextView allprice;
    List<TextView> listTextViews;
    public static CheckBox checkBox;
    /**
     * When true, the next uncheck of checkBox keeps the row selections instead of clearing them;
     * the check listener resets it to false on every uncheck.
     */
    public static boolean checkBool=false;
    /**
     * Lists listDataIntegers through EditAdapter so the column widths can be edited; Save
     * refreshes the rows, stores and reloads the widths, then resizes the headers.
     */
    void showEditDialog(){
        RelativeLayout layoutDialog =(RelativeLayout)LayoutInflater.from(getActivity())
                .inflate(R.layout.zdcx_list_adapter, null);
        ListView lv=(ListView)layoutDialog.findViewById(R.id.list);
        EditAdapter ea=new EditAdapter(WaiterBLActivity.context,listDataIntegers);
        Button save=(Button)layoutDialog.findViewById(R.id.button);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
               // Order matters here: rows are refreshed, the widths are persisted and read back,
               // and only then does message 9 resize each header TextView with the new values.
               ZDAdapter adapter=(ZDAdapter) listView.getAdapter();
                adapter.upData();
                save();
                load();
                myHandler.sendEmptyMessage(9);

            }
        });
        lv.setAdapter(ea);
        AlertDialog.Builder builder10=new AlertDialog.Builder(getActivity());
        dialog =builder10.create();
        dialog.show();
        // AlertDialog blocks the soft keyboard when it holds no text field of its own, so this
        // flag is cleared to let the custom layout take input. Setting the content after show()
        // replaces the standard alert layout with the inflated one.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(layoutDialog);


    }
    /**
     * Writes each width under the key t plus its index (t0, t1, …) and commits synchronously, so
     * the load that follows in the Save handler reads exactly these values.
     */
    public void save(){

       SharedPreferences sharedPrefs2= WaiterBLActivity.context.getSharedPreferences("test",WaiterBLActivity.context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor2 = sharedPrefs2.edit();
        for (int i=0;i<listDataIntegers.size();i++) {
            mEditor2.putInt("t"+i,listDataIntegers.get(i));

        }
        mEditor2.commit();
    }
    /**
     * Overwrites each width with its stored t<index> value, where a missing key yields 0, so it
     * depends on save having written every index first. Only indices already present in
     * listDataIntegers are read.
     */
    public void load(){
        SharedPreferences sharedPrefs2= WaiterBLActivity.context.getSharedPreferences("test",WaiterBLActivity.context.MODE_PRIVATE);
        for (int i=0;i<listDataIntegers.size();i++) {
              int n= sharedPrefs2.getInt("t"+i,0);
             listDataIntegers.set(i,n);
            Log.i("TAG",listDataIntegers.get(i)+"/"+n);

        }


    }
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
    // A fresh view has no header row yet, so the next message 0 must build it again.
    loadingBool=false;
  rootView=(RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.waiter_zdcx, container, false);
    linearLayout1=(LinearLayout) rootView.findViewById(R.id.LinearLayout1);
    editButton= (Button) rootView.findViewById(R.id.editButton);
    editButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEditDialog();
        }
    });
    Button 退菜按钮 = (Button) rootView.findViewById(R.id.tuicai);
    退菜按钮.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!WaiterActivity.getClick(500)) {// 防止重复点击
          return ;
        }
        boolean bb=false;
        // Rows whose two characters at offset 6 trim to "00" are deselected here, so they never
        // count toward a return. Any other selected row is enough to open the TC fragment over the
        // container.
        for(int i=0;retreatsT12!=null&&i<retreatsT12.size();i++){
          String code=TextContentUtil.subStringWithRealLength(retreatsT12.get(i).返回行数据,6,2).trim();
          if("00".equals(code)){
            retreatsT12.get(i).selectBoolean=false;


          }else{
            if( retreatsT12.get(i).selectBoolean){
              bb=true;
            }

          }
        }
        if(bb) {
          FragmentManager mFragmentManager = getFragmentManager();
          FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
          TC mFragment = new TC();
          mFragmentTransaction.add(R.id.container, mFragment, TC.TAG).commit();
        }else{
          AlertDialog.Builder dialog = new AlertDialog.Builder(WaiterBLActivity.context);
          dialog.setMessage("请选择需要退菜的菜品");
          dialog.setTitle("提示");
          dialog.setPositiveButton("确定",
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.cancel();
                    }
                  });
          android.app.AlertDialog alertDialog = dialog.create();
          alertDialog.show();
        }}
    });
  ViewZoom.zoomViewText2048(linearLayout1);
  textView=(TextView)rootView.findViewById(R.id.gridview);
  Button back=(Button)rootView.findViewById(R.id.back);
  back.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Leaving the bill is handled by the activity's handler as message 0.
      WaiterBLActivity.myHandler.sendEmptyMessage(0);
    }
  });
  huacai=(Button)rootView.findViewById(R.id.ButtonHuacai);
  qicai=(Button)rootView.findViewById(R.id.ButtonQicai);
    // The huacai, qicai and gaicai buttons are hidden in this view, while zengcai is made visible.
    huacai.setVisibility(View.INVISIBLE);
    qicai.setVisibility(View.INVISIBLE);
  rootView.findViewById(R.id.ButtonHuacai).setVisibility(View.INVISIBLE);
    rootView.findViewById(R.id.gaicai).setVisibility(View.INVISIBLE);
  zengsong=(Button)rootView.findViewById(R.id.zengcai);
  zengsong.setVisibility(View.VISIBLE);
  zengsong.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Log.i("报数1","----1-----");
      if (!WaiterActivity.getClick(500)) {// 防止重复点击
        return ;
      }
      FragmentManager mFragmentManager;
      boolean bb=false;
      // Unlike the return button, gift accepts any selected row, including those with "00" at
      // offset 6, and opens ZC.
      for(int i=0;retreatsT12!=null&&i<retreatsT12.size();i++){
        if( retreatsT12.get(i).selectBoolean){
          bb=true;
        }
      }
      if(bb) {
          Log.i("报数1","----200-----");
        mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        ZC mFragment = new ZC();
        mFragmentTransaction.add(R.id.container, mFragment, ZC.TAG).commit();
      }else{
        AlertDialog.Builder dialog = new AlertDialog.Builder(WaiterBLActivity.context);
        dialog.setMessage("请选择需要赠送的菜品");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                  }
                });
        android.app.AlertDialog alertDialog = dialog.create();
        alertDialog.show();
      }
    }
  });
    cuicai=(Button)rootView.findViewById(R.id.cuicai);
    cuicai.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          if (!WaiterActivity.getClick(500)) {// 防止重复点击
              return ;
          }
          boolean errorBl=false;
          // Hurry needs at least one selected row. The confirm dialog builds its question from the
          // button's own label.
          for(int i=0;retreatsT12!=null&&i<retreatsT12.size();i++){
              if( retreatsT12.get(i).selectBoolean){
                  errorBl=true;
              }
          }

          if(errorBl){
              AlertDialog.Builder dialog = new AlertDialog.Builder(WaiterBLActivity.context);
              dialog.setTitle("提示");
              dialog.setMessage("确定"+cuicai.getText()+"吗?");
              dialog.setPositiveButton("确定",
                      new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.cancel();
                              progressDialog = new ProgressDialog(WaiterBLActivity.context);
                              progressDialog.setMessage("正在发送催菜请求");
                              progressDialog.setCanceledOnTouchOutside(false);
                              progressDialog.show();
                              T15WaiterFunc mT15WaiterFunc=new T15WaiterFunc();

                              List<String> listFoodCode=new ArrayList<>();
                              int i=0;
                              for(String row:returnRowData){
                                i++;
                                  listFoodCode.add("000"+i);

                              }
                              // makeCPCA writes the selected rows' item codes to t1.TXT and
                              // returns "t1", or null if the file could not be written; that name
                              // is what blALLTxt sends.
                              String fileName=makeCPCA(WaiterBLActivity.tableOnPointer,listFoodCode,"CPCA");
                              mT15WaiterFunc.blALLTxt( fileName, "ZDCX", "菜品催菜", new ConnectWxListener() {
                                  @Override
                                  public void upLoadError() {
                                      super.upLoadError();
                                      // Both error callbacks and the success callback send message
                                      // 0. That re-renders the bill from data already loaded and
                                      // replaces retreatsT12 with new row objects, then a text is
                                      // passed to the activity handler under PD_CANVEL.
                                      myHandler.sendEmptyMessage(0);
                                      Message msg =new Message();
                                      msg.obj="上传失败";
                                      if (msg.obj==null){
                                          msg.obj="null";
                                      }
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
                                      myHandler.sendEmptyMessage(0);
                                      Message msg =new Message();
                                      msg.obj="下载失败";
                                      if (msg.obj==null){
                                          msg.obj="null";
                                      }
                                      msg.what = WaiterBLActivity.PD_CANVEL;
                                      WaiterBLActivity.myHandler.sendMessage(msg);
                                  }

                                  @Override
                                  public void downLoadOK(String downLoadFilePath) {
                                      super.downLoadOK(downLoadFilePath);
                                      myHandler.sendEmptyMessage(0);
                                          // The reply file is read as text; a null result is sent
                                          // as the string "null".
                                          String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);

                                          Message msg =new Message();
                                          msg.obj=rString;
                                          if (msg.obj==null){
                                              msg.obj="null";
                                          }
                                          msg.what = WaiterBLActivity.PD_CANVEL;
                                          WaiterBLActivity.myHandler.sendMessage(msg);

                                  }
                              });

                          }
                      });
              dialog.setNegativeButton("取消",
                      new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.cancel();
                          }
                      });
              dialog.show();

            }else{
                AlertDialog.Builder dialog = new AlertDialog.Builder(WaiterBLActivity.context);
                dialog.setMessage("请选择需要催菜的菜品");
                dialog.setTitle("提示");
                dialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                android.app.AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
      }
    });
    allprice=(TextView)rootView.findViewById(R.id.allprice);

    checkBox=(CheckBox)rootView.findViewById(R.id.checkbox);
    checkBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // onClick runs after the check state has changed, so a tap that leaves the box
                // checked clears checkBool. A later uncheck will then clear every row.
                if(checkBox.isChecked()){
                    checkBool=false;
                }

        }
    });
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Nothing can be selected until a bill has been rendered.
            if(retreatsT12==null||retreatsT12.size()==0){
                return;
            }
            if(isChecked){
                // Rows whose text colour has alpha 00 cannot be selected and stay out.
                for(int i=0;i<retreatsT12.size();i++){
                    retreatsT12.get(i).selectBoolean = !"00".equals(TextContentUtil.subStringWithRealLength(retreatsT12.get(i).返回行数据,6,2).trim());
                }
                myHandler.sendEmptyMessage(1);
                Log.i("box","全选选中事件");

            }else{
                Log.i("box","全选取消事件"+checkBool);
                // If checkBool is true, the box is being unchecked without deselecting rows, so
                // the rows are kept. Either way the flag is consumed and message 1 redraws the
                // list.
                if(!checkBool){
                    for(int i=0;i<retreatsT12.size();i++){
                        retreatsT12.get(i).selectBoolean = false;
                    }
                    Log.i("box","运行:"+checkBool);
                }
                checkBool=false;
                myHandler.sendEmptyMessage(1);
                Log.i("box","全选取消事件");
            }

        }
    });


    self =this;
    // The handler must exist before ini runs, since the download callback posts to it. The first
    // adapter shows the empty returnRowData with whatever retreatsT12 still holds.
    myHandler=new MyHandler();
    listView=(ListView)rootView.findViewById(R.id.list);
    returnRowData=new ArrayList<>();
   ZDAdapter adapter = new ZDAdapter(WaiterBLActivity.context,returnRowData,retreatsT12);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping anywhere on a row toggles the checkbox inside it, if the row layout has one.
        CheckBox cb=(CheckBox)view.findViewById(R.id.checkbox);
        if(cb!=null){
          if(cb.isChecked()){
            cb.setChecked(false);
          }else{
            cb.setChecked(true);
          }

        }
    }
});
    listView.setAdapter(adapter);
    // Starts the bill download; results reach the view only through myHandler.
    ini(WaiterBLActivity.context);

    // Passes the 2048 by 1536 design size together with the screen W and H to ViewZoom for the
    // whole layout.
    ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(rootView,WaiterBLActivity.W,WaiterBLActivity.H,2048,1536));
    return rootView;
}
    /**
     * Shows a progress dialog, writes the ZDCA request for the current table and sends it. Upload
     * or download failure cancels the progress and shows a prompt. Success stores the lines and
     * sends message 0, which cancels the progress once rendering ends.
     */
    public void ini(final Context context) {


        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正获取账单查询");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        T15WaiterFunc mT15WaiterFunc=new T15WaiterFunc();
        String fileName=makeZDCXData(WaiterBLActivity.tableOnPointer) ;
		mT15WaiterFunc.blALLTxt( fileName, "ZDCA", "账单查询", new ConnectWxListener() {
			@Override
			public void upLoadError() {
				super.upLoadError();
                if(progressDialog!=null){
                    progressDialog.cancel();
                }
                DialogUtil.showMessageDialog("提示", getActivity(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null);

            }

			@Override
			public void upLoadOK(String upRtnName) {
				super.upLoadOK(upRtnName);
			}

			@Override
			public void downLoadError() {
				super.downLoadError();
                if(progressDialog!=null){
                    progressDialog.cancel();
                }

                DialogUtil.showMessageDialog("提示", getActivity(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null);

			}

			@Override
			public void downLoadOK(String downLoadFilePath) {
				super.downLoadOK(downLoadFilePath);
                // Both readers open the same reply file: the rows skip the first three lines,
                // while listAll keeps them all.
                returnRowData=readTxtFileList(downLoadFilePath);
                listAll=readTxtFilListAll(downLoadFilePath);
                myHandler.sendEmptyMessage(0);

			}
		});

	}

    /**
     * Writes a two-line request to t1.TXT: the function code ZDCA sized to 4, a space and the
     * SYS_DEVNO value sized to 3, then the table code sized to 4. Returns "t1" on success, else
     * null, and that result is passed on as the file name.
     */
    public String makeZDCXData(String table) {

        String path =WaiterBLActivity.MAKEPATH + "t1.TXT";
        List<String> dataList = new ArrayList<String>();
        String funcCode = "ZDCA";
        String tableCode = table;

        funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);
        String foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", ""), 3, WaiterBLActivity.INSERTBACK);
        dataList.add(funcCode +" "+foodMachieCode);
        tableCode = WaiterBLActivity.makeLengthText(tableCode, 4, WaiterBLActivity.INSERTBACK);
        dataList.add(tableCode);

        boolean create = WaiterBLActivity.makeStringData(path, dataList);
        return create ? "t1" : null;
    }

    /**
     * Same first line as makeZDCXData but with funcCode, then one line per selected row of
     * retreatsT12: the table code sized to 7, a space and the row's 编号 sized to 5. With no row
     * selected, only the first line is written. retreatsT12 must be non-null.
     */
    public String makeCPCA(String oldTableCode,List<String> foodCode,String funcCode) {

        String path =WaiterBLActivity.MAKEPATH + "t1.TXT";
        String str = "";
        List<String> dataList = new ArrayList<String>();

        String tableCode = oldTableCode;

        funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);
        String foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", ""), 3, WaiterBLActivity.INSERTBACK);
        dataList.add(funcCode +" "+foodMachieCode);
        tableCode = WaiterBLActivity.makeLengthText(tableCode+str, 7, WaiterBLActivity.INSERTBACK);

            for (int i=0;i<retreatsT12.size();i++) {
               if(retreatsT12.get(i).selectBoolean) {
                   String itemCode = retreatsT12.get(i).编号;
                   itemCode = WaiterBLActivity.makeLengthText(itemCode, 5, WaiterBLActivity.INSERTBACK);
                   dataList.add(tableCode + " " + itemCode);
               }
            }


        boolean create = WaiterBLActivity.makeStringData(path, dataList);
        return create ? "t1" : null;
    }


    /**
     * Reads the file as UTF-8 and keeps every line, since col is at least 1 when tested. Any
     * exception is printed and the lines read so far are returned, so a missing file gives an
     * empty list.
     */
    public static List<String> readTxtFilListAll(String filePath){
        File dataFile=new File(filePath);
        InputStream is=null;
        InputStreamReader isr=null;

        BufferedReader br=null;
        List<String> listStr=new ArrayList<>();
        try {


            is=new FileInputStream(dataFile);
            isr = new InputStreamReader(is,"UTF-8");
            br= new BufferedReader(isr);
            String line="";
            int col=0;
            if(is!=null){
               while((line=br.readLine())!=null){

                   col++;
                   Log.i("报数", "内容C:" + line);
                   if(col>0){
                       listStr.add(line);
                   }


               }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            //关闭流
            try{
                is.close();
                isr.close();
                br.close();

            }catch(Exception ee){

            }
        }

        return listStr;
    }
  public static List<String> readTxtFileList(String filePath){

        File dataFile=new File(filePath);
        InputStream is=null;
        InputStreamReader isr=null;

        BufferedReader br=null;
        List<String> listStr=new ArrayList<>();
        try {


            is=new FileInputStream(dataFile);
            isr = new InputStreamReader(is,"UTF-8");
            br= new BufferedReader(isr);
            String line="";
            int col=0;
            if(is!=null){
               while((line=br.readLine())!=null){

                   col++;
                   if(col>3){
                       Log.i("报数", "内容A:" + line);
                       listStr.add(line);


                       Log.i("报数", "内容B:" + line);

                   }

               }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            //关闭流
            try{
                is.close();
                isr.close();
                br.close();

            }catch(Exception ee){

            }
        }

        return listStr;
    }
    /**
     * UI线程Handler
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Case 9 applies the edited widths to the existing header views with the same W/2048
            // scale used when they were built.
            switch (msg.what) {
              case 9:
                float widthS = WaiterBLActivity.W / 2048f;

                for (int i = 0; i < listTextViews.size(); i++) {
                    listTextViews.get(i).setLayoutParams(new LinearLayout.LayoutParams((int) (listDataIntegers.get(i) *widthS), -2));
                }



                break;
                case 0:

                    String l = "";
                    try {
                        textView.setText("");
                        String str=listAll.get(1);
                        Log.i("报数1",str);
                        while(true){
                            l=str.charAt(0)+"";

                            if(l.equals(" ")||l.equals("1")){
                                str=str.substring(1);
                            }else{
                                break;
                            }
                        }
                        l = TextContentUtil.subStringWithRealLength(str, 0, 1);
                        // Every case spelling of <br>, and the literal text backslash-n
                        // backslash-r, becomes <BR>; every <BR> then becomes CRLF, so the TextView
                        // shows line breaks.
                        str=str.replaceAll("<br>","<BR>");
                        str=str.replaceAll("<Br>","<BR>");
                        str=str.replaceAll("<bR>","<BR>");
                        str=str.replaceAll("\\\\n\\\\r","<BR>");
                        str=str.replaceAll("<BR>","\r\n");

                        textView.setText(str);
                        textView.setGravity(Gravity.LEFT);
                        // A leading 0 centers the message and hides the return, gift and hurry
                        // buttons; the check below then closes the progress and stops rendering.
                        if (l.equals("0")) {
                            textView.setText(str);
                            textView.setGravity(Gravity.CENTER);
                            rootView.findViewById(R.id.tuicai).setVisibility(View.INVISIBLE);
                            rootView.findViewById(R.id.zengcai).setVisibility(View.INVISIBLE);
                            rootView.findViewById(R.id.cuicai).setVisibility(View.INVISIBLE);

                        }


                    } catch (Exception e) {
                    }

                    if (l.equals("0")) {

                        if(progressDialog!=null) {
                            progressDialog.cancel();
                        }
                        return;
                    }
                    // With two lines or fewer there is no title line at index 2, so only the
                    // message is shown.
                    if (listAll.size() <= 2) {
                        if(progressDialog!=null){
                            progressDialog.cancel();
                        }
                        return;
                    }
                    if (listTitle==null) {
                        listTitle = new ArrayList<>();
                        listDataIntegers= new ArrayList<>();
                         // Two spaces are appended to the title line, and stored back in listAll,
                         // before it is cut into 21-character slices. Slicing stops at the first
                         // null or empty slice, and each column found gets the width 400.
                         listAll.set(2,listAll.get(2) + "  ");
                        boolean bBreak = true;
                        int count= 0;
                        while (bBreak) {
                             String s =  TextContentUtil.subStringWithRealLength(listAll.get(2),count*21, 21);

                            if (s == null || "".equals(s)) {
                                bBreak = false;
                            } else {
                                listTitle.add(s);
                                listDataIntegers.add(400);
                            }
                            count++;
                        }



                    }

                     int   max =listTitle.size();

                    float widthF = WaiterBLActivity.W / 2048f;

                   Log.i("TAG","max:"+max);
                   if(!loadingBool) {
                       loadingBool=true;
                       listTextViews=new ArrayList<>();
                       // Header i shows the 20 characters at offset 21*i, skipping every 21st
                       // character. Its text size is 45 design pixels scaled by W/2048, for
                       // example 22.5 px on a 1024-wide screen.
                       for (int i = 0; i < max; i++) {
                           ViewGroup.LayoutParams layoutParams = new
                                   ViewGroup.LayoutParams((int) (listDataIntegers.get(i) * widthF), ViewGroup.LayoutParams.WRAP_CONTENT);
                           TextView t = new TextView(WaiterBLActivity.context);
                           Log.i("TAG",i+"/"+ TextContentUtil.subStringWithRealLength(listAll.get(2), i*20+i, 20));
                           t.setText(TextContentUtil.subStringWithRealLength(listAll.get(2), i*20+i, 20));
                           t.setLayoutParams(layoutParams);
                           t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45f * widthF);
                           t.setTextColor(Color.argb(255, 255, 255, 255));
                           linearLayout1.addView(t);
                           listTextViews.add(t);

                       }
                   }

                  // Each row line becomes a RetreatT12 whose column j is the 20 characters at
                  // 21*j+24; with three columns a row is read at 24, 45 and 66, so its first 24
                  // characters are not part of any column.
                  retreatsT12 = new ArrayList<>();
                    for (int i = 0; i < returnRowData.size(); i++) {//订单可能会有好几条

                        RetreatT12 mRetreatT12 = new RetreatT12();
                        mRetreatT12.返回行数据=returnRowData.get(i);
                        mRetreatT12.list=new ArrayList<>();
                        for (int j = 0; j < max; j++) {
                            mRetreatT12.list.add(TextContentUtil.subStringWithRealLength(returnRowData.get(i), j*20+24+j, 20));
                        }
                        retreatsT12.add(mRetreatT12);
                    }



                    // 编号 is the row's first five characters, trimmed; makeCPCA sends it back sized
                    // to 5.
                    for (int i = 0; i < returnRowData.size(); i++) {
                        String bianhao=(String)returnRowData.get(i).subSequence(0,5);
                        retreatsT12.get(i).编号=bianhao.trim();
                        retreatsT12.get(i).编号.trim();
                    }
                    if(progressDialog!=null) {
                        progressDialog.cancel();
                    }

                    // A new adapter is set on every render so the list uses the rebuilt
                    // retreatsT12 rather than the list the previous adapter was given.
                    final  ZDAdapter adapter = new ZDAdapter(WaiterBLActivity.context,returnRowData,retreatsT12);

                    listView.setAdapter(adapter);

                  break;
              // Refreshes the rows after the select-all box changes their selection.
              case 1:

                  ((ZDAdapter)listView.getAdapter()).upData();

                break;

              default:
                break;
            }
        }
    }

}
