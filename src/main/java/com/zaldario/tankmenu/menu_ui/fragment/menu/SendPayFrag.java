/*
 * Walks a table through settling its bill in four panels, of which the code keeps one visible at a
 * time: choose a payment method, confirm the table number, then either a cash panel that works out
 * change or a panel with a QR code and a 90-second countdown. Each step with the server is a
 * fixed-width request file written under the upload directory, sent with WaiterFunction.sendAction
 * and answered by a reply file that is read line by line from the download directory. makeXJJZData
 * sends the first request and reads back the amount due (and, for non-cash, the code shown as a QR
 * image); payOKClick sends the second request with the payment details and closes the fragment on
 * success. State shared across these steps lives in fields: PayMent, shoudPay, qCode, lineNum,
 * runFlag and the single proDlg. So makeXJJZData must run before payOKClick.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.model.AbResult;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.interfac.SendPaperListener;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_data.basedata.BLFileReadListener;
import com.zaldario.tankmenu.menu_data.waiter.WaiterFunction;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankTask;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;

import java.util.Locale;

public class SendPayFrag extends BaseFragment{
	
	/**
	 * Log tag used when the upload and download callbacks log the returned names and paths.
	 */
	public static final String TAG = "SendPayFrag";
	//以下声明变量
	public SendPaperListener sendPaperListener;
	/**
	 * The four step panels; every transition in this class sets all four visibilities so that
	 * exactly one shows.
	 */
	private View layout_frag_menu_pay_selpayment;
	private View layout_frag_menu_pay_tableno;
	private View layout_frag_menu_pay_xj;
	private View layout_frag_menu_pay_other;
	/**
	 * One loading dialog, created just before the first request and shown again by payOKClick; the
	 * upload and download callbacks cancel it.
	 */
	private ProgressDialog proDlg;
	private Button btn_frag_menu_pay_selpayment_xj;
	private Button btn_frag_menu_pay_selpayment_wx;
	private Button btn_frag_menu_pay_selpayment_zfb;
	private Button btn_frag_menu_pay_selpayment_cancle;
	private Button btn_frag_menu_pay_tableno_sure;
	private Button btn_frag_menu_pay_tableno_cancle;
	private Button btn_frag_menu_pay_xj_sure;
	private Button btn_frag_menu_pay_xj_cancle;
	private Button btn_frag_menu_pay_other_sure;
	private Button btn_frag_menu_pay_other_cancle;
	private TextView textView3;
	/**
	 * Receives the trimmed table number each time a bill request is about to be sent.
	 */
	private TextView tableCode;
	private EditText edit_frag_menu_pay_tableno;
	private EditText edit_frag_menu_pay_xj_pay;
	private TextView edit_frag_menu_pay_xj_zl;
	private TextView textSelTableNo;
	private TextView txt_frag_menu_pay_xj_tableno;
	private TextView txt_frag_menu_pay_xj_should;
	/**
	 * Read from preferences in initFrag; "SYS_DATA_T15" switches both request builders from the
	 * TXT layout to an .XML file name.
	 */
	private String devType;
	/**
	 * Device number written into the header line of every TXT request.
	 */
	private String devNo;
	/**
	 * Code cut from the bill reply for non-cash payments and turned into the QR image; set to null
	 * for cash.
	 */
	private String qCode;
	/**
	 * Table number for the current attempt: the configured one when the table is fixed, otherwise
	 * reset to empty for typing.
	 */
	private String selTableNo;
	
	/**
	 * Sets the inherited layout id to the pay layout before the base class builds the view.
	 */
	public SendPayFrag(){
		id = R.layout.frag_menu_pay;
	}
	
	/**
	 * Selected method; 0 means none chosen yet, and both request builders fall back to the cash
	 * codes for it.
	 */
	private int PayMent = 0;
	private int PAY_MONEY = 1;
	private int PAY_WX = 2;
	private int PAY_ZFB = 3;
	
	/**
	 * 读取回复文件时的当前行号
	 */
	private int lineNum = 0;

	/**
	 * Reads device type and number, binds every view, hides payment buttons that the system
	 * settings disable, and starts on the selection panel. PayMent is reset so a reopened fragment
	 * never carries an old choice.
	 */
	@Override
	protected void initFrag() {
		devType = PreferenceUtil.getString("SYS_DATA_TYPE", "");
		devNo = PreferenceUtil.getString("SYS_DEVNO", "");
		
		PayMent = 0;
		//绑定布局
		layout_frag_menu_pay_selpayment = rootView
				.findViewById(R.id.layout_frag_menu_pay_selpayment);
		layout_frag_menu_pay_tableno = rootView
				.findViewById(R.id.layout_frag_menu_pay_tableno);
		layout_frag_menu_pay_xj = rootView
				.findViewById(R.id.layout_frag_menu_pay_xj);
		layout_frag_menu_pay_other = rootView
				.findViewById(R.id.layout_frag_menu_pay_other);
		
		btn_frag_menu_pay_selpayment_xj = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_selpayment_xj);
		btn_frag_menu_pay_selpayment_wx = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_selpayment_wx);
		btn_frag_menu_pay_selpayment_zfb = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_selpayment_zfb);
		btn_frag_menu_pay_selpayment_cancle = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_selpayment_cancle);
		
		if(!SysSettingInfo.getInstance().isUseMoney()){
			btn_frag_menu_pay_selpayment_xj.setVisibility(View.GONE);
		}
		
		if(!SysSettingInfo.getInstance().isUseWeChatPay()){
			btn_frag_menu_pay_selpayment_wx.setVisibility(View.GONE);
		}
		
		if(!SysSettingInfo.getInstance().isUseZFB()){
			btn_frag_menu_pay_selpayment_zfb.setVisibility(View.GONE);
		}
		
		btn_frag_menu_pay_tableno_sure = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_tableno_sure);
		btn_frag_menu_pay_tableno_cancle = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_tableno_cancle);
		edit_frag_menu_pay_tableno = (EditText) rootView.findViewById(R.id.edit_frag_menu_pay_tableno);
		btn_frag_menu_pay_xj_sure = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_xj_sure);
		btn_frag_menu_pay_xj_cancle = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_xj_cancle);
		btn_frag_menu_pay_other_sure = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_other_sure);
		btn_frag_menu_pay_other_cancle = (Button) rootView.findViewById(R.id.btn_frag_menu_pay_other_cancle);
		textSelTableNo = (TextView) rootView.findViewById(R.id.textView2);
		txt_frag_menu_pay_xj_tableno = (TextView) rootView.findViewById(R.id.txt_frag_menu_pay_xj_tableno);
		txt_frag_menu_pay_xj_should = (TextView) rootView.findViewById(R.id.txt_frag_menu_pay_xj_should);
		edit_frag_menu_pay_xj_pay = (EditText) rootView.findViewById(R.id.edit_frag_menu_pay_xj_pay);
		edit_frag_menu_pay_xj_zl = (TextView) rootView.findViewById(R.id.edit_frag_menu_pay_xj_zl);
		textView3 = (TextView) rootView.findViewById(R.id.textView3);
		tableCode = (TextView) rootView.findViewById(R.id.tableCode);
		
		//显示第一层
		layout_frag_menu_pay_selpayment.setVisibility(View.VISIBLE);
		layout_frag_menu_pay_tableno.setVisibility(View.GONE);
		layout_frag_menu_pay_xj.setVisibility(View.GONE);
		layout_frag_menu_pay_other.setVisibility(View.GONE);
	}

	/**
	 * Wires every button; the three method buttons only record PayMent and move on to table
	 * confirmation.
	 */
	@Override
	protected void initClick() {
		btn_frag_menu_pay_selpayment_xj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PayMent =  PAY_MONEY;
				//显示确认台号
				showSureTableNo();
			}
		});
		btn_frag_menu_pay_selpayment_wx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PayMent =  PAY_WX;
				//显示确认台号
				showSureTableNo();
			}
		});
		btn_frag_menu_pay_selpayment_zfb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PayMent =  PAY_ZFB;
				//显示确认台号
				showSureTableNo();
			}
		});
		btn_frag_menu_pay_selpayment_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});
		// The dialog is created before makeXJJZData because that method and its callbacks cancel
		// it; the trimmed table text is copied to tableCode first.
		btn_frag_menu_pay_tableno_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**
				 * 发送结账信息
				 */				
				proDlg = DialogUtil.CreateLodingDialogMsg("请稍候...", getActivity());
				proDlg.show();
				tableCode.setText(edit_frag_menu_pay_tableno.getText().toString().trim());
				makeXJJZData();
				AndroidTool.closeInputKey(edit_frag_menu_pay_tableno);
			}
		});
		// Backing out of table entry returns to method selection and hides the keyboard.
		btn_frag_menu_pay_tableno_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layout_frag_menu_pay_selpayment.setVisibility(View.VISIBLE);
				layout_frag_menu_pay_tableno.setVisibility(View.GONE);
				layout_frag_menu_pay_xj.setVisibility(View.GONE);
				layout_frag_menu_pay_other.setVisibility(View.GONE);
				AndroidTool.closeInputKey(edit_frag_menu_pay_tableno);
			}
		});
		// Pays with the amount due saved from the bill reply, not with the amount shown on screen.
		btn_frag_menu_pay_xj_sure.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AndroidTool.closeInputKey(edit_frag_menu_pay_xj_pay);
				payOKClick(shoudPay);				
			}
		});
		// With a fixed table the table panel was skipped, so going back lands on method selection;
		// otherwise it returns to table entry.
		btn_frag_menu_pay_xj_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AndroidTool.closeInputKey(edit_frag_menu_pay_xj_pay);
				if(SysSettingInfo.getInstance().isFixTable()){
					layout_frag_menu_pay_selpayment.setVisibility(View.VISIBLE);
					layout_frag_menu_pay_tableno.setVisibility(View.GONE);
					layout_frag_menu_pay_xj.setVisibility(View.GONE);
					layout_frag_menu_pay_other.setVisibility(View.GONE);
				}else{
					layout_frag_menu_pay_selpayment.setVisibility(View.GONE);
					layout_frag_menu_pay_tableno.setVisibility(View.VISIBLE);
					layout_frag_menu_pay_xj.setVisibility(View.GONE);
					layout_frag_menu_pay_other.setVisibility(View.GONE);
				}
			}
		});
		// Clearing runFlag ends the countdown loop at its next check (within a second) and stops
		// update() from restarting it, since the position is then below 90.
		btn_frag_menu_pay_other_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				runFlag = false;
				payOKClick(shoudPay);
				btn_frag_menu_pay_other_sure.setText("确定");
			}
		});
		// Stops the countdown the same way, resets the button label and goes back one step as the
		// cash cancel does.
		btn_frag_menu_pay_other_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				runFlag = false;
				btn_frag_menu_pay_other_sure.setText("确定");
				if(SysSettingInfo.getInstance().isFixTable()){
					layout_frag_menu_pay_selpayment.setVisibility(View.VISIBLE);
					layout_frag_menu_pay_tableno.setVisibility(View.GONE);
					layout_frag_menu_pay_xj.setVisibility(View.GONE);
					layout_frag_menu_pay_other.setVisibility(View.GONE);
				}else{
					layout_frag_menu_pay_selpayment.setVisibility(View.GONE);
					layout_frag_menu_pay_tableno.setVisibility(View.VISIBLE);
					layout_frag_menu_pay_xj.setVisibility(View.GONE);
					layout_frag_menu_pay_other.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * For a fixed table the number is filled in, locked and the bill is requested at once without
	 * showing the table panel; otherwise the field is cleared, made editable, shown and given the
	 * keyboard.
	 */
	private void showSureTableNo(){
		if(SysSettingInfo.getInstance().isFixTable()){
			selTableNo = SysSettingInfo.getInstance().getTableNo();
			textSelTableNo.setText("请确认桌台号");
			edit_frag_menu_pay_tableno.setText(selTableNo);
			// The disabled field still holds the number, because both request builders and the
			// cash panel read it from this field.
			edit_frag_menu_pay_tableno.setEnabled(false);
			/**
			 * 发送结账信息
			 */
			proDlg = DialogUtil.CreateLodingDialogMsg("请稍候...", getActivity());
			proDlg.show();
			tableCode.setText(edit_frag_menu_pay_tableno.getText().toString().trim());
			makeXJJZData();		
		}else{
			selTableNo = "";
			textSelTableNo.setText("请输入桌台号");
			edit_frag_menu_pay_tableno.setText(selTableNo);
			edit_frag_menu_pay_tableno.setEnabled(true);
			layout_frag_menu_pay_selpayment.setVisibility(View.GONE);
			layout_frag_menu_pay_tableno.setVisibility(View.VISIBLE);
			layout_frag_menu_pay_xj.setVisibility(View.GONE);
			layout_frag_menu_pay_other.setVisibility(View.GONE);
			AndroidTool.showInputKey(edit_frag_menu_pay_tableno);
		}		
	}
	
	/**
	 * 当选中现金或者其他之后触发的事件，1、发送结账请求，2、等待返回后，显示支付界面
	 */
	private boolean makeXJJZData(){
		// Returns true once the request file is written and sending has begun; the bill itself
		// arrives later through the listener callbacks, so true does not mean the amount was
		// received.
		boolean isOK = false;		
		String funcStr = "";
		// Function code chosen by PayMent; PayMent 0 or any other value falls back to "XJZ1".
		if(PayMent == PAY_MONEY){
			funcStr = "XJZ1";
		}else if(PayMent == PAY_WX){
			funcStr = "WJZ1";
		}else if(PayMent == PAY_ZFB){
			funcStr = "ZJZ1";
		}else{
			funcStr = "XJZ1";
		}
		String msg = "";
		String tableNo = edit_frag_menu_pay_tableno.getText().toString().trim();
		String uhlx = "";
		String chuChang = "";
		
		String fileName = TextContentUtil.getUpFileSimpName(funcStr);
		String filePath = Constant.FILE_PATH_UPLOAD + fileName;
		String fileTye = "";	
		// TXT layout: line one is the function code brought to width 5, then devNo appended and
		// the whole header brought to width 8, then CRLF. Line two is the table number at width 8,
		// then uhlx to width 13 and chuChang to width 20. Both of those are empty, so a table "A1"
		// fills columns 0–1 and the rest up to column 20 is filler.
		if(!devType.equals("SYS_DATA_T15")){
			//非T15型号数据，发送TXT文件
			msg = TextContentUtil.makeLengthText(funcStr, 5, TextContentUtil.INSERTBACK);	
			msg = msg + devNo;
			msg = TextContentUtil.makeLengthText(msg, 8, TextContentUtil.INSERTBACK);
			msg = msg + "\r\n";

			String temp = TextContentUtil.makeLengthText(tableNo, 8, TextContentUtil.INSERTBACK);
			temp = temp + uhlx;
			temp = TextContentUtil.makeLengthText(temp, 13, TextContentUtil.INSERTBACK);
			temp = temp + chuChang;
			temp = TextContentUtil.makeLengthText(temp, 20, TextContentUtil.INSERTBACK);

			msg = msg + temp;
			filePath = filePath + ".TXT";
			fileTye = "TXT";
		}else{
			// For SYS_DATA_T15 only the extension changes, so the file is written with msg still
			// empty.
			filePath = filePath + ".XML";
			fileTye = "XML";
		}
		// If writing the file fails, no upload starts, so the dialog has to be cancelled here.
		if(!AndroidTool.makeTxtFile(filePath, msg)){
			//写文件失败，提示
			proDlg.cancel();
			DialogUtil.showMessageDialog("生成数据失败。", getActivity());
		}else{
			//开始发送
			WaiterFunction waiterFunc = new WaiterFunction();
			// Uploads the file under its short name plus extension to the address from
			// getSysIpTotal; the reply is saved under the download directory and handed to
			// downLoadOK.
			waiterFunc.sendAction(fileName + "." + fileTye,
					"tslog", filePath, AndroidTool.getSysIpTotal(),
					null, Constant.FILE_PATH_DOWNLOAD, new ConnectWxListener() {
				
				@Override
				public void upLoadError() {
					super.upLoadError();
					proDlg.cancel();
					//发送文件失败
					DialogUtil.showMessageDialog("上传请求信息失败，请重试", getActivity());
				}
				
				@Override
				public void upLoadOK(String upRtnName) {
					super.upLoadOK(upRtnName);
					LogUtil.i(TAG, upRtnName);
				}
				
				@Override
				public void downLoadError() {
					super.downLoadError();
					DialogUtil.showMessageDialog("下载回复信息失败，请重试", getActivity());
					proDlg.cancel();
				}
						
				@Override
				public void downLoadOK(String downLoadFilePath) {
					super.downLoadOK(downLoadFilePath);
					proDlg.cancel();
					LogUtil.i(TAG, downLoadFilePath);
										
					// Carries the success code and the amount from onPrograss to onEnd, since the
					// reader reports one line at a time.
					final AbResult result = new AbResult();
					TextContentUtil.readTXTFileByLine(
							downLoadFilePath,
							new BLFileReadListener(){

								@Override
								public void onStart() {
									super.onStart();
									// lineNum is a shared field, so each read resets it before
									// counting lines.
									lineNum = 0;
								}

								@Override
								public void onPrograss(String line) {
									super.onPrograss(line);
									// Only the second line (index 1) is parsed. A leading "Y" sets
									// code 0, anything else -1. For cash the amount is the 6
									// characters from column 8; for other methods it is the 8
									// characters from column 8, and qCode is the text from column
									// 16 on.
									if(lineNum == 1){
										int realLen = TextContentUtil.getStringRealLength(line);
										if(TextContentUtil.subStringWithRealLength(line, 0, 1).equals("Y")){
											result.setResultCode(0);
										}else{
											result.setResultCode(-1);
										}
										String money = "";
										if(PayMent == PAY_MONEY){
											//小计数据
											money = TextContentUtil.subStringWithRealLength(line, 8, 6);
											result.setResultMessage(money);
											qCode = null;
										}else{
											//码数据
											money = TextContentUtil.subStringWithRealLength(line, 8, 8);
											result.setResultMessage(money);
											qCode = TextContentUtil.subStringWithRealLength(line, 16, realLen);
										}
									}
									
									lineNum += 1;
								}

								@Override
								public void onEnd() {
									//读取完成
									super.onEnd();
									// On -1 the user is told to retry and stays on the current
									// panel; otherwise the amount is kept for payOKClick and the
									// pay panel opens.
									if(result.getResultCode() == -1){
										DialogUtil.showMessageDialog("获取账单信息失败，请重试", getActivity());
									}else{
										String money = result.getResultMessage();
										shoudPay = money;
										showPayView(money);
									}
							
								}

								@Override
								public void onError() {
									super.onError();
									DialogUtil.showMessageDialog("获取账单信息失败，请重试", getActivity());
								}

								@Override
								public void onNotExist() {
									super.onNotExist();
									//文件不存在
									DialogUtil.showMessageDialog("下载回复信息失败，请重试", getActivity());
								}
						
					});
					
				}
			});
			
			isOK = true;
		}
			
		return isOK;
	}
	
	/**
	 * 显示支付界面
	 * @param money
	 */
	private void showPayView(String money){
		if(PayMent == PAY_MONEY){
			//隐藏布局，显示布局3
			layout_frag_menu_pay_selpayment.setVisibility(View.GONE);
			layout_frag_menu_pay_tableno.setVisibility(View.GONE);
			layout_frag_menu_pay_xj.setVisibility(View.VISIBLE);
			layout_frag_menu_pay_other.setVisibility(View.GONE);
			txt_frag_menu_pay_xj_tableno.setText(edit_frag_menu_pay_tableno.getText().toString().trim());
			txt_frag_menu_pay_xj_should.setText(money);
			// The amount paid starts equal to the amount due, so the change starts at "0.0".
			edit_frag_menu_pay_xj_pay.setText(money);
			edit_frag_menu_pay_xj_zl.setText("0.0");
			// Recomputes the change as paid minus due with one decimal, for example due 35.5 and
			// typed 50 gives "14.5". Empty input leaves the last value shown, and text that cannot
			// be parsed is read as 0.
			edit_frag_menu_pay_xj_pay.addTextChangedListener(new TextWatcher() {	
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}			
				@Override
				public void afterTextChanged(Editable s) {
					String inPut = s.toString().trim();
					if(inPut!=null && !inPut.toString().trim().equals("")){
						float realPay = AndroidTool.parseFloat(inPut, 0);
						float shouldPay = AndroidTool.parseFloat(txt_frag_menu_pay_xj_should.getText().toString().trim(), 0);
						edit_frag_menu_pay_xj_zl.setText(String.format(Locale.getDefault(), "%.1f", realPay - shouldPay));
					}
				}
			});					
		}else{
			layout_frag_menu_pay_selpayment.setVisibility(View.GONE);
			layout_frag_menu_pay_tableno.setVisibility(View.GONE);
			layout_frag_menu_pay_xj.setVisibility(View.GONE);
			layout_frag_menu_pay_other.setVisibility(View.VISIBLE);
			//显示二维码
			ImageView imgView = (ImageView) rootView.findViewById(R.id.img_frag_menu_pay_other);
			// The QR image is built from qCode taken from the latest bill reply.
			imgView.setImageBitmap(AndroidTool.createQRImage(qCode));
			
			//显示90秒倒计时
			final TankTask task = new TankTask();
			final AbTaskItem item = new AbTaskItem();
			item.setPosition(0);
			AbTaskListener listener = new AbTaskListener() {			
				@Override
				public void get() {
					super.get();
					while(runFlag){
						if(item.getPosition() !=90){
							task.doPublicPrograss(90-item.getPosition());
							item.setPosition(item.getPosition()+1);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}else{
							runFlag = false;
							return;
						}
					}
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
					// Shows the remaining seconds in the confirm button's label.
					btn_frag_menu_pay_other_sure.setText(String.format(Locale.getDefault(),
							"确定（%d）", values[0]));
				}

				@Override
				public void update() {
					super.update();
					// Only a countdown that ran to 90 redraws the QR panel, which starts a new
					// countdown; one stopped early by a button leaves the panel alone.
					if(item.getPosition() == 90){
						showPayView(shoudPay);
						btn_frag_menu_pay_other_sure.setText("确定");
					}
				}
			};	
			item.setListener(listener);
			// Must be set before execute, since a cancel from an earlier countdown leaves runFlag
			// false and get() would exit at once.
			runFlag = true;
			task.execute(item);
		}
	}
	
	/**
	 * Amount due from the last successful bill reply; payOKClick sends it as the due field.
	 */
	private String shoudPay = "";
	/**
	 * Shared between the countdown loop and the QR-panel buttons; whichever clears it first ends
	 * the loop.
	 */
	private boolean runFlag = true;
	/**
	 * 支付OK，点击触发
	 * @param money
	 * @return
	 */
	private boolean payOKClick(String money) {
		// Builds and sends the second request. It reuses proDlg, so it depends on the bill step
		// having created it.
		boolean isOK = false;
			
		proDlg.show();
		String tableNo = edit_frag_menu_pay_tableno.getText().toString().trim();
		String shuodPay = money;
		String realPay = edit_frag_menu_pay_xj_pay.getText().toString().trim();
		String freePay = edit_frag_menu_pay_xj_zl.getText().toString().trim();
		String msg = "";
		String devTag = "";
		// Code entered on the QR panel; it is only used for the non-cash layouts.
		EditText edit_frag_menu_pay_other = (EditText) rootView.findViewById(R.id.edit_frag_menu_pay_other);
		String payCode =  edit_frag_menu_pay_other.getText().toString().trim();
		//合成数据
		String secondStr = TextContentUtil.makeLengthText(tableNo, 8, TextContentUtil.INSERTBACK);
		String funcCode = "";
		if(PayMent == PAY_MONEY){
			funcCode = "XJZ2";
			secondStr = TextContentUtil.makeLengthText(secondStr+shuodPay, 15, TextContentUtil.INSERTBACK);
			secondStr = TextContentUtil.makeLengthText(secondStr+realPay, 22, TextContentUtil.INSERTBACK);
			secondStr = TextContentUtil.makeLengthText(secondStr+freePay, 29, TextContentUtil.INSERTBACK);	
		}else if(PayMent == PAY_WX){
			funcCode = "WJZ2";
			secondStr = TextContentUtil.makeLengthText(secondStr+shuodPay, 17, TextContentUtil.INSERTBACK);
			secondStr = TextContentUtil.makeLengthText(secondStr+payCode, 36, TextContentUtil.INSERTBACK);
		}else if(PayMent == PAY_ZFB){
			funcCode = "ZJZ2";
			secondStr = TextContentUtil.makeLengthText(secondStr+shuodPay, 17, TextContentUtil.INSERTBACK);
			secondStr = TextContentUtil.makeLengthText(secondStr+payCode, 36, TextContentUtil.INSERTBACK);
		}else{
			funcCode = "XJZ2";
			secondStr = TextContentUtil.makeLengthText(secondStr+shuodPay, 15, TextContentUtil.INSERTBACK);
			secondStr = TextContentUtil.makeLengthText(secondStr+realPay, 22, TextContentUtil.INSERTBACK);
			secondStr = TextContentUtil.makeLengthText(secondStr+freePay, 29, TextContentUtil.INSERTBACK);
		}
		secondStr = TextContentUtil.makeLengthText(secondStr+devTag, 36, TextContentUtil.INSERTBACK);
		
		String fileName = TextContentUtil.getUpFileSimpName(funcCode);
		String filePath = Constant.FILE_PATH_UPLOAD + fileName;
		String fileTye = "";
		
		// Same TXT header as the bill request, with this step's function code. For SYS_DATA_T15
		// msg again stays empty.
		if(!devType.equals("SYS_DATA_T15")){
			msg = TextContentUtil.makeLengthText(funcCode, 5, TextContentUtil.INSERTBACK);	
			msg = msg + devNo;
			msg = TextContentUtil.makeLengthText(msg, 8, TextContentUtil.INSERTBACK);
			msg = msg + "\r\n";
			
			msg = msg + secondStr;
			filePath = filePath + ".TXT";
			fileTye = "TXT";
		}else{
			filePath = filePath + ".XML";
			fileTye = "XML";
		}
		
		if(!AndroidTool.makeTxtFile(filePath, msg)){
			//写文件失败，提示
			proDlg.cancel();
			DialogUtil.showMessageDialog("生成数据失败。", getActivity());
		}else{
			//开始发送
			WaiterFunction waiterFunc = new WaiterFunction();
			waiterFunc.sendAction(fileName + "." + fileTye,
					"tslog", filePath, AndroidTool.getSysIpTotal(),
					null, Constant.FILE_PATH_DOWNLOAD, new ConnectWxListener() {
				
				@Override
				public void upLoadError() {
					super.upLoadError();
					proDlg.cancel();
					//发送文件失败
					DialogUtil.showMessageDialog("上传请求信息失败，请重试", getActivity());
				}
				
				@Override
				public void upLoadOK(String upRtnName) {
					super.upLoadOK(upRtnName);
					LogUtil.i(TAG, upRtnName);
				}
				
				@Override
				public void downLoadError() {
					super.downLoadError();
					proDlg.cancel();
					DialogUtil.showMessageDialog("下载回复信息失败，请重试", getActivity());
					
				}
				
				@Override
				public void downLoadOK(String downLoadFilePath) {
					super.downLoadOK(downLoadFilePath);
					proDlg.cancel();
					LogUtil.i(TAG, downLoadFilePath);

					final AbResult result = new AbResult();
					TextContentUtil.readTXTFileByLine(
							downLoadFilePath,
							new BLFileReadListener(){

								@Override
								public void onStart() {
									super.onStart();
									lineNum = 0;
									// The message is reset so the lines of this reply can be
									// appended to it.
									result.setResultMessage("");
								}

								@Override
								public void onPrograss(String line) {
									super.onPrograss(line);
									// Line index 1 decides the outcome: it counts as success only
									// if it contains "成功".
									if(lineNum == 1){
										if(line.contains("成功")){
											result.setResultCode(0);
										}else{
											result.setResultCode(-1);
										}											
									}
									
									//保存第一行之后的每一行数据
									if(lineNum > 0){
										result.setResultMessage(result.getResultMessage() + line + "\r\n");
									}
									
									lineNum += 1;
									
								}

								@Override
								public void onEnd() {
									//读取完成
									super.onEnd();
									// On success the fragment closes first through payResultSucc,
									// and the reply text is shown after that in either case.
									if(result.getResultCode() == 0){
										payResultSucc();
									}
									DialogUtil.showMessageDialog(result.getResultMessage(), getActivity());
								}

								@Override
								public void onError() {
									super.onError();
									//读取接收到的文件错误
									DialogUtil.showMessageDialog("获取支付结果信息失败，请重试", getActivity());
									
								}

								@Override
								public void onNotExist() {
									super.onNotExist();
									//文件不存在
									DialogUtil.showMessageDialog("下载回复信息失败，请重试", getActivity());								
								}
						
					});
				}
			});
			
			isOK = true;
		}
		
		return isOK;
	}
	
	/**
	 * Notifies the listener only when one is set, then always closes the fragment.
	 */
	private void payResultSucc(){
		//判断是否需要回调
		if(sendPaperListener != null){
			sendPaperListener.sendPaperOK();
		}
		
		close();
	}
}
