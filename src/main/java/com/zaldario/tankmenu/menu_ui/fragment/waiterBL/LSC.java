/*
 * Shows a form for entering a temporary dish and sends it as a "JC" command file. onCreateView
 * binds five text fields and fills the static kwzfs list from the taste kinds and then the
 * practice kinds held in MenuData. It shows that list as checkable rows inside a panel that select
 * opens and exit hides. The send button reads the fields and the codes of selected entries, has
 * makeJCData write t1.TXT, and passes the result to T15WaiterFunc.blALLTxt. Its listener reports
 * failures and the downloaded reply back to WaiterBLActivity.myHandler.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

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
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.KWZFData;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.LSCAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class LSC extends Fragment{
	/**
	 * Form inputs, read only when send is pressed; makeJCData receives their raw text.
	 */
	EditText code,name,price,number,unit;
/**
 * Set in onCreateView and used by the send listener to call makeJCData.
 */
LSC me;
public View onCreateView(final LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	
	final RelativeLayout relativeLayout=(RelativeLayout)LayoutInflater
			.from(getActivity()).inflate(R.layout.waiter_lsc, container,false);
	code=(EditText)relativeLayout.findViewById(R.id.code);
	name=(EditText)relativeLayout.findViewById(R.id.name);
	price=(EditText)relativeLayout.findViewById(R.id.price);
	number=(EditText)relativeLayout.findViewById(R.id.number);
	unit=(EditText)relativeLayout.findViewById(R.id.unit);
	// Rebuilt on every view creation, so entries and their selection start fresh. Taste entries
	// come first, then practice entries; each is tagged by 所属, with its owning kind's no in
	// 所属于类别编号.
	kwzfs=new ArrayList<KWZFData>();
	for (int i = 0; i < MenuData.getInstance().getPracticeOper().tasteKindList.size(); i++) {
		for (int j = 0; j <MenuData.getInstance().getPracticeOper().tasteKindList.get(i).tasteList.size(); j++) {
			KWZFData kwzfData=new KWZFData();
			kwzfData.code=MenuData.getInstance().getPracticeOper().tasteKindList.get(i).tasteList.get(j).no;
			kwzfData.name=MenuData.getInstance().getPracticeOper().tasteKindList.get(i).tasteList.get(j).name;
			kwzfData.所属="口味要求";
			kwzfData.所属于类别编号=MenuData.getInstance().getPracticeOper().tasteKindList.get(i).no;
			kwzfs.add(kwzfData);
		}
	}
	for (int i = 0; i < MenuData.getInstance().getPracticeOper().practiceKind.size(); i++) {
		for (int j = 0; j <MenuData.getInstance().getPracticeOper().practiceKind.get(i).listPractice.size(); j++)  {
			KWZFData kwzfData=new KWZFData();
			kwzfData.code=MenuData.getInstance().getPracticeOper().practiceKind.get(i).listPractice.get(j).no;
			kwzfData.name=MenuData.getInstance().getPracticeOper().practiceKind.get(i).listPractice.get(j).name;
			kwzfData.所属="做法";
			kwzfData.所属于类别编号=MenuData.getInstance().getPracticeOper().practiceKind.get(i).no;
			kwzfs.add(kwzfData);
		}
	}

	me=this;
	final RelativeLayout relativeLayout1=(RelativeLayout) relativeLayout.findViewById(R.id.relativeLayout1);
	Button exit=(Button) relativeLayout.findViewById(R.id.exit);
	exit.setOnClickListener(new View.OnClickListener() {
	
		public void onClick(View v) {
			relativeLayout1.setVisibility(RelativeLayout.INVISIBLE);
		}
	});
	// The adapter gets the same kwzfs list that send later scans for selecet flags.
	LSCAdapter zdbzAdapter=new LSCAdapter(WaiterBLActivity.context, kwzfs);
	ListView listView=(ListView)relativeLayout.findViewById(R.id.listView);
	listView.setAdapter(zdbzAdapter);
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


		// Toggles the row's checkbox, so a second tap on the same row clears it.
		public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
			CheckBox cb=(CheckBox)v.findViewById(R.id.checkbox);
			if (cb.isChecked()) {
				cb.setChecked(false);
			}else {
				cb.setChecked(true);
			}
		}
	});
	// An empty listener still makes the root clickable, so taps on blank areas stop here instead
	// of reaching views behind the fragment.
	relativeLayout.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {}
	});
	Button send=(Button)relativeLayout.findViewById(R.id.send);
	Button back=(Button)relativeLayout.findViewById(R.id.back);
	TextView textView=(TextView)relativeLayout.findViewById(R.id.textView);
	// Appends the current tableCodeName in angle brackets to the label's existing text.
	textView.setText(textView.getText().toString()+"<"+WaiterBLActivity.tableCodeName+">");
	Button select=(Button)relativeLayout.findViewById(R.id.select);
	select.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			relativeLayout1.setVisibility(RelativeLayout.VISIBLE);
		}
	});
	send.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			// Posts message 2001 with "临时菜" to the activity handler before the file is built and
			// sent.
			Message msgMessage=new Message();
			msgMessage.what=2001;
			msgMessage.obj="临时菜";
			WaiterBLActivity.myHandler.sendMessage(msgMessage);
			T15WaiterFunc func=new T15WaiterFunc();
			Log.i("错误", "错误:执行upState2");
			Map<String, String> map=new HashMap<String, String>();
			map.put("客位编号",WaiterBLActivity.tableOnPointer);
			map.put("名称", name.getText().toString());
			map.put("编号", code.getText().toString());
			map.put("价格", price.getText().toString());
			map.put("数量", number.getText().toString());
			map.put("单位", unit.getText().toString());
			map.put("起菜方式", "01");
			String r="";
			// The default 起菜方式 "01" is kept when there is no QcfsOper, no list or an empty list;
			// otherwise the first entry's no is used.
			if (MenuData.getInstance().getQcfsOper()==null||
					MenuData.getInstance().getQcfsOper().list==null||
					MenuData.getInstance().getQcfsOper().list.size()<=0) {
				map.put("起菜方式", "01");
			}else {
				map.put("起菜方式", MenuData.getInstance().getQcfsOper().list.get(0).no+"");
				r=r+MenuData.getInstance().getQcfsOper().list.get(0).no;
			}
			 r="";
			 // Concatenates the codes of all selected entries in list order with no separator,
			 // e.g. selected codes "01" and "07" give "0107". With none selected, r stays empty.
			 for (int i = 0; i < kwzfs.size(); i++) {
				 if (kwzfs.get(i).selecet) {
					 r=r+kwzfs.get(i).code;
				}
			}
			 Log.i("报数", "r:"+r);
			// makeJCData returns "t1" after writing the file, or null if writing fails, and that
			// value goes straight to blALLTxt.
			String rString=me.makeJCData(WaiterBLActivity.tableOnPointer, 
					 code.getText().toString(),
					 unit.getText().toString(),
					 name.getText().toString(),
					 number.getText().toString(),
					 price.getText().toString(),
					 map.get("起菜方式"),r);
			 func.blALLTxt(rString, "LSC", "临时菜",new ConnectWxListener() {
				// Upload and download failures each post PD_CANVEL with a message text; upload
				// success only logs.
				public void upLoadError() {
					super.upLoadError();
					Message msg=new Message();
					msg.obj="发送失败";
					msg.what = WaiterBLActivity.PD_CANVEL;
					WaiterBLActivity.myHandler.sendMessage(msg);
				}
				public void upLoadOK(String upRtnName) {
					super.upLoadOK(upRtnName);
					Log.i("错误", "上传成功");
				}
				public void downLoadError() {
					super.downLoadError();
					Message msg=new Message();
					msg.obj="下载失败";
					msg.what = WaiterBLActivity.PD_CANVEL;
					WaiterBLActivity.myHandler.sendMessage(msg);
				}
				public void downLoadOK(String downLoadFilePath) {
					super.downLoadOK(downLoadFilePath);
					Log.i("错误", "下载成功"+downLoadFilePath);
					String rString=WaiterBLActivity.readTxtFile(downLoadFilePath);
					Message msg=new Message();
					msg.obj=rString;
					// If readTxtFile returns null, obj becomes the string "null", so the handler
					// always receives a String.
					if (msg.obj==null) {
						msg.obj="null";
					}
					msg.what = WaiterBLActivity.PD_CANVEL;
					WaiterBLActivity.myHandler.sendMessage(msg);
				}
			});
		}
	});
	back.setOnClickListener(new View.OnClickListener() {
	
		public void onClick(View v) {
			// Back only sends empty message 0 to the activity handler.
			WaiterBLActivity.myHandler.sendEmptyMessage(0);
		}
	});
	// Hands the layout to ViewZoom with the activity's W and H and the 2048 by 1536 sizes before
	// it is returned.
	ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(relativeLayout, WaiterBLActivity.W, WaiterBLActivity.H, 2048, 1536));
	InputMethodManager imm = (InputMethodManager) WaiterBLActivity.context 
			.getSystemService(Context.INPUT_METHOD_SERVICE);
	// Toggles the soft keyboard with HIDE_NOT_ALWAYS as the view is created.
	imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	
	
	return relativeLayout;
}
/**
 * Static, so the list built by the latest onCreateView is the one every instance and the adapter
 * see.
 */
