/*
 * Builds the screen for returning dishes from a table. Entries marked selectBoolean in
 * ZDCX.retreatsT12 become TCData rows, which are shown and edited through TCAdapter, and a spinner
 * puts the chosen return reason number into on. Pressing send writes the rows, the reason and the
 * edit text contents to a fixed-width text file via makeHTDataEx and passes it to
 * T15WaiterFunc.blALLTxt under "TCA". The listener shows an upload or download error, or the text
 * of the downloaded reply; confirming that reply removes the fragment, sends message 0 to
 * WaiterBLActivity.myHandler and calls updataDeskState. The back button only removes the fragment.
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

public class TC extends Fragment{
	Context context;
	ProgressDialog pd;
	/**
	 * Set to this in onCreateView so the back button's anonymous listener can name the fragment to
	 * remove.
	 */
	TC me;
	/**
	 * Holds the same TCData objects that TCAdapter edits in place, so makeHTDataEx writes the
	 * quantities the user typed.
	 */
	List<TCData> listTCData;
	public static final String TAG=TC.class.getName();
	/**
	 * Number of the chosen return reason: it starts as "01", is replaced by the first type-"01"
	 * reason when the spinner loads, and then follows each spinner selection.
	 */
	public String on="01";
	List<RetreatReason> retreatReasonlist;
	EditText editText;
	/**
	 * Reset on every onCreateView and set true only when the user confirms the reply to a
	 * successful send, just before the fragment is removed.
	 */
	private boolean isClosePar=false;
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.isClosePar=false;
		context=getActivity();
		RelativeLayout rootView=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.waiter_tc, null);
		pd = new ProgressDialog(context);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在进行"+"退菜"+"...");
		LinearLayout botton=(LinearLayout) rootView.findViewById(R.id.bottom);
		ViewZoom.zoomViewText2048(botton);
    	Button back=(Button) rootView.findViewById(R.id.back);
    	listTCData=new ArrayList<TCData>();
    	// Only entries whose selectBoolean is true are copied, each wrapped in a new TCData,
    	// keeping the order of retreatsT12.
    	for(int i=0;i<ZDCX.retreatsT12.size();i++){
    		if(ZDCX.retreatsT12.get(i).selectBoolean==true){
    			TCData tcData=new TCData(ZDCX.retreatsT12.get(i));
    			listTCData.add(tcData);
    		}
    	}
    	this.me=this;		


		ListView listView=(ListView) rootView.findViewById(R.id.listview);
		TCAdapter tcAdapter=new TCAdapter(WaiterBLActivity.context, listTCData);
		listView.setAdapter(tcAdapter);
		
		// If no reason has type "01" or the list cannot be read, the error is shown and on keeps
		// its default "01".
		editText=(EditText) rootView.findViewById(R.id.edittext);
		try{
			retreatReasonlist=new ArrayList<RetreatReason>();
			for(int i=0;i<MenuData.getInstance().getRetreatReasonOper().list.size();i++){
				RetreatReason retreatReason=MenuData.getInstance().getRetreatReasonOper().list.get(i);
				if(retreatReason.rrType.equals("01")){
					retreatReasonlist.add(retreatReason);
				}
			}
			RetreatAdapter spinnerAdapter=new RetreatAdapter(WaiterBLActivity.context, retreatReasonlist) ;
			on=retreatReasonlist.get(0).no;
			Spinner spinner1 =(Spinner) rootView.findViewById(R.id.spinner1);
			spinner1.setAdapter(spinnerAdapter);
			spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
	    				int position, long id) {
					on=retreatReasonlist.get(position).no;
				}
				public void onNothingSelected(AdapterView<?> parent) {
				
				}
			});
		}catch(Exception e){
			DialogUtil.showMessageDialog("退菜理由加载失败",context,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}, null);
		}
		// An empty listener makes the root view clickable, so taps on blank areas are consumed
		// here instead of reaching views below the fragment.
		rootView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		Button send=(Button) rootView.findViewById(R.id.send);
		TextView tView=(TextView) rootView.findViewById(R.id.textView);
		tView.setText(tView.getText().toString()+"<"+WaiterBLActivity.tableCodeName+">");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// WaiterActivity.getClick(500) gates the send, so a press it rejects does nothing;
				// the same guard protects the back button.
				if (WaiterActivity.getClick(500)){
					{
						
					// The progress dialog stays up until one of the error callbacks or downLoadOK
					// cancels it; upLoadOK leaves it showing.
					pd.show();
					T15WaiterFunc func = new T15WaiterFunc();
					// The request file is written before the call, and its returned base name
					// ("t1" on success) is what blALLTxt receives.
					String rEString = makeHTDataEx(WaiterBLActivity.tableOnPointer,editText.getText().toString());
					func.blALLTxt(rEString,"TCA",
							"退菜", new ConnectWxListener() {
								@Override
								public void upLoadError() {
									super.upLoadError();
									if (pd != null)
										pd.cancel();
									// The Message only carries the dialog text here; it is not
									// sent to any handler.
									Message msg = new Message();
									msg.obj = "发送失败";
									msg.what = 2000;
									DialogUtil.showMessageDialog((String)msg.obj,context,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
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
									if (pd != null)
										pd.cancel();
									Message msg = new Message();
									msg.obj = "下载失败";
									msg.what = 2000;
									DialogUtil.showMessageDialog((String)msg.obj,context,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}, null);
								}

								@Override
								public void downLoadOK(String downLoadFilePath) {
									super.downLoadOK(downLoadFilePath);
									if (pd != null)
										pd.cancel();
									// The reply is read from the downloaded file and shown as is;
									// the fragment closes only when the user confirms this dialog.
									String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);									
									Message msg=new Message();
									msg.obj=rString;
									if(msg.obj==null)
										msg.obj="null";
									DialogUtil.showMessageDialog(rString,context,new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											isClosePar=true;
											getFragmentManager()
													.beginTransaction()
													.remove(TC.this)
													.commit();
											// The activity handler gets what 0 and the table state
											// is refreshed only on this success path; the error
											// paths leave the fragment open.
											Message msg=new Message();
											msg.what=0;
											WaiterBLActivity.myHandler.sendMessage(msg);
											((WaiterBLActivity)WaiterBLActivity.context).updataDeskState();
										}
									}, null);
								}
							});}
			}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(WaiterActivity.getClick(500)){
					// Leaves without sending; a later onCreateView builds new TCData rows from
					// retreatsT12, so typed quantities do not carry over.
					getFragmentManager().beginTransaction().remove(me).commit();
				}
			}
		});
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(rootView,WaiterBLActivity.W,WaiterBLActivity.H,2048,1536));
		return rootView;
	}
	// Writes the retreat request file; returns its name, or null if it could not be written.
	public String makeHTDataEx(String oldTableCode,String shouquanma){
 		String fileName = "t1.TXT";
		// The file goes to the same path, WaiterBLActivity.MAKEPATH + "t1.TXT", on every send.
		String fileName2 = WaiterBLActivity.MAKEPATH+fileName;
		List<String> dataList = new ArrayList<String>();
		String funcCode = "TCA";
		// num is empty, so appending it to the fields below leaves them unchanged.
		String num = "";
		funcCode = WaiterBLActivity.makeLengthText(funcCode,4,WaiterBLActivity.INSERTBACK);
		String foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", ""), 3, WaiterBLActivity.INSERTBACK);
		// First line: "TCA" made 4 wide and the SYS_DEVNO preference made 3 wide, joined by one
		// space.
		dataList.add(funcCode+" "+foodMachieCode);
		String macieToServer = WaiterBLActivity.makeLengthText(oldTableCode+num,7,WaiterBLActivity.INSERTBACK);
		String 退菜理由=on;
		String 授权码=shouquanma;
		// One line per row, with fields separated by single spaces in this order: table code (7),
		// 编号 (10), 退数量 (4), unit (4), 退只数 (4), reason (10), typed code (10). With no rows the file
		// holds only the first line.
		for(int i=0;i<listTCData.size();i++){
			String 编号=listTCData.get(i).编号;
			编号=WaiterBLActivity.makeLengthText(编号+num, 10,WaiterBLActivity.INSERTBACK);
			String 退只数=listTCData.get(i).退只数;
			退只数=WaiterBLActivity.makeLengthText(退只数+num, 4, WaiterBLActivity.INSERTBACK);
			String 退数量=listTCData.get(i).退数量;
			退数量=WaiterBLActivity.makeLengthText(退数量+num, 4, WaiterBLActivity.INSERTBACK);
			// Reason and typed code are the same on every line; they are passed through
			// makeLengthText at width 10 again on each pass.
			退菜理由=WaiterBLActivity.makeLengthText(退菜理由, 10,WaiterBLActivity.INSERTBACK);
			授权码=WaiterBLActivity.makeLengthText(授权码, 10,WaiterBLActivity.INSERTBACK);
			String unit=listTCData.get(i).unit;
			// A full-width space (U+3000) is appended to the unit before it is made 4 wide.
			unit=WaiterBLActivity.makeLengthText(unit+"\u3000"+num, 4,WaiterBLActivity.INSERTBACK);
			dataList.add(macieToServer+" "+编号+" "+退数量+" "+unit+" "+退只数+" "+退菜理由+" "+授权码);		
		}
		boolean boo = WaiterBLActivity.makeStringData(fileName2,
				dataList);
		if (boo) {
			return "t1";
		}
		return null; 		
	}
}
