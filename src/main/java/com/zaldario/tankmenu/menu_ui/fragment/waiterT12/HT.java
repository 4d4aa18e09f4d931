/*
 * Builds the table-transfer form, where a target seat code goes into renshu and send writes a
 * two-line request file handed to T15WaiterFunc.blALLTxt under the code HT. Status flows back
 * through WaiterBLActivity.myHandler: 2001 when sending starts, PD_CANVEL carrying a failure text
 * or the downloaded reply, and 0 from back. Creation ends by clicking selectButton, so the form
 * opens hidden with the activity's picker views shown. The static fields expose the form and seat
 * field until onDestroyView clears them.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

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

public class HT extends Fragment {
	/**
	 * These statics are static so code outside the fragment can reach them; they hold the views
	 * of the most recently created form until that form's view is destroyed.
	 */
	public static EditText editText = null;
	public static TextView tView;
	public static RelativeLayout rootViewTem = null;
	
  HT me;
	
  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final RelativeLayout rootView = (RelativeLayout) LayoutInflater
				.from(getActivity()).inflate(R.layout.waiter_bt, container,
						false);
		me =this;
		// 目标客位编号
		final EditText renshu = (EditText) rootView.findViewById(R.id.renshu);
		final EditText fuwuyuan = (EditText) rootView.findViewById(R.id.fuwuyuan);
		final EditText yingxiaoyuan = (EditText) rootView.findViewById(R.id.yingxiaoyuan);
		
		Button selectButton = (Button)rootView.findViewById(R.id.selectButton);
		selectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the form and publishes it and the seat field through the statics before
				// showing the activity's picker views, so outside code can write a chosen seat
				// into renshu and show the form again.
				rootView.setVisibility(View.INVISIBLE);
				HT.rootViewTem = rootView;
				editText = renshu;
				
				WaiterBLActivity.viewS.setVisibility(View.VISIBLE);
				WaiterBLActivity.textViewS.setVisibility(View.VISIBLE);
			}
		});


		//客位默认值
		Spinner spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);
		spinner3.setVisibility(View.INVISIBLE);
		spinner3.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the no field of the seat at the chosen position, which relies on the
				// spinner rows lining up with listSeat.
				renshu.setText(MenuData.getInstance().getSeatOper().listSeat.get(position).no);
				
			}
		});
		//服务员默认值
		Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		spinner1.setVisibility(View.INVISIBLE);
		spinner1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				fuwuyuan.setText(MenuData.getInstance().getOtherOper().waiterList.get(position).no);
				
			}
		});
		//营销员默认值
		Spinner spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		spinner2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				yingxiaoyuan.setText(MenuData.getInstance().getOtherOper().salerList.get(position).no);
				
			}
		});
		
		// The empty listener makes the root clickable, so taps on blank parts of the form are
		// consumed instead of reaching views underneath.
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

		Button send = (Button) rootView.findViewById(R.id.send);
		Button back = (Button) rootView.findViewById(R.id.back);
		tView = (TextView) rootView.findViewById(R.id.textView);
		// 添加格式化输出
		tView.setText("<" + WaiterBLActivity.tableCodeName + ">换台至"
				+ renshu.getText().toString());
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the form and posts message 2001 with the operation name before the request
				// is built and sent.
				rootView.setVisibility(View.INVISIBLE);
				  Message msgMessage = new Message();
					msgMessage.what = 2001;
					msgMessage.obj = "换台";

					WaiterBLActivity.myHandler.sendMessage(msgMessage);
		
				T15WaiterFunc func = new T15WaiterFunc();
				Log.i("错误", "错误:执行upState2");

				Map map = new HashMap();
				
				map.put("客位编号", WaiterBLActivity.tableOnPointer);
				map.put("目标客位编号", renshu.getText().toString());
				map.put("服务员", fuwuyuan.getText().toString());

					
				// makeHTDataEx returns "t1" once the request file is written, or null if writing
				// fails, and that result goes to blALLTxt with the code HT.
				String rEString = makeHTDataEx(WaiterBLActivity.tableOnPointer, renshu.getText().toString());
				func.blALLTxt(rEString, "HT", "换台",
						new ConnectWxListener() {
							// Upload failure, download failure and download success each post
							// PD_CANVEL; upLoadOK only logs.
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
								// readTxtFile may return null, and the literal "null" is sent
								// instead so the message still carries a string.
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
				// Message 0 is the back signal, and KHYQ posts the same message.
				WaiterBLActivity.myHandler.sendEmptyMessage(0);
			}
		});

		
		
		ViewGroup vg = rootView;
		
		// Hides the waiter and saler spinners along with their fields and labels; the seat spinner
		// was already hidden above.
		spinner1.setVisibility(View.INVISIBLE);
		spinner2.setVisibility(View.INVISIBLE);
		fuwuyuan.setVisibility(View.INVISIBLE);
		yingxiaoyuan.setVisibility(View.INVISIBLE);
		
		TextView fu =(TextView)rootView.findViewById(R.id.fu);
		TextView ying =(TextView)rootView.findViewById(R.id.ying);
		fu.setVisibility(View.INVISIBLE);
		ying.setVisibility(View.INVISIBLE);
		
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg, WaiterBLActivity.W, WaiterBLActivity.H, 2048, 1536));
		// Runs the select handler immediately, so the form starts hidden, the picker views are
		// shown and editText points at renshu.
		selectButton.performClick();

		return rootView;

	}

	@Override
	public void onDestroyView() {
		// Clears a static only while it still refers to this view, so destroying an older HT
		// instance does not wipe a newer instance's views.
		View root = getView();
		if (root != null) {
			if (rootViewTem == root) {
				rootViewTem = null;
				editText = null;
			}
			if (tView != null && root.findViewById(R.id.textView) == tView) {
				tView = null;
			}
		}
		super.onDestroyView();
	}

	/**
	 * Writes the HT request to t1.TXT under MAKEPATH. The header line holds the function code
	 * fitted to 4 columns and the SYS_DEVNO preference fitted to 3. The second line holds the old
	 * and new table codes. Returns "t1" if makeStringData succeeds, otherwise null.
	 */
	public String makeHTDataEx(String oldTableCode,
			String newTableCode){

			String path = WaiterBLActivity.MAKEPATH + "t1.TXT";
			List<String> dataList = new ArrayList<String>();

			String funcCode = "HT";
			String num = "";

			funcCode = WaiterBLActivity.makeLengthText(funcCode, 4,
					WaiterBLActivity.INSERTBACK);
			String foodMachieCode = WaiterBLActivity.makeLengthText(
					PreferenceUtil.getString("SYS_DEVNO", ""), 3,
					WaiterBLActivity.INSERTBACK);

			dataList.add(funcCode + " " + foodMachieCode);

			// Because num is empty, s is just the old table code; for old A01 and new B05, the
			// line is A01 fitted to 7, a space, then B05 fitted to 7.
			String s = oldTableCode + num;
			s = WaiterBLActivity.makeLengthText(s, 7,
					WaiterBLActivity.INSERTBACK);
			String s1 = newTableCode;
			s1 = WaiterBLActivity.makeLengthText(s1, 7,
					WaiterBLActivity.INSERTBACK);

			dataList.add(s + " " + s1);

			if (WaiterBLActivity.makeStringData(path, dataList)) {
				return "t1";
			} else
				return null;
	
	}



}
