/*
 * Shows a form for one table with a count field and a waiter field, and on send writes them into a
 * request file and hands it to T15WaiterFunc.blALLTxt under the code "XGTT". The table comes from
 * WaiterBLActivity.tableOnPointer and the header from tableCodeName, both static state read when
 * the view is built or send is tapped. Results go back only as messages to
 * WaiterBLActivity.myHandler: what 2001 with the label "修改台头" before the transfer, then PD_CANVEL
 * carrying either the downloaded text or a failure string. Back posts an empty message 0 to the
 * same handler.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterT12;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XGTT extends Fragment
	{
		
		XGTT me;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
			{
				final RelativeLayout rootView = (RelativeLayout) LayoutInflater
					.from(getActivity()).inflate(R.layout.waiter_xiugaitaitou,
							container, false);
				
				me = this;
				
				final EditText renshu =(EditText)rootView.findViewById(R.id.renshu);
				final EditText fuwuyuan =(EditText)rootView.findViewById(R.id.fuwuyuan);
				final EditText text =(EditText)rootView.findViewById(R.id.yingxiaoyuan);
				final Spinner spinner1 = (Spinner)rootView.findViewById(R.id.spinner1);
				final Spinner spinner2 = (Spinner)rootView.findViewById(R.id.spinner2);
				// Both spinners stay in the layout but are hidden, so the form shows only the text
				// fields.
				spinner1.setVisibility(View.INVISIBLE);
				spinner2.setVisibility(View.INVISIBLE);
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
				// Appends the table name in angle brackets to the layout's own text, so a label
				// "X" with tableCodeName "A3" reads "X<A3>".
				tView.setText(tView.getText().toString() + "<" + WaiterBLActivity.tableCodeName + ">");
				send.setOnClickListener(new OnClickListener()
					{
						

						@Override
						public void onClick(View v)
							{
								// The 2001 message is posted before the file is built or sent, so
								// the activity is told of the request even when building the file
								// fails.
								Message msgMessage = new Message();
								msgMessage.what = 2001;
								msgMessage.obj = "修改台头";
								WaiterBLActivity.myHandler.sendMessage(msgMessage);
								T15WaiterFunc func = new T15WaiterFunc();
								Log.i("错误", "错误:执行upState2");
								Map map = new HashMap<String, String>();
								map.put("客位编号", WaiterBLActivity.tableOnPointer);
								map.put("客位人数", renshu.getText().toString());
								map.put("服务员", fuwuyuan.getText().toString());
								// The field texts are read at tap time, not when the view was
								// built, so edits made just before tapping send are included.
								String fileName = makeXGTTData(WaiterBLActivity.tableOnPointer, renshu.getText().toString(),fuwuyuan.getText().toString());
								// blALLTxt gets whatever name makeXGTTData returned; every
								// callback except upLoadOK ends by posting a PD_CANVEL message, so
								// the handler hears once per request from the download or from an
								// error.
								func.blALLTxt(fileName, "XGTT","修改台头", new ConnectWxListener()
									{

										@Override
										public void upLoadOK(
												String upRtnName)
											{
												// Only logs; the handler hears nothing until a
												// download or error callback fires.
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
												Log.i("错误", "下载成功" + downLoadFilePath);
												String rString = WaiterBLActivity.readTxtFile(downLoadFilePath);
												Message msg = new Message();
												msg.obj = rString;
												// If readTxtFile returns null, the literal text
												// "null" is sent instead, so the handler always
												// receives a non-null obj.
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
												msg.obj = "下载失败1";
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
				
				// toggleSoftInput flips the current keyboard state rather than forcing it hidden,
				// so the outcome depends on whether the keyboard was showing when this view was
				// created.
				InputMethodManager inputMethodManager = (InputMethodManager) WaiterBLActivity.context.getSystemService(Context.INPUT_METHOD_SERVICE);  
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
				return rootView;
			}
		/**
		 * 生成修改台头的上传文件
		 * @param table 客位编号
		 * @param perNum 客位人数
		 * @param usercode 服务员
		 * @return 文件名 "t1"，失败返回 null
		 */
		public String makeXGTTData(String table,String perNum,String usercode){						
				// Every request built in this class uses the same path, t1.TXT under MAKEPATH,
				// which is why the name returned is the fixed "t1".
				String path = WaiterBLActivity.MAKEPATH + "t1.TXT";
				//上传指令
				
				List<String> dataList = new ArrayList<String>();
				
				
				String funcCode = "XGTT";
				String tableCode = table;
				String num = perNum;
				String userCode = usercode;
				
			
				funcCode = WaiterBLActivity.makeLengthText(funcCode, 4, WaiterBLActivity.INSERTBACK);
				String foodMachieCode = WaiterBLActivity.makeLengthText(PreferenceUtil.getString("SYS_DEVNO", ""), 3, WaiterBLActivity.INSERTBACK);
				// Line one is the function code fitted to width 4 and the device number from the
				// SYS_DEVNO preference fitted to width 3, joined by one space; an unset preference
				// passes an empty string to makeLengthText.
				dataList.add(funcCode + " " + foodMachieCode);
				tableCode = WaiterBLActivity.makeLengthText(tableCode, 7, WaiterBLActivity.INSERTBACK);
				// Unlike the other fields, the count is fitted with INSERTHEAD rather than
				// INSERTBACK, to width 2.
				num = WaiterBLActivity.makeLengthText(num, 2, WaiterBLActivity.INSERTHEAD);
				userCode = WaiterBLActivity.makeLengthText(userCode, 5, WaiterBLActivity.INSERTBACK);
				// Line two is table (width 7), count (width 2) and waiter (width 5), separated by
				// single spaces.
				dataList.add(tableCode + " " + num + " " + userCode);
				
				// A false result from makeStringData becomes null here, and the send handler
				// passes that on to blALLTxt as it is.
				if(WaiterBLActivity.makeStringData(path, dataList)){
					return "t1";
				}else{
					return null;
				}
			}
	}
