/*
 * Builds a panel for the current table where staff type a head count and a waiter code, and on
 * send writes a two-line request file that it hands to T15WaiterFunc.blALLTxt with the KT code.
 * Every outcome is reported through WaiterBLActivity.myHandler. A 2001 message goes out first,
 * then a PD_CANVEL message carrying either a failure text or the downloaded reply text. The back
 * button only posts an empty message 0 to the same handler. The statics read from WaiterBLActivity
 * (context, table fields, W and H, MAKEPATH) must be set before this view is created.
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

public class kaitai extends Fragment {

	kaitai me;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.waiter_kaitai, container,
				false);
		me = this;
		final EditText renshu = (EditText) rootView.findViewById(R.id.renshu);
		final EditText fuwuyuan = (EditText) rootView
				.findViewById(R.id.fuwuyuan);
		final EditText yingxiaoyuan = (EditText) rootView
				.findViewById(R.id.yingxiaoyuan);
		// sAdapter lists the salerList entries, so a spinner2 position indexes salerList directly
		// in the listener below.
		SalerAdapter sAdapter = new SalerAdapter(WaiterBLActivity.context,
				MenuData.getInstance().getOtherOper().salerList);
		WaiterAdapter wAdapter = new WaiterAdapter(WaiterBLActivity.context,
				MenuData.getInstance().getOtherOper().waiterList);
		final Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// The guard means an empty waiter list leaves the field as typed; otherwise the
				// position picks the matching waiterList entry and copies its no.
				if (MenuData.getInstance().getOtherOper().waiterList.size() > 0) {
					fuwuyuan.setText(MenuData.getInstance().getOtherOper().waiterList
							.get(position).no);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		final Spinner spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		// Both spinners stay hidden, so the waiter and saler codes are normally typed into the
		// text fields.
		spinner2.setVisibility(View.INVISIBLE);
		spinner1.setVisibility(View.INVISIBLE);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				yingxiaoyuan.setText(MenuData.getInstance().getOtherOper().salerList
						.get(position).no);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner2.setAdapter(sAdapter);

		// An empty click listener makes the root clickable, so taps on blank parts of the panel
		// are consumed rather than reaching views behind it.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		final Button send = (Button) rootView.findViewById(R.id.send);
		final Button back = (Button) rootView.findViewById(R.id.back);
		TextView tView = (TextView) rootView.findViewById(R.id.textView);
		// Appends the table name in angle brackets to the layout's label, so a label X and table
		// name A3 give X<A3>.
		tView.setText(tView.getText().toString() + "<"
				+ WaiterBLActivity.tableCodeName + ">");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The 2001 message with the label text is posted first, ahead of any file or
				// network work.
				Message msgMessage = new Message();
				msgMessage.what = 2001;
				msgMessage.obj = "开台";
				WaiterBLActivity.myHandler.sendMessage(msgMessage);

				final T15WaiterFunc func = new T15WaiterFunc();

				Log.i("错误", "错误:执行upState2");
				// Only the head count and waiter code go into the request; the saler field is not
				// sent.
				String rEString = makeKTData(WaiterBLActivity.tableOnPointer, renshu.getText().toString(), fuwuyuan.getText().toString());

				// rEString is the base name t1 of the written file, or null when makeStringData
				// reported failure.
				func.blALLTxt(rEString,"KT", "开台", new ConnectWxListener() {
					@Override
					public void upLoadError() {
						// Failures and successes both use the PD_CANVEL what code, so the handler
						// tells them apart only by the text in obj.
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
						String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);
						Message msg = new Message();
						msg.obj = rString;
						// A null result from readTxtFile is replaced by the string null, so the
						// handler always receives a non-null String.
						if (msg.obj==null){
							msg.obj="null";
						}
						msg.what = WaiterBLActivity.PD_CANVEL;
						WaiterBLActivity.myHandler.sendMessage(msg);
					}
				});
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WaiterBLActivity.myHandler.sendEmptyMessage(0);
			}
		});
		//缩放
		ViewGroup vg = (ViewGroup) rootView;
		// The layout and then its text sizes are rescaled from the 2048 by 1536 basis passed here
		// to the W by H stored on WaiterBLActivity.
		vg = ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W,
				WaiterBLActivity.H, 2048, 1536);
		ViewZoom.zoomViewText2048(vg);
		//显示键盘
		renshu.setFocusable(true);
		InputMethodManager inputManager = (InputMethodManager) WaiterBLActivity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the soft keyboard as soon as the panel is built, for the head count
		// field made focusable just above.
		inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		return rootView;
	}

	/**
	 * Writes the KT request to MAKEPATH plus t1.TXT and returns t1 on success or null on failure.
	 * Line one is the function code and the SYS_DEVNO device number. Line two is the table code,
	 * head count, user code and a fixed 000, separated by spaces. Each field first goes through
	 * makeLengthText with its own length and insert mode.
	 */
	public String makeKTData(String tableCode, String num, String userCode) {
		String path = WaiterBLActivity.MAKEPATH + "t1.TXT";

		List<String> dataList = new ArrayList<String>();
		try {
			// A head count that does not parse as an int, such as an empty field or 12a, becomes
			// 1. A value like 12 is kept as typed.
			Integer.parseInt(num);
		}catch (Exception e){
			num="1";
		}


		String funcCode = "KT";
		funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);

		String foodMachieCode = PreferenceUtil.getString("SYS_DEVNO", "");
		foodMachieCode = WaiterBLActivity.makeLengthText(foodMachieCode, 3, WaiterBLActivity.INSERTBACK);
		dataList.add(funcCode + " " + foodMachieCode);
		tableCode = WaiterBLActivity.makeLengthText(tableCode, 4, WaiterBLActivity.INSERTBACK);
		// Unlike the other fields, the head count uses length 2 with INSERTHEAD.
		num = WaiterBLActivity.makeLengthText(num, 2, WaiterBLActivity.INSERTHEAD);
		userCode = WaiterBLActivity.makeLengthText(userCode, 5, WaiterBLActivity.INSERTBACK);
		dataList.add(tableCode + " " + num + " " + userCode + " " + "000");
		boolean rtn = WaiterBLActivity.makeStringData(path, dataList);
		if (rtn) {
			Log.i("报数", "成功生成文件:" + path);
			return "t1";
		} else {
			Log.i("报数", "失败生成文件:" + path);
			return null;
		}

	}
}
