/*
 * Feeds a sticky-header list of menu categories: every second-level kind from the shared MenuData
 * food list becomes one row, grouped under a header for its first-level kind. The constructor and
 * restore() flatten the kinds into listSecKind and record each group's size in mSectionIndices.
 * getKindName, getHeaderId and the SectionIndexer methods all walk those sizes as running totals
 * to map row positions to groups. Rows and headers show a badge counting shopping-cart items that
 * fall in their kind. A tapped row keeps its highlight colour through selPos, and the registered
 * listener is told of the tap.
 */
package com.zaldario.tankmenu.menu_ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FirstFoodKind;
import com.zaldario.tankmenu.menu_data.entity.SecondFoodKind;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.menu.simple.stickylistheaders.StickyListHeadersAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;

import java.util.ArrayList;
import java.util.List;

public class StickyListHeaderBaseAapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{
	private static final String TAG = "StickyListHeaderBaseAapter";
	private List<FirstFoodKind> listKind;
	private List<SecondFoodKind> listSecKind;
	private LayoutInflater mInflater;
	/**
	 * Number of second kinds in each first kind, in list order; the rows of group i start at the
	 * sum of the entries before i.
	 */
	private int[] mSectionIndices;
	public int selKindPos = 0;
	private ViewHolder selholder;
	private MenuData menuData;
	/**
	 * True once any first kind has more than one second kind; when false, rows are collapsed to
	 * zero height and the headers carry the cart badge.
	 */
	private boolean isShowSecondKind = false;
	/**
	 * Position of the last tapped row, or -1 for none; getView uses it to recolour recycled rows
	 * correctly.
	 */
	private int selPos = -1;
	private OnItemListItemClickListener itemClick;
	
	public static interface OnItemListItemClickListener
	{
		void OnitemListItemClick(View v, int pos,int id);
	}
	
	public void setOnitemListItemCLickListener(OnItemListItemClickListener c)
	{
		itemClick = c;
	}
	
	public StickyListHeaderBaseAapter(Context context) {
		mInflater = LayoutInflater.from(context);
		listKind = MenuData.getInstance().getFoodOper().list;
		listSecKind = new ArrayList<SecondFoodKind>();
		// Must run after listSecKind is created, because getSectionIndices appends every second
		// kind to it while counting.
		mSectionIndices = getSectionIndices();
		this.menuData = MenuData.getInstance();
		for (int i = 0; i < menuData.getFoodOper().list.size(); i++) {
			int secondKindNum = menuData.getFoodOper().list.get(i).secondFoodKindList.size();
			if(secondKindNum > 1)
			{
				isShowSecondKind = true;
				break;
			}
		}
	}

	/**
	 * Builds the group sizes and fills listSecKind as a side effect, so the flattened rows line up
	 * with the sizes. Example: kinds holding 3, 2 and 4 second kinds give {3, 2, 4} and nine rows.
	 */
	private int[] getSectionIndices() {
		int[] sectionIndices = new int[listKind.size()];
		for (int i = 0; i < listKind.size(); i++) {
				sectionIndices[i] = listKind.get(i).secondFoodKindList.size();
				listSecKind.addAll(listKind.get(i).secondFoodKindList);
		}
		return sectionIndices;
	}
	
	@Override
	public int getCount() {
		return listSecKind.size();
	}

