/*
 * Shows one set-meal dish for ordering. The screen has a spec list, a taste grid, the meal's group
 * list, a memo box and plus/minus count buttons. The constructor finds this dish's cart item, or
 * builds a new one with the first spec, the first serving mode and every default group item
 * already chosen. The adapters and buttons all change that one cart item in place, because its
 * taste, practice and package item lists are shared by reference. On back, a counted item must
 * pass checkPkgSelItem or be dropped before the memo is saved, the listener is told and the
 * fragment removes itself.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.interfac.ShopCartChgListener;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.PackageGroup;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.Practice;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_data.entity.SpecInfo;
import com.zaldario.tankmenu.menu_data.entity.Taste;
import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.DialogUtil;
import com.zaldario.tankmenu.menu_tool.LogUtil;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_tool.TankApplication;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.PackageGroupAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.TableAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ViewZoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * shopCartChgListener must be set before the back button is pressed, because both closing paths
 * call onChange on it without a null check.
 */
public class PackageFrag extends BaseFragment
{
	private ListView listPre;// 规格ListView
	private GridView gridCus;// 口味Gridview

	private TextView num;// 菜品数量
	private TextView txtPagName;// 套餐名称

	private FoodItem foodInfo;// 当前套餐信息
	private Button add;
	private Button mul;
	private Button dx;
	private EditText editText1;
	private TextView txt_frag_menu_packageinfo_price;

	private ListAdapter listAdapter;
	private GridAdapter gridAdapter;
	private PackageGroupAdapter adapterPkgGroup;

	public ShopCartChgListener shopCartChgListener;

	/**
	 * In this screen the list holds only tastes, each wrapped with kind 2.
	 */
	private List<MemoInfo> memoInfoList;// 口味与做法合一
	private List<PackageGroup> listPkgGroupInfo;

	private ListView listPkgGroup;

	private View lastSelView;
	/**
	 * These are the same list objects as the cart item's tasteList and praList. Grid toggles
	 * therefore change the cart item directly, and nothing has to be copied back.
	 */
	private List<Taste> tempListTas;
	private List<Practice> tempListPra;

	public static final String TAG = "PackageFrag";
	private ShopCartItem shopCartItem;

	/**
	 * If the dish is not in the cart yet, foodInfo.specInfoArr must hold at least one spec,
	 * because the spec at index 0 becomes the default.
	 */
	public PackageFrag(FoodItem foodInfo)
	{
		id = R.layout.frag_menu_packageinfo;
		this.foodInfo = foodInfo;
		shopCartItem = MenuData.getInstance().getShopCartOper()
				.getShopCartItem(foodInfo);
		// When no cart item exists for this dish, a fresh one is set up here; an existing item
		// keeps its earlier spec, tastes and choices.
		if (shopCartItem == null)
		{
			shopCartItem = MenuData.getInstance().getShopCartOper()
					.getShopCartItem();
			shopCartItem.speInfo = foodInfo.specInfoArr.get(0);// 规格信息
			shopCartItem.foodItem = this.foodInfo;// 商品
			shopCartItem.qcfs = MenuData.getInstance().getQcfsOper()
					.getItemWithPosi(0);// 起菜方式
			// 根据套餐设置默认选中
			List<PackageGroup> listPkgGroupInfo = MenuData.getInstance()
					.getFoodOper().getPackageGroupsByPkgNo(foodInfo.no);
			for (PackageGroup packageGroup : listPkgGroupInfo)
			{
				List<PackageItem> list = packageGroup.packageItemList;
				for (PackageItem packageItem : list)
				{
					// Each package item flagged "1" is chosen once, with a count of "1". It is
					// stored as a map under "PKG_ITEM", which is the key checkPkgSelItem reads
					// back.
					if (packageItem.defaultSel.equals("1"))
					{
						Map<String, Object> map = new HashMap<>();
						map.put("PKG_ITEM", packageItem);
						map.put("PKG_ITEM_num", "1");
						shopCartItem.listPkgItem.add(map);
					}
				}
			}

		}

		tempListTas = shopCartItem.tasteList;
		tempListPra = shopCartItem.praList;

	}

