/*
 * Confirmation fragment that sends a request labelled 撤台 under the code "CT", carrying the seat in
 * WaiterActivity.tableOnPointer and the device index T15WaiterFunc.ActiveIndex. Send hides the
 * form, posts message 2001 and calls doALL. Every outcome goes to WaiterActivity.myHandler as a
 * PD_CANVEL message whose obj is either a failure text or the joined 命令 and 结果 node texts. Back
 * posts empty message 0.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

public class CT extends Fragment {
	CT me;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.waiter_ct, container, false);
		me = this;

		// The empty listener makes the root consume taps so they do not reach views beneath it.
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);

		TextView tView = (TextView) rootView.findViewById(R.id.textView);
		// Appends the table name to the layout's own title, so a title T with table name A12 reads
		// T<A12>.
		tView.setText(tView.getText().toString() + "<"
				+ WaiterActivity.tableCodeName + ">");

		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rootView.setVisibility(View.INVISIBLE);

				Message msgMessage = new Message();
				msgMessage.what = 2001;
				msgMessage.obj = "撤台";
				WaiterActivity.myHandler.sendMessage(msgMessage);

				T15WaiterFunc func = new T15WaiterFunc();
				Map<String, String> map = new HashMap<String, String>();
				map.put("客位编号", WaiterActivity.tableOnPointer);
				// ActiveIndex is read from the static on T15WaiterFunc at click time.
				map.put("设备序号", T15WaiterFunc.ActiveIndex);
				func.doALL(map, "CT", "撤台", new ConnectWxListener() {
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
						// A successful upload posts nothing; the download callbacks and the upload
						// failure are the ones that report.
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
						// If parsing throws DocumentException, the download failure text is
						// reported as message 2000.
						String rString = "";
						try {
							Element ele = XMLTool.getElement(downLoadFilePath);
							// The node texts are joined with no separator; a command X and result
							// Y give XY.
							rString = ele.selectSingleNode("./命令").getText()
									+ ele.selectSingleNode("./结果").getText();
						} catch (DocumentException e) {
							e.printStackTrace();
							rString = "下载失败";
						}
						Message msg = new Message();
						msg.obj = rString;
						if (msg.obj == null) {
							msg.obj = "null";
						}
						// Success and failure share this what value; only obj differs.
						msg.what = WaiterActivity.PD_CANVEL;
						WaiterActivity.myHandler.sendMessage(msg);
					}
				});
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WaiterActivity.myHandler.sendEmptyMessage(0);
			}
		});
		ViewGroup vg = rootView;
		// Scales the view tree from the 2048 by 1536 base to the screen size W by H.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg,
				(int) WaiterActivity.W,
				(int) WaiterActivity.H, 2048, 1536));

		return rootView;
	}
}
