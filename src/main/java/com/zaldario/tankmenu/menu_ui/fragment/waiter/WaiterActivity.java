/*
 * Shows a waiter's table board: a grid of seats with state counters, area filters and a list of
 * waiter operations, kept in sync with a server. On create it builds the seat-state and seat maps
 * from MenuData, then getState asks the server for every seat's state through T15WaiterFunc,
 * parses the XML reply and writes each seatStateNo into the shared seat objects. Every step after
 * that goes through the static MyHandler: message 99 adds the PlaceholderFragment that builds the
 * grid, message 1 opens an operation fragment for the selected table, and messages 5, 2, 1611 and
 * 1612 run the pull-down refresh. Much of the state, such as the selected table, the maps and the
 * handler, lives in static fields that other classes read and reset.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.annotation.SuppressLint;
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
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_data.waiter.t15.T15WaiterFunc;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * A single activity instance is assumed, because its static fields are overwritten on each
 * onCreate and read without an instance.
 */
public class WaiterActivity extends Activity {

	Button back;

	/**
	 * The operation fragment now added over R.id.container. While it is set and boolZDCX is false,
	 * message 1 opens nothing new; message 0 removes it and sets it back to null.
	 */
	public Fragment fragmentPointer;// 现在的Fragment
	MenuData menuData;
	/**
	 * Set in onCreate and used as the owner of dialogs, adapters and alerts built later.
	 */
	public static Context context;// 上下文
	/**
	 * Seat number of the table last picked in the grid; null means nothing is picked, so message 1
	 * alerts instead of opening an operation, and the OK button in study clears it again.
	 */
	public static String tableOnPointer; // 当前点击餐桌
	public static String tableCodeName;// 当前餐桌编码名称
	/**
	 * State number to state name, in MenuData order; filled in placeholderView and handed to
	 * SeatStateTable to build the state buttons.
	 */
	public static LinkedHashMap<String, String> states; // 餐台状态
	/**
	 * Keyed by SeatState.no; upTable reads each state's ARGB colour from here.
	 */
	public static LinkedHashMap<String, SeatState> 客位状态表;
	/**
	 * Keyed by Seat.no in list order. The objects are the ones MenuData holds, so a download that
	 * sets seatStateNo here changes those same objects.
	 */
	public static LinkedHashMap<String, Seat> 客位表;
	public static LinkedHashMap<String, String> roomMap; // 分区map
	public static View viewS;
	public static TextView textViewS;
	GridView tableGridView;
	public static List<Integer> list; // 按钮图片集合
	/**
	 * Static so that network callbacks and the static handlerError can post to it; it stays null
	 * until onCreate runs.
	 */
	public static MyHandler myHandler;
	public static final int PD_CANVEL = 2000;
	public static final int KAITAI = 2001;
	WaiterTableAdapter wTableAdapter;
	TextView prompt; // 提示信息
	ProgressDialog pd;
	// 记录滑动状态
	int girdviewItem = -1;
	/**
	 * Y of the grid's first child view; it is 0 only when the grid is scrolled fully to its top.
	 */
	float gridItemY = -1;
	/**
	 * Raw Y of the finger when a pull was armed; while dragging, the grid is moved down by the
	 * distance from this point.
	 */
	float gridViewDownY = -1;
	int mScrollState = 0; // the grid starts idle (SCROLL_STATE_IDLE), so the first pull already refreshes
	/**
	 * Last raw Y seen in ACTION_MOVE, so the grid follows the finger only while it moves further
	 * down.
	 */
	float recordY = -1;
	/**
	 * Counts the steps of the bounce-back; messages 2 and 5 treat 10 or more as a pull long enough
	 * to refresh.
	 */
	int reN = 0;
	/**
	 * True only between an armed ACTION_DOWN and the next ACTION_UP.
	 */
	boolean bool = false; // 重复运行标记
	/**
	 * Set when a ZDCX fragment is opened, so the guard in message 1 still lets another operation
	 * open on top of it.
	 */
	public boolean boolZDCX = false;//标记账单查询

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = WaiterActivity.this;

		// Both fields null puts grid clicks in plain selection mode; onItemClick uses a non-null
		// one as the target of a picked table number.
		BT.editText = null;
		HT.editText = null;

