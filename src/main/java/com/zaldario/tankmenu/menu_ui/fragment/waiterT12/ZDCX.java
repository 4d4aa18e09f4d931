/*
 * Fetches lines for the current table and lists them: on view creation it shows a progress dialog,
 * writes a request file with code "ZDCX" and the table from WaiterBLActivity.tableOnPointer, and
 * sends it through T15WaiterFunc.blALLTxt. The transfer callbacks set the list field and post
 * message 0 to the fragment's own MyHandler, which cancels the dialog and puts a fresh ZDAdapter
 * over those lines. A select-all checkbox sets the selectBoolean flag of each entry in the static
 * retreats list and posts message 1 so the current adapter refreshes. getRetreat copies the
 * numbers of selected entries into a caller's map.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.Retreat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZDCX extends Fragment
	{
		ProgressDialog pd;
		ZDCX me;
		TextView allprice;
		List<String> list;
		public static Fragment fragmentPointer;
		public static CheckBox checkBox;
		public ListView listView;
		RelativeLayout rootView;
		/**
		 * Static entries whose selectBoolean flags the select-all box and getRetreat work on;
		 * every loop over it checks for null first.
		 */
		static List<Retreat> retreats;
		LinkedHashMap<String, String> 消费信息列表;
		public static boolean checkBool = false;
		/**
		 * Created in onCreateView, so it handles messages on the thread that built the view; ini's
		 * transfer callbacks post through it.
		 */
		MyHandler myHandler;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
			{
				rootView = (RelativeLayout) LayoutInflater
						.from(getActivity()).inflate(
								R.layout.waiter_zdcx_bl, container, false);
				LinearLayout LinearLayout1 =(LinearLayout)rootView.findViewById(R.id.LinearLayout1);
				ViewGroup ll = LinearLayout1;
				ViewZoom.zoomViewText2048(ll);
				Button back = (Button) rootView
						.findViewById(R.id.back);
				back.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(
								View v)
							{
								WaiterBLActivity.myHandler.sendEmptyMessage(0);
								
							}
					});				
				allprice =(TextView)rootView.findViewById(R.id.allprice);
				checkBox = (CheckBox)rootView.findViewById(R.id.checkbox);
				checkBox.setOnClickListener(new OnClickListener()
					{
						

						@Override
						public void onClick(View v)
							{
								// A click that leaves the box checked resets checkBool to false.
								if (checkBox.isChecked()){
									checkBool = false;
								}
								
							}
					});
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked)
							{
								// Checking selects every entry in retreats and posts message 1 so
								// the adapter redraws the rows with their new state.
								if (isChecked == true){
									for (int i = 0; retreats != null && i < retreats.size(); i++) {
										retreats.get(i).selectBoolean = isChecked;
									}
									myHandler.sendEmptyMessage(1);
									Log.i("box", "全选选中事件");
								} else {

									Log.i("box", "全选取消事件" + checkBool);
									// Unchecking clears every entry only while checkBool is false;
									// when it is true the selections are kept, and checkBool is
									// reset to false either way before the refresh message.
									if (checkBool == false) {
										for (int i = 0; retreats != null && i < retreats.size(); i++) {
											retreats.get(i).selectBoolean = false;
										}
										Log.i("box", "运行:" + checkBool);
									}
								
									checkBool = false;
									myHandler.sendEmptyMessage(1);
									Log.i("box", "全选取消事件");
								}
							}
					});
				
				me = this;
				// The handler must exist before ini runs, because ini's callbacks post to it.
				myHandler = new MyHandler();
				listView = (ListView)rootView.findViewById(R.id.list);
				list = new ArrayList<String>();
				// An empty ZDAdapter is set up front so that message 1 can cast the list's adapter
				// to ZDAdapter even before the download arrives.
				ZDAdapter adapter1 = new ZDAdapter(WaiterBLActivity.context, new ArrayList<>());
				listView.setOnItemClickListener(new OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
							{
								// Tapping a row flips that row's checkbox; rows whose view has no
								// checkbox are ignored.
								CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
								if (cb != null) {
									if (cb.isChecked()){
										cb.setChecked(false);
									} else {
										cb.setChecked(true);
									}
								}
							}
					});
				listView.setAdapter(adapter1);
				// ini runs on each view creation, so rebuilding the view sends a new request and
				// shows a new dialog.
				ini(WaiterBLActivity.context);
				ViewGroup vg = rootView;
				ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(
						vg, WaiterBLActivity.W, WaiterBLActivity.H,
						2048, 1536));
				return rootView;
			}
		
		public void ini(final Context context) {
			// Message 0, sent after the download or a failure, cancels this dialog. Touching
			// outside it does not dismiss it.
			pd = new ProgressDialog(context);
			pd.setMessage("正获取账单查询");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			final T15WaiterFunc func = new T15WaiterFunc();
			Map<String, String> map = new HashMap<String, String>();
			map.put("客位编号", WaiterBLActivity.tableOnPointer);
			String string = makeZDCXData(WaiterBLActivity.tableOnPointer);
			func.blALLTxt(string, "ZDCX", "账单查询", new ConnectWxListener()
				{

					@Override
					public void upLoadOK(
							String upRtnName)
						{
							super.upLoadOK(upRtnName);
						}

					@Override
					public void upLoadError()
						{
							super.upLoadError();
							// On failure a marker line is appended to the current list, so the
							// handler shows it as a row.
							list.add("发送失败");
							myHandler.sendEmptyMessage(0);
						}

					@Override
					public void downLoadOK(
							String downLoadFilePath)
						{
							super.downLoadOK(downLoadFilePath);
							// The downloaded lines replace the list field outright instead of
							// being appended to it.
							list = WaiterBLActivity.readTxtFileList(downLoadFilePath);
							myHandler.sendEmptyMessage(0);
						}

					@Override
					public void downLoadError()
						{
							super.downLoadError();
							list.add("下载失败");
							myHandler.sendEmptyMessage(0);
						}
				});
		}
		
		
		public class MyHandler extends Handler
			{
				
				@Override
				public void handleMessage(android.os.Message msg)
					{
						switch (msg.what)
							{
							case 0:
								// The callbacks set list just before posting, so the adapter built
								// here shows either the downloaded lines or the appended failure
								// line.
								if (pd != null){
									pd.cancel();
								}
								ZDAdapter adapter = new ZDAdapter(WaiterBLActivity.context, list);
								listView.setAdapter(adapter);
								break;
							case 1:
								// Relies on the adapter being a ZDAdapter, as set in onCreateView
								// and in case 0.
								ZDAdapter zdAdapter = (ZDAdapter)listView.getAdapter();
								zdAdapter.upData();
								break;
								
								
							}
					}
				
			}
		/**
		 * 账单查询
		 * @return
		 */
		public String makeZDCXData(String table){						
			// Same fixed request path as the other builders, so the name returned is always "t1"
			// on success.
			String path = WaiterBLActivity.MAKEPATH + "t1.TXT";
			//上传指令
			
			List<String> dataList = new ArrayList<String>();
			
			
			String funcCode = "ZDCX";
			String tableCode = table;
			
		
			funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);
			String foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", ""), 3, WaiterBLActivity.INSERTBACK);
			dataList.add(funcCode + " " + foodMachieCode);
			
			tableCode = WaiterBLActivity.makeLengthText(tableCode, 7, WaiterBLActivity.INSERTBACK);
			// Only the table field, width 7, follows the header line; there is no count or waiter
			// field in this request.
			dataList.add(tableCode);
			
			if(WaiterBLActivity.makeStringData(path, dataList)){
				return "t1";
			}else{
				return null;
			}
		}
		
		
		/**
		 * Keys use each entry's index in retreats, so with entries 0 and 2 selected the map gets
		 * "品项0" and "品项2" and no "品项1"; a null retreats leaves the map unchanged, and an existing
		 * key of the same name is overwritten.
		 */
		public static void getRetreat(Map<String, String> map){
			for (int i = 0; retreats != null && i < retreats.size(); i++) {
				if (retreats.get(i).selectBoolean == true){
					map.put("品项" + i, retreats.get(i).编号);
				}
			}
		}
	
	}
