/*
 * A fragment for a confirm-and-send screen that shows a function name together with the current
 * table. Send hides the screen and posts message 2001 with the name to WaiterBLActivity.myHandler.
 * It then writes request file t1.TXT with makeZZCCData and passes it to T15WaiterFunc.blALLTxt.
 * Upload or download failures, and a finished download, each come back as a PD_CANVEL message
 * carrying an error text or the downloaded file's content. Back posts an empty message 0.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ZT extends Fragment {

	ZT me;
	String directName;// 功能名称
	String directCode;// 功能编号

	public ZT() {
	}

	/** The label and function code are kept as arguments, which a recreated fragment keeps. */
	public ZT(String directName, String directCode) {
		super();
		Bundle args = new Bundle();
		args.putString("directName", directName);
		args.putString("directCode", directCode);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.waiter_ct, container, false);
		
		me = ZT.this;
		// Arguments are only set by the two-argument constructor; the no-argument one leaves
		// getArguments() null here.
		directName = getArguments().getString("directName");
		directCode = getArguments().getString("directCode");
		// An empty listener makes the root clickable, so taps on it are consumed rather than
		// reaching views behind it.
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);

		TextView tView = (TextView) rootView.findViewById(R.id.textView);
		tView.setText(directName + "<" + WaiterBLActivity.tableCodeName + ">");

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rootView.setVisibility(View.INVISIBLE);
				Message msgMessage = new Message();
				msgMessage.what = 2001;
				msgMessage.obj = directName;
				WaiterBLActivity.myHandler.sendMessage(msgMessage);

				T15WaiterFunc t15Func = new T15WaiterFunc();
				// Yields "t1", the file's base name, or null if writing failed.
				String rString = makeZZCCData(WaiterBLActivity.tableOnPointer,
						directCode);
				t15Func.blALLTxt(rString, directCode, directName,
						new ConnectWxListener() {
							// 上传错误
							public void upLoadError() {
								super.upLoadError();

								Message msgMessage = new Message();
								msgMessage.obj = "发送失败";

								msgMessage.what = WaiterBLActivity.PD_CANVEL;

								WaiterBLActivity.myHandler
										.sendMessage(msgMessage);

							};

							// 上传成功
							public void upLoadOK(String upRtnName) {
								// A successful upload only logs; the handler next hears from the
								// download callbacks.
								super.upLoadOK(upRtnName);
								Log.i("错误", "上传成功");

							};

							// 下载错误
							public void downLoadError() {
								super.downLoadError();
								Message msgMessage = new Message();
								msgMessage.obj = "下载失败";

								msgMessage.what = WaiterBLActivity.PD_CANVEL;

								WaiterBLActivity.myHandler
										.sendMessage(msgMessage);
							};

							// 下载成功
							public void downLoadOK(String downLoadFilePath) {
								super.downLoadOK(downLoadFilePath);
								String rString = WaiterBLActivity
										.readTxtFile(downLoadFilePath);

								Message msgMessage = new Message();
								msgMessage.obj = rString;

								// A null read is sent as the string "null", so the handler always
								// receives a String in obj.
								if (msgMessage.obj == null) {
									msgMessage.obj = "null";
								}

								msgMessage.what = WaiterBLActivity.PD_CANVEL;

								WaiterBLActivity.myHandler
										.sendMessage(msgMessage);

							};

						});
			}

		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts message 0 to the activity handler.
				WaiterBLActivity.myHandler.sendEmptyMessage(0);

			}
		});
		
		ViewGroup vg=(ViewGroup) rootView;
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg,
				WaiterBLActivity.W,
				WaiterBLActivity.H,2048,1536));

		return rootView;
	}

	/**
	 * Builds the request file for a function and table. The first line is the function code run
	 * through makeLengthText with length 4, a space, then the device number from SYS_DEVNO with
	 * length 3. The second line is the table code with length 7.
	 */
	public String makeZZCCData(String table, String func) {
		String path = WaiterBLActivity.MAKEPATH + "t1.TXT";

		List<String> dataList = new ArrayList<String>();
		String funcCode = func;
		String tableCode = table;
		funcCode = WaiterBLActivity.makeLengthText(funcCode, 4,
				WaiterBLActivity.INSERTBACK);
		String foodMachieCode = WaiterBLActivity.makeLengthText(
				PreferenceUtil.getString("SYS_DEVNO", ""), 3,
				WaiterBLActivity.INSERTBACK);
		dataList.add(funcCode + " " + foodMachieCode);

		tableCode = WaiterBLActivity.makeLengthText(tableCode, 7,
				WaiterBLActivity.INSERTBACK);
		dataList.add(tableCode);

		// Returns "t1" only when makeStringData reports that the file was written.
		boolean upBool = WaiterBLActivity.makeStringData(path, dataList);

		if (upBool) {
			return "t1";
		} else {
			return null;
		}

	}


}
