/*
 * Shows the order-detail screen for one dish: its name, prices, specs, chosen practices and
 * tastes, a customer memo, a quantity control and the cart total. A pager holds every dish in the
 * menu, and swiping rebinds all of these to the dish on the current page. The screen edits one
 * cart entry, shopCartItem, which is either the dish's existing entry or a new one filled with
 * defaults. The quantity buttons change its num, pass it to addItem or removeItem, and then call
 * updateNumViewState to refresh the buttons and totals. initClick uses views looked up in
 * initFrag, so initFrag must run first.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.SendPaperDFrag;
import com.zaldario.tankmenu.interfac.ShopCartChgListener;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.Practice;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_data.entity.SpecInfo;
import com.zaldario.tankmenu.menu_data.entity.Taste;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.animation.MenuFragmentAnimation;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.TableAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 点菜-菜品明细Fragment
 * 
 */
public class FoodInfoFrag extends BaseFragment {
	public static final String TAG = "FoodInfoFrag";
	/**
	 * The dish being shown. The pager's scroll listener replaces it.
	 */
	private FoodItem foodInfo;
	private ShopCartChgListener shopCartChgListener;
	private ImageView imageFood;
	private ImageLoader loader;
	private TextView textName;
	private TextView textPrice;
	private TextView textUnit;
	private TextView memPrice;
	private TextView textMemo;
	private ListView listPre;
	private GridView gridCus;
	private ListAdapter listAdapter;
	ViewPager viewPage;
	BigPhotoAdapter bpa;
	FoodinfoAdapter foodinfoAdapter;
	private GridAdapter gridAdapter;
	private View view_frag_menu_foodinfo_memo;
	private DisplayImageOptions options;
	/**
	 * These are the same list objects as shopCartItem.tasteList and praList, not copies. They are
	 * handed to the memo selector and read back by initGridInfo and GridAdapter.
	 */
	private List<Practice> tempListPra;
	private List<Taste> tempListTas;
	private TextView num;
	

	private Button add;
	private Button mul;
	private Button dx;
	private TextView btn_frag_menu_main_shopcart;
	private TextView txt_frag_menu_foodinfo_shopcart_num;
	private TextView txt_frag_menu_foodinfo_total;
	private TextView txt_frag_menu_foodinfo_paper;
	private EditText editText1;

	public ListView infoListView;

	/**
	 * The cart entry being edited. When the cart has no entry for the dish, it comes from
	 * getShopCartItem() with no arguments and is given defaults.
	 */
	private ShopCartItem shopCartItem;
	private RelativeLayout layout_frag_menu_foodinfo_animation;
	private View layout_frag_menu_foodinfo_shop;
	/**
	 * The last touch point inside the animation layout. The add buttons use it as the start point
	 * of the fly-to-cart animation.
	 */
	protected float TOUCH_X;
	protected float TOUCH_Y;

	private Button btnMemo;
	private FoodInfoMemoSelFrag.OnFoodInfoMemoSelFragState onFoodInfoMemoSelFragState;
	/**
	 * Rebuilt from scratch by each call to initGridInfo.
	 */
	private List<MemoInfo> memoInfoList;

	public FoodInfoFrag() {
	}

	public FoodInfoFrag(FoodItem foodInfo, ShopCartChgListener shopCartChgListener) {
		// Loads the shared FoodInfoData map the first time it is needed. FoodinfoAdapter and
		// setFoodNameSize read from it.
		if(FoodInfoData.foodInMap==null)
		{
			FoodInfoData.loadCPMS();
		}
		
		
		// Sets the inherited id to this screen's layout resource.
		id = R.layout.frag_menu_foodinfo;
		this.foodInfo = foodInfo;
		this.shopCartChgListener = shopCartChgListener;
		loader = ImageLoader.getInstance();
		// Shows a placeholder while loading and an error image for an empty URI or a failed load.
		// Images are cached in memory and on disk. RGB_565 stores two bytes per pixel instead of
		// the four used by ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_error).showImageOnFail(R.drawable.image_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Reuses the cart entry that already exists for this dish. Otherwise it builds one with
		// the first spec, the dish and the first qcfs item, so specInfoArr must hold at least one
		// entry.
		shopCartItem=MenuData.getInstance().getShopCartOper().getShopCartItem(foodInfo);
		if(shopCartItem==null)
		{
			shopCartItem = MenuData.getInstance().getShopCartOper().getShopCartItem();
			shopCartItem.speInfo = foodInfo.specInfoArr.get(0);
			shopCartItem.foodItem = this.foodInfo;
			shopCartItem.qcfs=MenuData.getInstance().getQcfsOper().getItemWithPosi(0);
		}
		
		
		tempListTas = shopCartItem.tasteList;
		tempListPra = shopCartItem.praList;
	}

