/*
 * Fragment screen that sends a request to move the table in WaiterBLActivity.tableOnPointer to a
 * target seat. onCreateView inflates the form and wires three spinners to MenuData lists. It then
 * hides the staff fields and ends by clicking selectButton, which hides this form, publishes it
 * and the renshu field through static fields, and shows the activity's picker views so that the
 * chosen seat lands in renshu. Pressing send writes a two-line request file through makeHTDataEx
 * and hands the file's name to T15WaiterFunc.blALLTxt. That call's listener reports every outcome
 * to WaiterBLActivity.myHandler with PD_CANVEL.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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

public class HT  extends Fragment{
	/**
	 * Holds the renshu field once selectButton is clicked, so code outside this fragment can reach
	 * the field that receives the chosen seat code; it is null until then.
	 */
	public static EditText editText = null;
	public static TextView tView ;
	/**
	 * Holds the hidden form once selectButton is clicked, so the form can be found again without
	 * the fragment instance; it is null until then.
	 */
	public static RelativeLayout rootViewTem = null;

	HT me ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final RelativeLayout rootView = (RelativeLayout) LayoutInflater.
				from(getActivity()).inflate(R.layout.waiter_bt, container, false);
		me = this;

		final EditText renshu = (EditText) rootView.findViewById(R.id.renshu);
		final EditText  fuwuyuan= (EditText) rootView.findViewById(R.id.fuwuyuan);
		final EditText  yingxiaoyuan= (EditText) rootView.findViewById(R.id.yingxiaoyuan);
		final Button selectButton = (Button) rootView.findViewById(R.id.selectButton);

		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form is hidden rather than removed, so the same view and its typed fields
				// stay intact while the activity's picker views are shown.
				rootView.setVisibility(View.INVISIBLE);
				rootViewTem = rootView ;
				editText = renshu ;//赋值给全局变量,用于显示选中的台位

				WaiterBLActivity.viewS.setVisibility(View.VISIBLE);
				WaiterBLActivity.textViewS .setVisibility(View.VISIBLE);
			}
		});

		// Spinner positions are used directly as list indexes, so each spinner's items must follow
		// the order of its MenuData list; a position past the end of the list throws from get.
		Spinner spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);
		spinner3.setVisibility(View.INVISIBLE);
		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				//显示选中的台位信息
				renshu.setText(MenuData.getInstance().getSeatOper().listSeat.get(position).no);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		spinner1.setVisibility(View.INVISIBLE);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				//显示选中的服务员编号
				fuwuyuan.setText(MenuData.getInstance().getOtherOper().waiterList.get(position).no);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Unlike spinner1 and spinner3, this spinner stays visible here and is hidden further
		// down, together with the staff fields.
		Spinner spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				//显示选中的营销员编号
				yingxiaoyuan.setText(MenuData.getInstance().getOtherOper().salerList.get(position).no);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// A clickable root takes taps on empty parts of the form, so those taps do not reach views
		// lying under it.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//吃掉事件，防抖动
			}
		});

		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);
		tView = (TextView) rootView.findViewById(R.id.textView);
		// The heading is built once, from the text renshu holds at creation time, before
		// selectButton is clicked below.
		tView.setText("<"+ WaiterBLActivity.tableCodeName + ">换台至<"+renshu.getText().toString()+">");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form hides as soon as sending starts; the outcome is shown only through the
				// handler messages sent below.
				rootView.setVisibility(View.INVISIBLE);

				//显示等待------------------------------------------------------------------------开始
				Message msgMessage = new Message();
				// What 2001 with a label text goes to the handler before the network call starts.
				msgMessage.what = 2001;
				msgMessage.obj = "换台" ;
				WaiterBLActivity.myHandler.sendMessage(msgMessage);
				//显示等待--------------------------------------------------------------------------结束

				T15WaiterFunc func = new T15WaiterFunc();
				Log.i("错误", "错误:执行upState2");

				Map<String,String> map = new HashMap<String,String>();
				map.put("客位编号", WaiterBLActivity.tableOnPointer);
				map.put("目标客位编号",renshu.getText().toString());
				map.put("服务员",fuwuyuan.getText().toString() );
				// This returns the file name "t1" on success, or null if the file could not be
				// written, and blALLTxt receives it together with the function code HT.
				String rEString = makeHTDataEx (WaiterBLActivity.tableOnPointer,renshu.getText().toString());
				func.blALLTxt(rEString, "HT","换台", new ConnectWxListener(){
					@Override
					public void upLoadError() {
						// Each failure sends PD_CANVEL with a short text, which is the same code
						// used for the reply in downLoadOK; only obj tells the cases apart.
						super.upLoadError();
						Message msg = new Message();
						msg.obj = "发送失败" ;
						msg.what = WaiterBLActivity.PD_CANVEL;
						WaiterBLActivity.myHandler.sendMessage(msg);

					}

					@Override
					public void upLoadOK(String upRtnName) {
						// A successful upload is only logged; the handler hears nothing until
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
				// An empty message with what 0 goes to the activity's handler; this form itself is
				// not hidden here.
				WaiterBLActivity.myHandler.sendEmptyMessage(0);
			}
		});

		ViewGroup vg = rootView ;
		// The staff fields, their spinners and their labels are all hidden, so only the seat code
		// from renshu goes into the request file.
		spinner1.setVisibility(View.INVISIBLE);
		spinner2.setVisibility(View.INVISIBLE);
		fuwuyuan.setVisibility(View.INVISIBLE);
		yingxiaoyuan.setVisibility(View.INVISIBLE);

		TextView fu =  (TextView)rootView.findViewById(R.id.fu);
		TextView ying =  (TextView)rootView.findViewById(R.id.ying);

		fu.setVisibility(View.INVISIBLE);
		ying.setVisibility(View.INVISIBLE);

		// The layout is passed to ViewZoom with the activity's W and H and the 2048 by 1536
		// reference size; the group it returns then goes to zoomViewText2048.
		vg = ViewZoom.zoomViewGroupFinalEX(vg,WaiterBLActivity.W, WaiterBLActivity.H, 2048,  1536);
		ViewZoom.zoomViewText2048(vg);
		// Because of this click, the form opens already hidden, with the activity's picker views
		// shown in its place.
		selectButton.performClick() ;
		return rootView;
	}

	/*

* 将输入的数据拼 接成相应格式,并执行写入文件操作
		*/
	public String makeHTDataEx(String oldTableCode, String newTableCode ) {
		// 数据拼接--------------------------------------------------开始-------------------------------------
		String path = WaiterBLActivity.MAKEPATH + "t" + 1 + ".TXT";
		// 每一行的数据组成一个List
		List<String> dataList = new ArrayList<String>();

		// 第1行数据
		String funcCode = "HT";// 功能编码
		String name = ""  ;
		// The device number comes from the SYS_DEVNO preference, or is empty if that preference is
		// unset.
		String foodMachieCode = PreferenceUtil.getString("SYS_DEVNO", "");
		funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);// 功能编码
		foodMachieCode = WaiterBLActivity	.makeLengthText(foodMachieCode, 3, WaiterBLActivity.INSERTBACK);// 落位机编码

		dataList.add(funcCode + " " + foodMachieCode);// 添加第1行数据

		// 第2行数据
		oldTableCode = oldTableCode + name;
		oldTableCode = WaiterBLActivity.makeLengthText(oldTableCode, 7, WaiterBLActivity.INSERTBACK);// 原台位编号
		newTableCode = WaiterBLActivity.makeLengthText(newTableCode, 7, WaiterBLActivity.INSERTBACK);// 目标台位编号

		dataList.add(oldTableCode + " " + newTableCode);// 添加第2行数据

		// The file is written to MAKEPATH + "t1.TXT", the same path KHYQ writes. Only the name
		// "t1" is returned on success, or null if makeStringData reports failure.
		if (WaiterBLActivity.makeStringData(path, dataList)) {
			return "t" + 1 ;
		} else {
			return null;
		}
	}

}
