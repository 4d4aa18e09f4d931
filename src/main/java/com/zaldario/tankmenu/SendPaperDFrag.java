/*
 * Shows the shopping cart next to a seat picker, so the waiter can send the order for a chosen
 * seat. initFrag wires the cart list (select, delete, qcfs cycling, memo editing), five tab
 * panels, a guest-count keypad that builds number, taste and free-text memo pickers, and grids
 * that filter seats by area and state; initClick then wires the temporary-dish button, which needs
 * lscBtn from initFrag. Picking a seat, or the fixed table through button4, fills the inherited
 * tableNo, num and memo, then offers onSendPaper in a TankTask or onSendPaperOpenDesk2, which
 * opens the table first and then calls onSendPaper. For the T12 data type, the first visit to the
 * seat tab runs getState, and upData copies the returned state codes into the static 客位表 before
 * MyHandler refreshes wta.
 */
package com.zaldario.tankmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.zaldario.tankmenu.interfac.ShopCartChgListener;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.MemoBill;
import com.zaldario.tankmenu.menu_data.entity.Practice;
import com.zaldario.tankmenu.menu_data.entity.Qcfs;
import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_data.entity.SpecInfo;
import com.zaldario.tankmenu.menu_data.entity.Taste;
import com.zaldario.tankmenu.menu_data.entity.TasteKind;
import com.zaldario.tankmenu.menu_data.waiter.WaiterFunction;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_tool.TankTask;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.AreaAdaper;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.FoodInfoMemoKindAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.ShopCartListAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.StateAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.TasteAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.menu.FoodInfoMemoSelFrag;
import com.zaldario.tankmenu.menu_ui.fragment.menu.SendPaperFrag;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 选择座位的Fragment
 */
public class SendPaperDFrag extends SendPaperFrag {

	/**
	 * Set to "SYS_DATA_T12" by onSendPaperOpenDesk2 before the upload starts, and read by 解析开台回复,
	 * which only parses the reply when this is not "SYS_DATA_T15".
	 */
	String DataType;

	private FoodInfoMemoKindAdapter foodInfoMemoKindAdapter;

	/**
	 * Select-all box for the cart rows; onSelectClick keeps it in step with scla.listBooleans, and
	 * clicking it overwrites every flag.
	 */
	public CheckBox checkbox;
	private Button delete;
	private ListView ShopingList;
	/**
	 * Seat states keyed by SeatState.no, rebuilt from MenuData on every initFrag; its size sets
	 * the column count and width of the state filter grid.
	 */
	public static LinkedHashMap<String, SeatState> 客位状态表;

	/**
	 * Seats keyed by Seat.no; initFrag resets every seatStateNo to "-1", and upData later
	 * overwrites the entries that appear in the server reply.
	 */
	public static LinkedHashMap<String, Seat> 客位表;
	/**
	 * Adapter over the cart item list itself; its listBooleans holds one selection flag per row,
	 * at the same index as the cart item.
	 */
	private ShopCartListAdapter scla;
	private AreaAdaper rAdapter;
	private StateAdapter sAdapter;
	private TextView textWaiterCode;

	private GridView gridView;

	private GridView gridView2;

	private GridView tableGridView;
	/**
	 * Seat grid adapter; this class sets its areaType and seatState filters, its selectItem and on
	 * selection, and reads list, then calls upData or upData2 to redraw.
	 */
	private WaiterTableAdapter wta;

	private Context context;
	/**
	 * Progress dialog for the seat-state query; button4 creates it and MyHandler message 0 cancels
	 * it.
	 */
	private ProgressDialog pd;

	/**
	 * Digit keys share the ocl listener; dot and keyB have their own handlers for the decimal
	 * point and backspace.
	 */
	Button key1;
	Button key2;
	Button key3;
	Button key4;
	Button key5;
	Button key6;
	Button key7;
	Button key8;
	Button key9;
	Button key0;
	Button dot;
	Button keyB;

	private TextView numberTextView;

	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;

	private Button button5;

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;

	private RelativeLayout r1;
	private RelativeLayout r2;

	private RelativeLayout r3;

	private RelativeLayout r4;

	private RelativeLayout r5;

	private GridView gridview_taste_kind;
	private GridView gridview_taste_item;

	/**
	 * Guest-count text typed on the keypad, shown with the suffix "人" and copied into the
	 * inherited num when an order is started.
	 */
	String number = "";

	private HorizontalScrollView hs;

	private TasteAdapter tasteAdapter;
	/**
	 * Index into the qcfs list of the option shown on btn_qcfs; it starts at 0 to match the first
	 * entry shown by initFrag.
	 */
	int allQcfs = 0;
	/**
	 * Trimmed text of editMemo; it is appended after the taste part of both the remark display and
	 * the memo that is sent.
	 */
	private String custerMemo = "";
	/**
	 * Becomes true once a seat-state download succeeds, so later button4 clicks skip the query;
	 * the constructor starts it false.
	 */
	private boolean hadSelect = false;
	/**
	 * Callback of the memo dialog opened from a cart row; it writes the returned memo into
	 * nowshopCartItem.
	 */
	private FoodInfoMemoSelFrag.OnFoodInfoMemoSelFragState onFoodInfoMemoSelFragState;

	private TextView total;

	private ShopCartListAdapter.OnSendPaperShopCartListItemClickListener shopListItemListener;

	private RelativeLayout rr3;

	/**
	 * The taste and practice lists of the cart item being edited; they are handed to
	 * FoodInfoMemoSelFrag as they are.
	 */
	private List<Practice> tempListPra;
	private List<Taste> tempListTas;

	private Button btn_qcfs;

	/**
	 * Created in initFrag, so it is bound to the looper of the thread that runs initFrag; the
	 * network callbacks post to it.
	 */
	private MyHandler myHandler;

	public String userCode;

	private EditText editMemo;

	/**
	 * Cart item whose memo dialog is open; set in onNameAndMemoClick and written to by the
	 * dialog's onClose.
	 */
	private ShopCartItem nowshopCartItem;

	private TasteAdapter.Listener listener;
	private Button lscBtn;
	/**
	 * Keypad digit listener, built in the constructor and attached to key0 to key9 in initFrag.
	 */
	View.OnClickListener ocl;

	private ShopCartChgListener shopCartChgListener;

