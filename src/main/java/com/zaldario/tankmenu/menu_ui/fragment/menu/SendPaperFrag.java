/*
 * Shows a submit-order dialog where a waiter picks or types a table, enters a head count and a
 * free memo, and selects whole-bill memo items. On submit the input is checked, copied into the
 * shared fields tableNo, num, memo and listSelMemoBill, and a TankTask runs one of two paths. The
 * first path uploads an open-table KT file, and its callbacks then send the order. The second
 * sends the order directly. Sending writes a fixed-width text order file in the T12 or BL layout
 * from the shop cart and uploads it through WaiterFunction.sendAction. The downloaded reply is
 * then read, shown to the user and reported to sendPaperListener; initFrag must run first, since
 * it builds the views and sets TIME_TAG.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.interfac.SendPaperListener;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.MemoBill;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.Practice;
import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_data.entity.SubmitSelectItem;
import com.zaldario.tankmenu.menu_data.entity.Taste;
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
import com.zaldario.tankmenu.menu_ui.fragment.adapter.SubmitAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.TableAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 点餐
 * 
 */
public class SendPaperFrag extends BaseFragment {
	/**
	 * Log tag passed to every LogUtil call in this class.
	 */
	public static final String TAG = "SendPaperFrag";

	public SendPaperFrag() {
		// Stores the layout resource in the id field inherited from BaseFragment.
		this.id = R.layout.frag_menu_sendpaper;
	}