		RelativeLayout viewLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_waiter, null);
		// Both sizes are only logged; getRealSize also counts the system bars, getSize does not.
		Point p = new Point(); // 获取屏幕的像数
		this.getWindowManager().getDefaultDisplay().getSize(p);
		Log.d("报数", "the screen size is " + p.toString());
		this.getWindowManager().getDefaultDisplay().getRealSize(p);
		Log.d("报数", "the screen size is " + p.toString());

		DisplayMetrics m = this.getResources().getDisplayMetrics();
		Log.i("报数", "Density is " + m.density + " densityDpi is " + m.densityDpi + " height: " + m.heightPixels + " width: " + m.widthPixels);
		this.getWindowManager().getDefaultDisplay().getRealSize(p);
		// 这一些是像素
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// The diagonal in inches is Pythagoras on pixels divided by dots per inch on each axis,
		// e.g. 2048 px at 320 dpi gives 6.4 and 1536 px gives 4.8, so sqrt(40.96 + 23.04) = 8.0.
		double x = Math.pow(p.x / dm.xdpi, 2);
		double y = Math.pow(p.y / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸
		prompt = (TextView) viewLayout.findViewById(R.id.prompt);
		prompt.setVisibility(GridView.INVISIBLE);// 默认隐藏网络错误提示
		
		// 获取屏幕大小
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// W and H are kept in static fields; placeholderView scales its view with them the same
		// way.
		W = display.getWidth();
		H = display.getHeight();
		
		// The layout is scaled from its 2048×1536 reference size to the real W×H before it is set
		// as the content view.
		ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(viewLayout, (int) W, (int) H, 2048, 1536));
		this.setContentView(viewLayout);
		// It has to exist before getState, whose callbacks post to it.
		myHandler = new MyHandler();// 创建

		// 创建等待UI
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在更新桌台状态...");
		pd.show();
		// Starts at 11, already past the threshold of 10 that messages 2 and 5 test.
		reN = 11;

		// 生成客位状态表
		客位状态表 = new LinkedHashMap<>();
		// A LinkedHashMap keeps MenuData's order; a repeated number replaces the earlier value but
		// keeps the first position.
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getSeatState().size(); i++) {
			SeatState seatState = MenuData.getInstance().getSeatOper().getSeatState().get(i);
			客位状态表.put(seatState.no, seatState);

		}

		// 生成客位表
		客位表 = new LinkedHashMap<>();
		for (int i = 0; i < MenuData.getInstance().getSeatOper().getListSeat().size(); i++) {
			Seat seat = MenuData.getInstance().getSeatOper().getListSeat().get(i);
			Log.i("客位表", "客位表:" + seat.no + "/" + seat.name + "." + i);
			客位表.put(seat.no, seat);

		}
		// Each error path and the finished download end in message 99, so the grid is built even
		// when the server cannot be reached.
		getState();
	}

	// 更新客位状态表内容
	public void upState() {
		// Sends the same request as getState but ends in message 1612, which recolours the
		// counters and refreshes the grid in place; errors only go through handlerError.
		T15WaiterFunc t15WaiterFunc = new T15WaiterFunc();
		t15WaiterFunc.doCTZTCX(new ConnectWxListener() {

			@Override
			public void upLoadError() {
				super.upLoadError();
				WaiterActivity.handlerError();
			}

			@Override
			public void upLoadOK(String upRtnName) {
				super.upLoadOK(upRtnName);
			}

			@Override
			public void downLoadError() {
				super.downLoadError();
				WaiterActivity.handlerError();
			}

			@Override
			public void downLoadOK(String downLoadFilePath) {
				super.downLoadOK(downLoadFilePath);

				try {
					Element element = XMLTool.getElement(downLoadFilePath);
					Log.i("报数", "下载文件名称:" + downLoadFilePath);
					// 部分数据对比,把客位表里面的seatStateNo赋值
					if (element != null) {
						// Each 客位 node under /回复/客位状态表 carries the seat number in 编号 and its new
						// state in 客位状态编号; numbers missing from 客位表 are skipped.
						List<Element> seats = element.selectNodes("/回复/客位状态表/客位");
						for (int i = 0; i < seats.size(); i++) {
							String no = seats.get(i).attributeValue("编号");
							Log.i("输出", no + "/" + seats.get(i).attributeValue("客位状态编号"));
							Seat seatOld = 客位表.get(no);
							if (seatOld != null) {
								seatOld.seatStateNo = seats.get(i).attributeValue("客位状态编号");
							}
						}
					}

				} catch (DocumentException e) {
					e.printStackTrace();
				}

				// Sent even when parsing fails, so the progress dialog shown by 1611 is still
				// closed.
				myHandler.sendEmptyMessage(1612);// 更新状态
			}
		});
	}

	/**
	 * First fetch of every seat's state, started from onCreate; unlike upState, it finishes by
	 * sending 99, which builds the grid.
	 */
	public void getState() {
		T15WaiterFunc t15WaiterFunc = new T15WaiterFunc();
		t15WaiterFunc.doCTZTCX(new ConnectWxListener() {

			@Override
			public void upLoadError() {
				super.upLoadError();
				LogUtil.e("T15WaiterFunc", "upLoadError");
				WaiterActivity.handlerError();
				// Sent after handlerError, so the fragment is still added behind the error dialog.
				myHandler.sendEmptyMessage(99);
			}

			@Override
			public void upLoadOK(String upRtnName) {
				super.upLoadOK(upRtnName);
				LogUtil.e("T15WaiterFunc", "upLoadOK:" + upRtnName);
			}

			@Override
			public void downLoadError() {
				super.downLoadError();
				LogUtil.e("T15WaiterFunc", "downLoadError");
				WaiterActivity.handlerError();
				myHandler.sendEmptyMessage(99);
			}

			@Override
			public void downLoadOK(String downLoadFilePath) {
				super.downLoadOK(downLoadFilePath);
				LogUtil.e("T15WaiterFunc", "downLoadOK:" + downLoadFilePath);

				try {
					Element element = XMLTool.getElement(downLoadFilePath);
					Log.i("报数", "下载文件名称:" + downLoadFilePath);
					// 部分数据对比,把客位表里面的seatStateNo赋值
					if (element != null) {
						// Same parsing as in upState; seats the reply leaves out keep the state
						// they had.
						List<Element> seats = element.selectNodes("/回复/客位状态表/客位");
						for (int i = 0; i < seats.size(); i++) {
							String no = seats.get(i).attributeValue("编号");
							Log.i("输出", no + "/" + seats.get(i).attributeValue("客位状态编号"));
							Seat seatOld = 客位表.get(no);
							if (seatOld != null) {
								seatOld.seatStateNo = seats.get(i).attributeValue("客位状态编号");
							}
						}
					}

				} catch (DocumentException e) {
					e.printStackTrace();
					Log.i("错误", "" + e.toString());
				}
				myHandler.sendEmptyMessage(99);// 获取服务器状态
			}
		});
	}

	// 根据客位状态表和客位表中各个状态的数量,全部更新状态按钮的颜色
	public void upTable() {
		Log.i("错误", "函数执行:" + SeatStateTable.listCircleImageViews.size());
		// SeatStateTable fills listCircleImageViews with one view per state button, each holding a
		// state number in its no field.
		for (int i = 0; i < SeatStateTable.listCircleImageViews.size(); i++) {
			String code = SeatStateTable.listCircleImageViews.get(i).no;
			CircleImageView cv = SeatStateTable.listCircleImageViews.get(i);

			SeatState seatState = 客位状态表.get(code);

			// The colour parts are decimal strings from the seat state, parsed as ints from 0 to
			// 255.
			int a = Integer.parseInt(seatState.bgColorA);
			int r = Integer.parseInt(seatState.bgColorR);
			int g = Integer.parseInt(seatState.bgColorG);
			int b = Integer.parseInt(seatState.bgColorB);
			int num = 0;// 计数器
			// Counts the seats whose seatStateNo equals this button's state number; seats with no
			// state yet are not counted.
			for (String s : 客位表.keySet()) {
				Seat seat = 客位表.get(s);
				Log.i("客位表", "客位表:" + seat.no + "/" + seat.name + "/" + i + "/" + seat.seatStateNo);
				if (客位表 != null && 客位表.get(s) != null && 客位表.get(s).seatStateNo != null) {
					if (客位表.get(s).seatStateNo.equals(code))
						num++;
				}
			}
			// 查看全部的时候
			if (cv.no.equals("-1")) {
				// The view numbered "-1" shows the number of all seats, whatever their state.
				num = 客位表.size();
			}

			Log.i("错误", cv.no + ":" + num);

			// The text colour is the inverse of the background at full alpha, e.g. RGB 200,50,0
			// gives 55,205,255.
			cv.setPaint(Color.argb(a, r, g, b), Color.argb(255, 255 - r, 255 - g, 255 - b), num);
		}

	}

	// 网络或者wx错误
	public static void handlerError() {
		Message msg = new Message();
		msg.what = PD_CANVEL;
		msg.obj = "网络或WX错误!";
		myHandler.sendMessage(msg);
	}

	/**
	 * Builds nothing itself: its view comes from the placeholderView of the WaiterActivity it is
	 * attached to, so it only works inside that activity.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return ((WaiterActivity) getActivity()).placeholderView(container);
		}
	}

		/**
		 * Builds the main board: operator title, logout and back buttons, the table grid with its
		 * touch, click and scroll listeners, the state and area button bars and the operation
		 * list.
		 */
		View placeholderView(ViewGroup container) {
			RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_waiter, container, false);

			// 图标
			list = new ArrayList<Integer>();
			list.add(R.drawable.icon_kt);
			list.add(R.drawable.icon_ht);
			list.add(R.drawable.icon_bt);
			list.add(R.drawable.icon_ct);// 撤台
			list.add(R.drawable.icon_tc);
			list.add(R.drawable.icon_lsc);
			list.add(R.drawable.icon_xgtt);
			list.add(R.drawable.icon_zzcc);// 整桌催菜
			list.add(R.drawable.icon_zzqc);// 整桌起菜
			list.add(R.drawable.icon_khyq);// 客户要求
			list.add(R.drawable.icon_dydcd);// 订烟打餐单
			list.add(R.drawable.icon_zdcx);// 账单查询
			String mn, wname = "";
			Boolean v = false;
			TextView waitertitle = (TextView) rootView.findViewById(R.id.waiter_title);// 操作员标题
			// The title shows WAITER_NAME when it is stored and not "0", else WAITER_CODE under
			// the same rule, else an empty name.
			mn = PreferenceUtil.getString("WAITER_NAME", "0");
			if (!mn.equals("0") && mn.length() > 0) {
				v = true;
				wname = mn;
			}
			if (!v) {
				mn = PreferenceUtil.getString("WAITER_CODE", "0");
				if (!mn.equals("0") && mn.length() > 0) {
					wname = mn;
				}
			}

			waitertitle.setText("操作员: " + wname);
			Button 注销 = (Button) rootView.findViewById(R.id.girht);

			注销.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					注销(WaiterActivity.context, "确定注销吗");
				}
			});

			// 设置返回键监听
			back = (Button) rootView.findViewById(R.id.left);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clears waiterDL before leaving, as the logout dialog does.
					waiterDL = false;
					WaiterActivity.this.finish();
				}
			});
			// 拖动的位置
			textViewS = (TextView) rootView.findViewById(R.id.htts);

			// Both views start hidden; onItemClick hides them again once a target table number has
			// been written.
			viewS = (View) rootView.findViewById(R.id.views);
			viewS.setVisibility(GridView.INVISIBLE);
			textViewS.setVisibility(TextView.INVISIBLE);

			tableGridView = (GridView) rootView.findViewById(R.id.tableGrid);
			// 实现点击回弹性能
			tableGridView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Implements pull-to-refresh: the finger drags the grid down from its top, and
					// release hands off to message 5. Returning false lets the grid still scroll
					// and take clicks.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A pull is armed only when the grid is idle, shows item 0 first and that
						// item sits at Y 0, i.e. when it cannot scroll further up.
						if (mScrollState == 0) {
							if (girdviewItem == 0) {
								if (gridItemY == 0) {
									gridViewDownY = event.getRawY();
									bool = true;
								}
							}

						}
						Log.i("报数", "getRawY/" + event.getRawY());
						// true到这里就结束了 false 继续向上走
						Log.i("报数", "getY/" + event.getY());

						break;

					case MotionEvent.ACTION_MOVE:
						if (bool && recordY < event.getRawY()) {
							// 设置下拉
							tableGridView.setY(event.getRawY() - gridViewDownY);
							recordY = event.getRawY();
						}
						recordY = event.getRawY();
						break;

					case MotionEvent.ACTION_UP:
						if (bool) {

							myHandler.sendEmptyMessage(5);
							// reN restarts at -1 for the bounce count, and mScrollState -1 keeps
							// the next touch from arming until the scroll listener reports a state
							// again.
							reN = -1;
							gridItemY = -1;
							girdviewItem = -1;
							mScrollState = -1;
							bool = false;
						}
						break;
					}
					return false;
				}
			});

			tableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 绑定监听器
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// With no target field waiting, a click just selects and highlights a
							// table.
							if (BT.editText == null && HT.editText == null) {
								WaiterTableAdapter wtAdapter = (WaiterTableAdapter) tableGridView.getAdapter();

								// 重置正在全部的控件色彩
								if (wtAdapter.selectItem == 0) {
									// When item 0 was the selected one, the first visible child
									// gets the plain background back, since that item's layout may
									// not be in selectRelativeLayout.
									View view1 = (View) tableGridView.getChildAt(0);
									View rLayout = view1.findViewById(R.id.relativeLayout1);
									rLayout.setBackgroundColor(0x0FF00000);
								}
								wtAdapter.selectItem = position;
								if (wtAdapter.selectRelativeLayout != null) {
									wtAdapter.selectRelativeLayout.setBackgroundColor(0x0FF00000);
								}
								// 获取点击的餐台号
								tableOnPointer = wtAdapter.list.get(position).no;
								// e.g. seat number 12 with name Hall gives "12-Hall".
								tableCodeName = wtAdapter.list.get(position).no + "-" + wtAdapter.list.get(position).name;
								RelativeLayout rLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
								wtAdapter.selectRelativeLayout = rLayout;
								rLayout.setBackgroundColor(Color.RED);
							} else {
								WaiterTableAdapter wtAdapter = (WaiterTableAdapter) tableGridView.getAdapter();
								if (wtAdapter.list.get(position).no.equals(tableOnPointer)) {
									Message msg = new Message();
									msg.what = 9999;
									msg.obj = "不能选择相同台位";
									myHandler.sendMessage(msg);
								} else {
									// 如果Fragment和XML全在前台才执行,其实这个只能写死两个Fragment
									if (BT.editText != null) {
										BT.editText.setText(wtAdapter.list.get(position).no + "");
										BT.rootViewStatic.setVisibility(View.VISIBLE);
									}
									if (HT.editText != null) {
										HT.editText.setText(wtAdapter.list.get(position).no + "");
										HT.rootViewTem.setVisibility(View.VISIBLE);
									}
									// Clearing all four fields puts the grid back in selection
									// mode for the next click.
									BT.editText = null;
									BT.rootViewStatic = null;
									HT.editText = null;
									HT.rootViewTem = null;

									viewS.setVisibility(GridView.INVISIBLE);
									textViewS.setVisibility(TextView.INVISIBLE);
								}
							}

						}
					});

			tableGridView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					Log.i("报数", "scrollStateA:" + scrollState + "/" + view.getChildAt(0).getY());
					// Stored for ACTION_DOWN, which arms a pull only while this equals 0, the idle
					// state.
					mScrollState = scrollState;
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// onScroll runs on every scroll change, so these two values always follow the
					// current top of the grid.
					girdviewItem = firstVisibleItem;// 记录滑动视
					if (view.getChildAt(0) != null) {
						gridItemY = view.getChildAt(0).getY();
					}

				}
			});
			wTableAdapter = new WaiterTableAdapter(WaiterActivity.context);
			tableGridView.setAdapter(wTableAdapter);

			// 获取客位状态
			MenuData.getInstance().getSeatOper().getSeatState();

			// MenuData's seat states are read again here, as 客位状态表 was filled from them in
			// onCreate.
			states = new LinkedHashMap<>(); // 用于存储
			for (int i = 0; i < MenuData.getInstance().getSeatOper().getSeatState().size(); i++) {
				states.put(MenuData.getInstance().getSeatOper().getSeatState().get(i).no, MenuData.getInstance().getSeatOper().getSeatState().get(i).name);
			}

			RelativeLayout 台号 = (RelativeLayout) rootView.findViewById(R.id.horizontalScrollView_relativeLayout);

			// The bar has a fixed 1728×135 size in the 2048×1536 reference space, scaled with the
			// rest at the end.
			FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(1728, 135);
			台号.setLayoutParams(params5);
			// 创建桌子
			SeatStateTable ts1 = new SeatStateTable();
			ts1.CreateTableButton(台号, WaiterActivity.context, states);

			roomMap = new LinkedHashMap<>(); // 用于存储
			for (int i = 0; i < MenuData.getInstance().getSeatOper().getSeatArea().size(); i++) {
				roomMap.put(MenuData.getInstance().getSeatOper().getSeatArea().get(i).No, MenuData.getInstance().getSeatOper().getSeatArea().get(i).name);
			}
			RelativeLayout 隔间 = (RelativeLayout) rootView.findViewById(R.id.horizontalScrollView_relativeLayout2);
			// Each area button gets 300 reference pixels, e.g. four areas make the bar 1200 wide.
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(300 * roomMap.size(), 135);
			隔间.setLayoutParams(params2);
			// 创建分区
			AreaSelect ts2 = new AreaSelect();
			ts2.CreateTableButton(隔间, WaiterActivity.context, roomMap);

			ListView listView = (ListView) rootView.findViewById(R.id.list);
			// Only the first title has children in direct; the second title is a blank row.
			List<String> titles = new ArrayList<String>();
			titles.add("服务员操作");
			titles.add(" ");

			// 操作列表数据
			Map<String, List<String>> direct = new HashMap<String, List<String>>();
			List<String> 常用操作 = new ArrayList<String>();
			// 添加
			常用操作.add("开台");
			常用操作.add("修改台头");
			常用操作.add("撤台");
			常用操作.add("并台");
			常用操作.add("打印账单");
			常用操作.add("换台");
			常用操作.add("账单查询");
			常用操作.add("整单备注");
			常用操作.add("临时菜");
			常用操作.add("整桌催菜");
			常用操作.add("整桌起菜");
			// 子内容
			direct.put("服务员操作", 常用操作);
			// 创建主内容
			DirectListAdapter lAdapter = new DirectListAdapter(WaiterActivity.context, titles, direct);
			listView.setAdapter(lAdapter);

			Button 开台 = (Button) rootView.findViewById(R.id.kaitai);
			// Invisible views take no touches, so this listener does not run while the button
			// stays hidden.
			开台.setVisibility(View.INVISIBLE);
			开台.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					kaitai kaitai = new kaitai();
					fragmentTransaction.add(R.id.container, kaitai);
					fragmentTransaction.commit();
				}
			});

			// The fragment view is built after onCreate's scaling, so it needs its own pass with
			// the same sizes.
			ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(rootView, (int) W, (int) H, 2048, 1536));
			return rootView;
		}

	/**
	 * Created on the main thread in onCreate, so each case runs on the UI thread even when the
	 * message comes from a network callback or the bounce thread.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// The window token of the decor view closes any keyboard that an operation
					// fragment left open.
					imm.hideSoftInputFromWindow(WaiterActivity.this.getWindow().getDecorView().getWindowToken(), 0);
				}
				if (fragmentPointer != null) {
					// 删除界面功能
					FragmentManager fragmentManagerP = getFragmentManager();
					FragmentTransaction fragmentTransactionP = fragmentManagerP.beginTransaction();
					fragmentTransactionP.remove(fragmentPointer);
					fragmentTransactionP.commit();
					fragmentPointer = null;
					boolZDCX = false;// 清空一下
				}
				break;
			case 100:
				WaiterTableAdapter adapter = (WaiterTableAdapter) tableGridView.getAdapter();
				// The area or table type from msg.obj filters the adapter, and upData reloads its
				// list.
				adapter.areaType = (String) msg.obj;
				adapter.upData();
				break;
			case 101:
				adapter = (WaiterTableAdapter) tableGridView.getAdapter();
				adapter.tableType = (String) msg.obj;
				adapter.upData();
				break;
			case 102:
				adapter = (WaiterTableAdapter) tableGridView.getAdapter();
				adapter.upData();
				break;
			case 99: // 获取服务器状态
				Log.i("错误", "执行");
				// Ends the wait from onCreate; the fragment added here calls placeholderView,
				// which builds the grid.
				pd.cancel();
				FragmentManager fragmentManager99 = getFragmentManager();
				FragmentTransaction fragmentTransaction99 = fragmentManager99.beginTransaction();
				PlaceholderFragment placeholderFragment99 = new PlaceholderFragment();
				fragmentTransaction99.add(R.id.container, placeholderFragment99);
				fragmentTransaction99.commit();
				break;
			case 9999:
				study2(context, msg.obj + "");
				break;
			case 1:

				// && binds tighter than ||, so this blocks when a fragment is open that is not
				// ZDCX, or when either target field is waiting.
				if (fragmentPointer != null && !boolZDCX || BT.editText != null || HT.editText != null) {
					break;
				}

				// 判断需要哪个fragment
				if (tableOnPointer != null) {
					// These three labels open a ZT with a code; the switch below has no case for
					// them, so they fall through to default.
					if ("整桌催菜".equals(msg.obj + "") || "整桌起菜".equals(msg.obj + "") || "打印账单".equals(msg.obj + "")) {
						if (tableOnPointer != null) {
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							ZT fragmentP = null;
							switch (msg.obj + "") {
							case "整桌催菜":
								fragmentP = new ZT("整桌催菜", "ZZCC");
								break;
							case "整桌起菜":
								fragmentP = new ZT("整桌起菜", "ZZQC");
								break;
							case "打印账单":
								fragmentP = new ZT("打印账单", "DYZD");
								break;
							}
							fragmentTransaction.add(R.id.container, fragmentP);
							fragmentPointer = fragmentP;
							fragmentTransaction.commit();
						}
					}

					switch ((String) msg.obj) {
					case "并台":
						if (tableOnPointer != null) {
							// 获取一个fragment
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							BT bt = new BT();
							fragmentTransaction.add(R.id.container, bt);
							fragmentPointer = bt;
							fragmentTransaction.commit();
						}
						break;
					case "修改台头":
						if (tableOnPointer != null) {
							// 获取一个fragment
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							xiugaitaitou xiugaitaitou = new xiugaitaitou();
							fragmentTransaction.add(R.id.container, xiugaitaitou);
							fragmentPointer = xiugaitaitou;
							fragmentTransaction.commit();
						}
						break;

					case "开台":
						if (tableOnPointer != null) {
							// 获取一个fragment
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							kaitai kaitai = new kaitai();
							fragmentTransaction.add(R.id.container, kaitai);
							fragmentPointer = kaitai;
							fragmentTransaction.commit();
						}
						break;

					case "换台":
						if (tableOnPointer != null) {
							// 获取一个fragment
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							HT HT = new HT();
							fragmentTransaction.add(R.id.container, HT);
							fragmentPointer = HT;
							fragmentTransaction.commit();
						}
						break;
					case "临时菜":
						if (tableOnPointer != null) {
							// 获取一个fragment
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							LSC lsc = new LSC();
							fragmentTransaction.add(R.id.container, lsc);
							fragmentPointer = lsc;
							fragmentTransaction.commit();
						}
						break;
					case "整单备注":
						if (tableOnPointer != null) {
							// 获取一个fragment
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							ZDBZ zdbz = new ZDBZ();
							fragmentTransaction.add(R.id.container, zdbz);
							fragmentPointer = zdbz;
							fragmentTransaction.commit();
						}
						break;
					case "账单查询":
						if (tableOnPointer != null) {
							// 获取一个fragment
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							ZDCX zdcx = new ZDCX();
							fragmentTransaction.add(R.id.container, zdcx);
							fragmentPointer = zdcx;
							fragmentTransaction.commit();
							boolZDCX = true;
						}
						break;
					case "撤台":
						if (tableOnPointer != null) {
							// 获取一个fragment
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							CT ct = new CT();
							fragmentTransaction.add(R.id.container, ct);
							fragmentPointer = ct;
							fragmentTransaction.commit();
						}
						break;
					case "退菜":
						if (tableOnPointer != null) {
							// 获取一个fragment
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							TC tc = new TC();
							fragmentTransaction.add(R.id.container, tc);
							// Kept in ZDCX.fragmentPointer instead of fragmentPointer, so message
							// 0 does not remove it; message -1 does.
							ZDCX.fragmentPointer = tc;
							fragmentTransaction.commit();

						}
						break;
					default:
						break;
					}
				} else {
					AndroidTool.alert(context, "先选择台位");
				}
				break;
			case 2: // 拉动
				// Each step moves the grid 20 px up until it reaches 0, e.g. from Y 120 it takes
				// six steps: 100, 80, 60, 40, 20, then 0.
				int yM = (int) (tableGridView.getY() - 20);
				if (yM <= 0) {
					// On the last step, a long enough pull also scrolls back to item 0, if the
					// grid is idle.
					if (reN >= 10) {
						if (mScrollState == 0) {
							tableGridView.setSelection(0);
						}

						Log.i("输出", "执行回弹一次");
					}
					tableGridView.setY(0);

				} else {
					tableGridView.setY(yM);
				}

				break;
			case 5:
				// The bounce runs on a thread that posts a step about every 5 ms. It stops once
				// the grid is back at 0, and refreshes only when reN, counted from -1, reached 10,
				// so short pulls just spring back.
				Thread thread = new Thread() {
					public void run() {
						for (int i = 0; i < 999; i++) {
							reN++;
							myHandler.sendEmptyMessage(2);
							try {
								sleep(5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (tableGridView.getY() <= 0) {
								// 执行
								if (reN >= 10) {
									myHandler.sendEmptyMessage(1611);// 更新状态
								}
								break;// 跳出这个循环
							}

						}
					}
				};
				thread.start();
				break;
			case 1611:
				// Shows the dialog again for the refresh; message 1612 or PD_CANVEL closes it.
				pd.show(); // 下拉服务器
				Log.i("错误", "开始下拉执行");
				upState();

				break;
			case 1612:
				Log.i("错误", "下拉执行");
				// Posted, so the grid reloads after this message, while upTable recolours the
				// counters at once.
				myHandler.sendEmptyMessage(102);
				upTable();
				pd.cancel();
				// 更改状态
				break;
			case KAITAI: // 显示发送中的等待框
				pd.show();
				// msg.obj names the operation being sent, shown inside the message.
				pd.setMessage("正在发送" + msg.obj + "消息");
				break;
			case PD_CANVEL: // 进度条撤销
				pd.cancel();
				// study both builds and shows the dialog in alertDialog.
				study(context, msg.obj + "");
				alertDialog.show();
				break;
			case -1:
				// Removes the fragment saved by the 退菜 case, which message 0 does not track.
				if (ZDCX.fragmentPointer != null) {
					// 删除界面功能
					FragmentManager fragmentManagerP = getFragmentManager();
					FragmentTransaction fragmentTransactionP = fragmentManagerP.beginTransaction();
					fragmentTransactionP.remove(ZDCX.fragmentPointer);
					fragmentTransactionP.commit();
					ZDCX.fragmentPointer = null;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Whichever dialog study or study2 built last.
	 */
	public Dialog alertDialog;
	public static float W;
	public static float H;

	// Alert对话框
	public void study(Context pcontext, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(pcontext);
		builder.setTitle("提示");
		builder.setMessage(msg);
		// Only this exact text, the one handlerError sends, shows the network error prompt on the
		// board.
		if ("网络或WX错误!".equals(msg)) {// 网络错误
			prompt.setVisibility(GridView.VISIBLE);// 显示网络错误提示
		}

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				// Confirming removes any open operation fragment through message 0, clears the
				// grid selection and forgets the selected table.
				myHandler.sendEmptyMessage(0);// 强制修改状态
				if (tableGridView != null) {
					WaiterTableAdapter adapter = (WaiterTableAdapter) tableGridView.getAdapter();
					// 重置状态
					adapter.selectItem = -1;
					adapter.upData();
				}
				tableOnPointer = null;// 取消

			}
		});
		alertDialog = builder.create();
		alertDialog.show();

	}

	// Alert对话框
	public void study2(Context pcontext, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(pcontext);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Time in milliseconds of the last click getClick accepted; 0 lets the first call through.
	 */
	public static long tiem = 0;

	// 截取屏幕点击(单位毫秒),时间间隔点击事件处理
	public static boolean getClick(int diffTiem) {
		// e.g. diffTiem 500 and last click at 10000: a click at 10400 is refused (9900 is not
		// above 10000), one at 10600 is accepted and becomes the new time.
		if (System.currentTimeMillis() - diffTiem > tiem) {
			tiem = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	/**
	 * Back and a confirmed logout both set it to false.
	 */
	public static boolean waiterDL = false; // 完全登录标记

	// Alert对话框
	public static void 注销(Context pcontext, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(pcontext);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				waiterDL = false;
				((Activity) pcontext).finish();
				dialog.cancel();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.cancel();

			}
		});
		builder.create().show();

	}

}
