/*
 * Builds the whole-order remark screen: a list of MemoBill entries from MenuData shown through
 * ZDBZAdapter, a free-text remark field, and send and back buttons. Send posts a 2001 message to
 * WaiterActivity.myHandler, then passes the table code, the typed remark and the static allMap to
 * T15WaiterFunc.doALL. The listener given to doALL reports each failure, or the downloaded reply,
 * back to the same handler as a PD_CANVEL message. Back posts an empty message 0 to that handler.
 * The screen caption gets WaiterActivity.tableCodeName appended in angle brackets.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.MemoBill;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

public class ZDBZ extends Fragment {
	ZDBZ me;

	/**
	 * This map is static, so other code can reach it, and it is replaced by a new empty map each
	 * time the view is created. Entries from an earlier screen therefore do not carry into the
	 * next send.
	 */
	public static Map<String, String> allMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.waiter_zdbz, container, false);

		allMap = new HashMap<String, String>();

		me = this;
		final EditText fuwuyuan = (EditText) view.findViewById(R.id.fuwuyuan);
		final EditText renshu = (EditText) view.findViewById(R.id.renshu);

		List<MemoBill> list = MenuData.getInstance().getPracticeOper().memoBillList;
		ZDBZAdapter zdbzAdapter = new ZDBZAdapter(WaiterActivity.context, list);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(zdbzAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping anywhere on a row flips that row's checkbox, not just tapping the box
				// itself.
				CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
				if (cb.isChecked() == true) {
					cb.setChecked(false);
				} else {
					cb.setChecked(true);
				}
			}
		});

		// An empty click listener makes the root view clickable. Taps on empty space are consumed
		// here and do not reach views beneath the fragment.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		Button send = (Button) view.findViewById(R.id.send);
		Button back = (Button) view.findViewById(R.id.back);

		TextView tView = (TextView) view.findViewById(R.id.textView);
		tView.setText(tView.getText().toString() + "<"
				+ WaiterActivity.tableCodeName + ">");

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The send path runs only when WaiterActivity.getClick(500) returns true.
				if (WaiterActivity.getClick(500)) {
					Message msgMessage = new Message();
					msgMessage.what = 2001;
					msgMessage.obj = "整单备注";
					WaiterActivity.myHandler.sendMessage(msgMessage);

					T15WaiterFunc func = new T15WaiterFunc();
					Log.i("错误", "错误:执行upState2");
					Map<String, String> map = new HashMap<String, String>();
					map.put("客位编号", WaiterActivity.tableOnPointer);
					// A null Editable falls back to an empty remark instead of failing on
					// toString.
					if (fuwuyuan.getText() != null) {
						map.put("自定义备注", fuwuyuan.getText().toString());
					} else {
						map.put("自定义备注", "");
					}

					// Both maps go to doALL together with the ZDBZ key and the remark names, and
					// the listener below turns the outcome into handler messages.
					func.doALL(map, allMap, "ZDBZ", "整单备注", "备注列表", "备注", "编号",
							new ConnectWxListener() {

								// 上传失败
								@Override
								public void upLoadError() {
									super.upLoadError();
									Message msg = new Message();
									msg.obj = "发送失败";
									msg.what = WaiterActivity.PD_CANVEL;
									WaiterActivity.myHandler.sendMessage(msg);
								}

								// 上传成功
								@Override
								public void upLoadOK(String upRtnName) {
									super.upLoadOK(upRtnName);
									Log.i("错误", "上传成功");
								}

								// 下载失败
								@Override
								public void downLoadError() {
									super.downLoadError();

									Message msg = new Message();
									msg.obj = "下载失败";
									msg.what = WaiterActivity.PD_CANVEL;
									WaiterActivity.myHandler.sendMessage(msg);
								}

								// 下载成功
								@Override
								public void downLoadOK(String downLoadFilePath) {
									super.downLoadOK(downLoadFilePath);

									Log.i("错误", "下载成功" + downLoadFilePath);
									// This becomes the download failure text if the file cannot be
									// parsed, so a 2000 message is still sent.
									String rString = "";
									try {
										Element element = XMLTool
												.getElement(downLoadFilePath);
										// The reply text is the 命令 node's text followed by the 结果
										// node's text. For example, nodes holding A and B give AB.
										rString = element
												.selectSingleNode("./命令")
												.getText()
												+ element.selectSingleNode(
														"./结果").getText();
									} catch (DocumentException e) {
										e.printStackTrace();
										rString = "下载失败";
									}

									Message msg = new Message();
									msg.obj = rString;
									if (msg.obj == null) {
										msg.obj = "null";
									}
									// The download-success and both failure callbacks use
									// PD_CANVEL and differ only in the text they carry. Upload
									// success only logs.
									msg.what = WaiterActivity.PD_CANVEL;
									WaiterActivity.myHandler.sendMessage(msg);
								}
							});
				}
			}

		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (WaiterActivity.getClick(500)) {

					// Message 0 goes to the same handler that the send path uses.
					WaiterActivity.myHandler.sendEmptyMessage(0);
				}
			}

		});

		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(
				(ViewGroup) view, (int) WaiterActivity.W,
				(int) WaiterActivity.H, 2048, 1536));

		// Toggles the soft keyboard with HIDE_NOT_ALWAYS once the view is built.
		InputMethodManager imm = (InputMethodManager) WaiterActivity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		return view;
	}

}