public static List<KWZFData> kwzfs;
// Writes the "JC" command file t1.TXT; returns "t1" on success, null otherwise
public String makeJCData(String no,String itemId,String unitId,String itemName,
		String count,String Price,String foodType,String otherStr) {
	// Always writes to the same name under MAKEPATH, so each send overwrites the previous t1.TXT.
	String path=WaiterBLActivity.MAKEPATH+"t1.TXT";
	List<String> dataList=new ArrayList<String>();
	String str=null;
	
	String funcCodeStr;
	{
		
		// The first line is "JC" and the device number from preference SYS_DEVNO, each passed
		// through makeLengthText with INSERTBACK at widths 4 and 3 and joined by one space. An
		// unset SYS_DEVNO gives an empty string before sizing.
		funcCodeStr  = "JC";
		funcCodeStr= WaiterBLActivity.makeLengthText(funcCodeStr,4,WaiterBLActivity.INSERTBACK);
		
	}
	String idString;
	{
		String j="";
		j= PreferenceUtil.getString("SYS_DEVNO", "");
		idString = j;
		idString=WaiterBLActivity.makeLengthText(idString,3,WaiterBLActivity.INSERTBACK);
		
	}
	str=funcCodeStr+" "+idString;
	dataList.add(str);
	
	{
		str= "";
		String c1ke="";
		c1ke = no;
		// The second line has eight fields in this order: table, item code, unit, name, count,
		// price, 起菜方式 and selected codes. Each is sized by makeLengthText with INSERTBACK to
		// widths 7, 5, 4, 14, 4, 4, 1 and 12, then they are joined by single spaces.
		c1ke = WaiterBLActivity.makeLengthText(c1ke,7,WaiterBLActivity.INSERTBACK);
		String c2项="";
		c2项 = itemId;
		c2项 = WaiterBLActivity.makeLengthText(c2项,5,WaiterBLActivity.INSERTBACK);
		String c3unit="";
		c3unit = unitId;
		c3unit = WaiterBLActivity.makeLengthText(c3unit,4,WaiterBLActivity.INSERTBACK);
		String c4s="";
		c4s = itemName;
		c4s=WaiterBLActivity.makeLengthText(c4s,14,WaiterBLActivity.INSERTBACK);
		String c5數量_feedback="4";
		c5數量_feedback = count;
		c5數量_feedback=WaiterBLActivity.makeLengthText(c5數量_feedback,4,WaiterBLActivity.INSERTBACK);
		String c6="0";
		c6 = Price;
		c6= WaiterBLActivity.makeLengthText(c6,4,WaiterBLActivity.INSERTBACK);
		String c7鸳="0";
		c7鸳 = foodType;
		c7鸳= WaiterBLActivity.makeLengthText(c7鸳,1,WaiterBLActivity.INSERTBACK);
		String c8OtherStr="1";
		c8OtherStr= otherStr;
		c8OtherStr= WaiterBLActivity.makeLengthText(c8OtherStr,12,WaiterBLActivity.INSERTBACK);
		
		str=c1ke+" "+
			c2项+" "+
			c3unit+" "+
			c4s+" "+
			c5數量_feedback+" "+
			c6+" "+
			c7鸳+" "+
			c8OtherStr;

	dataList.add(str);
	}	
	// makeStringData writes both lines to path; its boolean decides between "t1" and null.
	boolean rtn = WaiterBLActivity.makeStringData(path, dataList);
	return rtn?"t1":null;
	
	
}
}
