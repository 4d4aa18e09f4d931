/*
 * Builds a form for a free-text note on the current table: the text typed into fuwuyuan is written
 * with the table code into a request file. T15WaiterFunc.blALLTxt then sends that file under the
 * code KHYQ. Results reach WaiterBLActivity.myHandler as in HT: 2001 when sending starts,
 * PD_CANVEL with a failure text or the downloaded reply, and 0 for back. Tapping a list row
 * toggles its checkbox. Before the view is returned, its tree goes through ViewZoom with the
 * 2048x1536 reference size and the soft keyboard is toggled.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.zaldario.tankmenu.menu_data.entity.MemoBill;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ZDBZAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户要求<br>
 * 
 * @Package com.zaldario.tankmenu.menu_ui.fragment.waiterT12
 * @ClassName: KHYQ
 * 
 */
public class KHYQ extends Fragment {
	public static Map<String, String> allMap = null;
	KHYQ me;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final RelativeLayout rootView = (RelativeLayout) LayoutInflater
				.from(getActivity()).inflate(
						R.layout.waiter_zdbz, container, false);
		// allMap is static and is replaced with a fresh empty map each time the view is created,
		// which drops any earlier contents.
		allMap = new HashMap<String, String>();
		me =this;
		final EditText fuwuyuan = (EditText) rootView.findViewById(R.id.fuwuyuan);
		//人数
		final EditText text = (EditText) rootView.findViewById(R.id.renshu);
		List<MemoBill> blList = null;
	
		ZDBZAdapter zdbzAdapter = new ZDBZAdapter(WaiterBLActivity.context, blList);
	   final ListView listView = (ListView)rootView.findViewById(R.id.listView);
	   listView.setAdapter(zdbzAdapter);
	   // Tapping anywhere on a row flips its checkbox, so every row view needs an R.id.checkbox
	   // child for the lookup below to find one.
	   listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		   @Override
		   public void onItemClick(AdapterView<?> parent, View view,
		   int position, long id) {
		   CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
		   if(cb.isChecked()){
		      cb.setChecked(false);
		   }else{
		      cb.setChecked(true);
		   }
		  }
		});
		// The empty listener makes the root clickable, so taps on blank areas stay inside the
		// form.
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		Button send = (Button)rootView.findViewById(R.id.send);
		Button back = (Button)rootView.findViewById(R.id.back);
		TextView tView = (TextView)rootView.findViewById(R.id.textView);
		//添加格式化输出
		 tView.setText("客户要求<"+WaiterBLActivity.tableCodeName+">");
		 send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Posts 2001 with the operation name before building the request; unlike HT, the
				 // form stays visible while it sends.
				 Message msgMessage = new Message();
        		msgMessage.what = 2001;
        		msgMessage.obj = "整单备注";
        		
        		WaiterBLActivity.myHandler.sendMessage(msgMessage);    
              T15WaiterFunc func = new T15WaiterFunc();
 	          Log.i("错误", "错误:执行upState2");
 	          
 	         Map map = new HashMap();	
 	         
 	         map.put("客位编号", WaiterBLActivity.tableOnPointer);
 	      if (fuwuyuan.getText()!=null) {
 	    		map.put("自定义备注", (fuwuyuan.getText()).toString());	
						
					}else {
						map.put("自定义备注", "");	
					}
				
               
 	         // The note text comes from fuwuyuan. makeKHYQData returns "t1" after writing the
 	         // file, or null if writing fails.
 	         String rString =  makeKHYQData(WaiterBLActivity.tableOnPointer, fuwuyuan.getText().toString());
 	         
 	         // Upload and download failures post PD_CANVEL with a failure text. A successful
 	         // download posts the reply file's contents, or the string "null" when readTxtFile
 	         // returns null.
 	         func.blALLTxt(rString, "KHYQ", "客户要求", new ConnectWxListener(){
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
 	 				Log.i("错误", "上传成功");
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
 	 				Log.i("错误", "下载成功" +downLoadFilePath);

 	 				String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);
 					
 					 Message msg = new Message();
 					msg.obj = rString;
 					if (msg.obj==null) {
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
		
		ViewGroup vg = rootView;
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W, WaiterBLActivity.H, 2048, 1536));
		// toggleSoftInput flips the keyboard state with HIDE_NOT_ALWAYS as the hide flag, so the
		// outcome depends on whether the keyboard is showing when the form opens.
		InputMethodManager imm = (InputMethodManager)WaiterBLActivity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		return rootView;
		
	}

      /**
       * Writes the KHYQ request to t1.TXT under MAKEPATH, the same file name HT uses. Returns "t1"
       * if makeStringData succeeds, otherwise null.
       */
      public String makeKHYQData(String tableCode, String infoStr) {
          boolean rtn = false;
          String path = WaiterBLActivity.MAKEPATH + "t1.TXT";
          List<String> dataList = new ArrayList<String>();
      

    
   	   String funcCode = "KHYQ";
        String info = infoStr;
  		funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);
  		String foodMachieCode = WaiterBLActivity.makeLengthText( PreferenceUtil.getString("SYS_DEVNO",""), 3, WaiterBLActivity.INSERTBACK);
      	
         // The header line uses the same layout as HT's: the code fitted to 4 columns, a space,
         // then the SYS_DEVNO preference fitted to 3.
         dataList.add( funcCode+" "+foodMachieCode);

    		tableCode = WaiterBLActivity.makeLengthText(tableCode, 7, WaiterBLActivity.INSERTBACK);
    		// A full-width space is appended to the note before it is fitted to 12 columns. For
    		// table A01 and the note "no ice", the line is A01 fitted to 7, a space, then "no ice"
    		// plus that space fitted to 12.
    		info = infoStr + "　";
    		info = WaiterBLActivity.makeLengthText(info, 12, WaiterBLActivity.INSERTBACK);
         
         dataList.add( tableCode +" " +info);
      
          rtn = WaiterBLActivity.makeStringData(path, dataList);
          if (rtn) {
              return "t1";
          } else
              return null;

      }


}
