/*
 * Builds the "开台" form for the table named in WaiterActivity and sends it through T15WaiterFunc as
 * a "KT" request. Two spinners fill the waiter and saler number fields from the shared MenuData
 * lists, and a send tap posts a what=2001 message before calling doALL with the form values. Each
 * ConnectWxListener callback except upLoadOK reports its outcome by posting a PD_CANVEL message
 * carrying a text to WaiterActivity.myHandler. The fragment keeps no state of its own beyond the
 * views it inflates; WaiterActivity's static fields supply the context, table values, screen size
 * and handler.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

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

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

public class kaitai extends Fragment {
	kaitai me;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取设计稿中的容器
		final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.waiter_kaitai, container, false);
		me = this;
		final EditText renshu = (EditText) rootView.findViewById(R.id.renshu);
		final EditText fuwuyuan = (EditText) rootView
				.findViewById(R.id.fuwuyuan);
		final EditText yingxiaoyuan = (EditText) rootView
				.findViewById(R.id.yingxiaoyuan);

		// Both adapters wrap the very lists that the listeners below index by position, so a
		// spinner position maps straight to an entry in salerList or waiterList.
		final SalerAdapter sAdapter = new SalerAdapter(WaiterActivity.context,
				MenuData.getInstance().getOtherOper().salerList);
		final WaiterAdapter spinnerAdapter = new WaiterAdapter(
				WaiterActivity.context, MenuData.getInstance().getOtherOper().waiterList);
		Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		spinner1.setAdapter(spinnerAdapter);
		spinner1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// 将选中的i传送给显示控件
						fuwuyuan.setText(MenuData.getInstance().getOtherOper().waiterList.get(position).no);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		Spinner spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		// The listener is attached before the adapter; it fires only once spinner2 has items to
		// select.
		spinner2
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// 将选中的i传送给显示控件
						yingxiaoyuan.setText(MenuData.getInstance().getOtherOper().salerList.get(position).no);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		spinner2.setAdapter(sAdapter);
		// A click listener makes the root view clickable, so taps on its empty areas end here
		// instead of reaching views beneath the fragment.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);
		TextView tView = (TextView) rootView.findViewById(R.id.textView);
		// The table code name is appended to the layout's title text between angle brackets.
		tView.setText(tView.getText().toString() + "<"
				+ WaiterActivity.tableCodeName + ">");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The what=2001 message carries the operation label and is posted before the
				// request starts, ahead of any result message.
				Message msgMessage = new Message();
				msgMessage.what = 2001;
				msgMessage.obj = "开台";
				WaiterActivity.myHandler.sendMessage(msgMessage);
				T15WaiterFunc func = new T15WaiterFunc();
				Log.i("错误", "错误:执行upState2");
				Map<String, String> map = new HashMap<String, String>();
				// Prefixing "" turns a null value into the text "null"; for example a null
				// tableOnPointer is sent as "null" rather than as a null map value.
				map.put("服务员", "" + fuwuyuan.getText().toString());
				map.put("客位编号", "" + WaiterActivity.tableOnPointer);
				map.put("客人数量", "" + renshu.getText().toString());
				// The map, the "KT" code and the label go to doALL, and its outcome comes back
				// only through the listener callbacks below.
				func.doALL(map, "KT", "开台", new ConnectWxListener() {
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
						// Starts empty; a parse failure posts a what=2000 message with the
						// download-failure text.
						String rString = "";
						try {
							// The returned file is parsed, and the text of its "命令" child is
							// joined to that of its "结果" child; with "A" and "B" the message text
							// is "AB".
							Element element = XMLTool
									.getElement(downLoadFilePath);
							rString = element.selectSingleNode("./命令")
									.getText()
									+ element.selectSingleNode("./结果")
											.getText();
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
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back sends an empty what=0 message to the activity handler and makes no request.
				WaiterActivity.myHandler.sendEmptyMessage(0);
			}
		});

		// 先设置自适应,快点设置
		ViewGroup textZoomValueFinal = ViewZoom.zoomViewGroupFinalEX(
				(ViewGroup) rootView, (int) WaiterActivity.W,
				(int) WaiterActivity.H,
				2048,
				1536);
		ViewZoom.zoomViewText2048(textZoomValueFinal);
		// 键盘弹出框
		InputMethodManager imm = (InputMethodManager) WaiterActivity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the soft keyboard if it is hidden and hides it if it is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		return rootView;
	}

}
