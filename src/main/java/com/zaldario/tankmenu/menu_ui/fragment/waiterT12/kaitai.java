/*
 * Builds a screen where a count and two staff codes are entered. On send it writes a two-line text
 * file and hands it to T15WaiterFunc.blALLTxt for upload and reply download. Progress and results
 * go back as Messages posted to the static WaiterBLActivity.myHandler: a what 2001 message before
 * the transfer, then a PD_CANVEL message carrying the reply text or an error string when the
 * transfer ends. It reads static WaiterBLActivity state (context, tableOnPointer, tableCodeName,
 * W, H, MAKEPATH) when the view is created and when send is clicked. The two spinners are hidden
 * and only copy a selected entry's no field into a text box.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.SalerAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterAdapter;

import java.util.ArrayList;
import java.util.List;

public class kaitai  extends Fragment{
	kaitai me;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final RelativeLayout rootView = (RelativeLayout) LayoutInflater
				.from(getActivity()).inflate(R.layout.waiter_kaitai,
						container, false);
		this.me = this;
		final EditText renshu = (EditText) rootView.findViewById(R.id.renshu);
		final EditText fuwuyuan = (EditText) rootView
				.findViewById(R.id.fuwuyuan);
		final EditText yingxiaoyuan = (EditText) rootView
				.findViewById(R.id.yingxiaoyuan);
		// sAdapter shows salerList, and spinner2's selected position indexes that same list.
		SalerAdapter sAdapter = new SalerAdapter(WaiterBLActivity.context,
				MenuData.getInstance().getOtherOper().salerList);
		new WaiterAdapter(WaiterBLActivity.context,
				MenuData.getInstance().getOtherOper().waiterList);

		Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The size check guards waiterList.get(position); with an empty list the fuwuyuan
				// field keeps its text.
				if (MenuData.getInstance().getOtherOper().waiterList.size() > 0) {
					fuwuyuan.setText(MenuData.getInstance().getOtherOper().waiterList
							.get(position).no);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		Spinner spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		// INVISIBLE keeps both spinners' layout space but hides them, so the codes are normally
		// typed into the text fields.
		spinner2.setVisibility(View.INVISIBLE);
		spinner1.setVisibility(View.INVISIBLE);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the no of the salerList entry at the selected position into yingxiaoyuan.
				yingxiaoyuan.setText(MenuData.getInstance().getOtherOper().salerList
						.get(position).no);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spinner2.setAdapter(sAdapter);

		// 拦截点击，避免穿透到下层视图
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		Button send = (Button) rootView.findViewById(R.id.send);

		Button back = (Button) rootView.findViewById(R.id.back);
		TextView tView = (TextView) rootView.findViewById(R.id.textView);
		// Appends the table name in angle brackets to the layout's title text; for example, title
		// "X" and table name "A1" give "X<A1>".
		tView.setText(tView.getText().toString() + "<"
				+ WaiterBLActivity.tableCodeName + ">");
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The handler gets the what 2001 message first, before the file is built or any
				// transfer starts.
				Message msgMessage = new Message();
				msgMessage.what = 2001;
				msgMessage.obj = "开台";
				WaiterBLActivity.myHandler.sendMessage(msgMessage);
				T15WaiterFunc func = new T15WaiterFunc();
				Log.i("错误", "错误:执行upState2");
				// makeKTData reads the table pointer and both text fields at click time, and its
				// result ("t1" or null) goes straight to blALLTxt as the name to send.
				String fileName = makeKTData(WaiterBLActivity.tableOnPointer,
						renshu.getText().toString(), fuwuyuan.getText()
								.toString());
				// Upload error, download error and download success each post a PD_CANVEL message
				// whose obj is the text for the handler; upload success only logs, so the handler
				// hears nothing until the download side ends.
				func.blALLTxt(fileName,"KT","开台",new ConnectWxListener() {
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
						Log.i("错误", "下载成功" + downLoadFilePath);
						String rString = WaiterBLActivity
								.readTxtFile(downLoadFilePath);
						Message msg = new Message();
						msg.obj = rString;
						// readTxtFile may return null; the literal string "null" is sent instead,
						// so the handler always receives a String obj.
						if (msg.obj == null) {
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
				// Back only posts an empty message with what 0; the handler decides what that
				// does.
				WaiterBLActivity.myHandler.sendEmptyMessage(0);
			}
		});
		ViewGroup vg = rootView;
		// Scales the layout from a 2048×1536 design size to the activity's W×H and then scales
		// text sizes on the returned group; rootView is what the fragment returns.
		final ViewGroup changedView = ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W,
				WaiterBLActivity.H,2048,1536);
		ViewZoom.zoomViewText2048(changedView);
		renshu.setFocusable(true);
		InputMethodManager imm = (InputMethodManager) WaiterBLActivity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so a keyboard that is hidden when the screen
		// opens is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		return rootView;
	}


	
	/**
	 * 开台报文生成
	 * 
	 * @param tableCode 台号
	 * @param num 人数
	 * @param userCode 服务员号
	 * @return 生成的文件名，失败时为null
	 */
	public String makeKTData(String tableCode, String num, String userCode) {
		// Writes a header line and a data line to MAKEPATH + "t1.TXT" through makeStringData, and
		// returns the name "t1" without extension on success, or null if writing failed.
		String rtnName = null;
		String path = WaiterBLActivity.MAKEPATH + "t1.TXT";
		List<String> dataList = new ArrayList<String>();
		try {
			// A count that does not parse as an int, including empty text, becomes "1": "" or "3a"
			// becomes "1", while "12" stays "12".
			Integer.parseInt(num);
		} catch (Exception e) {
			num = "1";
		}
		String subhead = "KT";
		subhead = WaiterBLActivity.makeLengthText(subhead, 4,
				WaiterBLActivity.INSERTBACK);
		// The device number comes from the SYS_DEVNO preference, or empty text if unset, and is
		// then fitted to 3 characters.
		String devNo = PreferenceUtil.getString("SYS_DEVNO", "");
		devNo = WaiterBLActivity.makeLengthText(devNo, 3,
				WaiterBLActivity.INSERTBACK);
		dataList.add(subhead + " " + devNo); // 增加头[功能码4字节][机器号3字节]
		// 转化数据,加空格占位
		tableCode = WaiterBLActivity.makeLengthText(tableCode, 4,
				WaiterBLActivity.INSERTBACK);
		// Only the count is fitted with INSERTHEAD; the table code (4) and user code (5) use
		// INSERTBACK.
		num = WaiterBLActivity.makeLengthText(num, 2,
				WaiterBLActivity.INSERTHEAD);
		userCode = WaiterBLActivity.makeLengthText(userCode, 5,
				WaiterBLActivity.INSERTBACK);
		// Fields are joined by single spaces, so when makeLengthText returns the requested widths
		// the line has 4+1+2+1+5 = 13 characters.
		dataList.add(tableCode + " " + num + " " + userCode);
		boolean rtn = WaiterBLActivity.makeStringData(path, dataList);
		if (rtn) {
			rtnName = "t1";
			Log.i("报数", "成功生成文件:" + path);
		} else {
			rtnName = null;
			Log.i("报数", "失败生成文件:" + path);
		}

		return rtnName;
	}
}
