/*
 * Form fragment that sends a request labelled 并台 for the seat in WaiterActivity.tableOnPointer.
 * Three spinners fill three text fields from MenuData lists: seats fill renshu, waiters fill
 * fuwuyuan and salers fill yingxiaoyuan. Send hides the form, posts message 2001, and passes the
 * current seat, the renshu value as target seat and the fuwuyuan value as waiter to
 * T15WaiterFunc.doALL under the code "BT". The listener reports each outcome to
 * WaiterActivity.myHandler as a PD_CANVEL message. Creation ends by clicking the select button in
 * code, so the form starts hidden and the activity's viewS and textViewS are shown.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

public class BT extends Fragment {
	/**
	 * Static; the select button sets it to this form's renshu field, so it points at the target
	 * field of the latest form created.
	 */
	public static EditText editText = null;
	/**
	 * Static; set to the hidden form by the select button, so only the latest form is tracked.
	 */
	public static RelativeLayout rootViewStatic = null;
	BT me;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.waiter_bt, container, false);
		me = this;
		final EditText renshu = ((EditText) rootView.findViewById(R.id.renshu));
		final EditText fuwuyuan = ((EditText) rootView
				.findViewById(R.id.fuwuyuan));
		final EditText yingxiaoyuan = ((EditText) rootView
				.findViewById(R.id.yingxiaoyuan));
		Button selectButton = ((Button) rootView
				.findViewById(R.id.selectButton));
		// Hides the form, shows WaiterActivity's viewS and textViewS, and publishes the form and
		// its renshu field in the static fields.
		selectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rootView.setVisibility(View.INVISIBLE);
				rootViewStatic = rootView;
				editText = renshu;
				WaiterActivity.viewS.setVisibility(View.VISIBLE);
				WaiterActivity.textViewS.setVisibility(View.VISIBLE);
			}
		});

		// Each adapter wraps the same MenuData list that its spinner's listener indexes by
		// position, so a position maps to the same entry.
		SalerAdapter sAdapter = new SalerAdapter(
				WaiterActivity.context,
				MenuData.getInstance().getOtherOper().salerList);
		Spinner spinner2 = null;
		Spinner spinner1 = null;
		Spinner spinner3 = null;
		WaiterAdapter spinnerAdapter = new WaiterAdapter(
				WaiterActivity.context,
				MenuData.getInstance().getOtherOper().waiterList);
		TableAdapter tableAdapter = new TableAdapter(
				WaiterActivity.context, MenuData.getInstance()
						.getSeatOper().listSeat);
		// Spinners report their initial selection, so once laid out with a non-empty list each
		// field holds the first entry's no.
		spinner3 = ((Spinner) rootView.findViewById(R.id.spinner3));
		spinner3.setAdapter(tableAdapter);
		// The chosen seat's no goes into renshu, which is later sent as the target seat.
		spinner3.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				(renshu).setText(
						MenuData.getInstance().getSeatOper().listSeat
								.get(position).no);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		spinner1.setAdapter(spinnerAdapter);

		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				(fuwuyuan)
						.setText(MenuData.getInstance().getOtherOper().waiterList
								.get(position).no);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				(yingxiaoyuan)
						.setText(MenuData.getInstance().getOtherOper().salerList
								.get(position).no);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spinner2.setAdapter(sAdapter);
		// An empty click listener makes the root clickable, so taps on it are consumed there
		// instead of reaching views beneath.
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);
		TextView tView = (TextView) rootView.findViewById(R.id.textView);
		// The title combines the label with the table name from WaiterActivity.
		tView.setText("并台<" + WaiterActivity.tableCodeName + ">");
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form is hidden before the request starts, and this class never shows it
				// again.
				rootView.setVisibility(View.INVISIBLE);
				Message msgMessage = new Message();
				// Message 2001 carries the label 并台 as obj.
				msgMessage.what = 2001;
				msgMessage.obj = "并台";
				WaiterActivity.myHandler.sendMessage(msgMessage);
				T15WaiterFunc func = new T15WaiterFunc();
				Map<String, String> map = new HashMap<String, String>();
				map.put("客位编号", WaiterActivity.tableOnPointer);
				map.put("目标客位编号", renshu.getText().toString());
				map.put("服务员", fuwuyuan.getText().toString());
				// Upload and download failures each post their failure text; a successful upload
				// posts nothing, so only the download callbacks and upload failure send a message.
				func.doALL(map, "BT", "并台", new ConnectWxListener() {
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
						// reported. Otherwise it is the two node texts joined.
						String rString = "";
						try {
							Element ele = XMLTool.getElement(downLoadFilePath);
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
						// Every outcome uses what = PD_CANVEL, so the handler can tell them apart
						// only by the obj text.
						msg.what = WaiterActivity.PD_CANVEL;
						WaiterActivity.myHandler.sendMessage(msg);
					}
				});
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back sends empty message 0 to the shared handler; no request is made.
				WaiterActivity.myHandler.sendEmptyMessage(0);
			}
		});

		ViewGroup vg = rootView;
		// Hands the view tree to ViewZoom with the screen size W and H and the 2048 by 1536 base,
		// the same 2048 that AreaSelect divides by.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg,
				(int) WaiterActivity.W,
				(int) WaiterActivity.H, 2048, 1536));
		// Runs the select handler at once, so the view is returned hidden with the static fields
		// already set.
		selectButton.performClick();
		return rootView;
	}
}