	@Override
	protected void initFrag()
	{
		ViewGroup vg = (ViewGroup) rootView;
		// Scales the layout and its text from a 2048 by 1536 design size to the real screen.
		vg = ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),
				TankApplication.getScreenH(), 2048, 1536);
		ViewZoom.zoomViewText2048(vg, TankApplication.getScreenW(),
				TankApplication.getScreenH());
		listPre = (ListView) rootView.findViewById(R.id.list_frag_menu_foodinfo);
		gridCus = (GridView) rootView.findViewById(R.id.grid_frag_menu_foodinfo);
		num = (TextView) rootView.findViewById(R.id.textView4);
		add = (Button) rootView.findViewById(R.id.button3);
		mul = (Button) rootView.findViewById(R.id.button2);
		txt_frag_menu_packageinfo_price = (TextView) rootView
				.findViewById(R.id.txt_frag_menu_packageinfo_price);
		txtPagName = (TextView) rootView.findViewById(R.id.txt_frag_menu_packageinfo_name);
		listPkgGroup = (ListView) rootView.findViewById(R.id.list_frag_menu_packageinfo);
		txtPagName.setText(foodInfo.name);
		editText1 = (EditText) rootView.findViewById(R.id.editText1);
		editText1.setText(shopCartItem.custMemo);
		dx = (Button) rootView.findViewById(R.id.btn_frag_menu_foodinfo_dx);
		ViewGroup.LayoutParams paraadd = add.getLayoutParams();
		ViewGroup.LayoutParams parasub = mul.getLayoutParams();
		// Any stored value other than the default "0" sets both the plus and minus buttons to that
		// square size. A value that is not a number makes parseInt throw.
		String mnadd = PreferenceUtil.getString("SYS_ADD_SUB_SIZE", "0");
		if (!mnadd.equals("0"))
		{
			int sum = Integer.parseInt(mnadd);
			paraadd.height = sum;
			paraadd.width = sum;
			add.setLayoutParams(paraadd);
			parasub.height = sum;
			parasub.width = sum;
			mul.setLayoutParams(parasub);
		}
		if (dx != null)
		{
			dx.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dx.setVisibility(View.INVISIBLE);
					// This is the first order: the count goes from 0 to 1 and the item goes into
					// the cart. updateNumViewState then hides this button and shows the plus/minus
					// controls.
					shopCartItem.num++;
					MenuData.getInstance().getShopCartOper().addItem(shopCartItem);
					updateNumViewState();
				}
			});
		}

		Button back = (Button) rootView.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Group rules are checked only when the item is actually ordered. With a count of
				// 0 the fragment simply closes.
				if (shopCartItem.num > 0)
				{
					String rtnStr = checkPkgSelItem();
					if (rtnStr != null)
					{
						DialogUtil
								.showMessageDialog(R.string.dialog_msg_package_sel,
										getActivity(),
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog,
													int which)
											{
												// Confirming drops the incomplete meal. The count is
												// forced to 1, so the minus click brings it to 0 and
												// removes the item from the cart. The click only
												// runs because mul stays visible while the count is
												// above 0.
												shopCartItem.num = 1;
												mul.performClick();
												shopCartItem.custMemo = editText1
														.getText().toString().trim();
												shopCartChgListener.onChange();
												getFragmentManager().beginTransaction()
														.remove(PackageFrag.this)
														.commit();
											}
										}, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog,
													int which)
											{

											}
										});
						// The negative button does nothing, so the fragment stays open and the
						// user can add choices.
						return;
					}
				}
				// The memo is saved trimmed before listeners are told, so they see the final text.
				shopCartItem.custMemo = editText1.getText().toString().trim();
				shopCartChgListener.onChange();
				getFragmentManager().beginTransaction().remove(PackageFrag.this)
						.commit();

			}
		});

		listAdapter = new ListAdapter(foodInfo.specInfoArr);
		listPre.setAdapter(listAdapter);

		LogUtil.i(TAG, foodInfo.pracNoList.size() + "");

		// This local list is filled first and then stored in the field of the same name.
		List<MemoInfo> memoInfoList = new ArrayList<MemoInfo>();

		/*
		 * 集合所有口味
		 */
		List<Taste> lTaste = MenuData.getInstance().getPracticeOper().getAllTaste();// 获得所有口味
		// Null tastes are skipped. Each other taste is tagged kind 2, so GridAdapter casts obj to
		// Taste.
		for (Taste pra : lTaste)
		{
			if (pra != null)
			{
				MemoInfo memo = new MemoInfo();
				memo.kind = 2;// 口味
				memo.no = pra.no;
				memo.name = pra.name;
				memo.obj = pra;
				memoInfoList.add(memo);
			}
		}

		this.memoInfoList = memoInfoList;
		gridAdapter = new GridAdapter(memoInfoList);
		gridCus.setAdapter(gridAdapter);

		listPkgGroupInfo = MenuData.getInstance().getFoodOper()
				.getPackageGroupsByPkgNo(foodInfo.no);// 设置套餐组别列表
		adapterPkgGroup = new PackageGroupAdapter(listPkgGroupInfo, getActivity(),
				new ShopCartChgListener()
				{

					@Override
					public void onChange()
					{
						super.onChange();

					}

				});
		// The adapter gets the cart item's own list, so choices made through it are the ones
		// checkPkgSelItem counts.
		adapterPkgGroup.listPkgItem = shopCartItem.listPkgItem;
		listPkgGroup.setAdapter(adapterPkgGroup);

		// Sets the first button state from the count the cart item already has.
		updateNumViewState();
	}

	@Override
	protected void initClick()
	{
		num.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (num.getVisibility() == View.INVISIBLE)
				{
					return;
				}
			}
		});

		add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each press adds one. For example, 2 becomes 3, and the cart is told through
				// addItem.
				shopCartItem.num++;
				MenuData.getInstance().getShopCartOper().addItem(shopCartItem);
				updateNumViewState();
			}
		});

		mul.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mul.getVisibility() == View.INVISIBLE)
					return;
				// A count between 0 and 1 is set to 0 instead of going below zero. Any other count
				// loses one, so 3 becomes 2. When the count reaches 0, updateNumViewState hides
				// mul and shows dx again.
				if (shopCartItem.num > 0 && shopCartItem.num < 1)
				{
					shopCartItem.num = 0;
				}
				else
				{
					shopCartItem.num--;
				}
				MenuData.getInstance().getShopCartOper().removeItem(shopCartItem);
				updateNumViewState();
			}
		});
	}

	private void updateNumViewState()
	{
		// A null item or a count of 0 or less shows only dx. A positive count shows minus, the
		// count text and plus.
		if (shopCartItem != null && shopCartItem.num > 0)
		{
			mul.setVisibility(View.VISIBLE);
			num.setVisibility(View.VISIBLE);
			num.setText(AndroidTool.getNumStr(shopCartItem.num));
			dx.setVisibility(View.INVISIBLE);
			add.setVisibility(View.VISIBLE);
		}
		else
		{
			mul.setVisibility(View.INVISIBLE);
			num.setVisibility(View.INVISIBLE);
			dx.setVisibility(View.VISIBLE);
			add.setVisibility(View.INVISIBLE);
		}
		LogUtil.i(TAG, ""
				+ MenuData.getInstance().getShopCartOper().getShopCartItemList()
						.size());
	}

	/**
	 * Lists the dish's specs and keeps exactly one row highlighted: the one that equals
	 * shopCartItem.speInfo.
	 */
	public class ListAdapter extends TableAdapter<SpecInfo>
	{
		/**
		 * Holds the row currently drawn as selected, so a click can clear it without redrawing the
		 * list.
		 */
		ViewHolder selHolder = null;

		public ListAdapter(List<SpecInfo> itemList)
		{
			super(itemList);
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			LogUtil.i("PackageFrag",
					position + ":" + ((SpecInfo) getItem(position)).no);
			final ViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_frag_menu_foodinfo_text1, parent, false);

				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.txt_adapter_frag_menu_foodinfo);

				// The row is scaled only when it is first inflated. Recycled rows are already
				// scaled.
				AbViewUtil.scaleContentView((ViewGroup) convertView);
				ViewGroup vg = (ViewGroup) convertView;
				ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),
						TankApplication.getScreenH(), 2048, 1536);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			final TextView textView = holder.textView;
			String infoStr = "¥ " + ((SpecInfo) getItem(position)).price + "/"
					+ ((SpecInfo) getItem(position)).unit;
			// A member price is appended only when it is not empty. For example, price 38, unit
			// bowl and member price 35 show as "¥ 38/bowl(35)".
			if (((SpecInfo) getItem(position)).memPrice != null
					&& !"".equals(((SpecInfo) getItem(position)).memPrice))
			{
				infoStr += "(" + ((SpecInfo) getItem(position)).memPrice + ")";
			}
			holder.textView.setText(infoStr);

			// Binding a row that equals the cart spec records its holder as selHolder, which the
			// click handler later uses to clear that row.
			if (((SpecInfo) getItem(position)).equals(shopCartItem.speInfo))
			{
				holder.textView.setBackgroundColor(0xff520203);
				holder.textView.setTextColor(Color.argb(255, 255, 255, 255));
				selHolder = holder;
			}
			else
			{
				holder.textView.setBackgroundColor(0xffffffff);
				holder.textView.setTextColor(Color.argb(255, 0, 0, 0));
			}

			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Choosing a different spec moves the highlight from selHolder to this row and
					// changes the cart item's spec. Tapping the row that is already selected just
					// draws it highlighted again.
					if (!((SpecInfo) getItem(position)).equals(
							shopCartItem.speInfo))
					{
						shopCartItem.speInfo = (SpecInfo) getItem(position);
						holder.textView.setBackgroundColor(0xff520203);
						holder.textView.setTextColor(Color.argb(255, 255, 255, 255));
						selHolder.textView.setBackgroundColor(0xffffffff);
						selHolder.textView.setTextColor(Color.argb(255, 0, 0, 0));
						selHolder = holder;
					}
					else
					{
						holder.textView.setBackgroundColor(0xff520203);
						holder.textView.setTextColor(Color.argb(255, 255, 255, 255));
					}
					updateNumViewState();
				}
			});
			return convertView;
		}

	}

	/**
	 * Draws each taste or practice as a toggle. Tapping one adds it to, or removes it from, the
	 * shared lists of the cart item.
	 */
	public class GridAdapter extends TableAdapter<MemoInfo>
	{
		public GridAdapter(List<MemoInfo> itemList)
		{
			super(itemList);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_frag_menu_foodinfo_text, parent, false);

				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.txt_adapter_frag_menu_foodinfo);
				AbViewUtil.scaleContentView((ViewGroup) convertView);
				ViewGroup vg = (ViewGroup) convertView;
				ViewZoom.zoomViewGroupFinalEX(vg, TankApplication.getScreenW(),
						TankApplication.getScreenH(), 2048, 1536);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// The image view is looked up on every bind because ViewHolder keeps only the text
			// view.
			ImageView ivImageView = (ImageView) convertView
					.findViewById(R.id.imageview);
			holder.textView.setText(((MemoInfo) getItem(position)).name);
			ivImageView.setVisibility(View.VISIBLE);
			final MemoInfo mempInfo = (MemoInfo) getItem(position);

			// Kind 1 entries are practices and use tempListPra. This is the same toggle logic as
			// the taste branch below, but on the other list.
			if (mempInfo.kind == 1)// 做法
			{
				final Practice pra = (Practice) mempInfo.obj;
				// Membership is tested with contains, which uses equals. A practice counts as
				// chosen if an equal object is already in the list.
				if (tempListPra.contains(pra))
				{
					ivImageView.setBackgroundResource(R.drawable.button_03);
					holder.textView.setTextColor(Color.argb(255, 255, 255, 255));
				}
				else
				{
					ivImageView.setBackgroundResource(R.drawable.button_05);
					holder.textView.setTextColor(Color.argb(255, 0, 0, 0));
				}
				holder.textView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (tempListPra.contains(pra))
						{
							tempListPra.remove(pra);
							holder.textView.setTextColor(Color.argb(255, 0, 0, 0));
							ivImageView.setBackgroundResource(R.drawable.button_05);
						}
						else
						{
							tempListPra.add(pra);
							holder.textView.setTextColor(Color.argb(255, 255, 255,
									255));
							ivImageView.setBackgroundResource(R.drawable.button_03);
						}
					}
				});
			}
			if (mempInfo.kind == 2)// 口味
			{
				final Taste pra = (Taste) mempInfo.obj;
				if (tempListTas.contains(pra))
				{
					holder.textView.setTextColor(Color.argb(255, 255, 255, 255));
					ivImageView.setBackgroundResource(R.drawable.button_03);
				}
				else
				{
					holder.textView.setTextColor(Color.argb(255, 0, 0, 0));
					ivImageView.setBackgroundResource(R.drawable.button_05);
				}

				holder.textView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A second tap removes the taste and draws it unselected. A first tap adds
						// it and draws it selected. The change lands in the cart item at once.
						if (tempListTas.contains(pra))
						{
							tempListTas.remove(pra);
							holder.textView.setTextColor(Color.argb(255, 0, 0, 0));
							ivImageView.setBackgroundResource(R.drawable.button_05);
						}
						else
						{
							tempListTas.add(pra);
							holder.textView.setTextColor(Color.argb(255, 255, 255,
									255));
							ivImageView.setBackgroundResource(R.drawable.button_03);
						}
					}
				});
			}
			return convertView;
		}
	}

	public class ViewHolder
	{
		public TextView textView;
	}

	/**
	 * Wraps one entry of the grid. kind 1 means obj is a Practice, and kind 2 means obj is a
	 * Taste.
	 */
	public class MemoInfo
	{ // 规格、口味、做法
		public int kind;// 属于哪一类
		public String no;
		public String kindNo;
		public String name;

		public Object obj;
	}

	/**
	 * Returns null when every counted group has enough choices. Otherwise it returns a message for
	 * the first group that falls short, using its 1-based position.
	 */
	private String checkPkgSelItem()
	{
		String rtnStr = null;// 规则满足，则返回null;

		List<Object> list = shopCartItem.listPkgItem;
		LogUtil.i(TAG, list.size() + "");

		for (int j = 0; j < listPkgGroupInfo.size(); j++)
		{
			PackageGroup pkgGroup = listPkgGroupInfo.get(j);
			LogUtil.i(TAG, j + " group:" + pkgGroup.packageNo + " " + pkgGroup.no);
			float canSelNum = 0;
			try
			{
				// If canSelNum cannot be parsed, the value stays 0 and the group is skipped below.
				canSelNum = Float.parseFloat(pkgGroup.canSelNum);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// A group with 0 allowed choices has no minimum, so it is never checked.
			if (AndroidTool.floatEqual(canSelNum, 0))
				continue; // 套餐可选份数为0的不参与计数
			float hadSelNum = 0;
			for (int i = 0; i < list.size(); i++)
			{
				Map map = (Map) list.get(i);
				PackageItem pkgItem = (PackageItem) map.get("PKG_ITEM");
				LogUtil.i(TAG, pkgGroup.packageNo + " " + pkgGroup.no + "  "
						+ pkgItem.foodItemNo);
				// Only cart choices with the same group number and package number count toward
				// this group.
				if (!pkgItem.groupNo.equals(pkgGroup.no)
						|| !pkgItem.packageNo.equals(pkgGroup.packageNo))
				{
					continue;
				}

				// In mode "1" each choice adds its own parsed num, so 2 servings count as 2. In
				// any other mode each choice counts as 1, whatever its quantity.
				if (pkgGroup.numberComputeMode.equals("1"))// 有数量的套餐选择按份算
				{
					hadSelNum += Float.parseFloat(pkgItem.num);
				}
				else
				{
					hadSelNum += 1;
				}
			}

			// 当前套餐组有可选数量>0时
			if (hadSelNum < canSelNum)// 选择数量不足
			{
				boolean rtn = false;
				// For example, if the second group needs 3, is not in mode "1", and has 2 choices,
				// then 2 is less than 3. The message names group 2 and the loop stops, so later
				// groups are not checked.
				rtnStr = String.format(Locale.getDefault(),
						"第 %d 组选择数量不足,请添加选择项", j + 1);
				LogUtil.i(TAG, hadSelNum + " " + canSelNum + "  " + rtn);
				break;
			}
		}

		// The back handler only checks whether this is null. The message text itself is never
		// shown.
		return rtnStr;
	}
}
