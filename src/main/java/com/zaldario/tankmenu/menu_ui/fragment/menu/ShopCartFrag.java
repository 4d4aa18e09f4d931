/*
 * Shows the shopping cart as a panel that slides up from the bottom of the screen. It lists the
 * items held by MenuData's shop cart and lets the user raise or lower quantities, remove an item,
 * clear the cart or open an item's detail fragment. initFrag binds the views and adapter and then
 * starts the open animation. setTextTotal refreshes the total and count, and starts closing the
 * panel once the cart is empty. runAnimationClose notifies mainListener when the slide starts and
 * removes the fragment through close when it ends. Edits made in detail fragments come back
 * through shopCartChgListener into onRefresh, while send requests are passed on to mainListener.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.SendPaperDFrag;
import com.zaldario.tankmenu.interfac.ShopCartChgListener;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.Qcfs;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.TableAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Cart panel fragment; it also receives refresh requests as a
 * SendPaperDFrag.RefreshShopCartListener, which are handled in onRefresh.
 */
public class ShopCartFrag extends BaseFragment implements SendPaperDFrag.RefreshShopCartListener {
    public static final String TAG = "ShopCartFrag";
    private RelativeLayout shopCartLayout;
    private ListView listShopCart;
    private TextView txt_frag_menu_shopcart_total;
    private TextView txt_frag_menu_shopcart_pay;
    private ShopCartListAdapter shopCartListAdapter;
    private Button btn_frag_menu_main_shopcart;
    private TextView txt_frag_menu_shopcart_num;
    private Button clear;
    /**
     * Length in milliseconds of both the open and the close slide.
     */
    private static final int DURATION = 300;
    /**
     * Listener supplied by the creator: it gets onChange when the panel starts closing and
     * onShopCartSendPaper when pay is tapped or a detail fragment asks to send.
     */
    private ShopCartChgListener mainListener;
    /**
     * Built in initFrag and handed to the PackageFrag or FoodInfoFrag opened from a row, so their
     * edits reach this fragment.
     */
    private ShopCartChgListener shopCartChgListener;
    private ImageButton imageclear;

    /**
     * When set to 1, tapping a row no longer opens a detail fragment, though the temporary-dish
     * dialog still appears.
     */
    public int from = 0;

    /**
     * Stores the layout resource in id and keeps the listener as mainListener; no views exist yet,
     * so binding waits for initFrag.
     */
    public ShopCartFrag(ShopCartChgListener shopCartChgListener) {
        this.id = R.layout.frag_menu_shopcart;
        this.mainListener = shopCartChgListener;
    }

    @Override
    protected void initFrag() {
        shopCartLayout = (RelativeLayout) rootView.findViewById(R.id.layout_frag_menu_shopcart);
        listShopCart = (ListView) rootView.findViewById(R.id.list_frag_menu_shopcart);
        btn_frag_menu_main_shopcart = (Button) rootView.findViewById(R.id.btn_frag_menu_main_shopcart);
        txt_frag_menu_shopcart_num = (TextView) rootView.findViewById(R.id.txt_frag_menu_shopcart_num);
        // The adapter is built over the cart's item list from MenuData, so quantity and removal
        // changes made through the row buttons show up after notifyDataSetChanged.
        shopCartListAdapter = new ShopCartListAdapter(MenuData.getInstance().getShopCartOper().getShopCartItemList());
        listShopCart.setAdapter(shopCartListAdapter);
        // Listener handed to the package and food detail fragments opened from this list. Changes
        // made there refresh this list and its totals first. A send request is forwarded to mainListener.
        shopCartChgListener = new ShopCartChgListener() {
            @Override
            public void onChange() {
                onRefresh();
                super.onChange();
            }

            @Override
            public void onShopCartSendPaper() {
                super.onShopCartSendPaper();
                mainListener.onShopCartSendPaper();
            }
        };
        clear = (Button) rootView.findViewById(R.id.btn_frag_menu_shopcart_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; on the positive button the cart is cleared and the
                // panel slides away, and any exception from either step is swallowed. The negative
                // button only dismisses the dialog.
                DialogUtil.showMessageDialog(R.string.dialog_msg_shopcart_clear, getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            MenuData.getInstance().getShopCartOper().clear();
                            runAnimationClose();
                        } catch (Exception e) {

                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

            }
        });

