/*
 * Shows a form for a table's guest count and server code, and sends it as an XGTT request.
 * Pressing send first posts message 2001 to WaiterBLActivity.myHandler. makeXGTTData then writes a
 * two-line text file, and its name goes to T15WaiterFunc.blALLTxt together with a listener. Upload
 * and download failures, and the downloaded reply text, come back to the same handler as PD_CANVEL
 * messages, while the back button posts an empty message 0. The view is scaled before it is
 * returned.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XGTT extends Fragment{
	
	XGTT selfFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, so the fragment manager attaches the returned view to
		// container itself.
		RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.waiter_xiugaitaitou, container, false);
		selfFragment = this;
		
		final EditText renshu = (EditText) rootView.findViewById(R.id.renshu);
		final EditText fuwuyuan = (EditText) rootView.findViewById(R.id.fuwuyuan);
		final EditText text = (EditText) rootView.findViewById(R.id.yingxiaoyuan);
		Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		Spinner spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		// Both spinners stay in the layout but are hidden; the request is built from the renshu
		// and fuwuyuan fields only.
		spinner1.setVisibility(View.INVISIBLE);
		spinner2.setVisibility(View.INVISIBLE);
		// An empty listener still makes the root clickable, so taps on blank space are consumed
		// here instead of reaching views behind the fragment.
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);
		final TextView tView = (TextView) rootView.findViewById(R.id.textView);
		// Appends the current table name in angle brackets, e.g. a title "X" with tableCodeName
		// "A01" becomes "X<A01>".
		tView.setText(tView.getText().toString()+"<"+WaiterBLActivity.tableCodeName+">");
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message 2001 carrying the request label is posted before the file is written, so
				// the handler hears of the send even when makeXGTTData returns null.
				Message msgMessage = new Message();
				msgMessage.what = 2001;
				msgMessage.obj = "修改台头";
				WaiterBLActivity.myHandler.sendMessage(msgMessage);
				T15WaiterFunc func = new T15WaiterFunc();
		        Log.i("错误", "错误:执行upState2");
		        Map<String, String> map = new HashMap<String, String>();
		        map.put("客位编号", WaiterBLActivity.tableOnPointer);
		        map.put("客位人数", renshu.getText().toString());
		        map.put("服务员", fuwuyuan.getText().toString());
		        // The returned name, "t1" or null, is what blALLTxt receives as its file argument.
		        String fileName = makeXGTTData(WaiterBLActivity.tableOnPointer, renshu.getText().toString(), fuwuyuan.getText().toString());
				// Each callback calls super first; the two error paths and downLoadOK report to
				// the handler, while upLoadOK only logs.
				func.blALLTxt(fileName,"XGTT","修改台头",new ConnectWxListener(){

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
						msg.obj = "下载失败1";
						msg.what = WaiterBLActivity.PD_CANVEL;
						WaiterBLActivity.myHandler.sendMessage(msg);
					}

					@Override
					public void downLoadOK(String downLoadFilePath) {
						super.downLoadOK(downLoadFilePath);
						Log.i("错误", "下载成功"+downLoadFilePath);
						// The reply file is read whole, and a null result becomes the string
						// "null", so the handler always receives a String in obj.
						String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);
						Message msg = new Message();
						msg.obj = rString;
						if(msg.obj == null){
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
				//返回键点击事件
				WaiterBLActivity.myHandler.sendEmptyMessage(0);
			}
		});
		
		ViewGroup rootGroup2 = rootView;
		// Passes the activity's W and H with the fixed pair 2048 and 1536, then scales the text of
		// the resulting group.
		rootGroup2 = ViewZoom.zoomViewGroupFinalEX(rootGroup2,WaiterBLActivity.W,WaiterBLActivity.H,2048,1536);
		ViewZoom.zoomViewText2048(rootGroup2);
		InputMethodManager imm = (InputMethodManager) WaiterBLActivity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the soft keyboard rather than forcing a state, so the outcome depends on
        // whether it was already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		return rootView;
	}
	
	/**
	 * Writes the request to WaiterBLActivity.MAKEPATH + "t1.TXT" and returns "t1" when
	 * makeStringData reports success, otherwise null. Line one holds the code XGTT (length
	 * argument 4) and the SYS_DEVNO preference (3). Line two holds the table (7), count (2) and
	 * server code (5), each separated by a single space.
	 */
	public String makeXGTTData(String table,String perNum,String usercode){
		String path = (WaiterBLActivity.MAKEPATH + "t1.TXT");
		List<String> dataList = new ArrayList<String>();
		String funcCode = "XGTT";
		String tableCode = table;
		String num = (perNum);
		String userCode = (usercode);
		
		funcCode = WaiterBLActivity.makeLengthText(funcCode, 4,WaiterBLActivity.INSERTBACK);
		// SYS_DEVNO falls back to an empty string when unset, so the header still gets a device
		// field after makeLengthText.
		String foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", "" ), 3,WaiterBLActivity.INSERTBACK);
		dataList.add(funcCode+" "+foodMachieCode);
		
		tableCode = WaiterBLActivity.makeLengthText(tableCode, 7,WaiterBLActivity.INSERTBACK);
		// Only the count uses INSERTHEAD; every other field here uses INSERTBACK.
		num = WaiterBLActivity.makeLengthText(num, 2,WaiterBLActivity.INSERTHEAD);
		userCode = WaiterBLActivity.makeLengthText(userCode, 5,WaiterBLActivity.INSERTBACK);
		dataList.add(tableCode+" "+num+" "+userCode);
		
		boolean toBack = WaiterBLActivity.makeStringData(path,dataList);
		if(toBack){
			return "t1";
		}else{
			return null;
		}
	}
}