	/**
	 * Table code written into the KT file and into every order line. On submit it takes the
	 * EditText tag, which holds a seat code chosen from the grid, or the typed text when there is
	 * no tag.
	 */
	protected String tableNo;
	/**
	 * Head count kept as the typed text once it has been checked as a non-negative integer. It is
	 * written unchanged into the KT line, into every order line and into the T15 客位 element.
	 */
	protected String num;
	/**
	 * Free memo text. Both text layouts append it after the selected memo-bill codes in the bill
	 * line.
	 */
	protected String memo = "";
	protected WaiterFunction waiterFunc;
	/**
	 * Whole-bill memo selections. Each submit clears and rebuilds this list from the information
	 * grid, and ThisAdapter also adds and removes entries when its cells are clicked.
	 */
	public List<MemoBill> listSelMemoBill;
	/**
	 * Base name of the current upload. Each send method reassigns it, so it always holds the name
	 * from the most recent send, and onSendPaperT15 builds its XML path from it.
	 */
	private String upFileName;
	/**
	 * Tells the reply handlers which layout was sent. Both handlers skip file reading when it
	 * equals "SYS_DATA_T15".
	 */
	private String DataType = "";
	/**
	 * When not null, onSendPaperOk places this text before the reply lines it shows.
	 */
	public String 开台回复;// 服务员开台回复
	/**
	 * Read only by onSendPaperT15, as the 服务员编号 attribute of the bill.
	 */
	public String userCode;// 服务员代码
	/**
	 * Set once by getTimeTag from initFrag. Every file written afterwards reuses it, so it holds
	 * the time the fragment was set up, not the time an order is sent.
	 */
	private String TIME_TAG = null;// 时间戳
	/**
	 * Loading dialog shown on submit. Each network callback cancels it after a null check.
	 */
	public ProgressDialog pDlg;
	private EditText editMemo;
	private EditText editTable;
	private EditText editPersonNum;
	private EditText editTableNo;
	@Override
	protected void initFrag() {
		// Runs first so that TIME_TAG is set before any order file can be built.
		this.getTimeTag();
		this.waiterFunc = new WaiterFunction();
		this.listSelMemoBill = new ArrayList<MemoBill>();
		layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_submit_order, null);
		// The layout goes through ViewZoom with the screen size from AndroidTool and the 2048 ×
		// 1536 arguments before it is placed in the dialog.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(layout,
				AndroidTool.W, AndroidTool.H, 2048, 1536));
		dialogSendPaper = DialogUtil.creatSendPaper(getActivity(), layout);
		// Touches outside do not dismiss the dialog, so it closes only through the close button,
		// the open-table path or a successful order reply.
		dialogSendPaper.setCanceledOnTouchOutside(false);
		chooseTableCodeArea=(RelativeLayout) layout.findViewById(R.id.submit_order_select_table_code);
		Button button1=(Button) layout.findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The table picker opens only when the seat list has at least one seat. With an
				// empty list the button does nothing.
				if(MenuData.getInstance().getSeatOper().listSeat.size()>0){
					chooseTableCodeArea.setVisibility(View.VISIBLE);
				}
			
			}
		});
		Button btnClose=(Button) layout.findViewById(R.id.bfs);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the dialog and then closes the fragment through BaseFragment.close.
				dialogSendPaper.cancel();
				close();
			}
		});
		tableCodeGrid = (GridView) layout.findViewById(R.id.submit_order_table_code_item);
        // Both grids are filled once, here, from copies of the seat and memo-bill lists. Later
        // changes to those lists do not reach these adapters.
        tableCodeGrid.setAdapter(new SubmitAdapter(getTableCodeList(), true, getActivity()));
        informationGrid = (GridView) layout.findViewById(R.id.submit_order_information_item);
        informationGrid.setAdapter(new SubmitAdapter(getInformationList(), false, getActivity()));
		tableCodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 SubmitAdapter adapter = (SubmitAdapter) tableCodeGrid.getAdapter();
				 // After updateSelected, the first selected entry supplies both the name shown in
				 // the text box and the code stored as its tag.
				 adapter.updateSelected(position);
				 String tableName=adapter.getSelectedNameList().get(0);
				 String tableCode=adapter.getSelectedList().get(0).getCode();
				 editTable.setText(tableName);
				 // The tag takes priority over the text on submit. The seat code, not the
				 // displayed name, therefore becomes tableNo.
				 editTable.setTag(tableCode);
				 chooseTableCodeArea.setVisibility(View.INVISIBLE);
			}
		});
		informationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SubmitAdapter adapter = (SubmitAdapter) informationGrid.getAdapter();
				adapter.updateSelected(position);
			}
		});
		// The listeners above use editTable only when clicked, and by then this lookup has already
		// run.
		editTable=(EditText) layout.findViewById(R.id.submit_order_table_code_input);
		// In fixed-table mode the configured table number is shown, editing is disabled and the
		// picker button is hidden. The tag stays null, so this text itself becomes tableNo.
		if(SysSettingInfo.getInstance().isFixTable()){
			editTable.setText(SysSettingInfo.getInstance().getTableNo());
			editTable.setEnabled(false);
			button1.setVisibility(View.GONE);
		}else{
			editTable.setText("");
			editTable.setEnabled(true);
		}
		inputPeopleNum = (EditText) layout.findViewById(R.id.submit_order_people_num_input);
		inputInformation = (EditText) layout.findViewById(R.id.submit_order_information_input);
		Button submit = (Button) layout.findViewById(R.id.submit_order_submit_button);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitBtnClick();
			}
		});
		

	}

	 /**
	  * Maps each Seat to a SubmitSelectItem, with code from seat.no and name from seat.name,
	  * keeping list order. No seats gives an empty list.
	  */
	 private List<SubmitSelectItem> getTableCodeList() {
	        List<SubmitSelectItem> list = new ArrayList<>();
	        for(Seat seat : MenuData.getInstance().getSeatOper().listSeat) {
	            SubmitSelectItem item = new SubmitSelectItem();
	            item.setCode(seat.no);
	            item.setName(seat.name);
	            list.add(item);
	        }
	        return list;
	    }
	  
	    /**
	     * Same mapping for the memo bills of the practice data. The loop variable holds MemoBill
	     * objects despite its name.
	     */
	    private List<SubmitSelectItem> getInformationList() {
	        List<SubmitSelectItem> list = new ArrayList<>();
	        for(MemoBill seat : MenuData.getInstance().getPracticeOper().memoBillList) {
	            SubmitSelectItem item = new SubmitSelectItem();
	            item.setCode(seat.no);
	            item.setName(seat.name);
	            list.add(item);
	        }
	        return list;
	    }
	    /**
	     * Checks the input, copies it into the shared fields, shows the loading dialog and starts
	     * a TankTask whose get() does the sending.
	     */
	    private void onSubmitBtnClick() {
	            SubmitAdapter adapter = (SubmitAdapter) tableCodeGrid.getAdapter();
	            adapter.getSelectedList();
	            String strNum="";
	            strNum = inputPeopleNum.getText().toString().trim();
			String strPractice="";
	            strPractice = inputInformation.getText().toString().trim();
	            
	            // An empty table field stops the submit with a toast before the head count is
	            // checked.
	            if(editTable.getText().toString()==null||editTable.getText().toString().equals("")){
	            	Toast.makeText(getActivity(), "请输入桌台编号", Toast.LENGTH_SHORT).show();
	            	return;
	            }
			try {
				// Parsing only validates that the count is a whole, non-negative number. num keeps
				// the text as typed. Empty input throws and shows the message dialog instead.
				if (Integer.parseInt(strNum) < 0)
					throw new NumberFormatException();
			} catch (Exception e) {
				DialogUtil.showMessageDialog("请输入正确的人数",
						getActivity(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						}, null);
				return;
			}
	            // Read before the fields are overwritten. These are the memo items currently
	            // selected in the information grid.
	            List<SubmitSelectItem> infoSelect =  ((SubmitAdapter) informationGrid.getAdapter()).getSelectedList();
				// A seat chosen from the grid wins over typed text, because choosing a seat sets
				// the tag.
				if(editTable.getTag()==null)
					tableNo=editTable.getText().toString().trim();
	            else
	            	tableNo=editTable.getTag().toString().trim();
	            num = strNum;
	            memo = strPractice;
				// Cleared first so that submitting again after a failure does not add the same
				// memo items twice.
				listSelMemoBill.clear();
				for(SubmitSelectItem s:infoSelect){
					listSelMemoBill.add(new MemoBill(s.getCode(), s.getName()));
				}
	            // Shown before the task starts. The sendAction callbacks are what cancel it.
	            pDlg = DialogUtil.CreateLodingDialog("请稍后", getActivity());
	  			pDlg.show();
	  			AbTask task = new TankTask();

	  			final AbTaskItem item = new AbTaskItem();

	  			AbTaskListener listener = new AbTaskListener() {

	  				@Override
	  				public void get() {
	  					super.get();
	  					// The SYS_LOGINBEFORE_OPENDESK preference picks the path. When true, the
	  					// dialog is cancelled and onSendPaperKT uploads the open-table file, and
	  					// its callbacks send the order. Otherwise the order is sent straight away,
	  					// and the item position records whether the file was written: 0 for yes,
	  					// -1 for no.
	  					boolean loginBeforerOpenDesk = PreferenceUtil.getBoolean("SYS_LOGINBEFORE_OPENDESK", false);
	  					if(loginBeforerOpenDesk){
	  						dialogSendPaper.cancel();
	  						onSendPaperKT();
	  					}else{
	  						boolean rtn = onSendPaper();
		  					if (rtn) {
		  						item.setPosition(0);
		  					} else {
		  						item.setPosition(-1);
		  					}
	  					}
	  					
	  				}

	  			};

	  			item.setListener(listener);

	  			task.execute(item);
	           
	    }

	@Override
	protected void initClick() {
	}
	private RelativeLayout chooseTableCodeArea;
	private GridView tableCodeGrid;
	private GridView informationGrid;
	private EditText inputInformation;
    private EditText inputPeopleNum;
    private Dialog dialogSendPaper;
	private RelativeLayout layout;
	private ThisAdapter thisAdatpter;
	private GridView gridMemo;
	/**
	 * Called with sendPaperOK or sendPaperDefeat after a reply is read. When null, no one is told
	 * the outcome.
	 */
	public SendPaperListener sendPaperListener;
	private Button btnOk;
	private Button btnCancle;
	/**
	 * Shows MemoBill names as toggle cells backed by listSelMemoBill: red means selected, gray
	 * means not. Membership tests rely on MemoBill.equals through contains and remove.
	 */
	public class ThisAdapter extends TableAdapter<MemoBill> {

		public ThisAdapter(List<MemoBill> itemList) {
			super(itemList);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell only when there is no recycled view, and keeps its TextView in a
			// ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = (View) LayoutInflater.from(getActivity())
						.inflate(R.layout.adapter_frag_menu_foodinfo_text,
								parent, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.txt_adapter_frag_menu_foodinfo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The color is set again on every bind, because a recycled view still carries the
			// color of the item it showed before.
			if (listSelMemoBill.contains(getItem(position))) {
				holder.textView.setBackgroundColor(getResources().getColor(
						R.color.com_txt_red));
			} else {
				holder.textView.setBackgroundColor(getResources().getColor(
						R.color.com_bg_gray));
			}
			holder.textView.setText(getItem(position).name);
			// The holder is copied into a final local so the click listener can change this cell's
			// color.
			final ViewHolder holderRef = holder;
			holder.textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click toggles the item in listSelMemoBill and repaints only this cell,
					// without notifying the adapter.
					if (listSelMemoBill.contains(getItem(position))) {
						listSelMemoBill.remove(getItem(position));
						holderRef.textView.setBackgroundColor(getResources()
								.getColor(R.color.com_bg_gray));
					} else {
						listSelMemoBill.add(getItem(position));
						holderRef.textView.setBackgroundColor(getResources()
								.getColor(R.color.com_txt_red));
					}
				}
			});
			return convertView;
		}

	}

	public class ViewHolder {
		public TextView textView;
	}

	/** 生成开台txt文件 */
	public void onSendPaperKTTXT(String strPahtName) {
		File dir = new File(Constant.FILE_PATH_UPLOAD);
		if (!dir.exists()) {
			// Creates the upload folder if needed so that the file can be written.
			dir.mkdirs();
		}

		String deviceId = PreferenceUtil.getString(
				"SYS_DEVNO", "");
		// Left-pads the device id with zeros to three characters: "7" becomes "007". An id of
		// three or more characters is left as is, and an empty id becomes "000".
		for (int i = deviceId.length(); i < 3; i++) {
			deviceId = "0" + deviceId;
		}// 设备号
		StringBuffer buffer = new StringBuffer();
		buffer.append(TextContentUtil.makeLengthText("KT", 4,
				TextContentUtil.INSERTBACK)); // 表名称..加4抛格
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText(deviceId, 3,
				TextContentUtil.INSERTHEAD));// 设备号
		buffer.append("\r\n");
		// The table field is 4 wide here, while the order layouts use 7.
		buffer.append(TextContentUtil.makeLengthText(tableNo, 4,
				TextContentUtil.INSERTBACK)); // 桌台编号
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText(num, 2,
				TextContentUtil.INSERTBACK)); // 人数
		buffer.append(" ");
		// The waiter code comes from the WAITER_CODE preference, not from the userCode field.
		buffer.append(TextContentUtil.makeLengthText(
				(String) PreferenceUtil.getString("WAITER_CODE", ""), 5,
				TextContentUtil.INSERTHEAD)); // 工号
		if (SysSettingInfo.getInstance().isLoginBeforeOpenDesk()) {
			buffer.append(" ");
			buffer.append("001");
		} else {
			buffer.append(" ");
			buffer.append("000");
		}

		AndroidTool.makeTxtFile(strPahtName, buffer.toString());
	}

	/** 执行点菜（直接上传开台） */
	public void onSendPaperKT() {
		String upDownFileType = "";
		PreferenceUtil.getString("SYS_DATA_TYPE", "");
		String ipAddr = AndroidTool.getSysIpTotal();
		// Uses a "KT" file name. The following onSendPaper call replaces upFileName with a "DC"
		// name.
		upFileName = TextContentUtil.getUpFileSimpName("KT");
		String fileServerName = "";
		String savePath = Constant.FILE_PATH_DOWNLOAD;
		String strPahtName = Constant.FILE_PATH_UPLOAD + upFileName + "."
				+ upDownFileType;
		onSendPaperKTTXT(strPahtName);
		upDownFileType = "TXT";
		// DataType is set to T12 no matter what SYS_DATA_TYPE holds.
		DataType = "SYS_DATA_T12";
		// Arguments passed: the upload name with ".TXT", "tslog", the local file path, the server
		// address, a server name made of an empty base plus ".TXT", and the download folder for
		// the reply.
		waiterFunc.sendAction(upFileName + "." + upDownFileType, "tslog",
				strPahtName, ipAddr, fileServerName + "." + upDownFileType,
				savePath, new ConnectWxListener() {
					@Override
					public void upLoadOK(String upRtnfilePath) {
						super.upLoadOK(upRtnfilePath);
						LogUtil.i(TAG, upRtnfilePath);
					}

					@Override
					public void upLoadError() {
						super.upLoadError();
						// The loading dialog is closed before the order is sent. onSendPaper does
						// not open a new one.
						if (pDlg != null) {
							pDlg.cancel();
						}
						new TankTask();

						final AbTaskItem item = new AbTaskItem();
						boolean rtn = onSendPaper();
						if (rtn) {
							item.setPosition(0);
						} else {
							item.setPosition(-1);
						}
						
					}

					@Override
					public void downLoadOK(String downLoadfilePath) {
						super.downLoadOK(downLoadfilePath);
						LogUtil.i(TAG, downLoadfilePath);
						if (pDlg != null) {
							pDlg.cancel();
						}
						new TankTask();

						final AbTaskItem item = new AbTaskItem();
						boolean rtn = onSendPaper();
						if (rtn) {
							item.setPosition(0);
						} else {
							item.setPosition(-1);
						}
					}

					@Override
					public void downLoadError() {
						super.downLoadError();
						if (pDlg != null) {
							pDlg.cancel();
						}
						new TankTask();

						final AbTaskItem item = new AbTaskItem();
						boolean rtn = onSendPaper();
						if (rtn) {
							item.setPosition(0);
						} else {
							item.setPosition(-1);
						}
					}
				});
	}

	/** 执行开台（）只上传开台 */
	public boolean onSendPaperOpenDesk() {
		String upDownFileType = "";
		PreferenceUtil.getString("SYS_DATA_TYPE", "");
		String ipAddr = AndroidTool.getSysIpTotal();
		upFileName = TextContentUtil.getUpFileSimpName("KT");
		String fileServerName = "";
		String savePath = Constant.FILE_PATH_DOWNLOAD;
		String strPahtName = Constant.FILE_PATH_UPLOAD + upFileName + "."
				+ upDownFileType;

		onSendPaperKTTXT(strPahtName);
		upDownFileType = "TXT";
		DataType = "SYS_DATA_T12";
		waiterFunc.sendAction(upFileName + "." + upDownFileType, "tslog",
				strPahtName, ipAddr, fileServerName + "." + upDownFileType,
				savePath, new ConnectWxListener() {
					@Override
					public void upLoadOK(String upRtnfilePath) {
						super.upLoadOK(upRtnfilePath);
						LogUtil.i(TAG, upRtnfilePath);

					}

					@Override
					public void upLoadError() {
						super.upLoadError();
						if (pDlg != null) {
							pDlg.cancel();
						}
						DialogUtil.showMessageDialog("上传开台数据信息失败",
								getActivity());
					}

					@Override
					public void downLoadOK(String downLoadfilePath) {
						super.downLoadOK(downLoadfilePath);
						LogUtil.i(TAG, downLoadfilePath);
						if (pDlg != null) {
							pDlg.cancel();
						}
						onSendPaperOpenDeskOk(downLoadfilePath);
					}

					@Override
					public void downLoadError() {
						super.downLoadError();
						if (pDlg != null) {
							pDlg.cancel();
						}
						DialogUtil.showMessageDialog("下载开台结果失败",
								getActivity());
					}
				});
		return true;
	}

	/** 执行开台的txt数据下载回来的文件处理 */
	private void onSendPaperOpenDeskOk(String downLoadfilePath) {
		LogUtil.i(TAG, downLoadfilePath + "   " + DataType);
		// 对文件数据处理
		String strResult = "";
		if (DataType.equals("SYS_DATA_T15")) {

		} else {
			File file = new File(downLoadfilePath);
			FileInputStream inputStream = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader reader = null;
			String tempString = null;
			int line = 1;
			try {
				inputStream = new FileInputStream(file);
				inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
				reader = new BufferedReader(inputStreamReader);
				// 一次读入一行，直到读入null为文件结束
				while ((tempString = reader.readLine()) != null) {
					if (line == 1) {// 跳过第一行
						line++;
						continue;
					}
					if (line == 2) {
						if (!tempString.contains("点菜成功")) {

						}
					}
					strResult += tempString + "\n";
					line++;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Closed in finally, outermost reader first. Closing the BufferedReader
					// already closes the streams below it, so the later closes find them closed.
					if (reader != null) {
						reader.close();
					}
					if (inputStreamReader != null) {
						inputStreamReader.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/** 执行点菜 */
	public boolean onSendPaper() {
		String upDownFileType = "";
		String strDataType = PreferenceUtil.getString("SYS_DATA_TYPE", "");
		String ipAddr = AndroidTool.getSysIpTotal();
		// The "DC" name replaces any "KT" name left in upFileName.
		upFileName = TextContentUtil.getUpFileSimpName("DC");
		String fileServerName = "";
		String savePath = Constant.FILE_PATH_DOWNLOAD;
		String strPahtName = Constant.FILE_PATH_UPLOAD + upFileName + "."
				+ upDownFileType;
		boolean rtn = false;
		// The constant is on the left, so a null preference value falls through to the BL layout
		// instead of throwing.
		if ("SYS_DATA_T12".equals(strDataType)) {
			rtn = onSendPaperT12(strPahtName);
			upDownFileType = "TXT";
			DataType = "SYS_DATA_T12";
		} else {
			rtn = onSendPaperBL(strPahtName);
			upDownFileType = "TXT";
			DataType = "SYS_DATA_BL";
		}

		// The upload starts only when the order file was written. If writing fails, nothing is
		// sent and false is returned.
		if (rtn) {
			waiterFunc.sendAction(upFileName + "." + upDownFileType, "tslog",
					strPahtName, ipAddr, fileServerName + "." + upDownFileType,
					savePath, new ConnectWxListener() {
						@Override
						public void upLoadOK(String upRtnfilePath) {
							super.upLoadOK(upRtnfilePath);
							LogUtil.i(TAG, upRtnfilePath);

						}

						@Override
						public void upLoadError() {
							super.upLoadError();
							if (pDlg != null) {
								pDlg.cancel();
							}
							DialogUtil.showMessageDialog("上传点餐数据信息失败",
									getActivity());
						}

						@Override
						public void downLoadOK(String downLoadfilePath) {
							super.downLoadOK(downLoadfilePath);
							LogUtil.i(TAG, downLoadfilePath);
							if (pDlg != null) {
								pDlg.cancel();
							}
							// Reads the reply file, shows it and tells the listener the outcome.
							onSendPaperOk(downLoadfilePath);
						}

						@Override
						public void downLoadError() {
							super.downLoadError();
							if (pDlg != null) {
								pDlg.cancel();
							}
							DialogUtil.showMessageDialog("下载点餐结果失败",
									getActivity());
						}
					});
		}
		return rtn;
	}

	/** 生成点餐txt文件 */
	private boolean onSendPaperBL(String strPahtName) {
		File dir = new File(Constant.FILE_PATH_UPLOAD);
		StringBuffer buffer = new StringBuffer();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String deviceId = PreferenceUtil.getString(
				"SYS_DEVNO", "");
		for (int i = deviceId.length(); i < 3; i++) {
			deviceId = "0" + deviceId;
		}

		buffer.append(TextContentUtil.makeLengthText("DC", 4,
				TextContentUtil.INSERTBACK)); // 表名称..加4抛格
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText(deviceId, 3,
				TextContentUtil.INSERTHEAD)); // 设备号
		buffer.append("\r\n");
		buffer.append(TextContentUtil.makeLengthText(tableNo, 7,
				TextContentUtil.INSERTBACK)); // 桌台编号
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText("", 10,
				TextContentUtil.INSERTBACK)); // 空位
		buffer.append(" ");

		// Joins the selected memo-bill codes and then appends the typed memo. Codes "A1" and "B2"
		// with memo "x" give "A1B2x", which goes into the 12-wide field.
		String strPractice = "";
		for (MemoBill memoBill : listSelMemoBill) {
			strPractice = strPractice + memoBill.no;
		}
		strPractice = strPractice + memo;
		buffer.append(TextContentUtil.makeLengthText(strPractice, 12,
				TextContentUtil.INSERTBACK));
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText("", 4,
				TextContentUtil.INSERTBACK)); // 空位
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText(TIME_TAG, 8,
				TextContentUtil.INSERTBACK)); // 时间

		buffer.append("\r\n");
		// Items come from the shared shop cart. An empty cart gives a file with only the header
		// and bill lines.
		List<ShopCartItem> list = MenuData.getInstance().getShopCartOper()
				.getShopCartItemList();
		for (ShopCartItem shopCartItem : list) {
			// 是否套餐
			if (!shopCartItem.foodItem.packageTag.equals("1")) {
				buffer.append(TextContentUtil.makeLengthText(tableNo, 7,
						TextContentUtil.INSERTBACK));
				buffer.append(" ");
				buffer.append(TextContentUtil.makeLengthText(
						shopCartItem.foodItem.no, 5, TextContentUtil.INSERTBACK));
				buffer.append(" ");
				// A point is always the decimal separator: 2 is written "2.0".
				String numStr = String.format(Locale.US, "%.1f",
						shopCartItem.num);
				buffer.append(TextContentUtil.makeLengthText(numStr, 4,
						TextContentUtil.INSERTBACK));
				buffer.append(" ");
				String temp = "";
				// Concatenates the practice codes, then the taste codes, then the custom memo into
				// the 12-wide field.
				for (int i = 0; i < shopCartItem.praList.size(); i++) {
					temp = temp + shopCartItem.praList.get(i).no;
				}
				for (int i = 0; i < shopCartItem.tasteList.size(); i++) {
					temp = temp + shopCartItem.tasteList.get(i).no;
				}
				temp = temp + shopCartItem.custMemo;
				buffer.append(TextContentUtil.makeLengthText(temp, 12,
						TextContentUtil.INSERTBACK));
				buffer.append(" ");
				buffer.append(TextContentUtil.makeLengthText("", 2,
						TextContentUtil.INSERTBACK)); // 空位
				buffer.append(" ");
				// Only the part of qcfs.no returned by subStringWithRealLength for 0 to 1 goes
				// into the 1-wide field.
				temp=TextContentUtil.subStringWithRealLength(shopCartItem.qcfs.no, 0, 1);
				buffer.append(TextContentUtil.makeLengthText(
						temp,1, TextContentUtil.INSERTBACK));
				buffer.append(" ");
				buffer.append(TextContentUtil.makeLengthText(TIME_TAG, 8,
						TextContentUtil.INSERTBACK)); // 出菜时间
				buffer.append(" ");
				buffer.append(TextContentUtil.makeLengthText("", 4,
						TextContentUtil.INSERTBACK));
				buffer.append(" ");

				// The head count is repeated at the end of every dish line.
				buffer.append(TextContentUtil.makeLengthText(num, 4,
						TextContentUtil.INSERTBACK));

				// The spec code is appended only when it is not "DEFAULT_NO", with no space before
				// it. Lines with and without a spec therefore differ in length.
				if (!shopCartItem.speInfo.no.equals("DEFAULT_NO")){
					buffer.append(TextContentUtil.makeLengthText(
							shopCartItem.speInfo.no, 2, TextContentUtil.INSERTBACK));//规格
				}

				buffer.append("\r\n");
			} else {
				// Each entry of listPkgItem is a map that holds the member under "PKG_ITEM" and
				// its count per set under "PKG_ITEM_num".
				for (int m = 0; m < shopCartItem.listPkgItem.size(); m++) {
					Map<String, Object> mapPkgItem = (Map<String, Object>) shopCartItem.listPkgItem
							.get(m);
					PackageItem packageItem = (PackageItem) mapPkgItem.get("PKG_ITEM");// 套菜项
					String pkgItemNum = (String) mapPkgItem.get("PKG_ITEM_num");// 一份中的份数

					buffer.append(TextContentUtil.makeLengthText(tableNo, 7,
							TextContentUtil.INSERTBACK));
					buffer.append(" ");
					buffer.append(TextContentUtil.makeLengthText(
							packageItem.foodItemNo, 5, TextContentUtil.INSERTBACK));
					buffer.append(" ");
					// Per-set quantity is the member's num times its count per set, each parsed
					// with 1f as the default. Multiplied by the cart quantity, 2 sets × 1 × 2
					// gives "4.0".
					float fNum=AndroidTool.parseFloat(packageItem.num, 1f)*AndroidTool.parseFloat(pkgItemNum, 1f);
					String numStr = String.format(Locale.US, "%.1f",
							shopCartItem.num * fNum);
					buffer.append(TextContentUtil.makeLengthText(numStr, 4,
							TextContentUtil.INSERTBACK));
					buffer.append(" ");
					String temp = "";
					for (int i = 0; i < shopCartItem.praList.size(); i++) {
						temp = temp + shopCartItem.praList.get(i).no;
					}
					for (int i = 0; i < shopCartItem.tasteList.size(); i++) {
						temp = temp + shopCartItem.tasteList.get(i).no;
					}
					temp = temp + shopCartItem.custMemo;
					buffer.append(TextContentUtil.makeLengthText(temp, 12,
							TextContentUtil.INSERTBACK));
					buffer.append(" ");
					// On package lines, the 2-wide column that single dishes leave blank holds the
					// package's own food number.
					buffer.append(TextContentUtil.makeLengthText(
							shopCartItem.foodItem.no, 2, TextContentUtil.INSERTBACK)); // 菜品编码
					buffer.append(" ");
					temp=TextContentUtil.subStringWithRealLength(shopCartItem.qcfs.no, 0, 1);
					buffer.append(TextContentUtil.makeLengthText(temp,
							1, TextContentUtil.INSERTBACK));
					buffer.append(" ");
					buffer.append(TextContentUtil.makeLengthText(TIME_TAG, 8,
							TextContentUtil.INSERTBACK)); // 出菜时间
					buffer.append(" ");
					buffer.append(TextContentUtil.makeLengthText("", 4,
							TextContentUtil.INSERTBACK));
					buffer.append(" ");
					buffer.append(TextContentUtil
							.makeLengthText(num, 4,TextContentUtil.INSERTBACK));
					buffer.append("\r\n");
				}

			}
		}
		return AndroidTool.makeTxtFile(strPahtName, buffer.toString());
	}

	/** 生成点餐txt文件 */
	private boolean onSendPaperT12(String strPahtName) {
		File dir = new File(Constant.FILE_PATH_UPLOAD);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		String deviceId = PreferenceUtil.getString(
				"SYS_DEVNO", "");
		for (int i = deviceId.length(); i < 3; i++) {
			deviceId = "0" + deviceId;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(TextContentUtil.makeLengthText("DC", 4,
				TextContentUtil.INSERTBACK)); // 表名称..加4抛格
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText(deviceId, 3,
				TextContentUtil.INSERTHEAD)); // 设备号
		buffer.append("\r\n");
		buffer.append(TextContentUtil.makeLengthText(tableNo, 7,
				TextContentUtil.INSERTBACK)); // 桌台编号
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText("", 10,
				TextContentUtil.INSERTBACK)); // 空位
		buffer.append(" ");

		String strPractice = "";
		for (MemoBill memoBill : listSelMemoBill) {
			strPractice = strPractice + memoBill.no;
		}
		strPractice = strPractice + memo;
		buffer.append(TextContentUtil.makeLengthText(strPractice, 12,
				TextContentUtil.INSERTBACK));
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText("", 4,
				TextContentUtil.INSERTBACK)); // 空位
		buffer.append(" ");
		buffer.append(TextContentUtil.makeLengthText(TIME_TAG, 8,
				TextContentUtil.INSERTBACK)); // 时间
		buffer.append(" ");
		// devTag followed by the zero-padded device id; a device id of "007" follows devTag
		// directly.
		String devInfo10 = MenuData.getInstance().getMenuConfigOper().devTag
				+ deviceId;
		buffer.append(TextContentUtil.makeLengthText(devInfo10, 10,
				TextContentUtil.INSERTBACK));
		buffer.append("\r\n");
		List<ShopCartItem> list = MenuData.getInstance().getShopCartOper()
				.getShopCartItemList();
        for (ShopCartItem shopCartItem : list) {
            //是否套餐
            if (!shopCartItem.foodItem.packageTag.equals("1")) {
                buffer.append(TextContentUtil.makeLengthText(tableNo, 7, TextContentUtil.INSERTBACK));
                buffer.append(" ");
                buffer.append(TextContentUtil.makeLengthText(shopCartItem.foodItem.no, 5, TextContentUtil.INSERTBACK));
                buffer.append(" ");
                String numStr = String.format(Locale.US, "%.1f", shopCartItem.num);
                buffer.append(TextContentUtil.makeLengthText(numStr, 4, TextContentUtil.INSERTBACK));
                buffer.append(" ");
                String temp = "";
                for (int i = 0; i < shopCartItem.praList.size(); i++) {
                    temp = temp + shopCartItem.praList.get(i).no;
                }
                for (int i = 0; i <shopCartItem.tasteList.size(); i++) {
                	temp = temp +shopCartItem.tasteList.get(i).no;
                }
                temp = temp + shopCartItem.custMemo;
                buffer.append(TextContentUtil.makeLengthText(temp, 12, TextContentUtil.INSERTBACK));
                buffer.append(" ");
                buffer.append(TextContentUtil.makeLengthText("" , 2, TextContentUtil.INSERTBACK)); //空位
                buffer.append(" ");
                temp=TextContentUtil.subStringWithRealLength(shopCartItem.qcfs.no, 0, 1);
                buffer.append(TextContentUtil.makeLengthText(temp, 1, TextContentUtil.INSERTBACK));
                buffer.append(" ");
                buffer.append(TextContentUtil.makeLengthText(TIME_TAG, 8, TextContentUtil.INSERTBACK)); //出菜时间
                buffer.append(" ");
                buffer.append(TextContentUtil.makeLengthText("" , 4, TextContentUtil.INSERTBACK));
                buffer.append(" ");

                buffer.append(TextContentUtil.makeLengthText(num, 4, TextContentUtil.INSERTBACK));
                buffer.append(" ");
				// Unlike BL, a spec field is always written, with "00" standing for "DEFAULT_NO",
				// so every single dish line has the same fields.
				if (!shopCartItem.speInfo.no.equals("DEFAULT_NO")) {
					buffer.append(TextContentUtil.makeLengthText(
							shopCartItem.speInfo.no, 2, TextContentUtil.INSERTBACK));//规格
					buffer.append(" ");
				}else{
					buffer.append(TextContentUtil.makeLengthText("00",
							2, TextContentUtil.INSERTBACK));
					buffer.append(" ");
				}

				// The unit price string of the chosen spec is copied as is.
				buffer.append(TextContentUtil.makeLengthText(
						shopCartItem.speInfo.price, 9, TextContentUtil.INSERTBACK));//价格
				buffer.append(" ");
				// Only a temporary dish puts its name in this column. Other dishes get an empty
				// 20-wide field.
				if(shopCartItem.isTempFood){
					buffer.append(TextContentUtil.makeLengthText(
							shopCartItem.foodItem.name, 20, TextContentUtil.INSERTBACK));//临时菜名称
				}
				else{
					buffer.append(TextContentUtil.makeLengthText(
							"", 20, TextContentUtil.INSERTBACK));//临时菜
				}
				buffer.append("\r\n");
			} else {
                for (int m = 0; m < shopCartItem.listPkgItem.size(); m++) {
                    Map<String, Object> mapPkgItem = (Map<String, Object>) shopCartItem.listPkgItem.get(m);
                    PackageItem packageItem = (PackageItem) mapPkgItem.get("PKG_ITEM");//套菜项
                    String pkgItemNum = (String) mapPkgItem.get("PKG_ITEM_num");//一份中的份数

                    buffer.append(TextContentUtil.makeLengthText(tableNo, 7, TextContentUtil.INSERTBACK));
                    buffer.append(" ");
                    buffer.append(TextContentUtil.makeLengthText(packageItem.foodItemNo, 5, TextContentUtil.INSERTBACK));
                    buffer.append(" ");
					float fNum=AndroidTool.parseFloat(packageItem.num, 1f)*AndroidTool.parseFloat(pkgItemNum, 1f);
                    String numStr = String.format(Locale.US, "%.1f", shopCartItem.num * fNum);
                    buffer.append(TextContentUtil.makeLengthText(numStr, 4, TextContentUtil.INSERTBACK));
                    buffer.append(" ");
                    String temp = "";
                    for (int i = 0; i < shopCartItem.praList.size(); i++) {
                        temp = temp + shopCartItem.praList.get(i).no;
                    }
                    for (int i = 0; i < shopCartItem.tasteList.size(); i++) {
                    	temp = temp + shopCartItem.tasteList.get(i).no;
                    }
                    temp = temp + shopCartItem.custMemo;
                    buffer.append(TextContentUtil.makeLengthText(temp, 12, TextContentUtil.INSERTBACK));
                    buffer.append(" ");
                    buffer.append(TextContentUtil.makeLengthText(shopCartItem.foodItem.no, 2, TextContentUtil.INSERTBACK)); //菜品编码
                    buffer.append(" ");
                    temp=TextContentUtil.subStringWithRealLength(shopCartItem.qcfs.no, 0, 1);
                    buffer.append(TextContentUtil.makeLengthText(temp, 1, TextContentUtil.INSERTBACK));
                    buffer.append(" ");
                    buffer.append(TextContentUtil.makeLengthText(TIME_TAG, 8, TextContentUtil.INSERTBACK)); //出菜时间
                    buffer.append(" ");
                    buffer.append(TextContentUtil.makeLengthText("" , 4, TextContentUtil.INSERTBACK));
                    buffer.append(" ");
                    buffer.append(TextContentUtil.makeLengthText(num, 4, TextContentUtil.INSERTBACK));
                    buffer.append(" ");
					// These three spaces take the place of the spec code field that single dish
					// lines carry at this point.
					buffer.append("   ");
					// As the cart counts it: an isAddPriceByNum of "1" writes cart quantity ×
					// addPrice. Any other value writes cart quantity × addPrice × count per set,
					// with 0f as the default here rather than the 1f used for quantities. For
					// example, 2 × 3.5 × 2 gives "14.0".
					if (packageItem.isAddPriceByNum.equals("1")) {
						String price = String.format(Locale.US, "%.1f", shopCartItem.num*AndroidTool.parseFloat(packageItem.addPrice, 0f));
						buffer.append(TextContentUtil
								.makeLengthText(price, 9,
										TextContentUtil.INSERTBACK));//价格
					} else {
						float addPrice=AndroidTool.parseFloat(packageItem.addPrice, 0f);
						float pkgNum=AndroidTool.parseFloat(pkgItemNum, 0f);
						String price = String.format(Locale.US, "%.1f", shopCartItem.num*addPrice*pkgNum);
						buffer.append(TextContentUtil.makeLengthText(price, 9,
								TextContentUtil.INSERTBACK));//价格
					}
					buffer.append(" ");

					// Package members are never temporary dishes, so the name column stays blank.
					buffer.append(TextContentUtil.makeLengthText("", 20,
							TextContentUtil.INSERTBACK));// 临时菜

					buffer.append(" ");
					// The last field is the number of sets ordered, formatted in the US locale, so
					// 2 becomes "2.0".
					String pkgNum = String.format(Locale.US, "%.1f", shopCartItem.num);
					buffer.append(TextContentUtil.makeLengthText(pkgNum, 4,
							TextContentUtil.INSERTBACK));
					buffer.append("\r\n");
                }
            }
        }
		return AndroidTool.makeTxtFile(strPahtName, buffer.toString());
	}

	/** 生成点餐xml文件 */
	private boolean onSendPaperT15() {
		boolean rtn = true;
		FileWriter fileWriter = null;
		File dir = new File(Constant.FILE_PATH_UPLOAD);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(Constant.FILE_PATH_UPLOAD + upFileName + ".XML");
		Document doc = null;
		try {
			SAXReader saxReader = new SAXReader();
			// 填充到doc 初识化document的数据
			doc = saxReader.read(file);
			Element root = doc.addElement("请求");
			Element element_order = root.addElement("命令");
			element_order.addText("点菜");
			Element element_deviceNo = root.addElement("设备号");
			String deviceNum = PreferenceUtil
					.getString("SYS_DEVNO", "");
			deviceNum = MenuData.getInstance().getMenuConfigOper().devTag
					+ deviceNum;
			element_deviceNo.addText(deviceNum);
			Element element_bill = root.addElement("账单");
			element_bill.addAttribute("编号", TextContentUtil.getSystemNowDate17());
			element_bill.addAttribute("服务员编号", userCode);
			element_bill.addAttribute("服务员名称", "");
			element_bill.addAttribute("服务员密码", "");
			String totalPrice = MenuData.getInstance().getShopCartOper()
					.calculateTotal();
			element_bill.addAttribute("合计金额", totalPrice);
			element_bill.addAttribute("创建时间", AndroidTool.getSysTimeStr("yyyy-MM-dd")
					+ " " + TIME_TAG);
			element_bill.addAttribute("备注", memo);
			element_bill.addAttribute("时间戳", TIME_TAG);
			element_bill.addAttribute("状态", "正常");
			element_bill.addAttribute("当前账单明细序号", "1");

			Element element_billMemo = element_bill.addElement("整单备注");
			for (MemoBill memoBill : listSelMemoBill) {
				element_billMemo.addAttribute("编号", memoBill.no);
				element_billMemo.addAttribute("名称", memoBill.name);
			}

			Element element_seat = element_bill.addElement("客位");
			element_seat.addAttribute("编号", tableNo);
			element_seat.addAttribute("名称", "");
			element_seat.addAttribute("人数", num);
			element_seat.addAttribute("备注", memo);

			Element element_firstSeat = element_seat.addElement("座位");
			element_firstSeat.addAttribute("编号", "1");
			element_firstSeat.addAttribute("序号", "1");
			List<ShopCartItem> list = MenuData.getInstance().getShopCartOper()
					.getShopCartItemList();
			for (ShopCartItem shopCartItem : list) {
				FoodItem foodItem = shopCartItem.foodItem;
				String title = foodItem.firstNo;
				String chapter = foodItem.secondNo;
				// Counted before any child is added, so a new 章 gets 序号 equal to the number of
				// existing children: the first chapter is "0".
				int chapterCount = element_firstSeat.elements().size();

				// A path that starts with // searches the whole document, not only this seat
				// element, for a chapter with the same number.
				Element element_title = (Element) element_firstSeat
						.selectSingleNode(String.format("//章[@编号='%s']", title));
				if (element_title == null) {
					element_title = element_firstSeat.addElement("章");
					element_title.addAttribute("编号", title);
					element_title.addAttribute("名称", "");
					element_title.addAttribute("序号", chapterCount + "");
				}

				int foodCount = element_title.elements().size();
				Element element_chapter = (Element) element_title
						.selectSingleNode(String.format("//节[@='%s']", chapter));
				if (element_chapter == null) {
					element_chapter = element_title.addElement("节");
					element_chapter.addAttribute("编号", chapter);
					element_chapter.addAttribute("名称", "");
					element_chapter.addAttribute("序号", foodCount + "");
				}
				Element element_foodItem = element_chapter.addElement("品项");
				element_foodItem.addAttribute("账单明细序号", "1");
				element_foodItem.addAttribute("编号", shopCartItem.foodItem.no);
				element_foodItem.addAttribute("名称", shopCartItem.foodItem.name);
				element_foodItem.addAttribute("简码", shopCartItem.foodItem.breif);
				// String.format here runs without a Locale, so the decimal separator follows the
				// device setting, unlike the US format in the text layouts.
				String num = String.format("%.1f", shopCartItem.num);
				element_foodItem.addAttribute("数量", num);
				String calcTotal = shopCartItem.getTotal();
				element_foodItem.addAttribute("金额", calcTotal);
				element_foodItem.addAttribute("只数", "0");
				element_foodItem.addAttribute("时价菜标记", "0");
				element_foodItem.addAttribute("赠送标记", "0");
				element_foodItem.addAttribute("套餐标志", shopCartItem.foodItem.packageTag);
				element_foodItem.addAttribute("自定义做法", "");
				element_foodItem.addAttribute("自定义口味要求", shopCartItem.custMemo);

				// 品项规格
				Element element_fooditemSpe = element_foodItem
						.addElement("品项规格");
				element_fooditemSpe.addAttribute("规格编号", shopCartItem.speInfo.no);
				element_fooditemSpe.addAttribute("单位", shopCartItem.speInfo.unit);
				element_fooditemSpe.addAttribute("单价", shopCartItem.speInfo.price);
				element_fooditemSpe.addAttribute("会员价格",
						shopCartItem.speInfo.memPrice);
				// 起菜方式
				Element element_qcfs = element_foodItem.addElement("起菜方式");
				element_qcfs.addAttribute("编号", shopCartItem.qcfs.no);
				element_qcfs.addAttribute("名称", shopCartItem.qcfs.name);
				// 做法
				if (shopCartItem.praList.size() > 0) {
					Element element_pra = element_foodItem.addElement("做法");
					for (Practice practice : shopCartItem.praList) {
						element_pra.addAttribute("编号", practice.no);
						element_pra.addAttribute("名称", practice.name);
						element_pra.addAttribute("所属类别编号", practice.kindNo);
					}
				}
				// 口味要求
				if (shopCartItem.tasteList.size() > 0) {
					Element element_taste = element_foodItem.addElement("口味要求");
					for (Taste practice : shopCartItem.tasteList) {
						element_taste.addAttribute("编号", practice.no);
						element_taste.addAttribute("名称", practice.name);
						element_taste.addAttribute("所属类别编号", practice.kindNo);
					}
				}

				if (shopCartItem.listPkgItem.size() > 0) {
					for (Object packtageItemObject : shopCartItem.listPkgItem) {
						@SuppressWarnings("unchecked")
						Map<String, Object> map = (Map<String, Object>) packtageItemObject;
						String packageItemNumStr = (String) map.get("PKG_ITEM_num");//一份中的份数
						PackageItem packItem = (PackageItem) map.get("PKG_ITEM");
						String kindId = packItem.groupNo;
						Element element_select = (Element) element_foodItem
								.selectSingleNode(String.format("//组[@编号='%s']", kindId));
						if (element_select == null) {
							element_select = element_foodItem.addElement("组");
							element_select.addAttribute("编号", kindId);
							element_select.addAttribute("可选数量", "");
							element_select.addAttribute("套餐内容总数", "");
						}
						 // Member quantity is num times count per set, both defaulting to 1f. It
						 // is not multiplied by the cart quantity, so 1 × 2 gives "2.0".
						 float packDishNum=AndroidTool.parseFloat(packItem.num, 1f)*AndroidTool.parseFloat(packageItemNumStr, 1f);
						element_select.elements().size();
						Element packageItem = element_select.addElement("套餐内容");
						packageItem.addAttribute("品项编码", packItem.foodItemNo);
						packageItem.addAttribute("品项名称", packItem.foodName);
						packageItem.addAttribute("数量", String.format("%.1f", packDishNum));
						packageItem.addAttribute("规格编号", packItem.specNo);
						packageItem.addAttribute("单位", packItem.unit);
						packageItem.addAttribute("加价", packItem.addPrice);
						packageItem.addAttribute("加价与数量有关", packItem.isAddPriceByNum);
						packageItem.addAttribute("是否可以修改数量", packItem.canChgNum);
						packageItem.addAttribute("序号", packItem.index + "");
						packageItem.addAttribute("自定义做法", "");
						packageItem.addAttribute("自定义口味要求", "");
					}
				}
			}
			// Writes the whole tree over the file that was read. The finally block flushes and
			// closes the writer even after an error.
			fileWriter = new FileWriter(file);
			fileWriter.write(doc.asXML());

		} catch (IOException e) {
			rtn = false;
			e.printStackTrace();
		} catch (DocumentException e) {
			rtn = false;
			e.printStackTrace();
		} finally {
			if (fileWriter != null)
				try {
					fileWriter.flush();
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return rtn;
	}

	/**
	 * Builds the text shown to the user from 开台回复 and the reply lines, decides success from the
	 * reply, then shows the text and tells the listener. rtn starts true, so a reply with fewer
	 * than two lines, or one that cannot be opened, counts as success.
	 */
	private void onSendPaperOk(String downLoadfilePath) {
		LogUtil.i(TAG, downLoadfilePath + "   " + DataType);
		// 对文件数据处理
		boolean rtn = true;
		String strResult = "";
		if (开台回复 != null)
			strResult += 开台回复;
		if (DataType.equals("SYS_DATA_T15")) {

		} else {
			File file = new File(downLoadfilePath);
			FileInputStream inputStream = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader reader = null;
			String tempString = null;
			int line = 1;
			try {
				inputStream = new FileInputStream(file);
				inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
				reader = new BufferedReader(inputStreamReader);
				// 一次读入一行，直到读入null为文件结束
				while ((tempString = reader.readLine()) != null) {
					// The first reply line is skipped and never shown.
					if (line == 1) {// 跳过第一行
						line++;
						continue;
					}
					// Success depends only on whether the second line contains "点菜成功". That line
					// is still added to the text shown.
					if (line == 2) {// 第二行判断是否点菜成功
						if (tempString.contains("点菜成功"))
							rtn = true;
						else
							rtn = false;
					}
					strResult += tempString + "\n";
					line++;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
					if (inputStreamReader != null) {
						inputStreamReader.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		LogUtil.i(TAG, strResult);
		// The reply text is shown on success and on failure alike. The button listener does
		// nothing beyond dismissing the dialog.
		DialogUtil.showMessageDialog(strResult, getActivity(), 
				 new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInter,
										int which) {
						
					}
				 }, null);
		 // Success notifies the listener, cancels the submit dialog and closes the fragment.
		 // Failure only notifies the listener, so the dialog stays open with its input for another
		 // try.
		 if (rtn) {
			 LogUtil.i(TAG, "下单成功");
			 if(sendPaperListener!=null)
				 sendPaperListener.sendPaperOK();
			 if (dialogSendPaper != null) {
					dialogSendPaper.cancel();
			 }
			close();
		 } else {
			 if(sendPaperListener!=null)
			 sendPaperListener.sendPaperDefeat();
		 }
	}

	/**
	 * Stores the current time in TIME_TAG. initFrag calls it, so the value is fixed when the
	 * fragment is set up.
	 */
	protected void getTimeTag() {
		// "HH" is the 24-hour clock, so 15:07:09 is written as "15:07:09". The value is always 8
		// characters, matching the 8-wide time fields.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		TIME_TAG = sdf.format(new Date());
	}
}
