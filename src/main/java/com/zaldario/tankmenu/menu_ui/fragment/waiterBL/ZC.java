/*
 * Sends the dishes ticked in ZDCX.retreatsT12 as a ZSA request, together with a reason code and a
 * typed code. onCreateView wraps each selected row in a ZCData for the list, loads reasons of type
 * 02 into a spinner that keeps zcon current, and wires the back and send buttons. Send shows a
 * progress dialog, has makeHTDataEx write a header line plus one line per dish, and passes the
 * file to T15WaiterFunc.blALLTxt. Each outcome cancels the progress dialog and shows a message
 * dialog. Once a downloaded reply is acknowledged, the fragment removes itself, posts message 0
 * and asks WaiterBLActivity to refresh desk state.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.RetreatReason;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.RetreatAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;

import java.util.ArrayList;
import java.util.List;

public class ZC extends Fragment {

	public static final String TAG = ZC.class.getName();
	
	Context context;
	ZC selfFragment;
	/**
	 * Rebuilt on each onCreateView from the selected rows; makeHTDataEx writes one dish line per
	 * entry, in list order.
	 */
	List<ZCData> listZCData;
	ProgressDialog pd;
	List<RetreatReason> retreatReasonlist;
	/**
	 * Reason code written by makeHTDataEx. It starts as "01", becomes the first type 02 reason's
	 * no, and then follows the spinner selection.
	 */
	public String zcon = "01";
	EditText editText;
	
	private boolean isClosePar = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		isClosePar = false;
		// One dialog per created view, which cannot be dismissed by touching outside it; every
		// callback except upLoadOK cancels it.
		pd = new ProgressDialog(context);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在进行赠菜...");
		RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.waiter_zc, null);
		LinearLayout botton = (LinearLayout) rootView.findViewById(R.id.bottom);
		ViewGroup bottomGroup = botton;
		ViewZoom.zoomViewText2048(bottomGroup);
		Button back = (Button) rootView.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removal happens only when WaiterActivity.getClick(500) returns true; the send
				// button is gated the same way.
				if(WaiterActivity.getClick(500)){
					getFragmentManager().beginTransaction()
					.remove(ZC.this).commit();
				}
			}
		});
		listZCData = new ArrayList<ZCData>();
		// Only rows with selectBoolean true become ZCData, so an empty selection gives a request
		// with just the header line.
		for (int i = 0; i < ZDCX.retreatsT12.size(); i++) {
			if(ZDCX.retreatsT12.get(i).selectBoolean){
				ZCData zcData = new ZCData(ZDCX.retreatsT12.get(i));
				listZCData.add(zcData);
			}
		}
		selfFragment = this;
	    ListView listView = (ListView) rootView.findViewById(R.id.listview);
	    ZSAdapter zsAdapter = new ZSAdapter(WaiterBLActivity.context,listZCData);
	    listView.setAdapter(zsAdapter);
	    
	    // If no reason has type 02, get(0) throws and the empty catch swallows it. In that case
	    // zcon stays "01" and spinner1 gets no adapter or listener, but editText is already bound,
	    // so send still works.
	    try {
	    	retreatReasonlist = new ArrayList<RetreatReason>();
	    	for (int i = 0; i < MenuData.getInstance().getRetreatReasonOper().list.size(); i++) {
	    		RetreatReason retreatReason = MenuData.getInstance().getRetreatReasonOper().list.get(i);
	    		if(retreatReason.rrType.equals("02")){
	    			retreatReasonlist.add(retreatReason);
	    		}
			}
			editText = (EditText) rootView.findViewById(R.id.edittext);
			RetreatAdapter spinnerAdapter = new RetreatAdapter(WaiterBLActivity.context,retreatReasonlist);
			zcon = retreatReasonlist.get(0).no;
			Spinner spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
			spinner1.setAdapter(spinnerAdapter);
			spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes retreatReasonlist directly, which holds because the
					// adapter was built from that same list.
					zcon = retreatReasonlist.get(position).no;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		} catch (Exception e) {
		}
		
		// Makes the root clickable so that taps on blank space do not fall through to views behind
		// this fragment.
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		Button send = (Button) rootView.findViewById(R.id.send);
		final TextView tView = (TextView) rootView.findViewById(R.id.textView);
		tView.setText(tView.getText().toString()+"<"+WaiterBLActivity.tableCodeName+">");
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(WaiterActivity.getClick(500)){
					pd.show();
					T15WaiterFunc func = new T15WaiterFunc();
					// The request file is written synchronously inside the click, before blALLTxt
					// starts, with the EditText text as the last field of each dish line.
					final String rEString = makeHTDataEx(WaiterBLActivity.tableOnPointer,editText.getText().toString());
					func.blALLTxt(rEString,"ZSA","赠菜",new ConnectWxListener(){

						@Override
						public void upLoadError() {
							super.upLoadError();
							if(pd != null){
								pd.cancel();
							}
							Message msg = new Message();
							msg.obj = "发送失败";
							msg.what = 2000;
							// The Message only holds the text and is never sent. The text goes
							// straight to a dialog whose OK handler does nothing, so the form
							// stays open after a failure.
							DialogUtil.showMessageDialog((String)msg.obj, context, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}, null);
						}
	
						@Override
						public void upLoadOK(String upRtnName) {
							super.upLoadOK(upRtnName);
						}
	
						@Override
						public void downLoadError() {
							super.downLoadError();
							if(pd != null){
								pd.cancel();
							}
							Message msg = new Message();
							msg.obj = "下载失败";
							msg.what = 2000;
							DialogUtil.showMessageDialog((String)msg.obj, context, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}, null);
						}
	
						@Override
						public void downLoadOK(String downLoadFilePath) {
							super.downLoadOK(downLoadFilePath);
							if(pd != null){
								pd.cancel();
							}
							String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);
							Message msg = new Message();
							msg.obj = rString;
							if(msg.obj == null){
								msg.obj = "null";
							}
							msg.what = 2000;
							// The dialog shows rString itself rather than msg.obj, and only its OK
							// button closes the form.
							DialogUtil.showMessageDialog(rString, context, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The order is: set the flag, remove this fragment, post
									// message 0 to the activity handler, then call updataDeskState
									// on WaiterBLActivity.context cast to WaiterBLActivity.
									isClosePar = true;
									getFragmentManager().beginTransaction()
									.remove(ZC.this).commit();
									Message msg = new Message();
									msg.what = 0;
									WaiterBLActivity.myHandler.sendMessage(msg);
									((WaiterBLActivity)WaiterBLActivity.context).updataDeskState();
								}
							}, null);
						}
						
					});
				}
			}
		});
		ViewGroup rootGroup2 = rootView;
		rootGroup2 = ViewZoom.zoomViewGroupFinalEX(rootGroup2,WaiterBLActivity.W,WaiterBLActivity.H,2048,1536);
		ViewZoom.zoomViewText2048(rootGroup2);
		return rootView;
	}
	/**
	 * Writes a ZSA request to MAKEPATH + "t1.TXT" and returns "t1" on success or null otherwise.
	 * The header is ZSA (length argument 4) plus SYS_DEVNO (3). Each dish line holds, separated by
	 * spaces: table (7), code (10), 退数量 (4), unit (4), 退只数 (4), reason (10) and shouquanma (10).
	 * Quantity comes before unit and 只数 in the output, unlike the numbered comments.
	 */
	public String makeHTDataEx(String oldTableCode,String shouquanma){
		String path = (WaiterBLActivity.MAKEPATH + "t1.TXT");
		List<String> dataList = new ArrayList<String>();
		String funcCode = "ZSA";
		String num = ("");
		funcCode = WaiterBLActivity.makeLengthText(funcCode, 4,WaiterBLActivity.INSERTBACK);
		String foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", "" ), 3,WaiterBLActivity.INSERTBACK);
		dataList.add(funcCode+" "+foodMachieCode);
		
		// The table field is the same on every dish line, so it is built once outside the loop.
		String tableCodeText = WaiterBLActivity.makeLengthText(oldTableCode+num, 7,WaiterBLActivity.INSERTBACK);
		
		String 退菜理由 = zcon;
		String 授权码 = shouquanma;
		
		for (int i = 0; i < listZCData.size(); i++) {
			//2.当前菜品编号
			String code = listZCData.get(i).编号;
			code = WaiterBLActivity.makeLengthText(code+num, 10,WaiterBLActivity.INSERTBACK);
			//3.退只数
			String zhishu = listZCData.get(i).退只数;
			zhishu = WaiterBLActivity.makeLengthText(zhishu+num,4,WaiterBLActivity.INSERTBACK);
			//4.退数量
			String number = listZCData.get(i).退数量;
			number = WaiterBLActivity.makeLengthText(number+num, 4,WaiterBLActivity.INSERTBACK);
			//5.退菜理由
			退菜理由 = WaiterBLActivity.makeLengthText(退菜理由, 10,WaiterBLActivity.INSERTBACK);
			//6.授权码
			授权码 = WaiterBLActivity.makeLengthText(授权码, 10,WaiterBLActivity.INSERTBACK);
			
			// unit comes from ZCData, which leaves it empty when the dish code is not found in the
			// menu.
			String unit = WaiterBLActivity.makeLengthText(listZCData.get(i).unit+num, 4,WaiterBLActivity.INSERTBACK);
			dataList.add(tableCodeText+" "+code+" "+number+" "+unit+" "+zhishu+" "+退菜理由+" "+授权码);
		}
		boolean toBack = WaiterBLActivity.makeStringData(path,dataList);
		if(toBack){
			return "t1";
		}else{
			return null;
		}
	}
}
