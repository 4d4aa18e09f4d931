/*
 * Binds menu food items to rows that show a picture, name, first-spec price, member price and add
 * and subtract buttons tied to the shared MenuData shopping cart. getView picks or builds a row
 * for the layout named by id, loads the picture from the local menu folder through Universal Image
 * Loader, works out the price texts, and sets button visibility from the item's sold-out flag and
 * its cart quantity. The click handlers change the cart, refresh the same row's count, and then
 * pass the event to the OnFoodItemWegditClick listener. The add handler needs that listener set
 * before a multi-spec item that is not yet in the cart is tapped.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.interfac.OnFoodItemWegditClick;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.PackageGroup;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;

import java.util.List;
import java.util.Locale;

public class FoodItemAdapter extends TableAdapter<FoodItem> {

	private final static String TAG = "FoodItemAdapter";

	private Context mContext;
	private LayoutInflater mInflater;
	private OnFoodItemWegditClick foodItemWegditClick;
	/**
	 * Layout resource inflated for each row; assigning a different value makes later rows rebuild
	 * with the new layout.
	 */
	public int id = 0;
	/**
	 * Last layout id seen by getView, used to drop the offered view once right after id changes.
	 */
	private int oldId = 0;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public FoodItemAdapter(Context context, List<FoodItem> itemList) {
		super(itemList);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// 创建universal-image-loader配置参数
		loader = ImageLoader.getInstance();
		// Shows a loading image while the picture loads and an error image for an empty or failing
		// URI, caches in memory and on disk, and decodes as RGB_565, which uses 2 bytes per pixel
		// instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_error).showImageOnFail(R.drawable.image_error)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (id != oldId) {
			convertView = null;
			oldId = id;
		}
		// A recycled view may still carry a layout inflated under an older id; its holder's
		// layoutId is compared, so a row built with layout A is never refilled after id switched
		// to B.
		if (convertView != null && ((ViewHolder) convertView.getTag()).layoutId != id) {
			convertView = null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			// Passing the parent with attach false gives the row layout params suited to the
			// parent without adding it, and the final log line reads those params.
			convertView = mInflater.inflate(id, parent, false);
			holder = new ViewHolder();
			holder.layoutId = id;

			holder.textName = (TextView) convertView.findViewById(R.id.name_adapter_frag_main_grid);
			holder.image = (ImageView) convertView.findViewById(R.id.image_adapter_frag_main_grid);
			holder.textPrice = (TextView) convertView.findViewById(R.id.price_adapter_frag_main_grid);
			holder.textUnit = (TextView) convertView.findViewById(R.id.unit_adapter_frag_main_grid);
			holder.textMemPrice = (TextView) convertView.findViewById(R.id.memprice_adapter_frag_main_grid);
			holder.add = (Button) convertView.findViewById(R.id.btn_adapter_frag_main_grid_add);
			holder.mul = (Button) convertView.findViewById(R.id.btn_adapter_frag_main_grid_mul);
			holder.textNum = (TextView) convertView.findViewById(R.id.txt_adapter_frag_main_grid_num);
			convertView.setTag(holder);

			// Scaling runs only for newly inflated rows; recycled rows keep the sizes they were
			// already given and are not scaled twice.
			AbViewUtil.scaleContentView((ViewGroup) convertView);

			ViewGroup bigLayout = (ViewGroup) convertView;
			ViewZoom.zoomViewGroupFinalEX(bigLayout, TankApplication.getScreenW(), TankApplication.getScreenH(),
					2048, 1536);

			ViewGroup.LayoutParams paraadd = holder.add.getLayoutParams();
			ViewGroup.LayoutParams parasub = holder.mul.getLayoutParams();

			// The default "0" keeps the layout's button size; any other value is parsed as pixels
			// and makes both buttons square, for example "60" gives 60 by 60. A non-numeric value
			// makes parseInt throw.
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

		LogUtil.i("FoodItemAdapter",
				getItem(position).name + ":" + Constant.FILE_PATH_MENU + getItem(position).name + ".jpg");
		// If the item's number appears in the configured picture list, the picture name at the
		// same index is used; otherwise the item name plus ".jpg" is used, so an item named "Tea"
		// loads "Tea.jpg".
		int pos = MenuData.getInstance().getMenuConfigOper().listPicNo.indexOf(getItem(position).no);
		String picInfo = "";
		if (pos >= 0) {
			picInfo = MenuData.getInstance().getMenuConfigOper().getPicInfoByPos(pos).picName;
		} else {
			picInfo = getItem(position).name + ".jpg";
		}

		loader.displayImage("file:///" + Constant.FILE_PATH_MENU + picInfo, holder.image, options);

		holder.textName.setText(getItem(position).name);
		// Only the first spec drives the shown price. The member line stays blank when memPrice is
		// empty, null or equal to the price, so it appears only for a real difference.
		if (getItem(position).specInfoArr.size() > 0) {
			holder.textPrice.setText("¥ " + getItem(position).specInfoArr.get(0).price);
			holder.textUnit.setText("/" + getItem(position).specInfoArr.get(0).unit);
			if ("".equals(getItem(position).specInfoArr.get(0).memPrice)
					|| getItem(position).specInfoArr.get(0).memPrice == null
					|| getItem(position).specInfoArr.get(0).price.equals(getItem(position).specInfoArr.get(0).memPrice)) {
				holder.textMemPrice.setText("");
			} else {
				holder.textMemPrice
						.setText("会员:¥ " + getItem(position).specInfoArr.get(0).memPrice + "/"
								+ getItem(position).specInfoArr.get(0).unit);
			}
		} else {
			holder.textPrice.setText("");
			holder.textUnit.setText("");
			holder.textMemPrice.setText("");
		}

		// 套餐展示默认价格
		float temPackagePrice = 0.0f;
		// For a package, the displayed price is the first spec's price plus addPrice of every
		// default-selected item. For example, 20 + 3 + 2 shows "25.00". This overwrites the "¥"
		// text set above and is skipped when the item has no spec.
		if (getItem(position).packageTag.equals("1") && getItem(position).specInfoArr.size() > 0) {
			temPackagePrice = temPackagePrice
					+ AndroidTool.parseFloat(getItem(position).specInfoArr.get(0).price, 1.0F);
			for (PackageGroup packageGroup : MenuData.getInstance().getFoodOper()
					.getPackageGroupsByPkgNo(getItem(position).no)) {
				for (PackageItem packageItem : packageGroup.packageItemList) {
					if (packageItem.defaultSel.equals("1")) {

						if (packageItem.isAddPriceByNum.equals("1")) {
							temPackagePrice = temPackagePrice
									+ AndroidTool.parseFloat(packageItem.addPrice, 0F);
						} else {
							temPackagePrice = temPackagePrice
									+ AndroidTool.parseFloat(packageItem.addPrice, 0F);
						}

					}
				}
			}

			// The default locale sets the decimal separator, so 25 may show as "25,00" on some
			// devices.
			holder.textPrice.setText(String.format(Locale.getDefault(), "%.2f", temPackagePrice));
		}

		// A clearNum of "0" marks the item sold out: both buttons are hidden and a red "沽清" label
		// replaces the count.
		if ("0".equals(getItem(position).clearNum)) {
			holder.mul.setVisibility(View.INVISIBLE);
			holder.add.setVisibility(View.INVISIBLE);
			holder.textNum.setVisibility(View.VISIBLE);
			holder.textNum.setTextColor(Color.RED);
			holder.textNum.setText("沽清");
		} else {
			// The normal color is set again because a recycled row may still have the red sold-out
			// color.
			holder.textNum.setTextColor(mContext.getResources().getColor(R.color.text_color_530));
			ShopCartItem shopCartItem = MenuData.getInstance().getShopCartOper().getShopCartItem(getItem(position));
			// With a positive cart quantity the subtract button and count show; otherwise only add
			// stays visible.
			if (shopCartItem != null && shopCartItem.num > 0) {
				holder.add.setVisibility(View.VISIBLE);
				holder.mul.setVisibility(View.VISIBLE);
				holder.textNum.setVisibility(View.VISIBLE);
				holder.textNum.setText(AndroidTool.getNumStr(shopCartItem.num));
			} else {
				holder.add.setVisibility(View.VISIBLE);
				holder.mul.setVisibility(View.GONE);
				holder.textNum.setVisibility(View.GONE);
			}
		}

		// 减数量操作按钮
		final ViewHolder boundHolder = holder;
		// Decrements the cart, then reads the cart again so the row shows the real new quantity
		// and hides subtract and the count once it reaches zero.
		holder.mul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuData.getInstance().getShopCartOper().mulItemNum(getItem(position));

				ShopCartItem shopCartItem = MenuData.getInstance().getShopCartOper().getShopCartItem(getItem(position));
				if (shopCartItem != null && shopCartItem.num > 0) {
					boundHolder.mul.setVisibility(View.VISIBLE);
					boundHolder.textNum.setVisibility(View.VISIBLE);
					boundHolder.textNum.setText(AndroidTool.getNumStr(shopCartItem.num));
				} else {
					boundHolder.mul.setVisibility(View.GONE);
					boundHolder.textNum.setVisibility(View.GONE);
				}

				if (foodItemWegditClick != null) {
					foodItemWegditClick.OnBtnMulClick(getItem(position), boundHolder.textNum, boundHolder.mul);
				}

			}
		});
		// 加数量操作按钮
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(getItem(position).clearNum)) {
					DialogUtil.showMessageDialog("[" + getItem(position).name + "]已沽清", mContext,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}, null);
				} else {
					// An item with no spec cannot be added and only shows a dialog.
					if (getItem(position).specInfoArr.size() == 0) {
						DialogUtil.showMessageDialog("[" + getItem(position).name + "规格数据异常，该品项无法点选",
								mContext, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}, null);
					} else {
						Log.i("报文1", "---------");
						//有多个规格的品项判断
						ShopCartItem cartItem = MenuData.getInstance().getShopCartOper()
								.getShopCartItem(getItem(position));
						// A multi-spec item that is missing from the cart or has a quantity at or
						// below 0.001 goes to OnImgClick so a spec can be chosen, and the method
						// returns without adding; once it is in the cart, add increments directly.
						if (getItem(position).specInfoArr.size() > 1) {
							// 有规格数据就要选择规格
							if (cartItem != null && cartItem.num <= 0.001F) {
								foodItemWegditClick.OnImgClick(getItem(position), boundHolder.textNum,
										boundHolder.mul, position);
								return;
							} else if (cartItem == null) {
								foodItemWegditClick.OnImgClick(getItem(position), boundHolder.textNum,
										boundHolder.mul, position);
								return;
							}
						}

						// Adds one and then re-reads the cart item, so the shown count always
						// matches the cart rather than a local counter.
						MenuData.getInstance().getShopCartOper().addItemNum(getItem(position));

						ShopCartItem shopCartItem = MenuData.getInstance().getShopCartOper()
								.getShopCartItem(getItem(position));
						if (shopCartItem != null && shopCartItem.num > 0) {
							boundHolder.mul.setVisibility(View.VISIBLE);
							boundHolder.textNum.setVisibility(View.VISIBLE);
							boundHolder.textNum.setText(AndroidTool.getNumStr(shopCartItem.num));
						} else {
							boundHolder.mul.setVisibility(View.GONE);
							boundHolder.textNum.setVisibility(View.GONE);
						}

						if (foodItemWegditClick != null) {
							foodItemWegditClick.OnBtnAddClick(getItem(position), boundHolder.textNum, boundHolder.mul);
						}
					}
				}

			}
		});

		// 点击整体操作按钮
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, tapping the picture does nothing; otherwise it applies the
				// same sold-out and no-spec checks as add before passing the position on.
				if (foodItemWegditClick != null) {
					if ("0".equals(getItem(position).clearNum)) {
						DialogUtil.showMessageDialog("[" + getItem(position).name + "]已沽清", mContext,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}, null);
					} else {
						if (getItem(position).specInfoArr.size() == 0) {
							DialogUtil.showMessageDialog("[" + getItem(position).name + "]规格数据异常", mContext,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									}, null);
						} else {
							foodItemWegditClick.OnImgClick(getItem(position), boundHolder.textNum, boundHolder.mul,
									position);
						}
					}
				}

			}
		});

		LogUtil.i("FoodItemAdapter", "height:" + convertView.getLayoutParams().height + "  width:"
				+ convertView.getLayoutParams().width);

		return convertView;
	}

	/**
	 * layoutId records which layout resource built the row and is checked before the row is
	 * reused.
	 */
	private class ViewHolder {
		public int layoutId;
		public TextView textName;
		public ImageView image;
		public TextView textPrice;
		public TextView textUnit;
		public TextView textMemPrice;
		public Button add;
		public Button mul;
		public TextView textNum;
	}

	public void setFoodItemDataList(List<FoodItem> itemList) {
		setDataList(itemList);
	}

	/**
	 * A null listener is tolerated by the subtract and picture handlers, but not by the add
	 * handler's multi-spec path.
	 */
	public void setWegditItemClickListener(OnFoodItemWegditClick foodItemWegditClick) {
		this.foodItemWegditClick = foodItemWegditClick;
	}

}
