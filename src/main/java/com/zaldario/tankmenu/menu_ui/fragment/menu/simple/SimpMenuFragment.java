/*
 * Runs the simple ordering menu. The screen has an expandable sticky-header list of food kinds, a
 * grid of food items and a cart summary bar, all read from the MenuData singleton. A kind header,
 * a sub-kind row or a debounced search query each replaces foodItemList, and updateFoodItemGrid
 * then redraws the grid, the totals and the search fragment. Placing an order depends on the
 * SysSettingInfo fixed-table, login-before and pay-before flags: the code may ask for a waiter
 * login, which writes a TXT or XML request file and exchanges it through WaiterFunction, before it
 * opens an order-sending fragment and possibly a payment fragment. The child fragments call back
 * through one shared ShopCartChgListener. onCreateView must set handler, devType and foodItemList
 * before any of these callbacks can run.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu.simple;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.util.AbViewUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.SendPaperDFrag;
import com.zaldario.tankmenu.interfac.OnFoodItemWegditClick;
import com.zaldario.tankmenu.interfac.SendPaperListener;
import com.zaldario.tankmenu.interfac.ShopCartChgListener;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_data.basedata.BLFileReadListener;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.SecondFoodKind;
import com.zaldario.tankmenu.menu_data.waiter.WaiterFunction;
import com.zaldario.tankmenu.menu_data.waiter.net.ConnectWxListener;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_tool.TextContentUtil;
import com.zaldario.tankmenu.menu_ui.animation.MenuFragmentAnimation;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.FoodItemAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.StickyListHeaderBaseAapter;
import com.zaldario.tankmenu.menu_ui.fragment.menu.FoodInfoFrag;
import com.zaldario.tankmenu.menu_ui.fragment.menu.PackageFrag;
import com.zaldario.tankmenu.menu_ui.fragment.menu.SendPaperFrag;
import com.zaldario.tankmenu.menu_ui.fragment.menu.SendPayFrag;
import com.zaldario.tankmenu.menu_ui.fragment.menu.ShopCartFrag;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.zaldario.tankmenu.menu_ui.fragment.menu.simple.widge.NaviSearchView;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Implementing NaviSearchView.SearchViewListener routes the search bar's text changes and back
 * button into onRefreshAutoComplete, onSearch and onBtnBack, which all run through the debounced
 * search path near the end of the class.
 */
public class SimpMenuFragment extends BaseFragment implements NaviSearchView.SearchViewListener {

    protected ImageView imageView, imageBack;
    public final static String TAG = "SimpMenuFragment";
    private View rootView;
    private Button starter;
    /**
     * Created inside init and handed to the cart, food-info, package and order fragments, so their
     * cart edits refresh this grid and the totals. It is null until init has run, and only
     * listeners registered after that point see a non-null value.
     */
    private ShopCartChgListener shopCartChgListener;

    /**
     * The pay text's click handler compares State with SEND_PAPER; while they match it sends the
     * order instead of opening payment.
     */
    private int SEND_PAPER = 0;
    private int State = SEND_PAPER;


    @Override
    protected void initClick() {

    }


    @Override
    protected void initFrag() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Read first because waiterLogin uses it to choose between the fixed-width TXT request and
        // the XML request.
        devType = PreferenceUtil.getString("SYS_DATA_TYPE", "");

