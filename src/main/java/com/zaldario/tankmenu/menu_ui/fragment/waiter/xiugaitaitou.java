/*
 * Builds the "修改台头" form for the current table and sends its people count and waiter number as an
 * "XGTT" request through T15WaiterFunc. Selecting a row in either spinner copies that row's number
 * from the MenuData lists into the matching text field. Tapping send posts a what=2001 message
 * with the label and then calls doALL; the error and download callbacks post a PD_CANVEL message
 * to WaiterActivity.myHandler. All shared state, such as the context, table pointer, screen size
 * and handler, comes from WaiterActivity's static fields.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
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

public class xiugaitaitou extends Fragment {
	xiugaitaitou me;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取设计稿中的容器
		final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.waiter_xiugaitaitou, container, false);
		me = this;
		final EditText renshu = (EditText) rootView.findViewById(R.id.renshu);
		final EditText fuwuyuan = (EditText) rootView
				.findViewById(R.id.fuwuyuan);
		final EditText yingxiaoyuan = (EditText) rootView
				.findViewById(R.id.yingxiaoyuan);

		// The saler and waiter adapters are built from the same MenuData lists the spinner
		// listeners read, so a position indexes both alike.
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
		// Attaching the listener before setAdapter is harmless, as nothing can be selected until
		// the adapter supplies items.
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
		// An empty click listener still marks the root view clickable, so taps on blank parts of
		// the form are consumed here.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);
		TextView tView = (TextView) rootView.findViewById(R.id.textView);
		tView.setText(tView.getText().toString() + "<"
				+ WaiterActivity.tableCodeName + ">");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The what=2001 message with "修改台头" goes out first, before doALL starts the
				// request.
				Message msgMessage = new Message();
				msgMessage.what = 2001;
				msgMessage.obj = "修改台头";
				WaiterActivity.myHandler.sendMessage(msgMessage);
				T15WaiterFunc func = new T15WaiterFunc();
				Map<String, String> map = new HashMap<String, String>();
				// tableOnPointer is stored as is, so a null pointer becomes a null map value
				// rather than a string.
				map.put("客位编号", WaiterActivity.tableOnPointer);
				map.put("客位人数", renshu.getText().toString());
				map.put("服务员", fuwuyuan.getText().toString());
				// doALL receives the map with the "XGTT" code and the label; results arrive only
				// through this listener.
				func.doALL(map, "XGTT", "修改台头", new ConnectWxListener() {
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
						// A successful upload posts nothing; the handler hears from this request
						// again only on download success or on an error.
						super.upLoadOK(upRtnName);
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
						// A DocumentException replaces the empty default with a parse error text
						// before the what=2000 message is posted.
						String rString = "";
						try {
							// The text of the "命令" node is joined with that of the "结果" node; "X"
							// and "Y" give "XY" as the message text.
							Element element = XMLTool
									.getElement(downLoadFilePath);
							rString = element.selectSingleNode("./命令")
									.getText()
									+ element.selectSingleNode("./结果")
											.getText();
						} catch (DocumentException e) {
							e.printStackTrace();
							rString = "解析失败";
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
				// Back only posts an empty what=0 message to the activity handler.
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
		// The soft keyboard is toggled, so it opens if closed and closes if already open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		return rootView;
	}

}
