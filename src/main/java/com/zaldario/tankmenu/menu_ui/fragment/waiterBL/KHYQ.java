/*
 * Fragment screen that sends a free-text request for the table in WaiterBLActivity.tableOnPointer.
 * onCreateView inflates the form, attaches a ZDBZAdapter list whose rows toggle their checkbox
 * when tapped, scales the layout through ViewZoom and toggles the soft keyboard. Pressing send
 * shows a waiting message and writes a two-line request file through makeKHYQData, using the text
 * typed into fuwuyuan. It then passes the file's name to T15WaiterFunc.blALLTxt with function code
 * KHYQ, whose listener reports every outcome to WaiterBLActivity.myHandler with PD_CANVEL.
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
import com.zaldario.tankmenu.menu_data.entity.MemoBill;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ZDBZAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KHYQ  extends Fragment{

	/**
	 * This field is replaced with a new empty map each time the view is created, so entries put in
	 * earlier do not carry over.
	 */
	public static Map<String,String> allMap ;//全局传递
	KHYQ me;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final RelativeLayout rootView = (RelativeLayout) LayoutInflater.
				from(getActivity()).inflate(R.layout.waiter_zdbz, container, false);
		allMap =   new HashMap<String,String>();
		me = this;

		final EditText  fuwuyuan= (EditText) rootView.findViewById(R.id.fuwuyuan);
		EditText text = (EditText) rootView.findViewById(R.id.renshu);

		//赋初值----------------------------
		List<MemoBill> list = null;
		ZDBZAdapter zdbzAdapter = new ZDBZAdapter(WaiterBLActivity.context, list);
		final ListView listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setAdapter(zdbzAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap anywhere on a row flips that row's checkbox, so the box itself need not be
				// hit.
				CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
				if (cb.isChecked()) {
					cb.setChecked(false);
				} else {
					cb.setChecked(true);
				}
			}
		});

		// A clickable root takes taps on empty parts of the form, so they do not reach views lying
		// under it.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//吃掉事件，防抖动
			}
		});

		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);
		TextView tView = (TextView) rootView.findViewById(R.id.textView);
		// The heading shows tableCodeName, while the request itself uses tableOnPointer.
		tView.setText("客户要求<"+ WaiterBLActivity.tableCodeName + ">");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示等待------------------------------------------------------------------------开始
				Message msgMessage = new Message();
				// What 2001 with a label text goes to the handler before the network call starts.
				msgMessage.what = 2001;
				msgMessage.obj = "整单备注" ;
				WaiterBLActivity.myHandler.sendMessage(msgMessage);
				//显示等待--------------------------------------------------------------------------结束

				T15WaiterFunc func = new T15WaiterFunc();
				Log.i("错误", "错误:执行upState2");

				Map<String,String> map = new HashMap<String,String>();
				map.put("客位编号", WaiterBLActivity.tableOnPointer);
				if (fuwuyuan.getText() !=null ) {
					map.put("自定义备注",fuwuyuan.getText().toString());
				}else{
					map.put("自定义备注", "");
				}

				String rString = makeKHYQData (WaiterBLActivity.tableOnPointer,fuwuyuan.getText().toString());
				func.blALLTxt(rString, "KHYQ","客户要求", new ConnectWxListener(){
					@Override
					public void upLoadError() {
						// Each failure sends PD_CANVEL with a short text, which is the same code
						// used for the reply; only obj tells the cases apart.
						super.upLoadError();
						Message msg = new Message();
						msg.obj = "发送失败" ;
						msg.what = WaiterBLActivity.PD_CANVEL;
						WaiterBLActivity.myHandler.sendMessage(msg);
					}

					@Override
					public void upLoadOK(String upRtnName) {
						// A successful upload is only logged; the handler is told only when
						// downLoadOK has the reply file.
						super.upLoadOK(upRtnName);

						Log.i("错误", "上传成功");

					}
					@Override
					public void downLoadError() {
						super.downLoadError();
						Message msg = new Message();
						msg.obj = "下载失败" ;
						msg.what = WaiterBLActivity.PD_CANVEL;
						WaiterBLActivity.myHandler.sendMessage(msg);
					}

					@Override
					public void downLoadOK(String downLoadFilePath) {
						super.downLoadOK(downLoadFilePath);

						Log.i("错误", "下载成功" + downLoadFilePath);

						// 处理TXT数据结果文件-------------------------开始----------------------------
						String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);
						Message msg = new Message();
						msg.obj = rString  ;
						// If readTxtFile returns null, the string "null" is sent instead, so the
						// handler never receives a null obj.
						if (msg.obj == null) {
							msg.obj ="null";
						}
						msg.what = WaiterBLActivity.PD_CANVEL;
						WaiterBLActivity.myHandler.sendMessage(msg);//主线程运行

						// 处理TXT数据结果文件
					}
				});
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty message with what 0 goes to the activity's handler.
				WaiterBLActivity.myHandler.sendEmptyMessage(0);
			}
		});


		ViewGroup vg = rootView ;
		// The layout is scaled from the 2048 by 1536 reference size to the activity's W and H, and
		// then its text is scaled.
		vg = ViewZoom.zoomViewGroupFinalEX(vg,WaiterBLActivity.W, WaiterBLActivity.H, 2048,  1536);
		ViewZoom.zoomViewText2048(vg);

		InputMethodManager imm = (InputMethodManager) WaiterBLActivity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard: it opens the keyboard if hidden, and with
		// HIDE_NOT_ALWAYS it closes the keyboard if it was not shown with the forced flag.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		return rootView;
	}



	/*

	* 将输入的数据拼 接成相应格式,并执行写入文件操作
			*/
	public String makeKHYQData(String table,String infoStr) {
		// 数据拼接--------------------------------------------------开始-------------------------------------
		String path = WaiterBLActivity.MAKEPATH + "t" + 1 + ".TXT";
		// 每一行的数据组成一个List
		List<String> dataList = new ArrayList<String>();

		// 第1行数据
		String funcCode = "KHYQ";// 功能编码
		String tableCode = table;//table 台牌号
		String memo = infoStr;
		// The device number comes from the SYS_DEVNO preference, or is empty if that preference is
		// unset.
		String foodMachieCode = PreferenceUtil.getString("SYS_DEVNO", "");
		funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);// 功能编码
		foodMachieCode = WaiterBLActivity	.makeLengthText(foodMachieCode, 3, WaiterBLActivity.INSERTBACK);// 落位机编码

		dataList.add(funcCode + " " + foodMachieCode);// 添加第1行数据

		// 第2行数据

		tableCode = WaiterBLActivity.makeLengthText(tableCode , 7, WaiterBLActivity.INSERTBACK); // 台牌号

		// Padding depends on memo length parity. "abcd" (4, even) gets an ASCII space, becoming 5
		// characters, and is then passed with width 12. "abc" (3, odd) gets the full-width space
		// U+3000, becoming 4 characters, and is then passed with width 11.
		if (memo.length()%2 == 0) {
			memo = memo+ " " ;
			memo = WaiterBLActivity.makeLengthText(memo ,12, WaiterBLActivity.INSERTBACK);
		} else {
			memo = memo+ "　" ;
			memo = WaiterBLActivity.makeLengthText(memo ,11, WaiterBLActivity.INSERTBACK);
		}

		dataList.add(tableCode + " " + memo);// 添加第2行数据

		// The file is written to MAKEPATH + "t1.TXT", the same path HT writes. The name "t1" is
		// returned on success, or null if makeStringData reports failure.
		if (WaiterBLActivity.makeStringData(path, dataList)) {
			return "t" + 1 ;
		} else {
			return null;
		}
	}

}