        // Second clear control with the same confirmation, but here an exception from clear or the
        // animation is not caught.
        imageclear = (ImageButton) rootView.findViewById(R.id.imagebtn_frag_menu_shopcart_clear);
        imageclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showMessageDialog(R.string.dialog_msg_shopcart_clear, getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MenuData.getInstance().getShopCartOper().clear();

                        runAnimationClose();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

            }
        });

        txt_frag_menu_shopcart_total = (TextView) rootView.findViewById(R.id.txt_frag_menu_shopcart_total);
        txt_frag_menu_shopcart_pay = (TextView) rootView.findViewById(R.id.txt_frag_menu_shopcart_pay);
        // Fills the total and the count badge before the panel appears; with an empty cart this
        // already starts the close animation.
        setTextTotal();

        // Rescales the inflated layout and then its text against the screen size reported by
        // TankApplication, before the slide-in starts.
        ViewGroup vg = (ViewGroup) rootView;
        vg = ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536);
        ViewZoom.zoomViewText2048(vg, TankApplication.getScreenW(), TankApplication.getScreenH());
        runAnimationOpen();
    }

    /**
     * Non-empty cart: shows "共 ¥ " followed by calculateTotal, and the badge shows the number of
     * list entries, not the summed quantities, so entries with num 3 and 1 give a badge of 2.
     * Empty cart: shows the empty text, hides the badge and closes the panel, so removing the last
     * item with the minus button dismisses the fragment.
     */
    private void setTextTotal() {

        if (MenuData.getInstance().getShopCartOper().getShopCartItemList().size() != 0) {
            txt_frag_menu_shopcart_total.setText("共 ¥ "
                    + MenuData.getInstance().getShopCartOper().calculateTotal());
            txt_frag_menu_shopcart_num.setVisibility(View.VISIBLE);
            txt_frag_menu_shopcart_num.setText(""
                    + MenuData.getInstance().getShopCartOper().getShopCartItemList().size());
        } else {
            txt_frag_menu_shopcart_total.setText("购物车是空的");
            txt_frag_menu_shopcart_num.setVisibility(View.INVISIBLE);
            runAnimationClose();
        }

    }

    @Override
    protected void initClick() {
        // A tap on the root view closes the panel, but only when AndroidTool.getClick(500) returns
        // true; the cart button below uses the same check.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidTool.getClick(500))
                    runAnimationClose();
            }
        });

        // Pay only forwards the send request to mainListener; the panel stays open.
        txt_frag_menu_shopcart_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainListener.onShopCartSendPaper();


            }
        });
        btn_frag_menu_main_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidTool.getClick(500))
                    runAnimationClose();
            }
        });
    }

    /**
     * Slides shopCartLayout's y from the screen height up to 0 over DURATION, after logging the
     * current heights of the root view and the panel.
     */
    private void runAnimationOpen() {
        LogUtil.i(TAG, rootView.getHeight() + "   " + shopCartLayout.getHeight());
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", 1.0f * TankApplication.getScreenH(), 0);
        ObjectAnimator whxyBouncer = ObjectAnimator.ofPropertyValuesHolder(shopCartLayout, pvhY);
        whxyBouncer.setDuration(DURATION);
        whxyBouncer.setRepeatCount(0);
        whxyBouncer.start();
    }

    /**
     * Reverse slide from y 0 down to the screen height. The fragment is removed only in
     * onAnimationEnd, so a cancelled animation leaves it attached.
     */
    private void runAnimationClose() {
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", 0, 1.0f * TankApplication.getScreenH());
        ObjectAnimator whxyBouncer = ObjectAnimator.ofPropertyValuesHolder(shopCartLayout, pvhY);
        whxyBouncer.setDuration(DURATION);
        whxyBouncer.setRepeatCount(0);
        whxyBouncer.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The background is cleared at the start, so the panel slides over the screen
                // behind it, and mainListener.onChange lets the caller update before the fragment
                // goes.
                rootView.setBackgroundColor(Color.TRANSPARENT);
                mainListener.onChange();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                close();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        whxyBouncer.start();
    }

    @Override
    public void close() {
        LogUtil.i(TAG, "close()");
        try {
            getFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {

        }

    }

    @Override
    public void onRefresh() {
        Log.i("报数1", "onRefresh - onRefresh");
        setTextTotal();
        shopCartListAdapter.notifyDataSetChanged();

    }

    /**
     * Binds each cart item to a row with name, memo, quantity, line total, plus and minus buttons,
     * and the item's package contents.
     */
    public class ShopCartListAdapter extends TableAdapter<ShopCartItem> {
        private LayoutInflater inflater;

        public ShopCartListAdapter(List<ShopCartItem> itemList) {
            super(itemList);
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Only new rows are inflated, scaled and given button sizes; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.adapter_frag_menu_shopcart, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_name);
                holder.memo = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_memo);
                holder.qcfs = (Button) convertView.findViewById(R.id.btn_adapter_frag_menu_shopcart_qcfs);
                holder.total = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_total);
                holder.mul = (Button) convertView.findViewById(R.id.btn_adapter_frag_menu_shopcart_mul);
                holder.addPri = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_addprice);
                holder.add = (Button) convertView.findViewById(R.id.btn_adapter_frag_menu_shopcart_add);
                holder.num = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_num);
                convertView.setTag(holder);

                // Copies the screen size into WaiterBLActivity's static H and W before this row is
                // scaled.
                WaiterBLActivity.H = TankApplication.getScreenH();
                WaiterBLActivity.W = TankApplication.getScreenW();
                ViewGroup vg = (ViewGroup) convertView;
                ViewZoom.zoomViewText2048(ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536));

                ViewGroup.LayoutParams paraadd = holder.add.getLayoutParams();
                ViewGroup.LayoutParams parasub = holder.mul.getLayoutParams();
                // SYS_ADD_SUB_SIZE set to "0", the default, keeps the layout's button size; any
                // other value is parsed as an int and used as width and height of both buttons, so
                // "60" gives 60 by 60.
                String mnadd = PreferenceUtil.getString("SYS_ADD_SUB_SIZE", "0");
                if (!mnadd.equals("0")) {
                    int sum = Integer.parseInt(mnadd);
                    paraadd.height = sum;
                    paraadd.width = sum;
                    holder.add.setLayoutParams(paraadd);
                    parasub.height = sum;
                    parasub.width = sum;
                    holder.mul.setLayoutParams(parasub);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(getItem(position).foodItem.name);
            // Builds the memo from the practice names, then the taste names, each followed by a
            // space, then custMemo; practices [A], tastes [B] and custMemo "x" give "A B x".
            String tempStr = "";
            for (int i = 0; i < getItem(position).praList.size(); i++) {
                tempStr += getItem(position).praList.get(i).name + " ";
            }
            for (int i = 0; i < getItem(position).tasteList.size(); i++) {
                tempStr += getItem(position).tasteList.get(i).name + " ";
            }
            tempStr += getItem(position).custMemo;
            holder.memo.setText(tempStr);
            holder.name.setText(getItem(position).foodItem.name);
            holder.qcfs.setText(getItem(position).qcfs.name);
            // The qcfs label is filled in, but the button itself is kept invisible.
            holder.qcfs.setVisibility(View.INVISIBLE);
            holder.num.setText(AndroidTool.getNumStr(getItem(position).num));
            holder.total.setText("¥ " + getItem(position).getTotal());
            // Final copies so the plus and minus listeners can update this row's quantity and
            // total text directly.
            final TextView textNum = holder.num;
            final TextView textTotal = holder.total;

            // A temporary dish only shows an information dialog. Otherwise, unless from is 1, a
            // packageTag of "1" opens PackageFrag and anything else opens FoodInfoFrag, both added
            // over R.id.container with shopCartChgListener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getItem(position).isTempFood) {
                        DialogUtil.showMessageDialog(String.format(Locale.getDefault(), "%s 是临时菜", getItem(position).foodItem.name), getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, null);
                    } else if (from != 1) {
                        if (getItem(position).foodItem.packageTag.equals("1")) {
                            PackageFrag packageFrag = new PackageFrag(getItem(position).foodItem);
                            packageFrag.shopCartChgListener = shopCartChgListener;
                            getFragmentManager().beginTransaction().add(R.id.container, packageFrag, "PackageFrag").commit();

                        } else {
                            FoodInfoFrag frag = new FoodInfoFrag(getItem(position).foodItem, shopCartChgListener);
                            getFragmentManager().beginTransaction().add(R.id.container, frag, "FoodInfoFrag").commit();
                        }
                    }
                }
            });

            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds exactly 1 to the item's num, updates the row text at once, then redraws
                    // the list and recomputes the cart total and badge.
                    getItem(position).num++;
                    textNum.setText(AndroidTool.getNumStr(getItem(position).num));
                    textTotal.setText("¥ " + getItem(position).getTotal());
                    ShopCartListAdapter.this.notifyDataSetChanged();
                    setTextTotal();
                }
            });

            holder.mul.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks before removing when the decrement would reach zero or below, with
                    // floatEqual allowing a small tolerance: num 1 gives 0 and num 0.5 gives -0.5,
                    // and both show the dialog.
                    if ((getItem(position).num - 1 < 0) || (AndroidTool.floatEqual(getItem(position).num - 1, 0.0f))) {
                        DialogUtil.showMessageDialog(String.format(Locale.getDefault(), "是否从购物车中移除 %s ？", getItem(position).foodItem.name), getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A fractional num between 0 and 1 is set straight to 0; otherwise
                                // it goes down by one. removeItem is then called with the updated
                                // item, and the list and totals are refreshed.
                                if (getItem(position).num > 0 && getItem(position).num < 1) {
                                    getItem(position).num = 0;
                                } else {
                                    getItem(position).num--;
                                    textNum.setText(AndroidTool.getNumStr(getItem(position).num));
                                    textTotal.setText("¥ " + getItem(position).getTotal());
                                }
                                MenuData.getInstance().getShopCartOper().removeItem(getItem(position));
                                ShopCartListAdapter.this.notifyDataSetChanged();
                                setTextTotal();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    } else {
                        // Here num is above 1, since num - 1 is positive, so the else branch runs:
                        // num drops by one and the row texts change before removeItem is called.
                        if (getItem(position).num > 0 && getItem(position).num < 1) {
                            getItem(position).num = 0;
                        } else {
                            getItem(position).num--;
                            textNum.setText(AndroidTool.getNumStr(getItem(position).num));
                            textTotal.setText("¥ " + getItem(position).getTotal());
                        }
                        MenuData.getInstance().getShopCartOper().removeItem(getItem(position));
                        ShopCartListAdapter.this.notifyDataSetChanged();
                        setTextTotal();
                    }

                }
            });

            holder.qcfs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the item to the next Qcfs in MenuData's list and wraps from the last
                    // entry to the first. An item not found gives indexOf -1, and -1 + 1 picks the
                    // first entry; with three entries, position 2 moves to 0.
                    List<Qcfs> tempList = MenuData.getInstance().getQcfsOper().list;
                    int pos = tempList.indexOf(getItem(position).qcfs);
                    if (pos == tempList.size() - 1) {
                        getItem(position).qcfs = tempList.get(0);
                    } else {
                        getItem(position).qcfs = tempList.get(pos + 1);
                    }
                    ShopCartListAdapter.this.notifyDataSetChanged();
                }
            });

            // Recycled rows keep their old sub-views, so the package container is emptied before
            // this item's package entries are added again.
            LinearLayout linerLayout = (LinearLayout) convertView.findViewById(R.id.list_pkg_item);
            linerLayout.removeAllViews();
            for (Object object : getItem(position).listPkgItem) {
                // Each package entry is a map holding the PackageItem under PKG_ITEM and a
                // quantity string under PKG_ITEM_num.
                Map<String, Object> map = (Map<String, Object>) object;
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_frag_menu_shopcart1, null, false);
                PackageItem item = (PackageItem) map.get("PKG_ITEM");
                String itemNum = item.num;
                // Shown quantity is PKG_ITEM_num times the item's own num, each parsed by
                // AndroidTool.parseFloat with 1 as second argument; "2" and "3" give 6.
                float num = AndroidTool.parseFloat((String) map.get("PKG_ITEM_num"), 1) * AndroidTool.parseFloat(itemNum, 1);
                linerLayout.addView(view);
                TextView name = (TextView) view.findViewById(R.id.txt_adapter_frag_menu_shopcart_name);
                TextView memo = (TextView) view.findViewById(R.id.txt_adapter_frag_menu_shopcart_memo);
                Button qcfs = (Button) view.findViewById(R.id.btn_adapter_frag_menu_shopcart_qcfs);
                TextView total = (TextView) view.findViewById(R.id.txt_adapter_frag_menu_shopcart_total);
                Button mul = (Button) view.findViewById(R.id.btn_adapter_frag_menu_shopcart_mul);
                TextView addPri = (TextView) view.findViewById(R.id.txt_adapter_frag_menu_shopcart_addprice);
                Button add = (Button) view.findViewById(R.id.btn_adapter_frag_menu_shopcart_add);
                TextView numTxt = (TextView) view.findViewById(R.id.txt_adapter_frag_menu_shopcart_num);
                // Sub-rows show only the prefixed name and quantity; memo, total and the price
                // text are blanked, and the qcfs, plus and minus buttons are hidden.
                name.setText("┣" + item.foodName + "    x " + AndroidTool.getNumStr(num));
                memo.setText("");
                qcfs.setVisibility(View.INVISIBLE);
                total.setText("");
                mul.setVisibility(View.INVISIBLE);
                addPri.setText("");
                add.setVisibility(View.INVISIBLE);
                numTxt.setText("");
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views and is stored as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    public class ViewHolder {
        public TextView name;
        public TextView memo;
        public Button qcfs;
        public TextView total;
        public Button mul;
        public TextView addPri;
        public Button add;
        public TextView num;
    }
}