	@Override
	public Object getItem(int position) {
		return listSecKind.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.test_list_item_layout, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int num = 0;
		TextView txt_beader_bl_num = (TextView) convertView.findViewById(R.id.txt_beader_bl_num);
		// Counts cart entries whose food item belongs to this row's second kind; each matching
		// entry adds one, so two entries for the same food count twice.
		for (ShopCartItem shopCartItem : menuData.getShopCartOper().getShopCartItemList()) {
			if(listSecKind.get(position).foodItemList.contains(shopCartItem.foodItem))
			{
				num++;
			}
		}
		if (num == 0) {
			txt_beader_bl_num.setVisibility(View.INVISIBLE);
		}else
		{
			txt_beader_bl_num.setVisibility(View.VISIBLE);
		}
		txt_beader_bl_num.setText(String.valueOf(num));
		final View clickedView = convertView;
		final ViewHolder clickedHolder = holder;
		final TextView too =  (TextView) convertView.findViewById(R.id.text);
		// A fresh listener is set on every bind so that position and holder refer to the row
		// currently shown.
		too.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Resets the previously highlighted row to white before highlighting this one, so
				// only one row looks selected.
				if(selholder != null)
				{
					selholder.text.setTextColor(mInflater.getContext().getResources().getColor(R.color.com_white));
				}		
				clickedHolder.text.setTextColor(mInflater.getContext().getResources().getColor(R.color.test));
				selholder = clickedHolder;
				selPos = position;
				if(itemClick != null)
				{
					itemClick.OnitemListItemClick(clickedView,position,0);
				}
			}
		});		
		// Reapplies the highlight from selPos, since a recycled view may still carry another row's
		// colour.
		if(selPos == position)
		{
			holder.text.setTextColor(mInflater.getContext().getResources().getColor(R.color.test));
		}else
		{
			holder.text.setTextColor(mInflater.getContext().getResources().getColor(R.color.com_white));
		}
		holder.text.setText(listSecKind.get(position).name);
		// When no first kind is split into several second kinds, rows get zero height and only the
		// headers stay visible.
		if(!isShowSecondKind)
		{
			ViewGroup.LayoutParams paras = convertView.getLayoutParams();
			paras.height = 0;	
		}
		return convertView;
	}

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder = new HeaderViewHolder();
		// The header with a cart badge is used unless the stored data type is SYS_DATA_T12 and
		// second kinds are shown; only that case gets the plain header layout.
		if(!PreferenceUtil.getString("SYS_DATA_TYPE","").equals("SYS_DATA_T12"))
		{
			convertView = mInflater.inflate(R.layout.header_bl, parent, false);
			int num = 0;
			TextView txt_beader_bl_num = (TextView) convertView.findViewById(R.id.txt_beader_bl_num);
			for (ShopCartItem shopCartItem : menuData.getShopCartOper().getShopCartItemList()) {
				// Sums over every second kind of this header's first kind, so the badge totals the
				// whole group.
				for (SecondFoodKind secondKind : listKind.get(getKindName(position)).secondFoodKindList) {
					if(secondKind.foodItemList.contains(shopCartItem.foodItem))
					{
						num++;
					}
				}	
			}
			if (num == 0) {
				txt_beader_bl_num.setVisibility(View.INVISIBLE);
			}
			txt_beader_bl_num.setText(String.valueOf(num));
		}else if(!isShowSecondKind)
		{
			convertView = mInflater.inflate(R.layout.header_bl, parent, false);
			int num = 0;
			TextView txt_beader_bl_num = (TextView) convertView.findViewById(R.id.txt_beader_bl_num);
			for (ShopCartItem shopCartItem : menuData.getShopCartOper().getShopCartItemList()) {
				for (SecondFoodKind secondKind : listKind.get(getKindName(position)).secondFoodKindList) {
					if(secondKind.foodItemList.contains(shopCartItem.foodItem))
					{
						num++;
					}
				}	
			}
			if (num == 0) {
				txt_beader_bl_num.setVisibility(View.INVISIBLE);
			}
			txt_beader_bl_num.setText(String.valueOf(num));
		}else
		{
			convertView = mInflater.inflate(R.layout.header, parent, false);
		}
		// Scales the freshly inflated header to the screen; the cast expects both header layouts
		// to have a RelativeLayout root.
		AbViewUtil.scaleContentView((RelativeLayout) convertView);
		ViewGroup vg = (ViewGroup)convertView;
		ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(), TankApplication.getScreenH(), 2048, 1536);
		holder.text = (TextView) convertView.findViewById(R.id.text1);
		convertView.setTag(holder);
		holder.text.setText(listKind.get(getKindName(position)).name);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
		ImageView imageBack = (ImageView) convertView.findViewById(R.id.imageback);
		// Marker images show only for the header whose position equals selKindPos; either image
		// may be absent from the chosen layout, hence the null checks.
		if (selKindPos == position) {
			if (imageView != null) {
				imageView.setVisibility(View.VISIBLE);
			}
			if (imageBack != null) {
				imageBack.setVisibility(View.VISIBLE);
			}
		} else {
			if (imageView != null) {
				imageView.setVisibility(View.INVISIBLE);
			}
			if (imageBack != null) {
				imageBack.setVisibility(View.INVISIBLE);
			}
		}	
		return convertView;
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		TextView text;	
	}
	
	/**
	 * Maps a row position to its first-kind index by adding group sizes until the total passes the
	 * position. With sizes {3, 2, 4}, position 4 fails at 3, succeeds at 5 and returns 1; a
	 * position past the end returns 0.
	 */
	private int getKindName(int position) {
		int rtn = 0;
		int counts = 0;
		for (int i = 0; i < mSectionIndices.length; i++) {
			counts += mSectionIndices[i];		
			if (position < counts) {
				rtn = i;
				break;
			}
		}
		return rtn;
	}

	@Override
	public long getHeaderId(int position) {
		return getKindName(position);
	}

	@Override
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
			return 0;
		}
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		int start = 0;
		for (int i = 0; i < section; i++) {
			start += mSectionIndices[i];
		}
		return start;
	}

	@Override
	public int getSectionForPosition(int position) {
		int counts = 0;
		for (int i = 0; i < mSectionIndices.length; i++) {
			counts += mSectionIndices[i];
			if (position < counts) {
				return i;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return listKind.toArray();
	}
	
	/**
	 * Empties listSecKind, then rebuilds it and the group sizes from the current listKind before
	 * redrawing.
	 */
	public void clear()
	{
		listSecKind.clear();
		mSectionIndices = getSectionIndices();
		notifyDataSetChanged();
	}
	
	/**
	 * Re-reads the kind list from MenuData into a new row list so earlier rows are not kept, then
	 * rebuilds the group sizes and redraws.
	 */
	public void restore()
	{
		listKind = MenuData.getInstance().getFoodOper().list;
		listSecKind = new ArrayList<SecondFoodKind>();
		mSectionIndices = getSectionIndices();
		notifyDataSetChanged();
	}
}