	@Override
	protected void initFrag() {

		AbViewUtil.scaleContentView((ViewGroup) rootView.findViewById(R.id.layout_frag_menu_foodinfo_animation));

		viewPage = (ViewPager) rootView.findViewById(R.id.viewPage);
		bpa = new BigPhotoAdapter();
		viewPage.setAdapter(bpa);
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

				// Runs on every scroll state change (dragging, settling, idle), so one swipe can
				// rebind the same dish several times. The dish comes from getCurrentItem, not from
				// a position argument.
				foodInfo = bpa.list.get(viewPage.getCurrentItem());
				textName.setText(foodInfo.name);
				textPrice.setText(foodInfo.specInfoArr.get(0).price);
				textUnit.setText("/" + foodInfo.specInfoArr.get(0).unit);
				memPrice.setText(foodInfo.specInfoArr.get(0).memPrice);
				textMemo.setText(foodInfo.memo);
				listAdapter.setDataList(foodInfo.specInfoArr);
				listAdapter.notifyDataSetChanged();
				shopCartItem = MenuData.getInstance().getShopCartOper().getShopCartItem(foodInfo);
				setFoodNameSize(foodInfo.no);
				// foodinfoAdapter is only created near the end of initFrag. Any exception thrown
				// here is swallowed so the rest of the rebind still runs.
				try{
					foodinfoAdapter.code=foodInfo.no;
					foodinfoAdapter.notifyDataSetInvalidated();
				}catch(Exception e){
				}
				
				// Uses the same fallback as the constructor, so a dish not yet in the cart still
				// gets a cart entry with default values.
				if(shopCartItem==null)
				{
					shopCartItem = MenuData.getInstance().getShopCartOper().getShopCartItem();
					shopCartItem.speInfo = foodInfo.specInfoArr.get(0);
					shopCartItem.foodItem = foodInfo;
					shopCartItem.qcfs=MenuData.getInstance().getQcfsOper().getItemWithPosi(0);
				}
				
				
				tempListTas = shopCartItem.tasteList;
				tempListPra = shopCartItem.praList;

				// The grid is rebuilt before its count is checked. The memo hint is shown only
				// when there are no practice or taste chips.
				initGridInfo();
				updateNumViewState();
				if (gridAdapter.getCount() > 0) {
					view_frag_menu_foodinfo_memo.setVisibility(View.GONE);
				} else {
					view_frag_menu_foodinfo_memo.setVisibility(View.VISIBLE);
				}

				if (shopCartItem.custMemo != null) {
					editText1.setText(shopCartItem.custMemo);
				} else {
					editText1.setText("");
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

			}
		});

		// Called when the memo selector closes. The returned lists only decide whether the hint is
		// visible. The grid itself is rebuilt from tempListPra and tempListTas.
		onFoodInfoMemoSelFragState = new FoodInfoMemoSelFrag.OnFoodInfoMemoSelFragState() {

			@Override
			public void onClose(List<Taste> selTasteList, List<Practice> selPraList, String memo) {

				LogUtil.i(TAG, "OnFoodInfoMemoSelFragState Close");
				if (selTasteList.size() <= 0 && selPraList.size() <= 0) {
					view_frag_menu_foodinfo_memo.setVisibility(View.VISIBLE);
				} else {
					view_frag_menu_foodinfo_memo.setVisibility(View.GONE);
				}

				initGridInfo();
				updateNumViewState();

				// Setting the text fires the TextWatcher from initClick, which copies any
				// non-empty memo into shopCartItem.custMemo.
				editText1.setText(memo);
			}
		};

		// The button is invisible, but the practice layout still reaches it through performClick,
		// which runs the listener whatever the visibility.
		btnMemo = (Button) rootView.findViewById(R.id.button);
		btnMemo.setVisibility(View.INVISIBLE);
		btnMemo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the selector with the dish's practice list, the current selections and the
				// trimmed memo text.
				FoodInfoMemoSelFrag frag = new FoodInfoMemoSelFrag(onFoodInfoMemoSelFragState, foodInfo.pracList,
						tempListPra, tempListTas, editText1.getText().toString().trim(),foodInfo.name);
				LogUtil.i(TAG, "" + foodInfo.pracList.size());
				getFragmentManager().beginTransaction().add(R.id.container, frag, "FoodInfoMemoSelFrag").commit();
			}
		});
		textName = (TextView) rootView.findViewById(R.id.txt_frag_menu_foodinfo_name);
		textPrice = (TextView) rootView.findViewById(R.id.txt_frag_menu_foodinfo_price);
		textUnit = (TextView) rootView.findViewById(R.id.txt_frag_menu_foodinfo_unit);
		memPrice = (TextView) rootView.findViewById(R.id.txt_frag_menu_foodinfo_memprice);
		// The member price is still filled in below, but the view stays hidden.
		memPrice.setVisibility(View.INVISIBLE);
		textMemo = (TextView) rootView.findViewById(R.id.txt_frag_menu_foodinfo_memo);
		editText1 = (EditText) rootView.findViewById(R.id.editText1);
		// The memo field is disabled, so its text only changes from code: the selector callback,
		// pager rebinds and initial binding.
		editText1.setEnabled(false);
		imageFood = (ImageView) rootView.findViewById(R.id.img_frag_menu_foodinfo);
		listPre = (ListView) rootView.findViewById(R.id.list_frag_menu_foodinfo);
		gridCus = (GridView) rootView.findViewById(R.id.grid_frag_menu_foodinfo);
		view_frag_menu_foodinfo_memo = rootView.findViewById(R.id.view_frag_menu_foodinfo_memo);
		num = (TextView) rootView.findViewById(R.id.txt_frag_menu_foodinfo_num);
		
		add = (Button) rootView.findViewById(R.id.btn_frag_menu_foodinfo_add);
		mul = (Button) rootView.findViewById(R.id.btn_frag_menu_foodinfo_mul);
		dx = (Button) rootView.findViewById(R.id.btn_frag_menu_foodinfo_dx);
		txt_frag_menu_foodinfo_shopcart_num = (TextView) rootView.findViewById(R.id.txt_frag_menu_foodinfo_shopcart_num);
		layout_frag_menu_foodinfo_shop = (View) rootView.findViewById(R.id.layout_frag_menu_foodinfo_shop);
		// The first-add button is hidden when the dish is already in the cart. updateNumViewState
		// at the end of initFrag sets this state again.
		if (shopCartItem.num > 0) {
			dx.setVisibility(View.INVISIBLE);
		}
	
		textName.setText(foodInfo.name);
		textPrice.setText(foodInfo.specInfoArr.get(0).price);
		textUnit.setText("/" + foodInfo.specInfoArr.get(0).unit);
		memPrice.setText(foodInfo.specInfoArr.get(0).memPrice);
		textMemo.setText(foodInfo.memo);

		// Leaving saves the trimmed memo, even if it is empty, and notifies the owner of the
		// change before the fragment removes itself.
		Button back = (Button) rootView.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shopCartItem.custMemo=editText1.getText().toString().trim();
				shopCartChgListener.onChange();
				getFragmentManager().beginTransaction().remove(FoodInfoFrag.this).commit();
			}
		});

		String filePath = null;
		int pos = MenuData.getInstance().getMenuConfigOper().listPicNo.indexOf(foodInfo.no);
		if (pos >= 0) {
			filePath = MenuData.getInstance().getMenuConfigOper().getPicInfoByPos(pos).picName;
		} else {
			filePath = foodInfo.name + ".jpg";
		}

		loader.displayImage("file:///" + Constant.FILE_PATH_MENU + filePath, imageFood, options);

		listAdapter = new ListAdapter(foodInfo.specInfoArr);
		listPre.setAdapter(listAdapter);

		LogUtil.i(TAG, foodInfo.pracNoList.size() + "");
		initGridInfo();

		// bpa was filled in its constructor, so the pager can jump to the current dish's page
		// here.
		bpa.setItem();

		txt_frag_menu_foodinfo_total = (TextView) rootView.findViewById(R.id.txt_frag_menu_foodinfo_total);
		txt_frag_menu_foodinfo_paper = (TextView) rootView.findViewById(R.id.txt_frag_menu_foodinfo_paper);
		// With an empty cart this shows a message and stops. Otherwise sending the order is handed
		// to the owner's listener.
		txt_frag_menu_foodinfo_paper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(MenuData.getInstance().getShopCartOper().getShopCartItemList().size()==0){
					
					DialogUtil.showMessageDialog("购物车为空，不能完成下单！", getActivity(), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}, null);
					return;
				}
				shopCartChgListener.onShopCartSendPaper();
			}
		});
		// Does nothing when the cart is empty. Otherwise it removes any existing cart fragment and
		// adds a new one whose listener refreshes this screen's counts and forwards a send
		// request. The new fragment is also stored in SendPaperDFrag.refreshShopCartListener.
		btn_frag_menu_main_shopcart = (TextView) rootView.findViewById(R.id.btn_frag_menu_main_shopcart);
		btn_frag_menu_main_shopcart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(MenuData.getInstance().getShopCartOper().getShopCartItemList().size()==0){
					return;
				}
				
				ShopCartChgListener listener = new ShopCartChgListener() {
					@Override
					public void onChange() {
						super.onChange();
						updateNumViewState();
					}
					@Override
					public void onShopCartSendPaper() {
						super.onShopCartSendPaper();
						shopCartChgListener.onShopCartSendPaper();
					};
				};
				ShopCartFrag shop = (ShopCartFrag) getFragmentManager().findFragmentByTag("ShopCartFrag");
				if (shop != null)
					getFragmentManager().beginTransaction().remove(shop).commit();
				ShopCartFrag fragment;
				SendPaperDFrag.refreshShopCartListener = fragment = new ShopCartFrag(listener);
				fragment.from=1;
				getFragmentManager().beginTransaction().add(R.id.container, fragment, "ShopCartFrag").commit();
			}
		});

		layout_frag_menu_foodinfo_animation = (RelativeLayout) rootView
				.findViewById(R.id.layout_frag_menu_foodinfo_animation);
		// Returns false so the touch is not consumed and child buttons still get it. The
		// coordinates are relative to this layout.
		layout_frag_menu_foodinfo_animation.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TOUCH_X = event.getX();
				TOUCH_Y = event.getY();
				return false;
			}
		});

		editText1.setText(shopCartItem.custMemo);

		if (gridAdapter.getCount() > 0) {
			view_frag_menu_foodinfo_memo.setVisibility(View.GONE);
		} else {
			view_frag_menu_foodinfo_memo.setVisibility(View.VISIBLE);
		}

		// Puts the quantity buttons and the cart total into line with shopCartItem before any
		// clicks happen.
		updateNumViewState();
		
		infoListView=(ListView) rootView.findViewById(R.id.infoListView);
		foodinfoAdapter=new FoodinfoAdapter(foodInfo.no);
		infoListView.setAdapter(foodinfoAdapter);
		// Sizes the name field according to whether the extra-info text for this dish exists.
		setFoodNameSize(foodInfo.no);
		
		ViewGroup vg=(ViewGroup)rootView;
		// Scales the whole view tree from the 2048x1536 design size to the real screen size.
		ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),TankApplication.getScreenH(), 2048,1536);
	}

	@Override
	protected void initClick() {
		txt_frag_menu_foodinfo_total.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(MenuData.getInstance().getShopCartOper().getShopCartItemList().size()==0){
					return;
				}
				
				ShopCartChgListener listener = new ShopCartChgListener() {
					@Override
					public void onChange() {
						super.onChange();
						updateNumViewState();
					}
					@Override
					public void onShopCartSendPaper() {
						super.onShopCartSendPaper();
						shopCartChgListener.onShopCartSendPaper();
					};
				};
				ShopCartFrag shop = (ShopCartFrag) getFragmentManager().findFragmentByTag("ShopCartFrag");
				if (shop != null)
					getFragmentManager().beginTransaction().remove(shop).commit();
				ShopCartFrag fragment;
				SendPaperDFrag.refreshShopCartListener = fragment = new ShopCartFrag(listener);
				fragment.from=1;
				getFragmentManager().beginTransaction().add(R.id.container, fragment, "ShopCartFrag").commit();
			}
		});

		num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (num.getVisibility() == View.INVISIBLE)
					return;
				
			}
		});

		// Adds the first unit, hands the entry to the cart and plays the animation from the touch
		// point toward the cart icon.
		dx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shopCartItem.num += 1;
				MenuData.getInstance().getShopCartOper().addItem(shopCartItem);
				updateNumViewState();

				MenuFragmentAnimation animation = new MenuFragmentAnimation(getActivity());
				((ViewGroup) rootView).addView(animation);
				animation.startAnimation(TOUCH_X, TOUCH_Y, (ViewGroup) rootView, layout_frag_menu_foodinfo_shop, null);
				dx.setVisibility(View.INVISIBLE);

			}
		});

		// Adds one more unit in the same way. It does not change dx, because updateNumViewState
		// already hides it while num is above zero.
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shopCartItem.num += 1;
				MenuData.getInstance().getShopCartOper().addItem(shopCartItem);
				updateNumViewState();
				MenuFragmentAnimation animation = new MenuFragmentAnimation(getActivity());
				((ViewGroup) rootView).addView(animation);
				animation.startAnimation(TOUCH_X, TOUCH_Y, (ViewGroup) rootView, layout_frag_menu_foodinfo_shop, null);

			}
		});

		// Returns early when the button is invisible, so clicks made through performClick cannot
		// go below the visible state.
		mul.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mul.getVisibility() == View.INVISIBLE)
					return;

				// A fractional quantity below one drops straight to zero: 0.5 becomes 0, not -0.5.
				// Other values lose one, so 2.5 becomes 1.5.
				if (shopCartItem.num > 0 && shopCartItem.num < 1) {
					shopCartItem.num = 0;
				} else
					shopCartItem.num -= 1;

				MenuData.getInstance().getShopCartOper().removeItem(shopCartItem);
				updateNumViewState();
				// The first-add button comes back only when the quantity is exactly zero. A value
				// such as 0.5 left by a subtraction keeps it hidden.
				if (shopCartItem.num == 0)
					dx.setVisibility(View.VISIBLE);
			}
		});

		// Replaces the num listener set earlier in this method. It opens a number-pad dialog
		// seeded with the quantity currently shown.
		num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
						R.layout.layout_num_key, null);
				DialogUtil.CreateNumberKeyDialog(getActivity(), layout, new DialogUtil.NumberDialogListener() {

					@Override
					public void OnNumberOK(String num1) {
						// Input that cannot be parsed leaves num at 0, so the entry is removed.
						// For example, "2.5" adds the entry with quantity 2.5, while "abc" removes
						// it.
						float num = 0;
						try {
							num = Float.parseFloat(num1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						shopCartItem.num = num;
						if (AndroidTool.floatEqual(num, 0.0f))
							MenuData.getInstance().getShopCartOper().removeItem(shopCartItem);
						else
							MenuData.getInstance().getShopCartOper().addItem(shopCartItem);
						updateNumViewState();
					}

					@Override
					public void OnNumberCancle() {
					}
				}, num.getText().toString()).show();
			}
		});

		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Only non-empty trimmed text is stored, so clearing the field here keeps the old
			// custMemo. The back button, by contrast, stores whatever the field holds.
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString().trim();
				if (temp != null && !"".equals(temp)) {
					shopCartItem.custMemo = temp;
				}
			}
		});

		// Taps on the surrounding layouts are forwarded to the quantity text and the hidden memo
		// button.
		rootView.findViewById(R.id.layout_frag_menu_foodinfo_num).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				num.performClick();
			}
		});
		rootView.findViewById(R.id.layout_frag_menu_foodinfo_pra).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnMemo.performClick();
			}
		});
	}

	/**
	 * Builds the chips shown in the grid, with practices first (kind 1) and then tastes (kind 2).
	 * Null practices are skipped. Tastes are looked up again by number, and any number the lookup
	 * cannot find is dropped. Each call makes a new adapter.
	 */
	private void initGridInfo() {
		memoInfoList = new ArrayList<MemoInfo>();
		for (int i = 0; i < tempListPra.size(); i++) {
			Practice pra = tempListPra.get(i);
			if (pra != null) {
				MemoInfo memo = new MemoInfo();
				memo.kind = 1;
				memo.no = pra.no;
				memo.name = pra.name;
				memo.kindNo = pra.kindNo;
				memo.obj = pra;
				memoInfoList.add(memo);
			}
		}
		for (int i = 0; i < tempListTas.size(); i++) {
			
			Taste pra = MenuData.getInstance().getPracticeOper().getTasteByItemNo(tempListTas.get(i).no);
			if (pra != null) {
				MemoInfo memo = new MemoInfo();
				memo.kind = 2;
				memo.no = pra.no;
				memo.name = pra.name;
				memo.kindNo = pra.kindNo;
				memo.obj = pra;
				memoInfoList.add(memo);
			}
		}
		gridAdapter = new GridAdapter(memoInfoList);
		gridCus.setAdapter(gridAdapter);
	}

	/**
	 * Chooses between two button states, based on whether shopCartItem's quantity is above zero.
	 * The badge shows the number of cart entries, not the sum of quantities: entries with
	 * quantities 3 and 1 show "2".
	 */
	private void updateNumViewState() {
		if (shopCartItem != null && shopCartItem.num > 0) {
			mul.setVisibility(View.VISIBLE);
			num.setVisibility(View.VISIBLE);
			num.setText(AndroidTool.getNumStr(shopCartItem.num));
			dx.setVisibility(View.INVISIBLE);
			add.setVisibility(View.VISIBLE);
		} else {
			mul.setVisibility(View.INVISIBLE);
			num.setVisibility(View.INVISIBLE);
			add.setVisibility(View.INVISIBLE);
			dx.setVisibility(View.VISIBLE);
		}
		if(MenuData.getInstance().getShopCartOper().getShopCartItemList().size()!=0){
			txt_frag_menu_foodinfo_total.setText("共 ¥ " + MenuData.getInstance().getShopCartOper().calculateTotal());
			txt_frag_menu_foodinfo_shopcart_num.setVisibility(View.VISIBLE);
			txt_frag_menu_foodinfo_shopcart_num.setText(""+MenuData.getInstance().getShopCartOper().getShopCartItemList().size());
		}else{
			txt_frag_menu_foodinfo_shopcart_num.setVisibility(View.INVISIBLE);
			txt_frag_menu_foodinfo_total.setText("购物车是空的");
		}
	
		LogUtil.i(TAG, MenuData.getInstance().getShopCartOper().getShopCartItemList().size()+"");
	}

	/**
	 * Each chip is drawn highlighted when its object is in the matching temp list. Practice chips
	 * come from tempListPra itself, so contains finds them. A taste chip holds the object returned
	 * by getTasteByItemNo, so its highlight depends on equals matching an object in tempListTas.
	 */
	public class GridAdapter extends TableAdapter<MemoInfo> {
		public GridAdapter(List<MemoInfo> itemList) {
			super(itemList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_frag_menu_foodinfo_text, parent, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_foodinfo);
				AbViewUtil.scaleContentView((ViewGroup)convertView);
				// Writes the screen size into WaiterBLActivity's static H and W before zooming a
				// newly inflated row.
				WaiterBLActivity.H=TankApplication.getScreenH();
				WaiterBLActivity.W=TankApplication.getScreenW();
				ViewGroup vg=(ViewGroup)convertView;
				ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),TankApplication.getScreenH(), 2048,1536);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageView ivImageView=(ImageView) convertView.findViewById(R.id.imageview);
			holder.textView.setText(getItem(position).name);
			ivImageView.setVisibility(View.VISIBLE);
			
			MemoInfo mempInfo=getItem(position);
			if(mempInfo.kind==1)
			{
				Practice pra=(Practice) mempInfo.obj;
				if(tempListPra.contains(pra))
				{
					ivImageView.setBackgroundResource(R.drawable.button_03);
					holder.textView.setTextColor(Color.argb(255,255,255,255));
				}else{
					ivImageView.setBackgroundResource(R.drawable.button_05);
					holder.textView.setTextColor(Color.argb(255,0, 0, 0));
				}
			}
			if(mempInfo.kind==2)
			{
				Taste pra=(Taste) mempInfo.obj;
				if(tempListTas.contains(pra))
				{
					holder.textView.setTextColor(Color.argb(255,255,255,255));
					ivImageView.setBackgroundResource(R.drawable.button_03);
				}
				else{
					holder.textView.setTextColor(Color.argb(255,0, 0, 0));
					ivImageView.setBackgroundResource(R.drawable.button_05);
				}
			}
			return convertView;
		}

	}

	/**
	 * One row per spec. The row equal to shopCartItem.speInfo is highlighted, and selHolder
	 * remembers that row's holder so a click can clear its highlight.
	 */
	public class ListAdapter extends TableAdapter<SpecInfo> {
		ViewHolder selHolder = null;

		public ListAdapter(List<SpecInfo> itemList) {
			super(itemList);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LogUtil.i(TAG, position + ":" + getItem(position).no);
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_frag_menu_foodinfo_text1, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_foodinfo);
				AbViewUtil.scaleContentView((ViewGroup) convertView);
				WaiterBLActivity.H=TankApplication.getScreenH();
				WaiterBLActivity.W=TankApplication.getScreenW();
				ViewGroup vg=(ViewGroup)convertView;
				ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),TankApplication.getScreenH(), 2048,1536);
				
				// Runs for each newly inflated row. When the SYS_ADD_SUB_SIZE preference is not
				// "0", it is parsed as an int and used for both the width and height of the add
				// and minus buttons, in pixels. For example, "80" gives 80x80.
				ViewGroup.LayoutParams paraadd=add.getLayoutParams();
				ViewGroup.LayoutParams parasub=mul.getLayoutParams();
				String mnadd=PreferenceUtil.getString("SYS_ADD_SUB_SIZE", "0");
				if(!mnadd.equals("0"))
				{
					int sum=Integer.parseInt(mnadd);
					paraadd.height=sum;
					paraadd.width=sum;
					add.setLayoutParams(paraadd);
					parasub.height=sum;
					parasub.width=sum;
					mul.setLayoutParams(parasub);
				}
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			
			
			// The row text is "¥ " followed by price, then "/" and the unit.
			String infoStr = "¥ " + getItem(position).price + "/" + getItem(position).unit;
			if (getItem(position).memPrice != null && !"".equals(getItem(position).memPrice)) {
			}
			holder.textView.setText(infoStr);
			if (getItem(position).equals(shopCartItem.speInfo)) {
				holder.textView.setBackgroundColor(0xFF520203);
				holder.textView.setTextColor(Color.argb(255,255,255,255));
				selHolder = holder;
			} else {
				holder.textView.setBackgroundColor(0xFFFFFFFF);
				holder.textView.setTextColor(Color.argb(255,0,0,0));
			}
			
			final ViewHolder holder1 = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing a different spec changes the cart entry's spec and swaps the
					// highlight. The list is then redrawn, which applies the highlight again from
					// shopCartItem.speInfo.
					if (!getItem(position).equals(shopCartItem.speInfo)) {
						shopCartItem.speInfo = getItem(position);
						holder1.textView.setBackgroundColor(0xFF520203);
						holder1.textView.setTextColor(Color.argb(255,255,255,255));
						selHolder.textView.setBackgroundColor(0xFFFFFFFF);
						selHolder.textView.setTextColor(Color.argb(255,0,0,0));
						selHolder = holder1;
					} else {
						holder1.textView.setBackgroundColor(0xFF520203);
						holder1.textView.setTextColor(Color.argb(255,255,255,255));
					}
					listAdapter.notifyDataSetChanged();
					
					updateNumViewState();
				}
			});
			return convertView;
		}

	}

	public class ViewHolder {
		public TextView textView;
		public ImageView imageView;
	}

	/**
	 * A grid chip. kind is 1 for a practice and 2 for a taste, and obj holds the source Practice
	 * or Taste.
	 */
	public class MemoInfo {
		public int kind;
		public String no;
		public String name;
		public String kindNo;
		public Object obj;
	}

	/**
	 * Pages every dish in the menu. The three-level menu (kinds, second kinds, items) is flattened
	 * in order into a single list.
	 */
	class BigPhotoAdapter extends PagerAdapter {
		List<FoodItem> list = new ArrayList<FoodItem>();

		/**
		 * Picks the last index whose dish number matches foodInfo.no. If none matches, it uses
		 * page 0.
		 */
		public void setItem() {
			int n=0;
			for (int i = 0; i < list.size(); i++) {
				if (foodInfo.no.equals(bpa.list.get(i).no)) {
					n=i;
				}
			}
			viewPage.setCurrentItem(n);
		}

		public BigPhotoAdapter() {
			for (int i = 0; i < MenuData.getInstance().getFoodOper().list.size(); i++) {
				for (int j = 0; j < MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.size(); j++) {

					for (int k = 0; k < MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.get(j).foodItemList
							.size(); k++) {
						FoodItem foodItem = MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.get(j).foodItemList
								.get(k);
						list.add(foodItem);
					}

				}
			}
		}

		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view returned by instantiateItem serves as the page's key object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView((View) object);
		}

		/**
		 * Inflates a page and loads its image with the same path rule as the header picture. The
		 * page is added to the container before it is returned.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_page_big_image, null);
			ImageView iv = (ImageView) rootView.findViewById(R.id.imageview);

			String filePath = null;

			FoodItem foodItem = list.get(position);

			int pos = MenuData.getInstance().getMenuConfigOper().listPicNo.indexOf(foodItem.no);
			if (pos >= 0) {
				filePath = MenuData.getInstance().getMenuConfigOper().getPicInfoByPos(pos).picName;
				Log.i("qwe", "else:" + filePath);
			} else {
				filePath = foodItem.name + ".jpg";
				Log.i("qwe", "else:" + filePath);
			}
			loader.displayImage("file:///" + Constant.FILE_PATH_MENU + filePath, iv, options);
			
			view.addView(rootView);
			return rootView;
		}
	}
	
	/**
	 * Always shows one row, holding the FoodInfoData text for code. The row is blank when there is
	 * no text or the lookup throws. Changing code and invalidating the adapter switches dishes.
	 */
	public class FoodinfoAdapter extends BaseAdapter{
		public String code;
		public FoodinfoAdapter(String 菜品编号){
			code=菜品编号;
		}
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view=convertView;
			if(convertView==null){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.foodinfo_adapter, null);
				// The row's TextView is kept as the view's tag, so reused views skip findViewById.
				TextView tView=(TextView) view.findViewById(R.id.textView);
				view.setTag(tView);
			}
			String s = "";
			try{
				s = FoodInfoData.foodInMap.get(code);
			}catch(Exception e){}
			
			((TextView)view.getTag()).setText("");
			if (s != null && !s.equals("")) {
				((TextView) view.getTag()).setText(s);
			}
			return view;
		}
		
	}
	
	/**
	 * Sizes the name field against a 2048x1536 design: 260 wide, a 40 left margin and a y of 10.
	 * On a 1024x768 screen these become 130, 20 and 5.
	 */
	public void setFoodNameSize(String code){
		String s = "";
		try{
			s = FoodInfoData.foodInMap.get(code);
		}catch(Exception e){}
		float zoom=(TankApplication.getScreenW()/2048.0f)*260;
		float x=(TankApplication.getScreenW()/2048.0f)*40;
		float y=(TankApplication.getScreenH()/1536.0f)*10;
		RelativeLayout.LayoutParams paramTest = new RelativeLayout.LayoutParams((int) zoom, RelativeLayout.LayoutParams.MATCH_PARENT);
		paramTest.leftMargin = (int) x;
		textName.setLayoutParams(paramTest);
		// When the lookup finds no text, the name widens to fill its parent. Empty text, including
		// when the lookup throws, also widens it. Any other text keeps the fixed width.
		if(s==null){
			paramTest=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			paramTest.leftMargin = (int) x;
			textName.setLayoutParams(paramTest);
		}else{
			paramTest=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			paramTest.leftMargin = (int) x;
			if(s.equals("")){
				textName.setLayoutParams(paramTest);
			}
		}
		textName.setY(y);
	}
}
