/*
 * Shows each shopping-cart entry as a list row with its name, a memo line, a Qcfs button, a
 * quantity, a total, indented lines for package sub-items and a selection checkbox. The row
 * buttons change the ShopCartItem in place (num, qcfs, speInfo.price), redraw the list with
 * notifyDataSetChanged and then report the change through OnSendPaperShopCartListItemClickListener
 * so the host can react. listBooleans holds one selection flag per position: the checkbox listener
 * writes it and getView reads it back, so a recycled row always shows its own position's state.
 * Scaling and button sizing happen only when a row view is first inflated, and ViewHolder keeps
 * the looked-up child views for reuse.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.Qcfs;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ViewZoom;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShopCartListAdapter extends TableAdapter<ShopCartItem>
    {
        private LayoutInflater inflater;
        /**
         * Optional host callback; every call to it is guarded by a null check, so rows still work
         * when no listener is set.
         */
        public OnSendPaperShopCartListItemClickListener onItemClickListener;
        /**
         * Used to inflate package sub-item rows and as the owner of every dialog the row buttons
         * open.
         */
        private Context context;
        /**
         * One entry per item of the list given to the constructor, all false at first. The
         * checkbox listener in getView changes entries, by position; removing a row drops its entry.
         */
        public List<Boolean> listBooleans;

        /**
         * The list must not be null, because its size sets how many selection flags are created;
         * e.g. three cart items give [false, false, false].
         */
        public ShopCartListAdapter(List<ShopCartItem> list, Context context)
        {
            super(list);
            this.context = context;
            inflater = LayoutInflater.from(context);
            listBooleans = new ArrayList<Boolean>();
            for (int i = 0; i < list.size(); i++)
            {
                listBooleans.add(false);
            }
        }

        /**
         * Fresh views are inflated, scaled and sized once. Every call then rebinds all texts and
         * listeners, because a recycled view still carries another position's data and listeners.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.adapter_frag_menu_shopcart2, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_name);
                holder.memo = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_memo);
                holder.qcfs = (Button) convertView.findViewById(R.id.btn_adapter_frag_menu_shopcart_qcfs);
                holder.total = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_total);
                holder.mul = (Button) convertView.findViewById(R.id.btn_adapter_frag_menu_shopcart_mul);
                holder.addPri = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_addprice);
                holder.add = (Button) convertView.findViewById(R.id.btn_adapter_frag_menu_shopcart_add);
                holder.num = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_shopcart_num);
                holder.btnChangePri = (Button) convertView.findViewById(R.id.btn_adapter_frag_menu_shopcart_gj);
                convertView.setTag(holder);

                //  下面是根据屏幕尺寸重新缩放控件和文字
                // 获取屏幕尺寸
                WaiterBLActivity.H = TankApplication.getScreenH();
                // Stores the screen size in WaiterBLActivity's static fields before scaling, so
                // other code that reads them sees the current values.
                WaiterBLActivity.W = TankApplication.getScreenW();
                ViewGroup vg = (ViewGroup) convertView;
                // Scales the row against a 2048 x 1536 reference layout. Recycled views skip this
                // branch and keep the scaling they got when first inflated.
                vg= ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),
                        TankApplication.getScreenH(), 2048, 1536);
                ViewZoom.zoomViewText2048(vg);


                // 改变加减的大小
                ViewGroup.LayoutParams paraadd = holder.add.getLayoutParams();
                ViewGroup.LayoutParams parasub = holder.mul.getLayoutParams();

                // "0" (also the default) keeps the layout's size. Any other value is read as an
                // integer and used as both width and height of the add and mul buttons; e.g. "60"
                // makes both 60 x 60 pixels.
                String mnadd =PreferenceUtil.getString("SYS_ADD_SUB_SIZE","0");
                if(!mnadd.equals("0")){
                    int sum=Integer.parseInt(mnadd);
                    paraadd.height = sum;
                    paraadd.width = sum;
                    holder.add.setLayoutParams(paraadd);

                    parasub.height = sum;
                    parasub.width = sum;
                    holder.mul.setLayoutParams(parasub);
                }


            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(getItem(position).foodItem.name);

            // Builds the memo from every praList name and then every tasteList name, each followed
            // by a space, then custMemo; e.g. praList [A], tasteList [B], custMemo "x" gives "A B
            // x".
            String tempStr = "";
            for (int i = 0; i < getItem(position).praList.size(); i++)
            {
                tempStr += getItem(position).praList.get(i).name + " ";
            }
            for (int i = 0; i < getItem(position).tasteList.size(); i++)
            {
                tempStr += getItem(position).tasteList.get(i).name + " ";
            }
            tempStr += getItem(position).custMemo;
            holder.memo.setText(tempStr);

            holder.name.setText(getItem(position).foodItem.name);

            // Name and memo taps both hand the row's FoodItem to the host.
            holder.name.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onNameAndMemoClick(getItem(position).foodItem);
                    }
                }
            });
            holder.memo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onNameAndMemoClick(getItem(position).foodItem);
                    }
                }
            });

            holder.qcfs.setText(getItem(position).qcfs.name);
            holder.num.setText(AndroidTool.getNumStr(getItem(position).num));
            // The total comes from ShopCartItem.getTotal and is shown with a yen prefix.
            holder.total.setText("¥ " + getItem(position).getTotal());

            // Final copies let the button listeners below write straight into this row's quantity
            // and total views.
            final TextView textNum = holder.num;
            final TextView textTotal = holder.total;

            // An empty listener makes the row itself clickable without any action.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
            // Adds exactly one to num, even for fractional amounts (e.g. 0.5 becomes 1.5). It
            // updates this row's texts at once, refreshes the whole list and then tells the host.
            holder.add.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getItem(position).num = getItem(position).num + 1;
                    textNum.setText(AndroidTool.getNumStr(getItem(position).num));
                    textTotal.setText("¥ " + getItem(position).getTotal());
                    notifyDataSetChanged();
                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onAddItemClick();
                    }
                }
            });
            // When num - 1 would be zero or below (floatEqual treats a near-zero result as zero),
            // removal is confirmed first. e.g. num 1 or 0.5 opens the dialog, while num 3 drops
            // straight to 2.
            holder.mul.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (getItem(position).num - 1 < 0 || AndroidTool.floatEqual(getItem(position).num - 1, 0))
                    {
                        DialogUtil.showMessageDialog(String.format(Locale.getDefault(), "是否从购物车中移除 %s ？", getItem(position).foodItem.name), context, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // A fractional amount between 0 and 1 goes to 0. Otherwise one is
                                // subtracted, e.g. 1 becomes 0, and the row texts are updated.
                                if (getItem(position).num > 0 && getItem(position).num < 1F)
                                {
                                    getItem(position).num = 0;
                                }
                                else
                                {
                                    getItem(position).num = getItem(position).num - 1;
                                    textNum.setText(AndroidTool.getNumStr(getItem(position).num));
                                    textTotal.setText("¥ " + getItem(position).getTotal());
                                }
                                // removeItem is called after the quantity has been lowered; the
                                // removed row's flag goes with it.
                                MenuData.getInstance().getShopCartOper().removeItem(getItem(position));
                                listBooleans.remove(position);
                                notifyDataSetChanged();
                                if (onItemClickListener != null)
                                {
                                    onItemClickListener.onMulItemClick();
                                }
                            }
                        }, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        });
                    }
                    else
                    {
                        // Reached only when num - 1 is clearly above zero, e.g. num 2.5 becomes
                        // 1.5. The item then goes to removeItem with its lowered quantity, and no
                        // selection flag is removed.
                        if (getItem(position).num > 0 && getItem(position).num < 1)
                        {
                            getItem(position).num = 0;
                        }
                        else
                        {
                            getItem(position).num = getItem(position).num - 1;
                            textNum.setText(AndroidTool.getNumStr(getItem(position).num));
                            textTotal.setText("¥ " + getItem(position).getTotal());
                        }
                        MenuData.getInstance().getShopCartOper().removeItem(getItem(position));
                        notifyDataSetChanged();
                        if (onItemClickListener != null)
                        {
                            onItemClickListener.onMulItemClick();
                        }
                    }
                }
            });

            // Moves the item to the next entry of the global Qcfs list and wraps from the last
            // entry back to the first; e.g. with three entries, index 2 goes to 0. A value not in
            // the list gives indexOf -1, so it moves to entry 0.
            holder.qcfs.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    List<Qcfs> tempList = MenuData.getInstance().getQcfsOper().list;
                    int pos = tempList.indexOf(getItem(position).qcfs);
                    if (pos == tempList.size() - 1)
                    {
                        getItem(position).qcfs = tempList.get(0);
                    }
                    else
                    {
                        getItem(position).qcfs = tempList.get(pos + 1);
                    }
                    notifyDataSetChanged();
                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onQcfsClick();
                    }
                }
            });


            LogUtil.i("",getItem(position).foodItem.isTempPrice+"");
            // Only foods marked isTempPrice get a price button. INVISIBLE hides the button but
            // keeps its space, so the row layout does not shift.
            if(getItem(position).foodItem.isTempPrice)
            {
                holder.btnChangePri.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.btnChangePri.setVisibility(View.INVISIBLE);
            }
            // Asks for a new price in a text box. The trimmed input must pass isFloat and must not
            // be negative; otherwise a message is shown and the price stays as it was.
            holder.btnChangePri.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final EditText editPrice = new EditText(context);
                    DialogUtil.showViewDialog(R.string.dialog_title_shopcart_chgpri, editPrice, context, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String pri = editPrice.getText().toString().trim();
                            if (!AndroidTool.isFloat(pri) || AndroidTool.parseFloat(pri, 0f) < 0)
                            {
                                DialogUtil.showMessageDialog("请输入正确的菜品价格！", context, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }, null);
                            }
                            else
                            {
                                // The price is stored as the trimmed text, not as a number. The
                                // host is told through onAddItemClick, the same callback the add
                                // button uses.
                                getItem(position).speInfo.price = pri;
                                if (onItemClickListener != null)
                                {
                                    onItemClickListener.onAddItemClick();
                                }
                                notifyDataSetChanged();
                            }
                        }
                    }, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                }
            });

            // 套餐子项
            LinearLayout linerLayout = (LinearLayout) convertView.findViewById(R.id.list_pkg_item);
            // Cleared on every bind, because a recycled view still holds the previous row's
            // sub-item lines.
            linerLayout.removeAllViews();
            // Each package entry is a Map whose "PKG_ITEM" key holds the PackageItem and whose
            // "PKG_ITEM_num" key holds its count as a string.
            for (Object object : getItem(position).listPkgItem)
            {
                Map<String, Object> map = (Map<String, Object>) object;
                View tempView = LayoutInflater.from(context).inflate(R.layout.adapter_frag_menu_shopcart1, null, false);
                PackageItem item = (PackageItem) map.get("PKG_ITEM");
                float parseFloat = AndroidTool.parseFloat((String) map.get("PKG_ITEM_num"), 1);
                // Count shown = PKG_ITEM_num x the PackageItem's num x the cart quantity, with 1
                // passed as the fallback for each parse. e.g. "2" x "1" x 3 gives "x 6".
                float num = parseFloat*AndroidTool.parseFloat(item.num,1) * getItem(position).num;
                linerLayout.addView(tempView);

                TextView name = (TextView) tempView.findViewById(R.id.txt_adapter_frag_menu_shopcart_name);
                TextView memo = (TextView) tempView.findViewById(R.id.txt_adapter_frag_menu_shopcart_memo);
                Button qcfs = (Button) tempView.findViewById(R.id.btn_adapter_frag_menu_shopcart_qcfs);
                TextView total = (TextView) tempView.findViewById(R.id.txt_adapter_frag_menu_shopcart_total);
                Button mul = (Button) tempView.findViewById(R.id.btn_adapter_frag_menu_shopcart_mul);
                TextView addPri = (TextView) tempView.findViewById(R.id.txt_adapter_frag_menu_shopcart_addprice);
                Button add = (Button) tempView.findViewById(R.id.btn_adapter_frag_menu_shopcart_add);
                TextView numTxt = (TextView) tempView.findViewById(R.id.txt_adapter_frag_menu_shopcart_num);

                // Sub-items reuse the cart-row layout but keep only the name line. All other
                // controls are hidden or blanked.
                name.setText("┣" + item.foodName + "    x " + AndroidTool.getNumStr(num));
                memo.setText("");
                qcfs.setVisibility(View.INVISIBLE);
                total.setText("");
                mul.setVisibility(View.INVISIBLE);
                addPri.setText("");
                add.setVisibility(View.INVISIBLE);
                numTxt.setText("");
            }
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox);

            // The listener is replaced before setChecked runs. A state change caused by restoring
            // the flag therefore writes back to this position, and not to the position a recycled
            // view last showed, and it can fire onSelectClick while the row is being bound.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        listBooleans.set(position, true);
                    }
                    else
                    {
                        listBooleans.set(position, false);
                    }

                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onSelectClick();
                    }
                }
            });

            cb.setChecked(listBooleans.get(position));
            return convertView;
        }


        /**
         * Caches the child views found on inflation. The checkbox and the package layout are not
         * cached, so getView looks them up on every call.
         */
        public class ViewHolder
        {
            public TextView name;
            public TextView memo;
            public Button qcfs;
            public TextView total;
            public Button mul;
            public TextView addPri;
            public Button add;
            public TextView num;
            public Button btnChangePri;
        }

         /**
          * Host callbacks for the row's controls, each made after the adapter has already changed
          * the item or its selection flag.
          */
         public interface OnSendPaperShopCartListItemClickListener
        {
            public void onQcfsClick();

            public void onSelectClick();

            public void onMulItemClick();

            public void onAddItemClick();

            public void onNameAndMemoClick(FoodItem foodItem);
        }
    }