        // The handler must exist before any SearchTipThread posts message 1. It is created on the
        // UI thread, so its messages are handled on the main looper.
        handler = new MyHandler(this);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_menu_main, container, false);
        AbViewUtil.scaleContentView((RelativeLayout) rootView.findViewById(R.id.frag_menu_main));

        // Has to be non-null before init, which hands this list to FoodItemAdapter and SearchFrag
        // and clears and refills it in the 15-item loader.
        foodItemList = new ArrayList<>();
        init();
        // An empty click listener makes the root clickable, so the root consumes taps instead of
        // letting them reach views stacked beneath this fragment in the container.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        layout_frag_menu_main_item = (RelativeLayout) rootView.findViewById(R.id.layout_frag_menu_main_animation);

        // Records each touch position inside the animation layout. Returning false lets the event
        // carry on to the grid, so TOUCH_X and TOUCH_Y hold the last touch point, which the
        // add-to-cart animation uses as its start.
        layout_frag_menu_main_item.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TOUCH_X = event.getX();
                TOUCH_Y = event.getY();
                return false;
            }
        });
        starter = (Button) rootView.findViewById(R.id.btn_frag_menu_main_shopcart);
        starter.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                LogUtil.e(TAG,""+
                       "starter onClick :" + starter.getWidth() + "   " + starter.getHeight() + starter.getX() + "   " + starter.getY());
                // Opens the cart only when the cart list has entries. The new ShopCartFrag is also
                // stored as SendPaperDFrag's static refresh listener so the order dialog can
                // refresh it.
                if (MenuData.getInstance().getShopCartOper().getShopCartItemList().size() != 0) {

                    shopCartFrag = new ShopCartFrag(shopCartChgListener);
                    SendPaperDFrag.refreshShopCartListener = shopCartFrag;
                    getFragmentManager().beginTransaction().add(R.id.container, shopCartFrag, "ShopCartFrag").commit();

                }
            }

        });

        // Zooming runs after init so that every view found and wired there is scaled too.
        initViews();

        // After 100 ms this reloads the first kind with the unlimited overload and replaces the
        // 15-item preview that init showed.
        rootView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (MenuData.getInstance().getFoodOper().list.size() > 0) {
                    // The one-argument overload points foodItemList at a new list instead of
                    // filling the existing one.
                    getFoodItemListByFirstNo(MenuData.getInstance().getFoodOper().list.get(0).no);
                }
            }
        }, 100);
        return rootView;
    }


    /**
     * Hides the search bar at start and scales the whole view tree from a 2048×1536 reference
     * layout to the current screen size.
     */
    private void initViews() {
        searchView = (NaviSearchView) rootView.findViewById(R.id.main_search_layout);
        searchView.setVisibility(View.GONE);
        searchView.setSearchViewListener(this);

        ViewGroup vg = (ViewGroup) rootView;
        vg = ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536);
        ViewZoom.zoomViewText2048(vg, TankApplication.getScreenW(), TankApplication.getScreenH());
    }

    /**
     * Holds the fragment through a WeakReference, so a message still queued does not keep the
     * fragment alive on its own.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SimpMenuFragment> weak;

        public MyHandler(SimpMenuFragment frag) {
            weak = new WeakReference<SimpMenuFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from SearchTipThread, and its obj carries the trimmed query that is
            // passed to showSearchResult.
            switch (msg.what) {
                //键盘搜索
                case 1:
                    LogUtil.i(TAG, msg.toString());
                    weak.get().showSearchResult(msg.obj.toString());
                    break;
            }

        }
    }

    /**
     * Holds the items currently shown in the grid. The kind, sub-kind and search loaders reassign
     * it, while the 15-item loader clears and refills the same object.
     */
    private List<FoodItem> foodItemList;

    private void init() {
        layout_frag_menu_main_shopcart_btn = rootView.findViewById(R.id.layout_frag_menu_main_shopcart_btn);
        txt_frag_menu_main_shopcart_num = (TextView) rootView.findViewById(R.id.txt_frag_menu_main_shopcart_num);
        txt_frag_menu_main_total = (TextView) rootView.findViewById(R.id.txt_frag_menu_main_total);
        // Tapping the total text opens the cart the same way the cart button does, and only when
        // the cart has entries.
        txt_frag_menu_main_total.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                if (MenuData.getInstance().getShopCartOper().getShopCartItemList().size() != 0) {

                    shopCartFrag = new ShopCartFrag(shopCartChgListener);
                    SendPaperDFrag.refreshShopCartListener = shopCartFrag;
                    getFragmentManager().beginTransaction().add(R.id.container, shopCartFrag, "ShopCartFrag").commit();

                }
            }
        });
        mListView = (ExpandableStickyListHeadersListView) rootView.findViewById(R.id.expandlist_frag_menu_main);

        // AnimationExecutor replaces the list view's default expand and collapse with a 200 ms
        // height animation.
        mListView.setAnimExecutor(new AnimationExecutor());

        mTestBaseAdapter = new StickyListHeaderBaseAapter(getActivity());
        mListView.setAdapter(mTestBaseAdapter);

        // Both branches toggle the header and then load the full item list of the first kind at
        // index headerId. The adapter's header ids must therefore equal positions in
        // FoodOper.list. selKindPos then marks the tapped position for the adapter.
        mListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                                      boolean currentlySticky) {
                if (mListView.isHeaderCollapsed(headerId)) {
                    mListView.expand(headerId);
                    getFoodItemListByFirstNo(MenuData.getInstance().getFoodOper().list.get((int) headerId).no);
                } else {
                    mListView.collapse(headerId);
                    getFoodItemListByFirstNo(MenuData.getInstance().getFoodOper().list.get((int) headerId).no);
                }
                mTestBaseAdapter.selKindPos = (int) itemPosition;
                mTestBaseAdapter.notifyDataSetChanged();
            }
        });


        // A tap on a sub-kind row looks up the SecondFoodKind at adapter position arg1 and fills
        // the grid with that sub-kind's items.
        mTestBaseAdapter.setOnitemListItemCLickListener(new StickyListHeaderBaseAapter.OnItemListItemClickListener() {

            @Override
            public void OnitemListItemClick(View clickView, int arg1, int arg2) {

                getFoodItemListBySecond((SecondFoodKind) mTestBaseAdapter.getItem(arg1));
            }
        });

        gridFoodItem = (GridView) rootView.findViewById(R.id.grid_frag_menu_main);


        foodItemAdapter = new FoodItemAdapter(getActivity(), foodItemList);
        // The normal three-column card layout. clickBtnSearchChg swaps it for
        // adapter_frag_main_grid2 while search is open.
        foodItemAdapter.id = R.layout.adapter_frag_main_grid;
        // Each grid callback runs the base-class handling first and then the local method that
        // animates or refreshes totals.
        foodItemWegditClick = new OnFoodItemWegditClick() {

            @Override
            public void OnBtnAddClick(FoodItem foodItem, View v,
                                      View foodNumBg1) {
                super.OnBtnAddClick(foodItem, v, foodNumBg1);
                OnBtnGridITemAddClick(foodItem, v, foodNumBg1);
            }

            @Override
            public void OnBtnMulClick(FoodItem foodItem, View v,
                                      View foodNumBg1) {
                super.OnBtnMulClick(foodItem, v, foodNumBg1);
                OnBtnGridITemMulClick(foodItem, v, foodNumBg1);
            }

            @Override
            public void OnImgClick(FoodItem foodItem, View v,
                                   View foodNumBg1, int pos) {
                super.OnImgClick(foodItem, v, foodNumBg1, pos);
                OnGridITemImgClick(foodItem, v, foodNumBg1);
            }


        };
        foodItemAdapter.setWegditItemClickListener(foodItemWegditClick);
        gridFoodItem.setAdapter(foodItemAdapter);

        // The first kind starts as a preview of at most 15 items; the delayed post in onCreateView
        // later loads the full list.
        if (MenuData.getInstance().getFoodOper().list.size() > 0) {
            getFoodItemListByFirstNo(MenuData.getInstance().getFoodOper().list.get(0).no, false);
        }

        Button btnBack = (Button) rootView.findViewById(R.id.button1);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the menu by removing this fragment from the manager.
                getFragmentManager().beginTransaction().remove(SimpMenuFragment.this).commit();
            }
        });
        // The scroll callbacks only log positions and have no effect on the grid.
        gridFoodItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.i(TAG, firstVisibleItem + "  " + visibleItemCount + " " + totalItemCount);
                LogUtil.i(TAG, gridFoodItem.getScrollY() + "");
            }
        });

        // Child fragments call onChange after editing the cart, which redraws the grid counts and
        // totals. The two send hooks let the cart fragment start the same order and payment flows
        // as the bottom bar.
        shopCartChgListener = new ShopCartChgListener() {

            @Override
            public void onChange() {
                super.onChange();
                foodItemAdapter.notifyDataSetChanged();
                setTextTotal();
                Log.i("报文1", "ShopCartChgListener - onChange");
            }

            @Override
            public void onShopCartSendPaper() {
                super.onShopCartSendPaper();
                onSendPaper();
            }

            @Override
            public void onShopCartSendPay() {
                super.onShopCartSendPay();
                onSendPay();
            }


        };

        //搜索框
        Button btnSearch = (Button) rootView.findViewById(R.id.searchView1);
        // Each tap toggles search mode by rebuilding the grid adapter.
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickBtnSearchChg();

            }
        });

        // SearchFrag is built with the list and button references that exist at this moment.
        searchFrag = new SearchFrag(foodItemList, starter);

        txt_frag_menu_main_pay = (TextView) rootView.findViewById(R.id.txt_frag_menu_main_pay);

        txt_frag_menu_main_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the cart is empty, a message dialog is shown and nothing is sent.
                if (MenuData.getInstance().getShopCartOper().getShopCartItemList().size() == 0) {
                    DialogUtil.showMessageDialog("购物车为空，不能完成下单！",
                            getActivity(), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, null);
                    return;
                }

                // If AndroidTool.getClick(1000) returns false, the tap is ignored.
                if (!AndroidTool.getClick(1000)) {
                    return;
                }
                if (State == SEND_PAPER) {
                    onSendPaper();
                }

                else {
                    onSendPay();
                }
            }
        });

        txt_frag_menu_main_pay2 = (TextView) rootView.findViewById(R.id.txt_frag_menu_main_pay2);
        // Opens the payment fragment directly, without the empty-cart and getClick checks that the
        // pay text performs.
        txt_frag_menu_main_pay2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSendPay();
            }
        });

        // Sets the initial total and badge before the first layout.
        setTextTotal();
        foodItemAdapter.notifyDataSetInvalidated();
    }

    /**
     * Shows "共 ¥" with the cart total and a badge equal to the number of entries in the cart item
     * list; for example, three entries show "3". An empty cart hides the badge with INVISIBLE,
     * which keeps its layout space, and shows the empty-cart text. The kind list is refreshed as
     * well.
     */
    private void setTextTotal() {
        mTestBaseAdapter.notifyDataSetChanged();
        if (MenuData.getInstance().getShopCartOper().getShopCartItemList().size() != 0) {
            txt_frag_menu_main_total
                    .setText("共 ¥ " + MenuData.getInstance().getShopCartOper().calculateTotal());
            txt_frag_menu_main_shopcart_num.setVisibility(View.VISIBLE);
            txt_frag_menu_main_shopcart_num.setText(MenuData.getInstance()
                    .getShopCartOper().getShopCartItemList().size() + "");

        } else {
            txt_frag_menu_main_shopcart_num.setVisibility(View.INVISIBLE);
            txt_frag_menu_main_total
                    .setText("购物车是空的");

        }
    }

    /**
     * Builds a new adapter on every toggle. Opening search uses the two-column grid2 layout and
     * focuses the bar. Closing restores three columns and calls onSearch(""). When a query was
     * active, that call schedules an empty search that resets currentSearchTip.
     */
    private void clickBtnSearchChg() {
        foodItemAdapter = new FoodItemAdapter(getActivity(), foodItemList);
        if (searchView.getVisibility() == View.GONE) {
            foodItemAdapter.id = R.layout.adapter_frag_main_grid2;
            searchView.setVisibility(View.VISIBLE);
            gridFoodItem.setNumColumns(2);
            searchView.requestFocus();
        } else {
            foodItemAdapter.id = R.layout.adapter_frag_main_grid;
            searchView.setVisibility(View.GONE);
            gridFoodItem.setNumColumns(3);

            onSearch("");
        }
        // Same forwarding as in init, with an extra log of clearNum before adding.
        foodItemWegditClick = new OnFoodItemWegditClick() {

            @Override
            public void OnBtnAddClick(FoodItem foodItem, View v,
                                      View foodNumBg1) {
                super.OnBtnAddClick(foodItem, v, foodNumBg1);
                LogUtil.i(TAG, "---->" + foodItem.clearNum + "");
                OnBtnGridITemAddClick(foodItem, v, foodNumBg1);
            }

            @Override
            public void OnBtnMulClick(FoodItem foodItem, View v,
                                      View foodNumBg1) {
                super.OnBtnMulClick(foodItem, v, foodNumBg1);
                OnBtnGridITemMulClick(foodItem, v, foodNumBg1);
            }

            @Override
            public void OnImgClick(FoodItem foodItem, View v,
                                   View foodNumBg1, int pos) {
                super.OnImgClick(foodItem, v, foodNumBg1, pos);
                OnGridITemImgClick(foodItem, v, foodNumBg1);
            }
        };
        foodItemAdapter.setWegditItemClickListener(foodItemWegditClick);
        gridFoodItem.setAdapter(foodItemAdapter);


        foodItemAdapter.notifyDataSetInvalidated();
    }


    /**
     * Replaces foodItemList with the complete item list of that first kind and then refreshes the
     * grid.
     */
    private void getFoodItemListByFirstNo(String firstKindNo) {

        foodItemList = MenuData.getInstance().getFoodOper()
                .getFoodItemListByFirstKindNo(firstKindNo);
        Log.i("报文1", "-----getFoodItemListByFirstNo----" + firstKindNo + " " + foodItemList.size());
        updateFoodItemGrid();
    }

    /**
     * Clears the current list object in place and copies at most the first 15 items. For example,
     * a kind with 40 items shows 15, and a null or empty result leaves the grid empty. The boolean
     * argument only selects this overload.
     */
    private void getFoodItemListByFirstNo(String firstKindNo, boolean first) {
        foodItemList.clear();

        List<FoodItem> tempList = MenuData.getInstance().getFoodOper()
                .getFoodItemListByFirstKindNo(firstKindNo);
        if (tempList != null && tempList.size() > 0)
            for (int i = 0; i < tempList.size(); i++) {
                if (i < 15) {
                    foodItemList.add(tempList.get(i));
                }
            }
        LogUtil.i(TAG, foodItemList.size() + "");
        updateFoodItemGrid();
    }

    /**
     * Shows every item of one sub-kind by replacing the list reference.
     */
    private void getFoodItemListBySecond(SecondFoodKind secondKind) {

        foodItemList = MenuData.getInstance().getFoodOper().getFoodItemListBySecond(secondKind);

        updateFoodItemGrid();

    }

    /**
     * Order matters: the totals are refreshed first, then the adapter gets the new list and is
     * invalidated. searchFrag is null during init's first load, because that load runs before
     * SearchFrag is constructed, which is why the null check is needed.
     */
    private void updateFoodItemGrid() {
        setTextTotal();
        foodItemAdapter.setDataList(foodItemList);

        foodItemAdapter.notifyDataSetInvalidated();
        if (searchFrag != null) {
            searchFrag.updateFoodItemGrid();
        }
    }

    /**
     * Items without spec info do nothing here. Otherwise a MenuFragmentAnimation is added to the
     * item layout and flies from the last touch point to the cart button, after which the totals
     * are redrawn.
     */
    private void OnBtnGridITemAddClick(FoodItem foodItem, View v,
                                       View foodNumBg) {
        if (foodItem.specInfoArr == null
                || foodItem.specInfoArr.size() == 0) {

        } else {
            MenuFragmentAnimation animation = new MenuFragmentAnimation(
                    getActivity());
            layout_frag_menu_main_item.addView(animation);
            animation.startAnimation(TOUCH_X, TOUCH_Y,
                    layout_frag_menu_main_item,
                    layout_frag_menu_main_shopcart_btn, null);
            setTextTotal();
        }

    }

    /**
     * Decrementing only needs the totals and badge redrawn.
     */
    private void OnBtnGridITemMulClick(FoodItem foodItem, View v,
                                       View foodNumBg) {
        setTextTotal();
    }

    /**
     * Items with spec info open a detail fragment: a packageTag of "1" opens PackageFrag, and any
     * other value opens FoodInfoFrag. Both receive shopCartChgListener so cart changes there
     * refresh this screen.
     */
    private void OnGridITemImgClick(FoodItem foodItem, View v,
                                    View foodNumBg) {

        if (!AndroidTool.getClick(1000)) {
            return;
        }
        if (foodItem.specInfoArr == null
                || foodItem.specInfoArr.size() == 0) {

        } else {


            if (!"1".equals(foodItem.packageTag)) {

                FoodInfoFrag foodInfoFrag = new FoodInfoFrag(foodItem, shopCartChgListener);
                getFragmentManager().beginTransaction().add(R.id.container, foodInfoFrag, "FoodInfoFrag").commit();
            } else {

                PackageFrag packageFrag = new PackageFrag(foodItem);
                packageFrag.shopCartChgListener = shopCartChgListener;
                getFragmentManager().beginTransaction().add(R.id.container, packageFrag, "PackageFrag").commit();

            }
        }



    }


    /**
     * Without a fixed table, a waiter always logs in first. With a fixed table, a login is
     * required only when isLoginBefore is true; otherwise the order fragment opens at once with an
     * empty user code.
     */
    private void onSendPaper() {
        boolean isFixTable = SysSettingInfo.getInstance().isFixTable();
        if (!isFixTable) {
            waiterDl();
        } else {
            boolean isLoginBefore = SysSettingInfo.getInstance()
                    .isLoginBefore();
            if (isLoginBefore)
                waiterDl();
            else {
                startSendPaper("");
            }
        }

    }

    /**
     * Chooses the order fragment: SendPaperDFrag when the table is not fixed or when login-before
     * is set, and SendPaperFrag for a fixed table without login. In every case sendPaperOK leads
     * to onSendPayState. The fragment is added under the tag "BaseFragment".
     */
    private void startSendPaper(String userCode) {
        BaseFragment baseFrag;
        if (!SysSettingInfo.getInstance().isFixTable()) {

            SendPaperDFrag sendPaperFrag = new SendPaperDFrag(shopCartChgListener);
            sendPaperFrag.userCode = userCode;
            sendPaperFrag.sendPaperListener = new SendPaperListener() {

                @Override
                public void sendPaperOK() {
                    super.sendPaperOK();
                    onSendPayState();
                }

            };
            baseFrag = sendPaperFrag;
        } else {


            if (!SysSettingInfo.getInstance().isLoginBefore()) {
                SendPaperFrag sendPaperFrag = new SendPaperFrag();
                sendPaperFrag.userCode = userCode;
                sendPaperFrag.sendPaperListener = new SendPaperListener() {

                    @Override
                    public void sendPaperOK() {
                        super.sendPaperOK();
                        onSendPayState();
                    }

                };
                baseFrag = sendPaperFrag;
            } else {
                SendPaperDFrag sendPaperFrag = new SendPaperDFrag(shopCartChgListener);
                sendPaperFrag.userCode = userCode;
                sendPaperFrag.sendPaperListener = new SendPaperListener() {

                    @Override
                    public void sendPaperOK() {
                        super.sendPaperOK();
                        onSendPayState();
                    }

                };
                baseFrag = sendPaperFrag;
            }
        }
        Bundle sBundle = new Bundle();
        sBundle.putString("usercode", userCode);

        getFragmentManager().beginTransaction().add(R.id.container, baseFrag, "BaseFragment").commit();

    }


    /**
     * Runs after an order is sent. It first removes the detail and cart fragments, looking each up
     * by the tag it was added with. Without a fixed table the cart is cleared and the menu closes.
     * With a fixed table and pay-before set, payment opens instead and the cart stays until
     * payment succeeds; otherwise the cart is cleared and the menu closes.
     */
    private void onSendPayState() {
        Fragment removeFrag = getFragmentManager().findFragmentByTag("FoodInfoFrag");
        if (removeFrag != null) {
            getFragmentManager().beginTransaction().remove(removeFrag).commit();
        }
        removeFrag = getFragmentManager().findFragmentByTag("ShopCartFrag");
        if (removeFrag != null) {
            getFragmentManager().beginTransaction().remove(removeFrag).commit();
        }
        if (!SysSettingInfo.getInstance().isFixTable()) {
            MenuData.getInstance().getShopCartOper().clear();
            getFragmentManager().beginTransaction().remove(this).commit();
        } else {


            if (SysSettingInfo.getInstance().isPayBefore()) {
                onSendPay();
            } else {
                MenuData.getInstance().getShopCartOper().clear();
                getFragmentManager().beginTransaction().remove(this).commit();
            }
        }
    }

    /**
     * The cart is cleared and the menu is closed only when the payment fragment reports success
     * through sendPaperOK.
     */
    private void onSendPay() {
        SendPayFrag sendPay = new SendPayFrag();
        sendPay.sendPaperListener = new SendPaperListener() {

            @Override
            public void sendPaperOK() {

                super.sendPaperOK();
                MenuData.getInstance().getShopCartOper().clear();
                getFragmentManager().beginTransaction().remove(SimpMenuFragment.this).commit();

            }

        };
        getFragmentManager().beginTransaction().add(R.id.container, sendPay, "SendPayFrag").commit();

    }

    /**
     * Sizes the login box from a 2048-wide reference of 815×660. For example, a 1024 px wide
     * screen gives scale 0.5 and a 407×330 box.
     */
    private void waiterDl() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.waiter_entry, null);
        int screenWidth = TankApplication.getScreenW();
        TankApplication.getScreenH();
        float scale = screenWidth / 2048.0F;
        ActionBar.LayoutParams lParams = new ActionBar.LayoutParams((int) (815.0F * scale), (int) (660.0F * scale));

        view.setLayoutParams(lParams);
        WaiterBLActivity.H = TankApplication.getScreenH();
        WaiterBLActivity.W = TankApplication.getScreenW();
        ViewGroup vg = view;
        vg = ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536);
        ViewZoom.zoomViewText2048(vg);


        Button cancelButton = (Button) view.findViewById(R.id.dialog_login_cancle);
        Button confirmButton = (Button) view.findViewById(R.id.dialog_login_confirm);
        final CheckBox rememberPasswordCheckbox = (CheckBox) view
                .findViewById(R.id.dialog_login_remember_password_checkbox);


        final EditText userEdit = (EditText) view.findViewById(R.id.password1);
        final EditText pwdEdit = (EditText) view.findViewById(R.id.password2);

        userEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        pwdEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Prefills the saved waiter code. Focus goes to the code field when it is blank and to the
        // password field otherwise.
        userEdit.setText(PreferenceUtil.getString("WAITER_CODE", ""));
        if ("".equals(userEdit.getText().toString().trim())) {
            userEdit.setFocusable(true);
            userEdit.setFocusableInTouchMode(true);
            userEdit.requestFocus();
        } else {
            pwdEdit.setFocusable(true);
            pwdEdit.setFocusableInTouchMode(true);
            pwdEdit.requestFocus();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // "NOTRP" marks a password that was never stored. A stored value of any kind sets the
        // checkbox from whether it has length, fills the field and puts the cursor at the end.
        String savedPassword = PreferenceUtil.getString("SYS_REMEMBER_PASSWORD", "NOTRP");
        if (!savedPassword.equals("NOTRP")) {
            rememberPasswordCheckbox.setChecked(savedPassword.length() > 0);
            pwdEdit.setText(savedPassword);


            pwdEdit.setSelection(savedPassword.length());
        }
        // The builder has no content, so the login view is installed on the dialog window after
        // show(). Clearing FLAG_ALT_FOCUSABLE_IM lets the edit fields raise the soft keyboard.
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view);
        // Waits 100 ms for the dialog window to settle and then asks the input method manager to
        // show the keyboard for the password field.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                InputMethodManager inputManager = (InputMethodManager) pwdEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pwdEdit, 0);

            }

        };
        thread.start();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The code is saved before validation, so even an empty code is written to
                // preferences. The password is stored only when the remember box is checked;
                // otherwise an empty string is stored.
                String userCode = userEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                PreferenceUtil.commitString("WAITER_CODE", userCode);
                if (userCode == null || "".equals(userCode)) {
                    DialogUtil.showMessageDialog("账号不能为空", SimpMenuFragment.this.getActivity());
                } else {
                    PreferenceUtil.commitString("SYS_REMEMBER_PASSWORD",
                            rememberPasswordCheckbox.isChecked() ? pwd : "");
                    dialog.cancel();
                    waiterLogin(userCode, pwd);
                }

            }
        });


    }

    private void waiterLogin(final String userName, final String psw) {

        // The loading dialog stays open until the request file fails to write or an upload or
        // download callback arrives.
        final Dialog dialog = DialogUtil.CreateLodingDialogMsg("请稍候...", SimpMenuFragment.this.getActivity());
        dialog.show();

        final WaiterFunction wf = new WaiterFunction();

        // The AbTaskItem's position serves as the login result flag: 0 means success and -1 means
        // failure. It is checked after the result file is read.
        final AbTask task = new AbTask();
        final AbTaskItem item = new AbTaskItem();
        AbTaskListener listener = new AbTaskListener() {

            @Override
            public void get() {
                super.get();
                String funcName = "DL";
                String fileName = TextContentUtil.getUpFileSimpName(funcName);
                String devNo = PreferenceUtil.getString("SYS_DEVNO", "");
                // Left-pads the device number with zeros to three characters, so "7" becomes
                // "007". Values of three or more characters are left unchanged.
                for (int i = devNo.length(); i < 3; i++) {
                    devNo = "0" + devNo;
                }
                String content = "";
                String filePath = Constant.FILE_PATH_UPLOAD + fileName;


                // Builds the text request from fixed-width fields produced by makeLengthText: the
                // function name at 4 and the device number at 3 on the first line, then device tag
                // plus number at 10, user at 4 and password at 8 on the second. The resulting file
                // and path get a .TXT suffix.
                if (!devType.equals("SYS_DATA_T15")) {
                    String temp;
                    temp = TextContentUtil.makeLengthText(funcName, 4, TextContentUtil.INSERTBACK);
                    content += temp + " ";
                    temp = TextContentUtil.makeLengthText(devNo, 3, TextContentUtil.INSERTBACK);
                    content += temp + "\r\n";
                    temp = new StringBuilder().append(MenuData.getInstance().getMenuConfigOper().devTag).append(devNo).toString();
                    temp = TextContentUtil.makeLengthText(temp, 10, TextContentUtil.INSERTBACK);
                    temp += " " + TextContentUtil.makeLengthText(userName, 4, TextContentUtil.INSERTBACK);
                    temp += " " + TextContentUtil.makeLengthText(psw, 8, TextContentUtil.INSERTBACK);
                    content += temp;

                    fileName += ".TXT";
                    filePath += ".TXT";

                } else {
                    // For the T15 data type, the request is XML carrying the command, device id,
                    // user code and password. User and password are escaped so markup characters
                    // cannot break the element structure.
                    content = String.format(Locale.getDefault(), "<请求><命令>登录</命令><设备号>%s</设备号><用户编号>%s</用户编号><用户密码>%s</用户密码></请求>"
                            , new StringBuilder().append(MenuData.getInstance().getMenuConfigOper().devTag).append(devNo).toString(),
                            escapeXml(userName), escapeXml(psw));
                    fileName += ".XML";
                    filePath += ".XML";
                }
                // If the file cannot be written, the result is marked failed and the dialog
                // closes. The failure dialog is posted through the handler so it opens on the main
                // thread.
                if (!AndroidTool.makeTxtFile(filePath, content)) {
                    item.setPosition(-1);
                    dialog.cancel();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            waiterLoginDefeat();
                        }
                    });
                } else {
                    // WaiterFunction uploads the request to the system IP and downloads the reply
                    // into the download folder. Each failure callback closes the loading dialog
                    // and shows its own retry message.
                    wf.sendAction(fileName, "tslog", filePath, AndroidTool.getSysIpTotal(), null, Constant.FILE_PATH_DOWNLOAD, new ConnectWxListener() {

                        @Override
                        public void upLoadError() {
                            super.upLoadError();
                            dialog.cancel();
                            DialogUtil.showMessageDialog("上传登录信息失败，请重试！",
                                    SimpMenuFragment.this.getActivity(), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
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
                            dialog.cancel();
                            DialogUtil.showMessageDialog("下载登录结果失败，请重试！",
                                    SimpMenuFragment.this.getActivity(), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }, null);
                        }

                        @Override
                        public void downLoadOK(String downLoadFilePath) {
                            super.downLoadOK(downLoadFilePath);
                            dialog.cancel();

                            if (!devType.equals("SYS_DATA_T15")) {
                                // The flag is set to failure before reading, so a reply without a
                                // second line counts as a failed login.
                                item.setPosition(-1);
                                TextContentUtil.readTXTFileByLine(
                                        downLoadFilePath, new BLFileReadListener() {

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                lineNum = 0;
                                            }

                                            @Override
                                            public void onError() {
                                                super.onError();
                                                DialogUtil.showMessageDialog(
                                                        "登录失败，登录结果文件异常，请重试！",
                                                        SimpMenuFragment.this.getActivity());
                                            }

                                            @Override
                                            public void onNotExist() {
                                                super.onNotExist();
                                                DialogUtil
                                                        .showMessageDialog(
                                                                "登录失败，登录结果文件不存在，请重试！",
                                                                SimpMenuFragment.this.getActivity());
                                            }

                                            @Override
                                            public void onPrograss(
                                                    String result) {
                                                super.onPrograss(result);
                                                // Only the second line, lineNum 1, is examined. If
                                                // its first character is "1" the login succeeded;
                                                // any other value fails and also erases the
                                                // remembered password.
                                                if (lineNum != 1) {
                                                    lineNum++;
                                                    return;
                                                }
                                                result = TextContentUtil
                                                        .subStringWithRealLength(result, 0, 1);
                                                if ("1".equals(result)) {
                                                    item.setPosition(0);
                                                } else {
                                                    PreferenceUtil.commitString("SYS_REMEMBER_PASSWORD", "");// 清除记录的密码
                                                    item.setPosition(-1);
                                                }
                                                lineNum++;
                                            }
                                        });
                            } else {
                                Element elementPaht;
                                try {
                                    elementPaht = AndroidTool.getElementPaht(downLoadFilePath);
                                } catch (DocumentException e) {
                                    item.setPosition(-1);
                                    e.printStackTrace();
                                    SimpMenuFragment.this.waiterLoginDefeat();
                                    return;
                                }
                                // The XML reply succeeds only when a 结果 element exists and its
                                // text equals 成功. A parse error or a missing element goes straight
                                // to the failure dialog.
                                Element resultEle = (Element) elementPaht.selectSingleNode("//结果");
                                if (resultEle == null) {
                                    item.setPosition(-1);
                                    SimpMenuFragment.this.waiterLoginDefeat();
                                    return;
                                }
                                String strResult = resultEle.getStringValue();
                                if (strResult != null && "成功".equals(strResult)) {
                                    item.setPosition(0);
                                } else {
                                    item.setPosition(-1);
                                }
                            }
                            // Success continues to the order fragment with the user name; anything
                            // else shows the waiter-login failure dialog.
                            if (item.getPosition() == -1) {
                                SimpMenuFragment.this.waiterLoginDefeat();
                            } else {
                                SimpMenuFragment.this.waiterLogintOk(userName);
                            }

                        }
                    });
                }
            }

            @Override
            public void update() {
                super.update();
            }
        };
        item.setListener(listener);
        task.execute(item);
    }

    // 转义XML特殊字符
    private static String escapeXml(String text) {
        // Null passes through unchanged. The ampersand is replaced first so the entities added
        // afterwards are not escaped again; for example, "a<b&c" becomes "a&lt;b&amp;c".
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * A successful login opens the order fragment with the confirmed user code.
     */
    private void waiterLogintOk(String userCode) {
        startSendPaper(userCode);
    }

    private void waiterLoginDefeat() {

        DialogUtil.showMessageDialog("服务员登录失败", SimpMenuFragment.this.getActivity(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }, null);

    }


//-----------------------------------------------------------------------------------------
/**
 *
 * 搜索回调
 */
//-----------------------------------------------------------------------------------------

    @Override
    public void onRefreshAutoComplete(String text) {

        // Schedules a search 500 ms later, but only when the trimmed text differs from the last
        // query applied. Each call schedules its own runnable, and nothing cancels an earlier one.
        LogUtil.i(TAG, "onRefreshAutoComplete:" + text);

        if (text != null && !currentSearchTip.equals(text.trim())) {
            text = text.trim();
            schedule(new SearchTipThread(text), 500);
        }
    }

    /**
     * Behaves like onRefreshAutoComplete. clickBtnSearchChg calls this method with an empty string
     * to clear a finished search.
     */
    @Override
    public void onSearch(String text) {
        LogUtil.i(TAG, "onSearch:" + text);
        if (text != null && !currentSearchTip.equals(text.trim())) {
            text = text.trim();
            schedule(new SearchTipThread(text), 500);
        }
    }

    @Override
    public void onBtnBack() {
        clickBtnSearchChg();
    }

    /**
     * Delayed search runnables run on these pool threads and are never run on the UI thread.
     */
    private ScheduledExecutorService scheduledExecutor = Executors
            .newScheduledThreadPool(10);

    public ScheduledFuture<?> schedule(Runnable command, long delayTimeMills) {
        return scheduledExecutor.schedule(command, delayTimeMills,
                TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow drops searches that are still waiting, so none of them posts to the handler
        // after the fragment is destroyed.
        scheduledExecutor.shutdownNow();
    }

    /**
     * Holds the last query dispatched to the grid. Both the UI thread and the executor threads
     * compare against it, and the executor threads write it.
     */
    private String currentSearchTip = "";

    /**
     * Runs on an executor thread once the delay has passed. A query that still differs from
     * currentSearchTip is recorded and sent as message 1, so the grid updates on the handler's
     * main-thread looper.
     */
    private class SearchTipThread implements Runnable {

        public SearchTipThread(String newText) {
            this.newText = newText;
        }

        String newText;

        @Override
        public void run() {

            // A null query is treated as an empty string, so the check below always has a value to
            // compare.
            if (newText == null)
                newText = "";
            LogUtil.i(TAG, currentSearchTip + ":" + newText);
            if (newText != null) {
                if (!newText.equals(currentSearchTip)) {
                    currentSearchTip = newText;
                    handler.sendMessage(handler.obtainMessage(1, newText));
                }
            }
        }

    }


    private TextView txt_frag_menu_main_total, txt_frag_menu_main_pay;
    private ExpandableStickyListHeadersListView mListView;
    private StickyListHeaderBaseAapter mTestBaseAdapter;

    private GridView gridFoodItem;
    private FoodItemAdapter foodItemAdapter;

    private TextView txt_frag_menu_main_shopcart_num;
    private View layout_frag_menu_main_shopcart_btn;

    private RelativeLayout layout_frag_menu_main_item;

    /**
     * These hold the last touch point in the item layout, which is the start point of the
     * add-to-cart animation.
     */
    private float TOUCH_X;
    private float TOUCH_Y;
    /**
     * ******************************************
     * ExpandableStickyListHeadersListView starts here
     * *******************************************
     */
    private WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();

    private NaviSearchView searchView;
    private MyHandler handler;
    private String devType;


    private TextView txt_frag_menu_main_pay2;
    /**
     * Counts lines while the TXT login reply is read; onStart resets it to zero for each reply.
     */
    private int lineNum = 0;
    private OnFoodItemWegditClick foodItemWegditClick;
    private SearchFrag searchFrag;
    private int selKindPos = 1;

    private ShopCartFrag shopCartFrag;

    // animType 0 为展开，1 为收起
    private class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {

        @Override
        public void executeAnim(final View target, final int animType) {
            // Nothing is done when the view is already in the requested state: an expand of a
            // visible view or a collapse of a hidden one.
            if (0 == animType && View.VISIBLE == target.getVisibility()
                    || 1 == animType && View.VISIBLE != target.getVisibility()) {
                return;
            }

            // The first height seen for a view is cached as its full height, keyed weakly by view.
            // For a 300 px view, expanding animates 0→300 and collapsing animates 300→0, both over
            // 200 ms.
            if (mOriginalViewHeightPool.get(target) == null) {
                mOriginalViewHeightPool.put(target, target.getHeight());
            }
            final int viewHeight = mOriginalViewHeightPool.get(target);


            float animStartY = animType == 0 ? 0f : viewHeight;
            float animEndY = animType == 0 ? viewHeight : 0f;
            final ViewGroup.LayoutParams lp = target.getLayoutParams();

            ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
            animator.setDuration(200);

            // The view is made visible before the animation starts, so a collapsing view stays on
            // screen while it shrinks.
            target.setVisibility(View.VISIBLE);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (animType == 0) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                    // The cached height is restored when the animation ends, so a collapsed view
                    // later expands to its full size rather than to 0.
                    target.getLayoutParams().height = viewHeight;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame writes the animated value into the layout height and requests a
                    // new layout pass, which resizes the row.
                    lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });

            animator.start();
        }
    }

	/* ************************ */
	/* ExpandableStickyListHeadersListView ends here */
	/* ************************ */


    public void showSearchResult(String searchStr) {
        // Fills the grid with items whose brief matches the query. updateFoodItemGrid also passes
        // the new list to SearchFrag.
        foodItemList = MenuData.getInstance().getFoodOper().getFoodItemListByBrief(searchStr);
        LogUtil.i(TAG, foodItemList.size() + "");
        updateFoodItemGrid();
    }


}
