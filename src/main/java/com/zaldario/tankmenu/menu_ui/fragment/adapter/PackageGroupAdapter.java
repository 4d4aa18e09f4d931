/*
 * Renders package groups as rows, each a header plus a grid of three-column item tiles, and keeps
 * the group's chosen items in the shared listPkgItem list. The constructor works out per-group
 * totals (allNum, canSelNum, numberComputeMode) as strings. getView reads those totals to build
 * the header and to gate selection. Tile taps and the +/- buttons edit selection maps shaped
 * {"PKG_ITEM": PackageItem, "PKG_ITEM_num": count string}, and checkGroupSel caps them against
 * canSelNum. Every change is reported through shopCartChgListener.onChange. getView, initCheck and
 * the handlers all read listPkgItem, so it has to be set before the first row is drawn.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.interfac.ShopCartChgListener;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.PackageGroup;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageGroupAdapter extends TableAdapter<PackageGroup> {
	private ImageLoader loader;
	private DisplayImageOptions options;
	private LayoutInflater infla;
	/**
	 * Selection entries, each a Map with "PKG_ITEM" and "PKG_ITEM_num". Removal goes through
	 * List.remove, which matches maps by equals on their contents.
	 */
	public List<Object> listPkgItem;
	public ShopCartChgListener shopCartChgListener;
	private static final String TAG = "PackageGroupAdapter";
	public  class ViewHolder {
		public   TextView textView;
		public GridLayout layout;
	}
	

	public PackageGroupAdapter(List<PackageGroup> item, Context context,ShopCartChgListener shopCartChgListener) {
		super(item);
		infla = LayoutInflater.from(context);
		this.shopCartChgListener= shopCartChgListener;
		// Fires the listener once during construction, before the group totals below exist.
		shopCartChgListener.onChange();
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_error)
				.showImageOnFail(R.drawable.image_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// A group is in mode 1 if any of its items has numberComputeMode "1". An item whose mode
		// is null throws, and the empty catch skips that item.
		for (PackageGroup pkgGroup : item) {
			float allNum = 0,canSelNum=0;
			int numberComputeMode = 0;
			List<PackageItem> listItem = pkgGroup.packageItemList;
			for (PackageItem packageItem : listItem) {
				try {
					if(packageItem.numberComputeMode.equals("1")) {
						numberComputeMode = 1;
					}
				} catch (Exception e) {
					
				}
			}
			// Mode 0 counts items: with three items, two of them defaultSel "1", allNum is 3 and
			// canSelNum is 2. Mode 1 sums num, with 1 used for unparsable text: nums 2, 1, 1 with
			// defaults on the first two give allNum 4 and canSelNum 3.
			for (PackageItem packageItem : listItem) {
				if(packageItem.defaultSel.equals("1")){
					if(numberComputeMode==1) {
						canSelNum += AndroidTool.parseFloat(packageItem.num,1);
					}else {
						canSelNum++;
					}
				}
				
				if(numberComputeMode==1) {
					allNum += AndroidTool.parseFloat(packageItem.num,1);
				}else {
					allNum++;
				}
			}
			// Stored through String.valueOf, so 4 becomes "4.0". Readers parse it back as a float.
			pkgGroup.allNum= String.valueOf(allNum);
			pkgGroup.canSelNum = String.valueOf(canSelNum);
			pkgGroup.numberComputeMode = String.valueOf(numberComputeMode);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so each redraw builds fresh
		// tiles and listeners.
		convertView = infla.inflate(R.layout.adapter_frag_menu_pkg_group, parent, false);
		final ViewHolder holder = new ViewHolder();
		
		holder.textView = (TextView) convertView.findViewById(R.id.txt_adapter_frag_menu_pkg_group);
		holder.layout = (GridLayout) convertView.findViewById(R.id.layout_adapter_frag_menu_pkg_group);
		// A canSelNum of 0 shows a fixed label. Otherwise the header is allNum, then 选, then
		// canSelNum, for example 4, 选, 3.
		if(AndroidTool.floatEqual(AndroidTool.parseFloat(getItem(position).canSelNum, 0), 0)) {
			holder.textView.setText("  可选项");
		}else {
			holder.textView.setText("  " + AndroidTool.getMoneyStr(AndroidTool.parseFloat(getItem(position).allNum,0))
					+ "选"+AndroidTool.getMoneyStr(AndroidTool.parseFloat(getItem(position).canSelNum,0)));
		}
		holder.layout.removeAllViews();
		// The row count is the item count divided by three, rounded up: 7 items give 2, plus 1 for
		// the remainder, so 3 rows.
		int hang = getItem(position).packageItemList.size() / 3;
		if(getItem(position).packageItemList.size() % 3>0){
			hang++;
		}
		holder.layout.setRowCount(hang);
		final int itemWidth = (int) (TankApplication.getScreenW() * 0.1953125);
		final int itemHeight = (int) (TankApplication.getScreenW() * 0.244140625);
		LogUtil.i("PackageGroupAdapter", getItem(position).packageItemList.size()+"");
		for (int itemIndex = 0; itemIndex < getItem(position).packageItemList.size(); itemIndex++) {
			View addView = infla.inflate(R.layout.layout_frag_menu_pkg_grp_item,holder.layout, false);
			AbViewUtil.scaleContentView((ViewGroup) addView);
			ViewGroup vg =  (ViewGroup )addView;
			vg = ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(),2048,1536);
			holder.layout.addView(vg);
			TextView name = (TextView) addView.findViewById(R.id.name_adapter_frag_main_grid);
			name.setText(getItem(position).packageItemList.get(itemIndex).foodName);
			final Button btnMul = (Button) addView.findViewById(R.id.btn_adapter_frag_main_grid_mul);
			final Button add = (Button) addView.findViewById(R.id.btn_adapter_frag_main_grid_add);
			TextView txtPri = (TextView) addView.findViewById(R.id.price_adapter_frag_main_grid);
			TextView txtUnit = (TextView) addView.findViewById(R.id.unit_adapter_frag_main_grid);
			ImageView imageView = (ImageView) addView.findViewById(R.id.image_adapter_frag_main_grid);
			final TextView txtNum = (TextView) addView.findViewById(R.id.txt_adapter_frag_main_grid_num);
			final CheckBox ckb = (CheckBox) addView.findViewById(R.id.ckb_adapter_frag_main_grid);
			ckb.setVisibility(View.INVISIBLE);
			final ImageView img_adapter_frag_main_grid_sel = (ImageView) addView.findViewById(R.id.img_adapter_frag_main_grid_sel);
			String filePath;
			// Uses the configured picture name when foodItemNo is in listPicNo. Otherwise it falls
			// back to foodName plus ".jpg", loaded as a file URI under Constant.FILE_PATH_MENU.
			int picPos = MenuData.getInstance().getMenuConfigOper().listPicNo
					.indexOf(getItem(position).packageItemList.get(itemIndex).foodItemNo);
			if (picPos >= 0) {
				filePath = MenuData.getInstance().getMenuConfigOper().getPicInfoByPos(picPos).picName;
			} else {
				filePath = getItem(position).packageItemList.get(itemIndex).foodName + ".jpg";
			}
			loader.displayImage("file:///" + Constant.FILE_PATH_MENU + filePath, imageView, options);
			txtPri.setText(getItem(position).packageItemList.get(itemIndex).addPrice);
			txtUnit.setText("/" + getItem(position).packageItemList.get(itemIndex).unit);
			// canChgNum "0" hides both quantity buttons. Any other value, including an empty
			// string, shows them.
			if(getItem(position).packageItemList.get(itemIndex).canChgNum.equals("0")) {
				btnMul.setVisibility(View.GONE);
				add.setVisibility(View.GONE);
			}else {
				btnMul.setVisibility(View.VISIBLE);
				add.setVisibility(View.VISIBLE);
			}
			final int pos = itemIndex;
			// Reuses an existing selection for this item, so a redrawn row keeps its checked state
			// and count.
			Map<String, Object> map = initCheck(getItem(position).packageItemList.get(itemIndex));
			// selection entry for this item: the already selected one, or a fresh one with count 1
			final Map<String, Object> temp;
			if (map != null) {
				ckb.setChecked(true);
				ckb.setTag(map);
				img_adapter_frag_main_grid_sel.setVisibility(View.VISIBLE);
				temp = map;
			} else {
				ckb.setChecked(false);
				temp = new HashMap<String, Object>();
				temp.put("PKG_ITEM", getItem(position).packageItemList.get(pos));
				temp.put("PKG_ITEM_num", "1");
				ckb.setTag(temp);
				img_adapter_frag_main_grid_sel.setVisibility(View.INVISIBLE);
			}
			// The shown quantity is item.num times the selection count, so num "2" with count "3"
			// shows 6. An empty or missing count counts as 1.
			String numStr = (String) temp.get("PKG_ITEM_num");
			PackageItem item = (PackageItem) temp.get("PKG_ITEM");
			float num = 1;
			if (numStr != null && !"".equals(numStr))
				num = AndroidTool.parseFloat(numStr,1);
			Log.i("报错1", item.foodName+":   numStr-----"+numStr+"----- item.num ----"+item.num+"----");
			txtNum.setText(AndroidTool.getNumStr(AndroidTool.parseFloat(item.num,1) * num));
			ViewGroup.LayoutParams paraadd = add.getLayoutParams();
			ViewGroup.LayoutParams parasub = btnMul.getLayoutParams();
			// A non-"0" SYS_ADD_SUB_SIZE makes both buttons square with that many pixels per side.
			// Integer.parseInt throws if the value is not a whole number.
			String mnadd = PreferenceUtil.getString("SYS_ADD_SUB_SIZE", "0");
			if(!mnadd.equals("0")) {
				int sum=Integer.parseInt(mnadd);
				paraadd.height = sum;
				paraadd.width = sum;
				add.setLayoutParams(paraadd);
				
				parasub.height = sum;
				parasub.width= sum;
				btnMul.setLayoutParams(parasub);
				
			}
			// The checkbox is invisible, so it changes only through setChecked from the image tap.
			// Checking appends this tile's map to listPkgItem and unchecking removes it.
			ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					LogUtil.i("PackageGroupAdapter", isChecked+"");
					LogUtil.i("PackageGroupAdapter", getItem(position).packageItemList.get(pos).foodName);
					if (isChecked) {						
						listPkgItem.add(ckb.getTag());
						img_adapter_frag_main_grid_sel.setVisibility(View.VISIBLE);
					} else {
						listPkgItem.remove(ckb.getTag());
						img_adapter_frag_main_grid_sel.setVisibility(View.INVISIBLE);
					}
					shopCartChgListener.onChange();
					LogUtil.i("PackageGroupAdapter", listPkgItem.toString());
				}
			});
			// Does nothing when canSelNum equals allNum. Otherwise unchecking is always allowed,
			// while checking needs checkGroupSel to accept the extra amount. That amount is the
			// shown quantity in mode 1 and 1 otherwise.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					float allNum = AndroidTool.parseFloat(getItem(position).allNum, 0);
					float canSelNum = AndroidTool.parseFloat(getItem(position).canSelNum, 0);
					float ntextValum = 1;
					
					if(getItem(position).numberComputeMode.equals("1")) {
						ntextValum = AndroidTool.parseFloat(txtNum.getText().toString(), 0);
					}
					if(AndroidTool.floatEqual(canSelNum, allNum)) {
						Log.i("报错1", "----2----");
					}else {
						// This unbraced if controls the whole if/else below it.
						if(checkGroupSel(getItem(position),ntextValum)||ckb.isChecked())
						if(ckb.isChecked()) {
							ckb.setChecked(false);
						}else {
							ckb.setChecked(true);
						}
					}
				}
			});
			
			// Blocked when canSelNum equals allNum. In mode 1 the shown quantity plus one must
			// pass checkGroupSel. Mode 0 has no cap here. The count goes up in temp, which is the
			// same map held in listPkgItem when the tile is selected.
			add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					float allNum = AndroidTool.parseFloat(getItem(position).allNum, 0);
					float canSelNum = AndroidTool.parseFloat(getItem(position).canSelNum, 0);
					if(AndroidTool.floatEqual(canSelNum, allNum)) {
						Log.i("报错1", "----2----");
					}else {
						if(getItem(position).numberComputeMode.equals("1")) {
							float ntextValum = AndroidTool.parseFloat(txtNum.getText().toString(), 0);
							ntextValum++;
							if(!checkGroupSel(getItem(position),ntextValum))
							return;
						}
						String numStr = (String) temp.get("PKG_ITEM_num");
						LogUtil.i(TAG, numStr+"   Package");
						float numF = AndroidTool.parseFloat(numStr,1);
						numF++;
						temp.put("PKG_ITEM_num", AndroidTool.getNumStr(numF));
						String numStr1 = (String) temp.get("PKG_ITEM_num");
						PackageItem item1 = (PackageItem) temp.get("PKG_ITEM");
						float num1 = 1;
						if (numStr1 != null && !"".equals(numStr1))
							num1 = AndroidTool.parseFloat(numStr1,1);
						txtNum.setText(AndroidTool.getNumStr(AndroidTool.parseFloat(item1.num,1) * num1));
						shopCartChgListener.onChange();
					}
					
				}
			});
			
			// The count never drops below 1, and a decrease needs no group check.
			btnMul.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String numStr = (String) temp.get("PKG_ITEM_num");
					float numF = AndroidTool.parseFloat(numStr,1);
					if(AndroidTool.floatEqual(numF, 1)) {
						
					}else {
						numF--;
						temp.put("PKG_ITEM_num", AndroidTool.getNumStr(numF));
						
						String numStr1 = (String) temp.get("PKG_ITEM_num");
						PackageItem item1 = (PackageItem) temp.get("PKG_ITEM");
						float num1 = 1;
						if (numStr1 != null && !"".equals(numStr1))
							num1 = AndroidTool.parseFloat(numStr1,1);
						txtNum.setText(AndroidTool.getNumStr(AndroidTool.parseFloat(item1.num,1) * num1));
						shopCartChgListener.onChange();
					}
					
				}
			});
			
		}
		
		return convertView;
	}
	
	/**
	 * Scans listPkgItem in order and returns the first map whose PKG_ITEM equals item. Returns
	 * null when none does.
	 */
	private Map<String, Object> initCheck(PackageItem item) {
		Map<String, Object> rtn = null;
		for (int i = 0; i < listPkgItem.size(); i++) {
			Map<String, Object> map = (Map) listPkgItem.get(i);
			PackageItem pkgItem = (PackageItem) map.get("PKG_ITEM");
			if (pkgItem.equals(item)) {
				rtn = map;
				break;
			}
		}
		return rtn;
	}

	/**
	 * Returns true when canSelNum is 0, including when it cannot be parsed and stays 0. Otherwise
	 * hadSelNum totals the group's existing selections, and the check fails when hadSelNum plus
	 * ntextValum is more than canSelNum. In mode 0 with canSelNum 3 and two selections, adding 1
	 * gives 3 and passes. With three selections it gives 4 and fails.
	 */
	private boolean checkGroupSel(PackageGroup pkgGroup,float ntextValum) {
		boolean rtn = true;
		List<Object> list = listPkgItem;
		float canSelNum = 0;
		try {
			canSelNum = Float.parseFloat(pkgGroup.canSelNum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(AndroidTool.floatEqual(canSelNum, 0)) {
			if(AndroidTool.floatEqual(canSelNum, 0))
				return true;
		}
		float hadSelNum = 0;
		for (int i = 0; i<list.size();i++) {
			PackageItem pkgItem =( PackageItem) ((Map)list.get(i)).get("PKG_ITEM");
			LogUtil.i(TAG, pkgGroup.packageNo+" "+pkgGroup.no+"  "+pkgItem.foodItemNo);
			// Only entries from the same group and package count. In mode "1" each adds its
			// item.num times its selection count. A null or non-numeric num throws.
			if(pkgItem.groupNo.equals(pkgGroup.no)&&pkgItem.packageNo.equals(pkgGroup.packageNo)) {
				if(pkgGroup.numberComputeMode.equals("1")) {
					hadSelNum += Float.parseFloat(pkgItem.num)
							* AndroidTool.parseFloat((String) ((Map) list.get(i)).get("PKG_ITEM_num"), 1);
				}else {
					hadSelNum++;
				}
			}
			
		}
		Log.i("报错1", "hadSelNum----" + hadSelNum +"----ntextValum----"+ntextValum+"------canSelNum-----" + canSelNum +"-----");
		if (hadSelNum +ntextValum  > canSelNum) {
			Log.i("报错1", "----3----");
			rtn = false;
			LogUtil.i(TAG, hadSelNum+" "+canSelNum+"  "+rtn);
		}
		return rtn;
	}
}
