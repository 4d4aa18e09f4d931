/*
 * Shows a send/back panel for one instruction whose label and function code come from fragment
 * arguments, so one class serves several table commands. Sending hides the panel, posts what 2001
 * with the label to WaiterBLActivity.myHandler, writes a two-line request file for tableOnPointer
 * with the given code and hands it to T15WaiterFunc.blALLTxt. Transfer results return as PD_CANVEL
 * messages to the same handler carrying the downloaded text or a failure string, and back posts an
 * empty message 0.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ZT extends Fragment
	{
		
		ZT me;
		String directName;
		String directCode;
		/**
		 * Public no-argument constructor that Android needs to recreate the fragment; it sets no
		 * arguments.
		 */
		public ZT() {
		}

		/**
		 * Stores the label and function code used by every send from this panel, as arguments
		 * that a fragment the system recreates keeps.
		 */
		public ZT(String directName, String directCode){
			Bundle args = new Bundle();
			args.putString("directName", directName);
			args.putString("directCode", directCode);
			setArguments(args);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
			{
				final RelativeLayout rootView = (RelativeLayout) LayoutInflater
					.from(getActivity()).inflate(R.layout.waiter_ct,
							container, false);
				
				me = this;
				// Both values are read back from the arguments each time the view is built, so
				// they survive recreation by the system.
				directName = getArguments().getString("directName");
				directCode = getArguments().getString("directCode");
				
				// Swallow clicks so they don't reach views underneath
				rootView.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(
								View v)
							{
							}
					});
				
				Button send = (Button) rootView
						.findViewById(R.id.send);
				Button back = (Button) rootView
						.findViewById(R.id.back);
				TextView tView = (TextView)rootView.findViewById(R.id.textView);
				// The header is built from the label alone plus the table name, e.g. label "A" and
				// tableCodeName "5" give "A<5>".
				tView.setText(directName + "<" + WaiterBLActivity.tableCodeName + ">");
				send.setOnClickListener(new OnClickListener()
					{
						

						@Override
						public void onClick(View v)
							{
						// The panel hides as soon as send is tapped, before the request is even
						// written; nothing in this class shows it again.
						rootView.setVisibility(View.INVISIBLE);
						Message msgMessage = new Message();
						msgMessage.what = 2001;
						msgMessage.obj = directName;
						WaiterBLActivity.myHandler.sendMessage(msgMessage);
						T15WaiterFunc func = new T15WaiterFunc();
						// The same directCode is both the first field of the file and the code
						// argument passed to blALLTxt.
						String rString = makeZZCCData(WaiterBLActivity.tableOnPointer, directCode);
						func.blALLTxt(rString, directCode, directName, new ConnectWxListener()
							{

								@Override
								public void upLoadOK(
										String upRtnName)
									{
										// Only logs on upload; the handler gets its PD_CANVEL
										// message from the download or error callbacks.
										super.upLoadOK(upRtnName);
										Log.i("错误", "上传成功");
									}

								@Override
								public void upLoadError()
									{
										super.upLoadError();
										Message msg = new Message();
										msg.obj = "发送失败";
										msg.what = WaiterBLActivity.PD_CANVEL;
										WaiterBLActivity.myHandler.sendMessage(msg);
									}

								@Override
								public void downLoadOK(
										String downLoadFilePath)
									{
										super.downLoadOK(downLoadFilePath);
										String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);
										Message msg = new Message();
										msg.obj = rString;
										// A null read result is replaced by the text "null", so
										// the handler always receives a non-null obj.
										if (msg.obj == null){
											msg.obj = "null";
										}
										msg.what = WaiterBLActivity.PD_CANVEL;
										WaiterBLActivity.myHandler.sendMessage(msg);
									}

								@Override
								public void downLoadError()
									{
										super.downLoadError();
										Message msg = new Message();
										msg.obj = "下载失败";
										msg.what = WaiterBLActivity.PD_CANVEL;
										WaiterBLActivity.myHandler.sendMessage(msg);
									}
							});
												
					}
				});
				
				back.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(
								View v)
							{
								WaiterBLActivity.myHandler.sendEmptyMessage(0);
								
							}
					});
				
				ViewGroup vg = rootView;
				ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(
						vg, WaiterBLActivity.W, WaiterBLActivity.H,
						2048, 1536));
				return rootView;
			}
		
		/**
		 * Writes the given code fitted to width 4 and the SYS_DEVNO device number fitted to width
		 * 3 on line one, and the table fitted to width 7 on line two, into t1.TXT under MAKEPATH;
		 * returns "t1" when makeStringData succeeds and null otherwise.
		 */
		public String makeZZCCData(String table, String func){						
			String path = WaiterBLActivity.MAKEPATH + "t1.TXT";
			//上传指令
			
			List<String> dataList = new ArrayList<String>();
			
			
			String funcCode = func;
			String tableCode = table;
			
		
			funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);
			String foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", ""), 3, WaiterBLActivity.INSERTBACK);
			dataList.add(funcCode + " " + foodMachieCode);
			
			tableCode = WaiterBLActivity.makeLengthText(tableCode, 7, WaiterBLActivity.INSERTBACK);
			dataList.add(tableCode);
			
			if(WaiterBLActivity.makeStringData(path, dataList)){
				return "t1";
			}else{
				return null;
			}
		}
	}