	/**
	 * Tastes chosen in the taste grid; the same list is passed to every TasteAdapter created here,
	 * so choices stay when the taste kind changes.
	 */
	private List<Taste> selTasteList;

	private MenuData menuData;

	/**
	 * Static hook called by the back button after shopCartChgListener.onChange, and only when it
	 * is non-null.
	 */
	public static RefreshShopCartListener refreshShopCartListener;

	/**
	 * Message 0 closes pd and message 2 redraws the seat grid; any other code, including the -1
	 * that getState posts, is ignored.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				SendPaperDFrag.this.pd.cancel();
				break;
			case 2:
				SendPaperDFrag.this.wta.upData();
				break;
			default:
				return;
			}
		}
	}

	/**
	 * Stores the cart-change listener, sets the inherited layout id to R.layout.gwc, and builds
	 * the keypad listener; the views are found later in initFrag.
	 */
	public SendPaperDFrag(ShopCartChgListener ashopCartChgListener) {
		hadSelect = false;
		shopCartChgListener = ashopCartChgListener;
		id = R.layout.gwc;
		this.selTasteList = new ArrayList<Taste>();
		menuData = MenuData.getInstance();

		ocl = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView ss = (TextView) arg0;
				// The candidate text is checked before it is appended, so a rejected key leaves
				// number and the display unchanged.
				if (DialogUtil.checkInputNum(number + ss.getText().toString())) {
					number += ss.getText().toString();
					numberTextView.setText(number + "人");
				}
			}
		};
	}

	/**
	 * Writes the BFZT request through makeHTDataEx and sends it with blALLTxt; on success the
	 * reply file is parsed into 客位表 by upData, pd is closed and hadSelect is set, and on any
	 * failure pd is still closed through message 0.
	 */
	public void getState() {
		T15WaiterFunc waiterFunc = new T15WaiterFunc();
		String makeFileName = makeHTDataEx();
		waiterFunc.blALLTxt(makeFileName, "BFZT", "包房状态查询", new ConnectWxListener() {

			@Override
			public void upLoadError() {
				// Message 0 to this fragment's handler closes pd, and upload and download failures
				// go to WaiterBLActivity.myHandler with code 2000.
				super.upLoadError();
				myHandler.sendEmptyMessage(0);
				// 如果上传失败，返回消息
				Message msg = new Message();
				msg.obj = "发送失败";
				msg.what = WaiterBLActivity.PD_CANVEL;
				WaiterBLActivity.myHandler.sendMessage(msg);
			}

			@Override
			public void upLoadOK(String upRtnName) {
				super.upLoadOK(upRtnName);
			}

			@Override
			public void downLoadError() {
				super.downLoadError();
				myHandler.sendEmptyMessage(0);
				// 如果下载失败，返回消息
				Message msg = new Message();
				msg.obj = "下载失败";
				msg.what = WaiterBLActivity.PD_CANVEL;
				WaiterBLActivity.myHandler.sendMessage(msg);
			}

			@Override
			public void downLoadOK(String downLoadFilePath) {
				super.downLoadOK(downLoadFilePath);
				// 如果下载成功，读取文件，返回消息
				String str = WaiterBLActivity.readTxtFile(downLoadFilePath);
				Message msg = new Message();
				msg.obj = str;
				if (msg.obj == null) {
					msg.obj = "null";
				}
				msg.what = -1;

				// Set before parsing, so even a reply with no matching seats stops the next
				// button4 click from querying again.
				hadSelect = true;

				// upData posts message 2 to redraw the seat grid, and then message 0 closes the
				// progress dialog.
				upData(downLoadFilePath);
				myHandler.sendEmptyMessage(0);
				myHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Writes a single-line request to WaiterBLActivity.MAKEPATH + "t1.TXT": the code "BFZT" fitted
	 * to width 4, a space, then the SYS_DEVNO preference fitted to width 3 by makeLengthText.
	 * Returns the bare name "t1" when makeStringData reports success and null otherwise.
	 */
	public String makeHTDataEx() {

		String fileName = "t1.TXT";
		fileName = WaiterBLActivity.MAKEPATH + fileName;

		List<String> strList = new ArrayList<String>();
		String strTmp = "";

		String 指令代码 = "BFZT";
		String 包房号 = "";

		// 指令代码
		strTmp = WaiterBLActivity.makeLengthText(指令代码, 4, WaiterBLActivity.INSERTBACK);

		// 包房号
		String KF = PreferenceUtil.getString("SYS_DEVNO", "");
		KF = WaiterBLActivity.makeLengthText(KF, 3, WaiterBLActivity.INSERTBACK);
		包房号 = KF;

		strTmp += " " + 包房号;

		// 记录内容
		strList.add(strTmp);

		boolean rtn = WaiterBLActivity.makeStringData(fileName, strList);

		if (rtn) {
			return "t1";
		} else {
			return null;
		}
	}

	public void upData(String downLoadFilePath) {

		List<String> listT1 = readTxtFilListAll(downLoadFilePath);
		for (int i = 1; i < listT1.size(); i++) {
			String menuName = TextContentUtil.subStringWithRealLength(listT1.get(i), 0, 4);
			String menuType = TextContentUtil.subStringWithRealLength(listT1.get(i), 5, 3);
			menuName = menuName.trim();
			if (客位表.get(menuName) != null) {
				客位表.get(menuName).seatStateNo = menuType;
				Log.i("加载1", menuName + "客位表状态：" + 客位表.get(menuName).seatStateNo);
			}
			Log.i("加载1", "客位表编号" + menuName + "/" + menuType);
		}
		myHandler.sendEmptyMessage(2);
	}

	/**
	 * Reads the file as UTF-8 and returns every line, including the first, because t1Rtn is
	 * incremented before it is tested. If opening or reading fails, the stack trace is printed and
	 * the lines read so far are returned, so the list may be empty. Any error while closing is
	 * swallowed.
	 */
	public static List<String> readTxtFilListAll(String filePath) {
		List<String> listT1Rtn = new ArrayList<String>();

		File file = new File(filePath);
		InputStream instream;
		InputStreamReader inputreader;
		BufferedReader buffreader;

		instream = null;
		inputreader = null;
		buffreader = null;

		try {
			instream = new FileInputStream(file);
			inputreader = new InputStreamReader(instream, "UTF-8");
			buffreader = new BufferedReader(inputreader);

			String line = "";
			if (instream != null) {

				int t1Rtn = 0;

				while ((line = buffreader.readLine()) != null) {
					t1Rtn++;
					Log.i("报数", "内容C:" + line);
					if (t1Rtn > 0) {
						listT1Rtn.add(line);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				instream.close();
				inputreader.close();
				buffreader.close();
			} catch (Exception e) {
			}

		}

		return listT1Rtn;
	}

	/**
	 * Builds the whole screen from rootView; initClick runs afterwards and uses lscBtn, which is
	 * assigned here. The listeners created here refer to fields such as wta and numberTextView
	 * that are assigned further down, which works because the listeners only run after this method
	 * returns.
	 */
	@Override
	protected void initFrag() {
		context = getActivity();

		myHandler = new MyHandler();

		listSelMemoBill = new ArrayList<MemoBill>();
		waiterFunc = new WaiterFunction();
		getTimeTag();
		waiterFunc = new WaiterFunction();

		onFoodInfoMemoSelFragState = new FoodInfoMemoSelFrag.OnFoodInfoMemoSelFragState() {
			@Override
			public void onClose(List<Taste> selTasteList, List<Practice> selPraList, String memo) {
				// Only the memo is written back; the taste and practice lists given to the dialog
				// are the item's own lists, so they are not copied here.
				nowshopCartItem.custMemo = memo;
				scla.notifyDataSetChanged();
			}
		};

		shopListItemListener = new ShopCartListAdapter.OnSendPaperShopCartListItemClickListener() {

			@Override
			public void onMulItemClick() {
				// Quantity changes on a row only recompute the total shown; the row itself is
				// redrawn by the adapter.
				total.setText("共 ¥ " + menuData.getShopCartOper().calculateTotal());
			}

			@Override
			public void onAddItemClick() {
				total.setText("共 ¥ " + menuData.getShopCartOper().calculateTotal());
			}

			@Override
			public void onSelectClick() {
				// The box is checked only when every row flag is true, and an empty cart leaves
				// allSelect true.
				Boolean allSelect = true;
				for (int i = scla.listBooleans.size() - 1; i >= 0; i--) {
					if (!scla.listBooleans.get(i)) {
						allSelect = false;
					}
				}

				checkbox.setChecked(allSelect);
			}

			@Override
			public void onQcfsClick() {
				// Collects the distinct qcfs values across the cart; only when exactly one remains
				// are the button text and allQcfs moved to it, so the next btn_qcfs click
				// continues from there.
				List<Qcfs> tempList = MenuData.getInstance().getQcfsOper().list;
				Set<Qcfs> setQcfs = new HashSet<Qcfs>();
				for (int i = MenuData.getInstance().getShopCartOper().getShopCartItemList().size() - 1; i >= 0; i--) {
					setQcfs.add(MenuData.getInstance().getShopCartOper().getShopCartItemList().get(i).qcfs);
				}
				if (setQcfs.size() == 1) {
					for (Qcfs aQcfs : setQcfs) {
						allQcfs = tempList.indexOf(aQcfs);
						btn_qcfs.setText(aQcfs.name);
					}
				}
			}

			@Override
			public void onNameAndMemoClick(FoodItem foodItem) {
				Log.i("报数1", "SendPaperDFrag onNameAndMemoClick");

				// Opens the memo dialog for the tapped row's cart item on top of R.id.container,
				// passing the food's practice choices and the item's current selections and memo.
				nowshopCartItem = MenuData.getInstance().getShopCartOper().getShopCartItem(foodItem);
				tempListTas = nowshopCartItem.tasteList;
				tempListPra = nowshopCartItem.praList;

				FoodInfoMemoSelFrag frag = new FoodInfoMemoSelFrag(onFoodInfoMemoSelFragState, foodItem.pracList,
						tempListPra, tempListTas, nowshopCartItem.custMemo, nowshopCartItem.foodItem.name);
				getFragmentManager().beginTransaction().add(R.id.container, frag, "FoodInfoMemoSelFrag").commit();
			}
		};

		// Rebuilds the remark text from the taste names in selTasteList, each followed by a space,
		// and then custerMemo; the selList argument is not read, which is why the memo watcher can
		// pass null. Example: tastes "A" and "B" with memo "x" give "A B x".
		listener = new TasteAdapter.Listener() {

			@Override
			public void onItemClick(List<Taste> selList) {

				String memo = "";
				for (Taste taste : selTasteList) {
					memo += taste.name + " ";
				}

				memo += custerMemo;
				TextView remark = (TextView) rootView.findViewById(R.id.remark);
				remark.setText(memo);
			}
		};

		rr3 = (RelativeLayout) rootView.findViewById(R.id.rr3);
		// The panel inside rr3 is enlarged 1.8 times on both axes.
		rr3.setScaleX(1.8f);
		rr3.setScaleY(1.8f);

		ShopingList = (ListView) rootView.findViewById(R.id.listview);
		// The adapter is built over the live cart list, so a removal from that list has to be
		// matched by a removal in listBooleans at the same index.
		scla = new ShopCartListAdapter(MenuData.getInstance().getShopCartOper().getShopCartItemList(), getActivity());
		scla.onItemClickListener = shopListItemListener;
		ShopingList.setAdapter(scla);

		checkbox = (CheckBox) rootView.findViewById(R.id.r1_checkbox);
		checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkbox.isChecked()) {
					for (int i = scla.listBooleans.size() - 1; i >= 0; i--) {
						scla.listBooleans.set(i, true);
						scla.notifyDataSetChanged();
					}

				} else {
					for (int i = scla.listBooleans.size() - 1; i >= 0; i--) {
						scla.listBooleans.set(i, false);
						scla.notifyDataSetChanged();
					}
				}

			}
		});

		delete = (Button) rootView.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is only shown when at least one row flag is set; with nothing
				// selected the click does nothing.
				Boolean isSelect = false;

				for (int i = scla.listBooleans.size() - 1; i >= 0; i--) {
					if (scla.listBooleans.get(i)) {
						isSelect = true;
						continue;
					}
				}

				if (isSelect) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.me);
					builder.setTitle("提示");
					builder.setMessage("你确定要删除菜品吗?");

					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Walks from the last index down, so removing row i leaves the indexes
							// of rows not yet visited unchanged. Example: flags [false, true,
							// true] remove index 2 and then 1, keeping row 0. Both lists lose the
							// same index, so they stay aligned, and the total is recomputed after
							// each removal.
							for (int i = scla.listBooleans.size() - 1; i >= 0; i--) {
								if (scla.listBooleans.get(i)) {
									scla.listBooleans.remove(i);
									MenuData.getInstance().getShopCartOper().getShopCartItemList().remove(i);

									scla.notifyDataSetChanged();
									total.setText("共 ¥ " + menuData.getShopCartOper().calculateTotal());
								}
							}
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();
				}

			}
		});

		btn_qcfs = (Button) rootView.findViewById(R.id.btn_adapter_frag_menu_shopcart_title_qcfs);

		// The button starts on the first qcfs option, which matches allQcfs being 0; with an empty
		// list it keeps its layout text.
		List<Qcfs> tempList = MenuData.getInstance().getQcfsOper().list;
		if (tempList.size() > 0) {
			Qcfs aaQcfs = tempList.get(0);
			btn_qcfs.setText(aaQcfs.name);
		}

		btn_qcfs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				List<Qcfs> tempList = MenuData.getInstance().getQcfsOper().list;
				if (tempList.size() > 0) {
					Qcfs aaQcfs = tempList.get(0);
				} else {
					return;
				}

				// Moves to the next option and wraps from the last back to 0; with 3 options,
				// index 2 becomes 0. The chosen option is then written to every cart item.
				if (allQcfs == tempList.size() - 1) {
					allQcfs = 0;
				} else {
					allQcfs++;
				}

				Qcfs aQcfs = tempList.get(allQcfs);
				btn_qcfs.setText(aQcfs.name);

				for (int i = MenuData.getInstance().getShopCartOper().getShopCartItemList().size() - 1; i >= 0; i--) {
					MenuData.getInstance().getShopCartOper().getShopCartItemList().get(i).qcfs = aQcfs;
				}
				scla.notifyDataSetChanged();
			}
		});

		total = (TextView) rootView.findViewById(R.id.total);
		total.setText("共 ¥ " + menuData.getShopCartOper().calculateTotal());

		客位状态表 = new LinkedHashMap<String, SeatState>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getSeatState().size(); i++) {
			SeatState seatStateTmp = MenuData.getInstance().getSeatOper().getSeatState().get(i);
			客位状态表.put(seatStateTmp.no, seatStateTmp);
		}

		// Every seat's state is reset to "-1" here, so states from an earlier query are dropped
		// until upData fills them again.
		客位表 = new LinkedHashMap<String, Seat>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getListSeat().size(); i++) {
			Seat aSeat = MenuData.getInstance().getSeatOper().getListSeat().get(i);
			aSeat.seatStateNo = "-1";
			Log.i("客位表", "客位表:" + aSeat.no + "/" + aSeat.name + "." + i);
			客位表.put(aSeat.no, aSeat);
		}

		textWaiterCode = (TextView) rootView.findViewById(R.id.waiter);
		// userCode has to be set on this instance before initFrag runs for the waiter code to
		// show.
		textWaiterCode.setText(userCode);

		rAdapter = new AreaAdaper(context);
		sAdapter = new StateAdapter(context);
		gridView = (GridView) rootView.findViewById(R.id.gridview);

		gridView2 = (GridView) rootView.findViewById(R.id.gridview2);

		key1 = (Button) rootView.findViewById(R.id.key1);
		key2 = (Button) rootView.findViewById(R.id.key2);
		key3 = (Button) rootView.findViewById(R.id.key3);
		key4 = (Button) rootView.findViewById(R.id.key4);
		key5 = (Button) rootView.findViewById(R.id.key5);
		key6 = (Button) rootView.findViewById(R.id.key6);
		key7 = (Button) rootView.findViewById(R.id.key7);
		key8 = (Button) rootView.findViewById(R.id.key8);
		key9 = (Button) rootView.findViewById(R.id.key9);
		key0 = (Button) rootView.findViewById(R.id.key0);
		dot = (Button) rootView.findViewById(R.id.keyd);

		// Closes the keyboard and this fragment, then notifies shopCartChgListener and, if it is
		// set, the static refresh listener.
		rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeKeyBoard();
				close();
				shopCartChgListener.onChange();
				if (refreshShopCartListener != null) {
					refreshShopCartListener.onRefresh();
				}
			}
		});

		key1.setOnClickListener(ocl);
		key2.setOnClickListener(ocl);
		key3.setOnClickListener(ocl);
		key4.setOnClickListener(ocl);
		key5.setOnClickListener(ocl);
		key6.setOnClickListener(ocl);
		key7.setOnClickListener(ocl);
		key8.setOnClickListener(ocl);
		key9.setOnClickListener(ocl);
		key0.setOnClickListener(ocl);
		keyB = (Button) rootView.findViewById(R.id.keyb);
		// Adds a decimal point only if number has none yet and, unlike the digit keys, does not go
		// through checkInputNum; "3" becomes "3.".
		dot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = number.toString();
				if (!s.contains(".")) {
					s += ".";
					number = s;
					numberTextView.setText(number + "人");
				}
			}
		});
		// Drops the last character of number. When the result is empty the "人" suffix is left off,
		// so "12" shows "1人" and "1" shows an empty label; an empty number stays empty.
		keyB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = number;
				String ss = "";
				for (int i = 0; i < s.length() - 1; i++) {
					char c = s.charAt(i);
					ss += c;
				}
				if (ss == null || ss.equals("")) {
					numberTextView.setText(ss + "");
					number = ss;
				} else {
					numberTextView.setText(ss + "人");
					number = ss;
				}
			}
		});
		numberTextView = (TextView) rootView.findViewById(R.id.number);

		// The area grid gets one column per area at 250 by 120 before zooming and scrolls
		// sideways; it is hidden when there are no areas.
		if (MenuData.getInstance().getSeatOper().getSeatArea() != null) {
			gridView.setNumColumns(MenuData.getInstance().getSeatOper().getSeatArea().size());
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
					250 * MenuData.getInstance().getSeatOper().getSeatArea().size(), 120);
			gridView.setLayoutParams(lParams);
			gridView.setAdapter(rAdapter);

			if (MenuData.getInstance().getSeatOper().getSeatArea().size() == 0) {
				HorizontalScrollView hsv = (HorizontalScrollView) rootView.findViewById(R.id.hsv);
				hsv.setVisibility(View.GONE);
			}
		} else {
			HorizontalScrollView hsv = (HorizontalScrollView) rootView.findViewById(R.id.hsv);
			hsv.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}

		// The state filter grid is laid out the same way, with one 250-wide column per entry of
		// 客位状态表.
		if (客位状态表 != null) {
			gridView2.setNumColumns(客位状态表.size());
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(250 * 客位状态表.size(), 120);
			gridView2.setLayoutParams(lParams);
			gridView2.setAdapter(sAdapter);
			if (客位状态表.size() == 0) {
				HorizontalScrollView hsv = (HorizontalScrollView) rootView.findViewById(R.id.hsvd);
				hsv.setVisibility(View.GONE);
			}
		} else {
			HorizontalScrollView hsv = (HorizontalScrollView) rootView.findViewById(R.id.hsvd);
			hsv.setVisibility(View.GONE);
			gridView2.setVisibility(View.GONE);
		}
		// Tapping the active state again sets the filter back to "-1", and tapping another state
		// switches the filter to that state; the seat grid and the highlight are then redrawn.
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (wta.seatState.equals(sAdapter.list.get(position).no)) {
					wta.seatState = "-1";
				} else {
					wta.seatState = sAdapter.list.get(position).no;
				}
				wta.upData();

				sAdapter.selectItem = position;
				sAdapter.notifyDataSetChanged();
			}
		});

		// With no areas, the hs scroller and the blank spacer are removed as well.
		if (MenuData.getInstance().getSeatOper().getSeatArea() == null
				|| MenuData.getInstance().getSeatOper().getSeatArea().size() == 0) {
			hs = (HorizontalScrollView) rootView.findViewById(R.id.hs);
			hs.setVisibility(View.GONE);
			View blank = rootView.findViewById(R.id.blank);
			blank.setVisibility(View.GONE);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same toggle as the state grid, applied to areaType with the area's No.
				if (wta.areaType.equals(MenuData.getInstance().getSeatOper().getSeatArea().get(position).No)) {
					wta.areaType = "-1";
				} else {
					wta.areaType = MenuData.getInstance().getSeatOper().getSeatArea().get(position).No;
				}
				wta.upData();
				rAdapter.selectPosition = position;
				rAdapter.notifyDataSetChanged();
			}

		});

		tableGridView = (GridView) rootView.findViewById(R.id.tableGrid);
		wta = new WaiterTableAdapter(context);
		tableGridView.setAdapter(wta);

		tableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Records the tapped seat in wta and in the inherited tableNo, then builds memo
				// from the taste numbers with no separator plus custerMemo. Example: tastes 01 and
				// 05 with memo "x" give "01" + "05" + "x" = "0105x". num takes the keypad text.
				wta.selectItem = position;
				wta.on = wta.list.get(position).no;
				tableNo = wta.list.get(position).no;

				memo = "";

				num = number;

				for (Taste taste : selTasteList) {
					memo += taste.no;
				}
				memo += custerMemo;
				DialogUtil.showMessageDialog("您可对 <" + wta.list.get(position).name + "> 做如下操作: ", getActivity(),

						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog, final int which) {

								// The loading dialog is shown before the TankTask starts;
								// onSendPaper runs inside the task's get, and the item position is
								// set to 0 on success and -1 on failure.
								pDlg = DialogUtil.CreateLodingDialog("请稍后", getActivity());
								pDlg.show();

								AbTaskItem item = new AbTaskItem();
								AbTask mAbTask = new TankTask();

								AbTaskListener listener = new AbTaskListener() {

									@Override
									public void get() {
										super.get();

										boolean rtn = onSendPaper();
										if (rtn) {
											item.setPosition(0);
										} else {
											item.setPosition(-1);
										}
									}
								};

								item.setListener(listener);

								mAbTask.execute(item);

							}

						}, "下单", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog, final int which) {

								// Shows the loading dialog, then onSendPaperOpenDesk2 starts the
								// open-table upload; its network callbacks cancel the dialog.
								pDlg = DialogUtil.CreateLodingDialog("请稍后-正在开台", getActivity());
								pDlg.show();

								onSendPaperOpenDesk2();
							}

						}, "开台并下单", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog, final int which) {
							}

						}, "取消");

				// Runs right after the dialog is shown, while the seat choice recorded in wta
				// still stands.
				wta.upData2();
			}
		});

		button1 = (Button) rootView.findViewById(R.id.button1);
		button2 = (Button) rootView.findViewById(R.id.button2);
		button3 = (Button) rootView.findViewById(R.id.button3);
		button4 = (Button) rootView.findViewById(R.id.button4);
		// button5 and textView5 are bound to the ids button6 and textview6.
		button5 = (Button) rootView.findViewById(R.id.button6);

		textView1 = (TextView) rootView.findViewById(R.id.textview1);
		textView2 = (TextView) rootView.findViewById(R.id.textview2);
		textView3 = (TextView) rootView.findViewById(R.id.textview3);
		textView4 = (TextView) rootView.findViewById(R.id.textview4);
		textView5 = (TextView) rootView.findViewById(R.id.textview6);
		r1 = (RelativeLayout) rootView.findViewById(R.id.r1);
		r2 = (RelativeLayout) rootView.findViewById(R.id.r2);
		r3 = (RelativeLayout) rootView.findViewById(R.id.r3);
		r4 = (RelativeLayout) rootView.findViewById(R.id.r4);
		r5 = (RelativeLayout) rootView.findViewById(R.id.r5);

		gridview_taste_kind = (GridView) rootView.findViewById(R.id.gridview_taste_kind);
		gridview_taste_item = (GridView) rootView.findViewById(R.id.gridview_taste_item);

		// Each tab button shows its own panel r1 to r5 and its own label, hides the other panels
		// and labels, highlights itself with a light background and black text, resets the other
		// buttons to transparent with white text, and closes the keyboard.
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				r2.setVisibility(Button.INVISIBLE);
				r3.setVisibility(Button.INVISIBLE);
				r4.setVisibility(Button.INVISIBLE);
				r1.setVisibility(Button.VISIBLE);
				r5.setVisibility(Button.INVISIBLE);

				button2.setBackgroundColor(0x00FFFFFF);
				button2.setTextColor(0xFFFFFFFF);
				button3.setBackgroundColor(0x00FFFFFF);
				button3.setTextColor(0xFFFFFFFF);
				button4.setBackgroundColor(0x00FFFFFF);
				button4.setTextColor(0xFFFFFFFF);
				button5.setBackgroundColor(0x00FFFFFF);
				button5.setTextColor(0xFFFFFFFF);
				button1.setBackgroundColor(0xFFFFF1D2);
				button1.setTextColor(0xFF000000);

				textView1.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.INVISIBLE);
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				textView5.setVisibility(View.INVISIBLE);

				closeKeyBoard();
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				r2.setVisibility(Button.VISIBLE);
				r3.setVisibility(Button.INVISIBLE);
				r4.setVisibility(Button.INVISIBLE);
				r1.setVisibility(Button.INVISIBLE);
				r5.setVisibility(Button.INVISIBLE);

				button1.setBackgroundColor(0x00FFFFFF);
				button1.setTextColor(0xFFFFFFFF);
				button3.setBackgroundColor(0x00FFFFFF);
				button3.setTextColor(0xFFFFFFFF);
				button4.setBackgroundColor(0x00FFFFFF);
				button4.setTextColor(0xFFFFFFFF);
				button5.setBackgroundColor(0x00FFFFFF);
				button5.setTextColor(0xFFFFFFFF);
				button2.setBackgroundColor(0xFFFFF1D2);
				button2.setTextColor(0xFF000000);

				textView2.setVisibility(View.VISIBLE);
				textView1.setVisibility(View.INVISIBLE);
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				textView5.setVisibility(View.INVISIBLE);

				closeKeyBoard();
			}
		});
		button5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				r5.setVisibility(Button.VISIBLE);
				r3.setVisibility(Button.INVISIBLE);
				r4.setVisibility(Button.INVISIBLE);
				r2.setVisibility(Button.INVISIBLE);
				r1.setVisibility(Button.INVISIBLE);

				button1.setBackgroundColor(0x00FFFFFF);
				button1.setTextColor(0xFFFFFFFF);
				button3.setBackgroundColor(0x00FFFFFF);
				button3.setTextColor(0xFFFFFFFF);
				button4.setBackgroundColor(0x00FFFFFF);
				button4.setTextColor(0xFFFFFFFF);
				button2.setBackgroundColor(0x00FFFFFF);
				button2.setTextColor(0xFFFFFFFF);
				button5.setBackgroundColor(0xFFFFF1D2);
				button5.setTextColor(0xFF000000);
				textView2.setVisibility(View.INVISIBLE);
				textView1.setVisibility(View.INVISIBLE);
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				textView5.setVisibility(View.VISIBLE);

				closeKeyBoard();
			}
		});

		// Groups the memo bills into taste kinds. The first pass collects the distinct kind
		// numbers in first-seen order; the second adds each bill to its kind, skipping item
		// numbers that are already there. Example: bills (K1,01), (K1,02), (K2,03), (K1,01) give
		// K1:[01,02] and K2:[03]. With at least one bill there is at least one kind, so get(0)
		// below is safe.
		if (menuData.getPracticeOper().memoBillList.size() > 0) {
			final List<TasteKind> listTasteKind = new ArrayList<TasteKind>();

			for (MemoBill memoBill : menuData.getPracticeOper().memoBillList) {
				boolean has = false;
				for (TasteKind tasteKind : listTasteKind) {
					if (memoBill.kindNo.equals(tasteKind.no)) {
						has = true;
						break;
					}
				}

				if (!has) {
					listTasteKind.add(new TasteKind(memoBill.kindNo, memoBill.kindName));
				}
			}

			for (MemoBill memoBill : menuData.getPracticeOper().memoBillList) {
				for (TasteKind tasteKind : listTasteKind) {
					if (!tasteKind.no.equals(memoBill.kindNo)) {
						continue;
					}

					boolean has = false;
					for (Taste taste : tasteKind.tasteList) {
						if (memoBill.no.equals(taste.no)) {
							has = true;
							break;
						}
					}

					if (has) {
						continue;
					}

					tasteKind.tasteList.add(
							new Taste(memoBill.no, memoBill.name, memoBill.kindNo, memoBill.briefCode));
				}
			}

			tasteAdapter = new TasteAdapter(context, listTasteKind.get(0).tasteList, selTasteList);
			tasteAdapter.listener = listener;
			gridview_taste_item.setAdapter(tasteAdapter);
			foodInfoMemoKindAdapter = new FoodInfoMemoKindAdapter(context, listTasteKind, listTasteKind.get(0));

			// The kind grid gets one 250-wide column per kind, laid out in a single row.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(listTasteKind.size() * 250, 120);
			gridview_taste_kind.setLayoutParams(lp);
			gridview_taste_kind.setNumColumns(listTasteKind.size());
			gridview_taste_kind.setAdapter(foodInfoMemoKindAdapter);

			gridview_taste_kind.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
					// Moves the kind highlight and swaps in a new TasteAdapter for that kind; the
					// shared selTasteList keeps choices made under other kinds.
					foodInfoMemoKindAdapter.setSelKind(listTasteKind.get(position));
					foodInfoMemoKindAdapter.notifyDataSetChanged();

					tasteAdapter = new TasteAdapter(context, listTasteKind.get(position).tasteList, selTasteList);
					gridview_taste_item.setAdapter(tasteAdapter);
					tasteAdapter.listener = listener;
				}
			});
		}

		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				r3.setVisibility(Button.VISIBLE);
				r1.setVisibility(Button.INVISIBLE);
				r4.setVisibility(Button.INVISIBLE);
				r2.setVisibility(Button.INVISIBLE);
				r5.setVisibility(Button.INVISIBLE);

				button2.setBackgroundColor(0x00FFFFFF);
				button2.setTextColor(0xFFFFFFFF);
				button1.setBackgroundColor(0x00FFFFFF);
				button1.setTextColor(0xFFFFFFFF);
				button4.setBackgroundColor(0x00FFFFFF);
				button4.setTextColor(0xFFFFFFFF);
				button5.setBackgroundColor(0x00FFFFFF);
				button5.setTextColor(0xFFFFFFFF);
				button3.setBackgroundColor(0xFFFFF1D2);
				button3.setTextColor(0xFF000000);
				textView3.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.INVISIBLE);
				textView1.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				textView5.setVisibility(View.INVISIBLE);

				closeKeyBoard();
			}
		});

		button4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With a fixed table set in the system settings, the seat panel is skipped: the
				// fixed seat is looked up by code and the same three-way order dialog as a seat
				// tap is opened, then the method returns.
				if (SysSettingInfo.getInstance().isFixTable()
						&& !SysSettingInfo.getInstance().getTableNo().equals("")) {
					memo = "";

					num = number;

					for (Taste taste : selTasteList) {
						memo += taste.no;
					}
					memo += custerMemo;

					Seat seat = MenuData.getInstance().getSeatOper()
							.findSeatByCode(SysSettingInfo.getInstance().getTableNo());

					wta.on = seat.no;
					tableNo = seat.no;

					DialogUtil.showMessageDialog("您可对 <" + seat.name + "> 做如下操作: ", getActivity(),

							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dialog, final int which) {

									pDlg = DialogUtil.CreateLodingDialog("请稍后", getActivity());

									pDlg.show();

									AbTaskItem item = new AbTaskItem();
									AbTask mAbTask = new TankTask();

									AbTaskListener listener = new AbTaskListener() {

										@Override
										public void get() {
											super.get();

											boolean rtn = onSendPaper();

											if (rtn) {
												item.setPosition(0);
											} else {
												item.setPosition(-1);
											}
										}
									};

									item.setListener(listener);

									mAbTask.execute(item);
								}
							}, "下单", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dialog, final int which) {

									pDlg = DialogUtil.CreateLodingDialog("请稍后-正在开台", getActivity());
									pDlg.show();

									onSendPaperOpenDesk2();

								}

							}, "开台并下单", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							}, "取消");

					return;
				}

				// Otherwise switches to the seat panel like the other tab buttons do.
				r4.setVisibility(Button.VISIBLE);
				r3.setVisibility(Button.INVISIBLE);
				r2.setVisibility(Button.INVISIBLE);
				r1.setVisibility(Button.INVISIBLE);
				r5.setVisibility(Button.INVISIBLE);
				button1.setBackgroundColor(0x00FFFFFF);
				button1.setTextColor(0xFFFFFFFF);
				button2.setBackgroundColor(0x00FFFFFF);
				button2.setTextColor(0xFFFFFFFF);
				button3.setBackgroundColor(0x00FFFFFF);
				button3.setTextColor(0xFFFFFFFF);
				button5.setBackgroundColor(0x00FFFFFF);
				button5.setTextColor(0xFFFFFFFF);
				button4.setBackgroundColor(0xFFFFF1D2);
				button4.setTextColor(0xFF000000);

				textView4.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.INVISIBLE);
				textView1.setVisibility(View.INVISIBLE);
				textView3.setVisibility(View.INVISIBLE);
				textView5.setVisibility(View.INVISIBLE);

				closeKeyBoard();

				// The seat-state query is only made for the T12 data type and only until one
				// download has succeeded.
				if (!PreferenceUtil.getString("SYS_DATA_TYPE", "").equals("SYS_DATA_T12")) {
					return;
				}
				if (hadSelect) {
					return;
				}

				getState();

				// pd is assigned just after getState is started, and MyHandler cancels it when
				// message 0 is handled, so it must be set before that message arrives.
				pd = new ProgressDialog(context);
				pd.setMessage("正在更新桌台状态...");
				pd.show();

			}
		});

		// Starts on the first tab.
		button1.performClick();

		lscBtn = (Button) rootView.findViewById(R.id.lsc);

		// For data types other than T12, the temporary-dish button is hidden and the delete and
		// qcfs buttons are moved left to fill the space.
		if (!PreferenceUtil.getString("SYS_DATA_TYPE", "").equals("SYS_DATA_T12")) {
			RelativeLayout.LayoutParams paramTest = (RelativeLayout.LayoutParams) delete.getLayoutParams();
			paramTest.leftMargin = 10;
			delete.setLayoutParams(paramTest);

			RelativeLayout.LayoutParams paramTest2 = (RelativeLayout.LayoutParams) btn_qcfs.getLayoutParams();
			paramTest2.leftMargin = 260;
			btn_qcfs.setLayoutParams(paramTest2);

			lscBtn.setVisibility(View.INVISIBLE);
		}

		editMemo = (EditText) rootView.findViewById(R.id.edittext);

		editMemo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Stores the trimmed text and calls the taste listener to rebuild the remark,
				// which is why that listener ignores its argument.
				custerMemo = arg0.toString().trim();
				listener.onItemClick(null);
			}
		});

		// /////////////
		// 缩放
		// ///////////////
		WaiterBLActivity.H = TankApplication.getScreenH();
		// Records the screen size on WaiterBLActivity and then scales the view tree and its text
		// against a 2048 by 1536 reference size.
		WaiterBLActivity.W = TankApplication.getScreenW();

		ViewGroup vg = (ViewGroup) rootView;
		ViewZoom.zoomViewText2048(
				ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536));

	}

	/**
	 * Wires the temporary-dish button, which initFrag hid for data types other than T12.
	 */
	@Override
	protected void initClick() {

		lscBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.creadLSCDlg(getActivity(), new DialogUtil.LSCDialogSelListener() {

					@Override
					public boolean OnLSCDialogOK(String strsNum, String strsName, String strsPrice, String strsCount,
							String strsCountUnit, List<String> listSel, String memo) {

						// The input is checked in order: a non-empty number, a float price, a
						// float count, then a count above zero. Each failure shows a message and
						// returns false; true is returned only after the item has been added.
						if (strsNum == null || "".equals(strsNum)) {

							DialogUtil.showMessageDialog("临时菜编号不能为空！", context,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									}, null);

							return false;
						}

						if (!AndroidTool.isFloat(strsPrice)) {
							DialogUtil.showMessageDialog("请输入正确的价格！", context,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									}, null);

							return false;
						}

						if (!AndroidTool.isFloat(strsCount)) {
							DialogUtil.showMessageDialog("请输入正确的数量！", context,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									}, null);

							return false;
						}

						// An exception from parseFloat is ignored here, so the item is still
						// built; isFloat has already passed by this point.
						try {
							if (Float.parseFloat(strsCount) <= 0) {
								DialogUtil.showMessageDialog("临时菜数量应该大于0！", context,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										}, null);

								return false;
							}
						} catch (Exception e) {
						}

						ShopCartItem shopCartItem = new ShopCartItem();
						// The dish name carries its unit, so name "Soup" with unit "bowl" is
						// listed as "Soup[bowl]". The item gets one spec, "01", with the entered
						// price, and that spec is also set as the chosen speInfo.
						shopCartItem.foodItem = new FoodItem(strsNum, strsName + "[" + strsCountUnit + "]", "", "", "",
								"0", "0", "", strsCountUnit);

						shopCartItem.foodItem.specInfoArr.add(new SpecInfo("01", strsCountUnit, strsPrice, "", strsNum));
						shopCartItem.foodItem.isTempPrice = false;
						shopCartItem.num = AndroidTool.parseFloat(strsCount, 1);
						shopCartItem.isPkg = false;
						shopCartItem.speInfo = new SpecInfo("01", strsCountUnit, strsPrice, "", strsNum);
						// Uses the first qcfs entry when the qcfs list is not empty.
						if (menuData.getQcfsOper().list.size() > 0) {
							shopCartItem.qcfs = menuData.getQcfsOper().list.get(0);
						}
						shopCartItem.custMemo = memo;
						shopCartItem.isTempFood = true;
						// Each selected string is resolved to a Taste through getTasteByItemNo and
						// added to the item.
						for (String string : listSel) {
							shopCartItem.tasteList.add(
									menuData.getPracticeOper().getTasteByItemNo(string));
						}

						menuData.getShopCartOper().insertShopCartItem(shopCartItem);

						// After the insert, a new adapter is built over the cart list and given
						// the same row listener, and the total is recomputed.
						scla = new ShopCartListAdapter(MenuData.getInstance().getShopCartOper().getShopCartItemList(),
								getActivity());
						scla.onItemClickListener = shopListItemListener;
						ShopingList.setAdapter(scla);
						total.setText("共 ¥ " + menuData.getShopCartOper().calculateTotal());

						return true;
					}
				});
			}
		});
	}

	private void closeKeyBoard() {
		TankApplication.closeKeybord(editMemo, getActivity());
	}

	/**
	 * Base name of the last open-table upload, built from the "KT" prefix by onSendPaperOpenDesk2.
	 */
	String upFileName;

	/**
	 * Writes the open-table request with the inherited onSendPaperKTTXT, then uploads it through
	 * waiterFunc.sendAction under the "tslog" tag. Each callback except upload success cancels
	 * pDlg; failures show a message, and a successful download parses the reply and then places
	 * the order. It always returns true, because the outcome is only reported through the
	 * callbacks.
	 */
	public boolean onSendPaperOpenDesk2() {

		String upDownFileType = "";
		PreferenceUtil.getString("SYS_DATA_TYPE", "");
		String ipAddr = AndroidTool.getSysIpTotal();

		upFileName = TextContentUtil.getUpFileSimpName("KT");
		String saveName = "";
		String savePath = Constant.FILE_PATH_DOWNLOAD;

		String srcFullName = Constant.FILE_PATH_UPLOAD + upFileName + "." + upDownFileType;

		onSendPaperKTTXT(srcFullName);

		upDownFileType = "TXT";
		// Makes 解析开台回复 read the reply file instead of returning early.
		DataType = "SYS_DATA_T12";

		// 发送数据处理，用于发送文件开台
		waiterFunc.sendAction(upFileName + "." + upDownFileType, "tslog", srcFullName, ipAddr,
				saveName + "." + upDownFileType, savePath, new ConnectWxListener() {

					@Override
					public void upLoadOK(String upRtnName) {
						super.upLoadOK(upRtnName);
						LogUtil.i("SendPaperFrag", upRtnName);
					}

					@Override
					public void upLoadError() {
						super.upLoadError();

						if (pDlg != null) {
							pDlg.cancel();
						}

						DialogUtil.showMessageDialog("上传开台数据信息失败", getActivity());
					}

					@Override
					public void downLoadOK(String downLoadFilePath) {
						super.downLoadOK(downLoadFilePath);
						LogUtil.i("SendPaperFrag", downLoadFilePath);

						if (pDlg != null) {
							pDlg.cancel();
						}

						// The reply is parsed into 开台回复 before the order is sent, so onSendPaper
						// can read it.
						解析开台回复(downLoadFilePath);
						onSendPaperOpenDeskOk2(downLoadFilePath);
					}

					@Override
					public void downLoadError() {
						super.downLoadError();

						if (pDlg != null) {

							pDlg.cancel();
						}

						DialogUtil.showMessageDialog("下载开台结果失败", getActivity());
					}

				});

		return true;
	}

	/**
	 * Clears 开台回复, then, unless DataType is "SYS_DATA_T15", appends each line after the first
	 * followed by a newline. Example: lines "H", "A", "B" give "A\nB\n". On a read error the text
	 * collected so far stays, and the readers are closed in reverse order of opening.
	 */
	private void 解析开台回复(String downLoadFilePath) {
		LogUtil.i("SendPaperFrag", downLoadFilePath + "   " + DataType);

		开台回复 = "";

		if (DataType.equals("SYS_DATA_T15")) {
			return;
		}

		File file = new File(downLoadFilePath);
		InputStream instream = null;
		InputStreamReader inputreader = null;
		BufferedReader buffreader = null;
		try {
			instream = new FileInputStream(file);
			inputreader = new InputStreamReader(instream, "UTF-8");
			buffreader = new BufferedReader(inputreader);

			String line = "";

			if (instream != null) {
				int t1Rtn = 0;
				while ((line = buffreader.readLine()) != null) {
					Log.i("报数", "开台回复:" + 开台回复);

					// 跳过第一行
					if (t1Rtn == 0) {
						t1Rtn++;
						continue;
					}

					开台回复 += line + "\n";

					if (t1Rtn == 1) {
						if (line.contains("点菜成功")) {
						}
					}

					t1Rtn++;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffreader != null) {
					buffreader.close();
				}
				if (inputreader != null) {
					inputreader.close();
				}
				if (instream != null) {
					instream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a fresh loading dialog and calls onSendPaper directly on the callback's thread, not
	 * inside a TankTask as the 下单 button does.
	 */
	private void onSendPaperOpenDeskOk2(String downLoadFilePath) {

		pDlg = DialogUtil.CreateLodingDialog("请稍后-正在下单", getActivity());

		pDlg.show();

		onSendPaper();
	}

	/**
	 * Implemented outside this class; the back button calls onRefresh after the cart-change
	 * listener.
	 */
	public interface RefreshShopCartListener {
		void onRefresh();
	}
}
