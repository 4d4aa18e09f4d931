/*
 * Drives the waiter's table-operation screen: it builds the layout, fills static lookup maps of
 * seat states, seats, state names and areas from MenuData, and shows the tables in a grid with
 * state and area filter strips plus a list of operations. Table states come from a round trip
 * through T15WaiterFunc. makeHTDataEx writes a one-line GBK request file, getState sends it, and
 * the downloaded reply is read back by readTxtFile and upData. upData writes each seat's state
 * number into 客位表 and recolours the state buttons with per-state counts. All UI changes are
 * funnelled through the static MyHandler by message code, and the other classes of the screen
 * reach its state through the static fields.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.SeatArea;
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.CircleImageView;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WaiterBLActivity extends Activity {

	/**
	 * Screen width and height read in onCreate and copied into WaiterActivity.W/H as well.
	 */
	public static int W;
	public static int H;
	/**
	 * Seat states keyed by state no; upData reads each state's hex ARGB strings from here to
	 * colour the state buttons.
	 */
	public static LinkedHashMap<String, SeatState> 客位状态表;
	/**
	 * Seats keyed by seat no; upData stores each seat's current state number in Seat.seatStateNo
	 * here, and the per-state counts are taken from it.
	 */
	public static LinkedHashMap<String, Seat> 客位表;
	/**
	 * State no to state name, used to build the state filter strip.
	 */
	public static LinkedHashMap<String, String> states;
	/**
	 * Area No to area name, used to build the area filter strip; its size also sets the strip
	 * width.
	 */
	public static LinkedHashMap<String, String> roomMap;
	/**
	 * Drawable ids for the operation icons, added in the same order as the ten operation labels in
	 * onCreate, so index i of both belongs to the same entry.
	 */
	public static List<Integer> list;
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there; static senders such as
	 * handlerError need onCreate to have run first.
	 */
	public static MyHandler myHandler;
	/**
	 * The operation fragment currently added to R.id.container, or null; while it is set,
	 * operation messages (0x01) are ignored.
	 */
	public Fragment fragmentPointer;
	public String tagFragointer;
	/**
	 * Number of the selected table; null means no table is selected, and operations then only show
	 * "先选择台位".
	 */
	public static String tableOnPointer;
	/**
	 * Selected table as "no-name", used in the 并台/换台 confirmation text.
	 */
	public static String tableCodeName;
	/**
	 * CJK unified ideograph range used by isChineseChar.
	 */
	private static String regEx = "[\u4e00-\u9fa5]"; // 中文字符范围
	/**
	 * Message code that closes the progress dialog and shows a modal error dialog with msg.obj.
	 */
	public static final int PD_CANVEL = 2000;
	ProgressDialog progressDialog;
	/**
	 * Message code that shows the progress dialog with "正在发送<obj>消息".
	 */
	public static final int KAITAI = 2001;
	/**
	 * Overlay view and text, hidden at start and hidden again once a target table has been picked
	 * in the grid.
	 */
	public static View viewS;
	public static TextView textViewS;
	public static Context context;
	GridView tableGridView;
	WaiterTableAdapter wTableAdapter;
	/**
	 * Device number loaded from the SYS_DEVNO preference in onCreate.
	 */
	public static String foodMachieCode = "1";
	// >>t15相关
	public static String MAKEPATH = Constant.FILE_PATH_UPLOAD;
	/**
	 * makeLengthText compares against the literals 1 and 2, so these values must stay 1 and 2; any
	 * other value pads at the back like INSERTBACK.
	 */
	public static int INSERTHEAD = 1;
	public static int INSERTBACK = 2;// 后补
	public Dialog alertDialog;

	/**
	 * Shows a plain notice with one OK button that only closes it; the handler uses it for message
	 * 9999, for example "不能选择同一台位".
	 */
	public void study2(Context context, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Rebuilds the two lookup maps from MenuData and asks the server for table states again.
	 * Unlike onCreate, it does not reset seatStateNo to "-1", so a seat keeps whatever value its
	 * Seat object already holds until upData overwrites it.
	 */
	public void updataDeskState() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在更新桌台状态...");
		progressDialog.show();
		// 客位状态表赋值，以及布局
		客位状态表 = new LinkedHashMap<>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getSeatState().size(); i++) {
			SeatState seatState = MenuData.getInstance().getSeatOper()
					.getSeatState().get(i);
			客位状态表.put(seatState.no, seatState);
		}
		// 客位表赋值，以后变色全靠它了
		客位表 = new LinkedHashMap<>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getListSeat()
				.size(); i++) {
			Seat seat = MenuData.getInstance().getSeatOper().getListSeat()
					.get(i);
			Log.i("客位表", "客位表:" + seat.no + "/" + seat.name + "." + i);
			客位表.put(seat.no, seat);
		}
		// The progress dialog shown above is closed by the handler's -1 or PD_CANVEL message that
		// getState's callbacks send.
		getState();
	}

	/**
	 * Builds the whole screen from fragment_waiter before setContentView. It fills the maps,
	 * creates the two filter strips and wires grid selection, back and logout. Then it starts the
	 * first state query.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		foodMachieCode = PreferenceUtil.getString("SYS_DEVNO", "");
		Log.i("报数","序列号:"+foodMachieCode);
		context = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		WaiterActivity.context = this;
		myHandler = new WaiterBLActivity.MyHandler();
		// Clears any table selected in an earlier visit, since the field is static.
		tableOnPointer = null;
		// 获得窗口属性
		WindowManager windowManager = getWindowManager();
		RelativeLayout temeView = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.fragment_waiter, null);
		// 操作员title name code 优先输出name

		Boolean hasName = false;
		String wname = "";
		TextView waitertitle = (TextView) temeView
				.findViewById(R.id.waiter_title);
		// The title shows the waiter name and falls back to the code. "0" is the preference
		// default, so "0" or an empty value counts as not set; if both are unset the title ends
		// after "操作员: ".
		String waiterName = PreferenceUtil.getString("WAITER_NAME", "0");
		if (!waiterName.equals("0") && waiterName.length() > 0) {
			hasName = true;
			wname = waiterName;
		}
		if (!hasName) {
			String waiterCode = PreferenceUtil.getString("WAITER_CODE", "0");
			if (!waiterCode.equals("0") && waiterCode.length() > 0) {
				wname = waiterCode;
			}
		}
		waitertitle.setText("操作员: " + wname);
		// 注销
		Button 注销 = (Button) temeView.findViewById(R.id.girht);
		注销.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WaiterActivity.注销(context, "确定注销吗");
			}
		});
		Display display = windowManager.getDefaultDisplay();

		textViewS = (TextView) temeView.findViewById(R.id.htts);
		viewS = temeView.findViewById(R.id.views);
		// Hidden until a 并台/换台 flow makes them visible; the grid click handler hides them again.
		viewS.setVisibility(View.INVISIBLE);
		textViewS.setVisibility(View.INVISIBLE);
		// 客位状态表赋值，以及布局
		客位状态表 = new LinkedHashMap<>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getSeatState()
				.size(); i++) {
			SeatState seatState = MenuData.getInstance().getSeatOper()
					.getSeatState().get(i);
			Log.i("报数","no:"+seatState.no);
			Log.i("报数","seta:"+seatState);
			客位状态表.put(seatState.no, seatState);
		}
		// 客位表赋值，以后变色全靠它了
		客位表 = new LinkedHashMap<>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getListSeat()
				.size(); i++) {
			Seat seat = MenuData.getInstance().getSeatOper().getListSeat()
					.get(i);
			// Every seat starts at "-1" until upData assigns the state number from the server
			// reply.
			seat.seatStateNo = "-1";
			Log.i("客位表", "客位表:" + seat.no + "/" + seat.name + "." + i);
			客位表.put(seat.no, seat);
		}
		W = display.getWidth();
		H = display.getHeight();
		WaiterActivity.W = W;
		WaiterActivity.H = H;
		// GridView
		tableGridView = (GridView) temeView.findViewById(R.id.tableGrid);
		wTableAdapter = new WaiterTableAdapter(context);
		tableGridView.setAdapter(wTableAdapter);
		states = new LinkedHashMap<>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getSeatState()
				.size(); i++) {
			states.put(MenuData.getInstance().getSeatOper().getSeatState()
					.get(i).no,
					MenuData.getInstance().getSeatOper().getSeatState().get(i).name);
		}
		RelativeLayout relativeLayout = (RelativeLayout) temeView
				.findViewById(R.id.horizontalScrollView_relativeLayout);
		// Fixed 1728 x 135 (15 * 9) strip for the state buttons, built by SeatStateTable from the
		// states map.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1728,
				15 * 9);
		relativeLayout.setLayoutParams(lp);
		SeatStateTable tableSS = new SeatStateTable();
		tableSS.CreateTableButton(relativeLayout, context, states);
		// 分类
		roomMap = new LinkedHashMap<>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getSeatArea()
				.size(); i++) {
			roomMap.put(MenuData.getInstance().getSeatOper().getSeatArea()
					.get(i).No,
					MenuData.getInstance().getSeatOper().getSeatArea().get(i).name);
		}
		RelativeLayout 隔间 = (RelativeLayout) temeView
				.findViewById(R.id.horizontalScrollView_relativeLayout2);
		// Area strip is 300 px per area, so 4 areas give a 1200 x 135 strip.
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
				roomMap.size() * 300, 15 * 9);
		隔间.setLayoutParams(lp2);
		AreaSelect areaSS = new AreaSelect();
		areaSS.CreateTableButton(隔间, context, roomMap);
		tableGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 并台或换台正在选择目标台位
						if (BT.editText != null
								|| HT.editText != null) {
							WaiterTableAdapter wtAdapter = (WaiterTableAdapter) tableGridView
									.getAdapter();
							// Target-picking branch, taken while BT.editText or HT.editText is
							// set. Picking the already selected table posts message 9999 and keeps
							// the picking state, so the user can choose again.
							if (wtAdapter.list.get(position).no
									.equals(tableOnPointer)) {
								Message message = new Message();
								message.what = 9999;
								message.obj = "不能选择同一台位";
								myHandler.sendMessage(message);
								return;
							}
							if (BT.editText != null) {

								BT.editText.setText(""
										+ wtAdapter.list.get(position).no);
								BT.rootViewStatic
										.setVisibility(View.VISIBLE);
								BT.tView.setText("<"
										+ tableCodeName + ">并台<"
										+ wtAdapter.list.get(position).no + "-"
										+ wtAdapter.list.get(position).name
										+ ">");

							}
							if (HT.editText != null) {
								HT.editText.setText(wtAdapter.list
										.get(position).no
										+ "");
								HT.rootViewTem.setVisibility(View.VISIBLE);
								HT.tView.setText("<" + tableCodeName + ">换台<"
										+ wtAdapter.list.get(position).no + "-"
										+ wtAdapter.list.get(position).name
										+ ">");
							}
							// The BT and HT static fields are cleared after every successful pick,
							// which ends target picking; the next grid tap is a normal selection.
							BT.editText = null;
							BT.rootViewStatic = null;
							HT.editText = null;
							HT.rootViewTem = null;

							viewS.setVisibility(View.INVISIBLE);
							textViewS.setVisibility(View.INVISIBLE);
							return;
						}
						WaiterTableAdapter wtAdapter = (WaiterTableAdapter) tableGridView
								.getAdapter();
						// Clears the highlight of the grid's first child when the adapter's
						// selectItem is 0. For any other item, only the previously stored
						// selectRelativeLayout is reset, with the same colour value.
						if (wtAdapter.selectItem == 0) {
							tableGridView.getChildAt(0)
									.findViewById(R.id.relativeLayout1)
									.setBackgroundColor(0x0ff00000);
						}
						wtAdapter.selectItem = position;
						if (wtAdapter.selectRelativeLayout != null) {
							wtAdapter.selectRelativeLayout
									.setBackgroundColor(0x0ff00000);
						}
						// The selection is written both to WaiterActivity and to this class, so
						// code reading either copy sees the same table.
						WaiterActivity.tableOnPointer = wtAdapter.list
								.get(position).no;
						WaiterActivity.tableCodeName = wtAdapter.list
								.get(position).no + "-"
								+ wtAdapter.list.get(position).name;
						tableOnPointer = wtAdapter.list.get(position).no;
						tableCodeName = wtAdapter.list.get(position).no + "-"
								+ wtAdapter.list.get(position).name;
						RelativeLayout r = (RelativeLayout) (view
								.findViewById(R.id.relativeLayout1));
						wtAdapter.selectRelativeLayout = r;
						// Fully opaque red marks the selected table; the layout is kept so the
						// next tap can reset it.
						r.setBackgroundColor(0xffff0000);
					}
				});
		// 返回
		Button back = (Button) temeView.findViewById(R.id.left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears WaiterActivity.waiterDL before closing this screen.
				WaiterActivity.waiterDL = false;
				finish();
			}
		});
		ListView listView = (ListView) temeView.findViewById(R.id.list);
		List<String> title = new ArrayList<>();
		title.add("服务员操作");
		title.add(" ");
		Map<String, List<String>> direct = new HashMap<>();
		List<String> d1 = new ArrayList<>();
		d1.add("开台");
		d1.add("换台");
		d1.add("并台");
		d1.add("撤台");
		d1.add("修改台头");
		d1.add("整桌催菜");
		d1.add("整桌起菜");
		d1.add("客户要求");
		d1.add("打印点菜单");
		d1.add("账单查询");

		direct.put("服务员操作", d1);
		// The order must stay aligned with d1: 开台 is index 0 with icon_kt, 账单查询 is index 9 with
		// icon_zdcx.
		list = new ArrayList<>();
		list.add(R.drawable.icon_kt);
		list.add(R.drawable.icon_ht);
		list.add(R.drawable.icon_bt);
		list.add(R.drawable.icon_ct);
		list.add(R.drawable.icon_xgtt);
		list.add(R.drawable.icon_zzcc);
		list.add(R.drawable.icon_zzqc);
		list.add(R.drawable.icon_khyq);
		list.add(R.drawable.icon_dydcd);
		list.add(R.drawable.icon_zdcx);

		DirectListAdapter lAdapter = new DirectListAdapter(context, title,
				direct);
		listView.setAdapter(lAdapter);
		// The query starts before the dialog is shown. Its result messages go through myHandler on
		// the main thread, so they cannot be handled until onCreate returns, and show() at the end
		// always comes first.
		getState();
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(temeView,
				W, H, 2048, 1536));
		setContentView(temeView);
		progressDialog.setMessage("正在更新桌台状态...");
		progressDialog.show();
	}

	/**
	 * Error dialog used for PD_CANVEL. It cannot be dismissed by back or outside touch, and msg2
	 * is not used. Its OK button removes any open operation fragment, clears the table selection
	 * and re-queries the table states.
	 */
	public void study(Context context, String msg, String msg2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.i("报数1", "tmd tmd");
						dialog.cancel();
						// After closeFragment, the 0x00 message only hides the keyboard.
						closeFragment();
						myHandler.sendEmptyMessage(0x00);
						tableOnPointer = null;
						// Restarts the state query, which shows the progress dialog again.
						WaiterBLActivity.this.updataDeskState();
					}
				});

		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Removes the current operation fragment and forgets it; does nothing when none is open, so
	 * calling it twice is harmless.
	 */
	public void closeFragment() {
		if (fragmentPointer == null)
			return;
		FragmentManager fragmentManagerP = getFragmentManager();
		FragmentTransaction fragmentTransactionP = fragmentManagerP
				.beginTransaction();
		fragmentTransactionP.remove(fragmentPointer);
		fragmentTransactionP.commit();
		fragmentPointer = null;
	}

	// 判断字符串是否包含中文（或多字节）字符
	public static boolean isChineseChar(String str) {
		boolean temp = false;
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		if (m.find()) {
			temp = true;
		}
		if (temp) {
			return true;
		} else {
			// Characters outside the CJK range still count as wide when their encoding in the
			// platform default charset takes more than one byte. So any non-ASCII character under
			// UTF-8 counts as 2 in getStringRealLength, while an ASCII letter counts as 1.
			return str.getBytes().length == str.length() ? false : true;
		}
	}

	// 计算字符串的实际长度，中文字符算两个字节
	public static int getStringRealLength(String str) {
		// 定义返回变量
		int endLength = 0;
		// 循环处理每个字符
		for (int i = 0; i < str.length(); i++) {
			// 获取字符
			String temp = str.substring(i, i + 1);
			// 判断字符
			if (isChineseChar(temp)) {
				// 中文字符加2 字节
				endLength += 2;
			}
			else {
				// 半角 加1 字节
				endLength++;
			}
		}
		// 返回字节方法
		return endLength;
	}

	/**
	 * 将目标字符串变成指定长度的字符串，不足的补空格，超长的截断，补在前面还是后面取决于inPosition的值
	 * 
	 * @param oldSrcStr
	 *            元字符串
	 * @param length
	 *            长度
	 * @param inPosition
	 *            填充位置，use INSERTHEAD/INSERTBACK
	 * @return 新字符串
	 */
	public static String makeLengthText(String oldSrcStr, int length,
			int inPosition) {
		String srcStr = oldSrcStr;
		String rtn = null;
		if (srcStr == null) {
			srcStr = "";
		}
		// A zero length always yields "", whatever the input.
		if (length == 0) {
			rtn = "";
		} else {
			int realSrcStrLength = getStringRealLength(srcStr);
			// Fits as is: pads with spaces up to length. For example "7" with length 3 and
			// INSERTBACK becomes "7  ", and with INSERTHEAD it becomes "  7".
			if (realSrcStrLength <= length) {
				StringBuffer buff = new StringBuffer("");
				for (int i = 0; i < length - realSrcStrLength; i++) {
					buff.append(" ");
				}
				if (inPosition == 1) {
					rtn = buff + srcStr;
				} else if (inPosition == 2) {
					rtn = srcStr + buff;
				} else {
					rtn = srcStr + buff;
				}
			} else {
				// Too long: tries ever shorter prefixes until one fits, then pads it. For example
				// "ab中c" (real length 5) with length 3: "ab中c" is 5 and "ab中" is 4, both too long;
				// "ab" is 2, so the result is "ab " with INSERTBACK.
				StringBuffer buff = new StringBuffer(srcStr);
				for (int i = buff.length(); i > 0; i--) {
					String temp = buff.substring(0, i);
					int tempLength = getStringRealLength(temp);
					if (tempLength <= length) {
						StringBuffer tempBuff = new StringBuffer("");
						for (int j = 0; j < length - tempLength; j++) {
							tempBuff.append(" ");
						}
						if (inPosition == 1) {
							rtn = tempBuff + temp;
						} else if (inPosition == 2) {
							rtn = temp + tempBuff;
						} else {
							rtn = temp + tempBuff;
						}
						break;
					}
				}
			}
		}
		// Stays null when no prefix fits, for example "中" with length 1, or any string with a
		// negative length.
		return rtn;
	}

	/**
	 * Writes dataStr in GBK to path, replacing any existing file. Returns false for null or empty
	 * content, or when any step throws; the exception is logged.
	 */
	private static boolean makeTxtFile(String path, String dataStr) {
		boolean bool = true;
		// 创建txt文件，path为文件路径，dataStr为内容字符串
		if (dataStr != null && !"".equals(dataStr)) {
			OutputStream outPutStream = null;
			try {
				File file = new File(path);
				OutputStreamWriter outWriter;
				BufferedWriter output;
				// The MAKEPATH directory is created only when the target file is missing, so path
				// is expected to lie inside MAKEPATH.
				if (!file.exists()) {
					File dir = new File(MAKEPATH);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					file.createNewFile();
				} else {
					file.delete();
					file = new File(path);
					file.createNewFile();
				}
				outPutStream = new FileOutputStream(file);
				// Request files are encoded as GBK.
				outWriter = new OutputStreamWriter(outPutStream, "GBK");
				output = new BufferedWriter(outWriter);

				output.write(dataStr);
				output.flush();
				output.close();
			} catch (Exception e) {
				bool = false;
				e.printStackTrace();
				Log.i("薄利", "错误:" + e.toString());
			} finally {
				if (outPutStream != null) {
					try {
						outPutStream.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			bool = false;
			Log.i("薄利", "content为空");
		}
		return bool;
	}

	/**
	 * Joins the lines with "\r\n" and writes them via makeTxtFile. An empty list gives "", so it
	 * returns false and no file is written.
	 */
	public static boolean makeStringData(String path, List<String> uploadData) {
		String dataStr = "";
		for (int i = 0; i < uploadData.size(); i++) {
			if (i == 0) {
				dataStr = uploadData.get(i);
			} else {
				dataStr = dataStr + "\r\n" + uploadData.get(i);
			}
		}
		boolean isMakeFileOk = makeTxtFile(path, dataStr);
		return isMakeFileOk;
	}

	/**
	 * Reads a UTF-8 file and drops its first line. The remaining lines are joined with "\n\r". For
	 * example the lines "H", "a", "b" give "a\n\rb". A missing or unreadable file gives "" or
	 * whatever was read before the failure.
	 */
	public static String readTxtFile(String fileName) {
		String temp = "";
		File file = new File(fileName);
		int lines = 0;
		InputStream fis = null;
		BufferedReader bufferedreader = null;
		InputStreamReader inputstreamreader = null;
		try {
			fis = new FileInputStream(file);
			inputstreamreader = new InputStreamReader(fis, "UTF-8");
			bufferedreader = new BufferedReader(inputstreamreader);
			String line;
			if (fis != null) {
				while ((line = bufferedreader.readLine()) != null) {
					Log.i("报数", "内容:" + line);
					lines++;
					// An empty line read while the result is still empty is swallowed: the next
					// line becomes the result without a separator.
					if (lines != 1) {
						if ("".equals(temp)) {
							temp = line;
						} else {
							temp += "\n\r" + line;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If opening the file failed, fis is null and the close throws here; the empty catch
			// swallows that, so the method still returns.
			try {
				fis.close();
				inputstreamreader.close();
				bufferedreader.close();
			} catch (Exception e) {
			}
		}
		return temp;
	}

	/**
	 * Like readTxtFile but returns the lines as a list and drops the first two, so a 3-line file
	 * yields one element.
	 */
	public static List<String> readTxtFileList(String fileName) {
		File file = new File(fileName);
		List<String> listRtn = new ArrayList<String>();
		int lines = 0;
		InputStream fis = null;
		InputStreamReader inputstreamreader = null;
		BufferedReader bufferedreader = null;
		try {
			fis = new FileInputStream(file);
			inputstreamreader = new InputStreamReader(fis, "UTF-8");
			bufferedreader = new BufferedReader(inputstreamreader);
			String line;
			if (fis != null) {
				while ((line = bufferedreader.readLine()) != null) {
					lines++;
					Log.i("报数", "内容:" + line);
					if (lines > 2) {
						listRtn.add(line);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
				inputstreamreader.close();
				bufferedreader.close();
			} catch (Exception e) {
			}
		}
		return listRtn;
	}

	/**
	 * Writes the room-state request file t1.TXT and returns its base name "t1", or null if the
	 * file could not be written.
	 */
	public String makeHTDataEx() {
		String path = MAKEPATH + "t1.TXT";
		List<String> ll = new ArrayList<String>();
		String sysCode = "BFZT";
		// "BFZT" already has 4 characters, so it is unchanged.
		sysCode = makeLengthText(sysCode, 4, INSERTBACK);
		// 设备号
		String foodMachie = PreferenceUtil.getString("SYS_DEVNO", "");
		// The device number is padded or cut to 3 display columns. For example "12" becomes "12 ",
		// so the line is "BFZT 12 ".
		foodMachie = makeLengthText(foodMachie, 3, INSERTBACK);
		ll.add(sysCode + " " + foodMachie);
		Log.i("报数1", "a --- dataList:" + ll);
		boolean isMakeFileOk = makeStringData(path, ll);
		if (isMakeFileOk) {
			return "t1";
		} else {
			return null;
		}
	}

	// 查询包房状态，下载结果后刷新台位
	public void getState() {
		T15WaiterFunc t15WaiterFunc = new T15WaiterFunc();
		// A null here means the request file could not be written; it is still passed to blALLTxt.
		String makeFileResult = makeHTDataEx();
		t15WaiterFunc.blALLTxt(makeFileResult, "BFZT", "包房状态查询",
				new ConnectWxListener() {
					@Override
					public void upLoadError() {
						super.upLoadError();
						Message msg = new Message();
						msg.obj = "发送失败";
						// Upload and download failures both end in PD_CANVEL, which closes the
						// progress dialog and shows the blocking error dialog.
						msg.what = WaiterBLActivity.PD_CANVEL;
						myHandler.sendMessage(msg);
					}

					@Override
					public void upLoadOK(String uploadRtn) {
						super.upLoadOK(uploadRtn);
					}

					@Override
					public void downLoadError() {
						super.downLoadError();
						Message msg = new Message();
						msg.obj = "下载失败";
						msg.what = WaiterBLActivity.PD_CANVEL;
						myHandler.sendMessage(msg);
					}

					@Override
					public void downLoadOK(String filePath) {
						super.downLoadOK(filePath);
						// The reply text without its first line is only carried in the -1 message;
						// that handler case does not read msg.obj.
						String errorInfo = readTxtFile(filePath);
						Message message = new Message();
						message.obj = errorInfo;
						if (message.obj == null) {
							message.obj = "null";
						}
						// Message -1 clears the grid selection, redraws the grid and closes the
						// progress dialog.
						message.what = -1;
						myHandler.sendMessage(message);
						try {
							// Applies the downloaded states to 客位表 and recolours the state
							// buttons; failures are only printed, so the screen keeps its previous
							// colours.
							upData(filePath);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	public void getTableData() {

	}

	/**
	 * Shows "网络或WX错误!" through PD_CANVEL. Because it is static, it can be called without an
	 * instance, but it needs myHandler from onCreate.
	 */
	public static void handlerError() {
		Message msg = new Message();
		msg.what = PD_CANVEL;
		msg.obj = "网络或WX错误!";
		myHandler.sendMessage(msg);
	}

	/**
	 * Runs on the main thread, where onCreate created it, and dispatches on msg.what. 0x00 hides
	 * the keyboard and closes the fragment. 0x01 opens an operation fragment; 100 and 101 toggle
	 * filters; -1 refreshes the grid. 2000, 2001, 8421 and 9999 drive the progress and alert
	 * dialogs.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Hides the soft keyboard and then removes the open operation fragment, like
			// closeFragment.
			case 0x00: // 0
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// 强制隐藏输入法
				if (imm != null)
					imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 0);
				if (fragmentPointer != null) {
					FragmentManager fragmentManagerP = getFragmentManager();
					FragmentTransaction fragmentTransactionP = fragmentManagerP
							.beginTransaction();
					fragmentTransactionP.remove(fragmentPointer);
					fragmentTransactionP.commit();
					fragmentPointer = null;
				}
				break;
			// msg.obj is the operation label. At most one operation fragment is open at a time; it
			// is added to R.id.container and remembered in fragmentPointer.
			case 0x01: // 1
				// 已有打开的fragment或正在选择目标台位时不处理
				if (fragmentPointer != null || BT.editText != null
						|| HT.editText != null) {

					return;
				}
				if (tableOnPointer != null) {
					// These three labels share fragment ZT with a label and a code. They match no
					// case of the switch below, so only ZT is opened.
					if ("整桌催菜".equals(msg.obj + "")
							|| "整桌起菜".equals(msg.obj + "")
							|| "打印点菜单".equals(msg.obj + "")) {
						if (tableOnPointer != null) {
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager
									.beginTransaction();
							ZT fragment = null;
							switch (msg.obj + "") {
							case "整桌催菜":
								fragment = new ZT("整桌催菜", "ZZCC");
								break;
							case "整桌起菜":
								fragment = new ZT("整桌起菜", "ZZQC");
								break;
							case "打印点菜单":
								fragment = new ZT("打印点菜单", "DYDC");
								break;
							}
							String tag = ZT.class.getName();
							fTransaction.add(R.id.container, fragment, tag);
							fragmentPointer = fragment;
							tagFragointer = ZT.class.getName();
							fTransaction.commit();
						}
					}
					// Every fragment is added with its class name as tag except ZDCX, which uses
					// ZDCX.TAG. 退菜 does nothing, and any label with no case is ignored.
					switch ((String) msg.obj) {
					case "开台":
						if (tableOnPointer != null) {
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager
									.beginTransaction();

							kaitai fragment = new kaitai();

							tagFragointer = kaitai.class.getName();
							fTransaction.add(R.id.container, fragment,
									tagFragointer);
							fragmentPointer = fragment;
							fTransaction.commit();
						}
						break;
					case "撤台":
						if (tableOnPointer != null) {
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager
									.beginTransaction();

							CT fragment = new CT();

							tagFragointer = CT.class.getName();
							fTransaction.add(R.id.container, fragment,
									tagFragointer);
							fragmentPointer = fragment;
							fTransaction.commit();
						}
						break;
					case "并台":
						if (tableOnPointer != null) {
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager
									.beginTransaction();

							BT fragment = new BT();
							tagFragointer = BT.class.getName();
							fTransaction.add(R.id.container, fragment,
									tagFragointer);
							fragmentPointer = fragment;
							fTransaction.commit();
						}
						break;
					case "换台":
						if (tableOnPointer != null) {
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager
									.beginTransaction();

							HT fragment = new HT();
							tagFragointer = HT.class.getName();
							fTransaction.add(R.id.container, fragment,
									tagFragointer);
							fragmentPointer = fragment;
							fTransaction.commit();
						}
						break;
					case "修改台头":
						if (tableOnPointer != null) {
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager
									.beginTransaction();
							XGTT fragment = new XGTT();

							String tag = XGTT.class
									.getName();
							fTransaction.add(R.id.container, fragment, tag);
							tagFragointer = XGTT.class
									.getName();
							fragmentPointer = fragment;
							fTransaction.commit();

						}
						break;
					case "临时菜":
						if (tableOnPointer != null) {
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager
									.beginTransaction();

							LSC fragment = new LSC();

							tagFragointer = LSC.class.getName();
							fTransaction.add(R.id.container, fragment,
									tagFragointer);
							fragmentPointer = fragment;
							fTransaction.commit();
						}
						break;
					case "退菜":
						break;

					case "客户要求":
						if (tableOnPointer != null) {
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager
									.beginTransaction();

							KHYQ f = new KHYQ();

							tagFragointer = KHYQ.class.getName();
							fTransaction.add(R.id.container, f, tagFragointer);
							fragmentPointer = f;
							fTransaction.commit();
						}
						break;
					case "账单查询":
						if (tableOnPointer != null) {
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager
									.beginTransaction();
							ZDCX fragment = new ZDCX();
							fTransaction.add(R.id.container, fragment,
									ZDCX.TAG);
							fragmentPointer = fragment;
							tagFragointer = ZT.class.getName();
							fTransaction.commit();
						}
						break;
					}
				} else {

					// No table selected: the operation is refused with a notice.
					AndroidTool.alert(context, "先选择台位");
					return;
				}
				break;
			case 100:// 区域筛选
				WaiterTableAdapter waiterTableAdapter = (WaiterTableAdapter) tableGridView
						.getAdapter();
				// Tapping the active area again clears the filter to "-1". For example areaType
				// "3" plus obj "3" gives "-1", while obj "5" gives "5". Case 101 does the same for
				// tableType.
				if (waiterTableAdapter.areaType.equals((String) msg.obj)) {
					waiterTableAdapter.areaType = "-1";
				} else {
					waiterTableAdapter.areaType = (String) msg.obj;
				}
				waiterTableAdapter.upData();
				break;
			case 101:// 台位状态筛选
				waiterTableAdapter = (WaiterTableAdapter) tableGridView
						.getAdapter();
				if (waiterTableAdapter.tableType.equals((String) msg.obj)) {
					waiterTableAdapter.tableType = "-1";
				} else {
					waiterTableAdapter.tableType = (String) msg.obj;
				}
				waiterTableAdapter.upData();
				break;
			// Sent after a successful download: drops the grid selection (selectItem -1), redraws
			// the grid and closes the progress dialog.
			case (-1):
				if (tableGridView != null) {
					WaiterTableAdapter waiterTableAdapters = (WaiterTableAdapter) tableGridView
							.getAdapter();
					waiterTableAdapters.selectItem = -1;
					waiterTableAdapters.upData();
				}
				progressDialog.cancel();
				break;
			case 8421:
				progressDialog.cancel();
				break;
			case 9999:
				study2(context, msg.obj + "");
				break;
			// study already shows the dialog it builds; the show() call below runs on that same
			// dialog.
			case PD_CANVEL:// 2000
				progressDialog.cancel();
				study(context, msg.obj + "", "");
				alertDialog.show();

				break;
			// Shows the progress dialog with the operation name in msg.obj.
			case KAITAI:// 2001
				progressDialog.show();
				progressDialog.setMessage("正在发送" + msg.obj + "消息");
				break;
			}
		}
	}

	// 读取文件所有行
	public static List<String> readTxtFilListAll(String fileName) {
		// Returns every line of the UTF-8 file, header included, so upData can skip it by index.
		// On failure it returns the lines read so far, possibly none.
		File file = new File(fileName);
		List<String> llRtn = new ArrayList<String>();
		InputStream fis = null;
		InputStreamReader inputstreamreader = null;
		BufferedReader bufferedreader = null;
		try {
			fis = new FileInputStream(file);
			inputstreamreader = new InputStreamReader(fis, "UTF-8");
			bufferedreader = new BufferedReader(inputstreamreader);
			String line;
			if (fis != null) {
				int lines = 0;
				while ((line = bufferedreader.readLine()) != null) {
					lines++;
					Log.i("报数", "内容C:" + line);
					// lines has just been incremented from 0, so this test always passes.
					if (lines > 0) {
						llRtn.add(line);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
				inputstreamreader.close();
				bufferedreader.close();
			} catch (Exception e) {
			}
		}
		return llRtn;
	}

	/**
	 * Reads the state reply and skips its first line. Each remaining line has its seat number
	 * taken with subStringWithRealLength(line, 0, 4), trimmed, and its state number taken with
	 * subStringWithRealLength(line, 5, 3). Seats missing from 客位表 are ignored.
	 */
	public void upData(String curFilePath) {
		List<String> llAll = readTxtFilListAll(curFilePath);
		String bh;
		String zt;
		for (int i = 1; i < llAll.size(); i++) {
			bh = TextContentUtil.subStringWithRealLength(llAll.get(i), 0, 4);// 编号
			zt = TextContentUtil.subStringWithRealLength(llAll.get(i), 5, 3);// 状态
			bh = bh.trim();
			if (客位表.get(bh) != null) {
				客位表.get(bh).seatStateNo = zt;
			}
		}

		// 变色
		for (int m = 0; m < SeatStateTable.listCircleImageViews.size(); m++) {
			// Each state button's no is a state number, and its colours come from that state's hex
			// ARGB strings in 客位状态表.
			String state = SeatStateTable.listCircleImageViews.get(m).no;
			CircleImageView circleImageView = SeatStateTable.listCircleImageViews
					.get(m);
			// Each channel is parsed as base-16, for example "FF" gives 255.
			int a = Integer.parseInt(客位状态表.get(state).bgColorA, 16);
			int r = Integer.parseInt(客位状态表.get(state).bgColorR, 16);
			int g = Integer.parseInt(客位状态表.get(state).bgColorG, 16);
			int b = Integer.parseInt(客位状态表.get(state).bgColorB, 16);
			int i = 0;
			// Counts the seats whose current state equals this button's state. For example seats A
			// and B in state "1" and C in state "2" give 2 for button "1" and 1 for button "2".
			for (String stateNo : 客位表.keySet()) {
				Seat set = 客位表.get(stateNo);
				Log.i("客位表", "客位表:" + set.no + "/" + set.name + "/" + m + "/"
						+ set.seatStateNo);
				if (客位表 != null) {
					if (客位表.get(stateNo) != null) {
						if (客位表.get(stateNo).seatStateNo != null) {
							if (客位表.get(stateNo).seatStateNo.equals(state)) {
								i++;
							}
						}

					}
				}

			}
			// The button numbered "-1" shows the total number of seats instead, 3 in the example
			// above.
			if (circleImageView.no.equals("-1")) {
				i = 客位表.size();
			}
			try {
				// The second colour is the RGB inverse at full alpha, for example r = 32 becomes
				// 223; drawing failures are printed and the loop goes on to the next button.
				circleImageView.setPaint(Color.argb(a, r, g, b),
						Color.argb(255, 255 - r, 255 - g, 255 - b), i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
