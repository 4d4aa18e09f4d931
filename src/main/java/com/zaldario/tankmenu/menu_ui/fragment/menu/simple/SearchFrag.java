/*
 * Shows a grid of food items from a list handed in at construction and reacts to the grid's
 * per-item callbacks. initFrag wires the adapter, a touch listener that records the last touch
 * point, and a cart-change listener. An add tap plays an animation from that point toward the
 * starter button, and an image tap layers a package or detail fragment over this one.
 * updateFoodItemGrid redraws from the same list object, so the grid follows whatever is done to
 * that list.
 */
package com.zaldario.tankmenu.menu_ui.fragment.menu.simple;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.interfac.OnFoodItemWegditClick;
import com.zaldario.tankmenu.interfac.ShopCartChgListener;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_ui.animation.MenuFragmentAnimation;
import com.zaldario.tankmenu.menu_ui.fragment.BaseFragment;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.FoodItemAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.menu.FoodInfoFrag;
import com.zaldario.tankmenu.menu_ui.fragment.menu.PackageFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面Frag
 */
public class SearchFrag extends BaseFragment {

	public static final String TAG = "SearchFrag";
	private ShopCartChgListener shopCartChgListener;
	private FoodItemAdapter foodItemAdapter;
	
	public SearchFrag() {
		// With no arguments, the grid starts from an empty list and starter is null.
		this(new ArrayList<FoodItem>(), null);
	}

	public SearchFrag(List<FoodItem> foodItemList,Button shopCartBtn) {
		super();
		// Layout resource id kept in the inherited id field.
		this.id = R.layout.frag_menu_search;
		isBgClick = false;
		this.foodItemList = foodItemList;
		this.starter=shopCartBtn;
		
	}
	
	private List<FoodItem> foodItemList;
	private OnFoodItemWegditClick foodItemWegditClick;
	private GridView gridFoodItem;
	/**
	 * Last touch point seen by the layout's touch listener, in that layout's coordinates; both
	 * stay 0 until a touch arrives.
	 */
	private float TOUCH_X;
	private float TOUCH_Y;
	private RelativeLayout layout_frag_menu_main_item;
	
	@Override
	protected void initFrag() {
		gridFoodItem = (GridView) rootView.findViewById(R.id.grid_frag_menu_main);	
		foodItemAdapter = new FoodItemAdapter(getActivity(), foodItemList);
		gridFoodItem.setAdapter(foodItemAdapter);
		
		// Each override calls the superclass callback first, then routes to this fragment's
		// handler.
		foodItemWegditClick = new OnFoodItemWegditClick(){
			@Override
			public void OnBtnAddClick(FoodItem foodItem, View num, View Mul) {
				super.OnBtnAddClick(foodItem, num, Mul);
				OnBtnGridITemAddClick(foodItem, num, Mul);
			}

			@Override
			public void OnBtnMulClick(FoodItem foodItem, View num, View Mul) {
				super.OnBtnMulClick(foodItem, num, Mul);
				OnBtnGridITemMulClick(foodItem, num, Mul);
			}

			@Override
			public void OnImgClick(FoodItem foodItem, View num, View Mul, int pos) {
				super.OnImgClick(foodItem, num, Mul, pos);
				OnGridITemImgClick(foodItem, num, Mul);
			}
			
					
		};
		foodItemAdapter.setWegditItemClickListener(foodItemWegditClick);
		
		

		layout_frag_menu_main_item = (RelativeLayout) rootView.findViewById(R.id.layout_frag_menu_main_animation);
		
		layout_frag_menu_main_item.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TOUCH_X =event.getX() ;
				TOUCH_Y =event.getY() ;
				
				// Returning false leaves the event unconsumed, so the touch is only recorded and
				// normal handling goes on.
				return false;
			}
		});
		
		shopCartChgListener = new ShopCartChgListener(){

			@Override
			public void onChange() {
				super.onChange();
				// This listener is handed to FoodInfoFrag; when it reports a change, the grid
				// redraws with its current data.
				foodItemAdapter.notifyDataSetChanged();
			}
			
		};
		
	}


	@Override
	protected void initClick() {
	}
	
	/**
	 * 更新菜品列表
	 */
	public void updateFoodItemGrid() {
		// isAdded keeps the adapter from being touched unless the fragment is attached. The same
		// list object is passed back in, and notifyDataSetInvalidated makes the grid rebuild its
		// views.
		if (isAdded()) {
			foodItemAdapter.setDataList(foodItemList);
			foodItemAdapter.notifyDataSetInvalidated();
		}
	}

	
	/***
	 * 菜品项点加点击
	 * @param foodItem
	 */
	private void OnBtnGridITemAddClick(FoodItem foodItem,View num,View Mul){
		
		MenuFragmentAnimation animation = new MenuFragmentAnimation(getActivity());
		// A new animation view is added to the layout on every add tap, then animated from the
		// recorded touch point to starter.
		layout_frag_menu_main_item.addView(animation);
		animation.startAnimation(TOUCH_X,TOUCH_Y, layout_frag_menu_main_item, starter, null);

		
	}
	
	/***
	 * 菜品项点菜点击
	 * @param foodItem
	 */
	private void OnBtnGridITemMulClick(FoodItem foodItem,View num,View Mul){
		
		
	}
	
	
	private Button starter;
	/***
	 * 菜品图片点击
	 * @param foodItem
	 */
	private void OnGridITemImgClick(FoodItem foodItem,View num,View Mul){
		
		// Items whose packageTag is the string "1" open PackageFrag, and any other value, null
		// included, opens FoodInfoFrag. Both are added into container rather than replacing, so
		// this grid stays underneath.
		if ("1".equals(foodItem.packageTag)) {
			/** 套餐菜点击进入个性化套餐页面 */
			PackageFrag packageFrag = new PackageFrag(foodItem);
			getFragmentManager().beginTransaction().add(R.id.container, packageFrag, "PackageFrag").commit();
		}else{
		
		FoodInfoFrag foodInfoFrag = new FoodInfoFrag(foodItem,shopCartChgListener);
		getFragmentManager().beginTransaction().add(R.id.container, foodInfoFrag, "FoodInfoFrag").commit();
		
		}
	}
}
