/*
 * Callback base for dish clicks in the ordering area; every method is an empty default, so a
 * subclass overrides only the image, add, subtract or touch events it needs.
 */
package com.zaldario.tankmenu.interfac;

import android.view.MotionEvent;
import android.view.View;

import com.zaldario.tankmenu.menu_data.entity.FoodItem;

/**点餐区的菜的点击事件**/
public abstract class OnFoodItemWegditClick {
	/**imgView**/
	public  void OnImgClick(FoodItem foodItem,View num,View Mul,int position){}
	
	public void onBtnAddTouck(View v,MotionEvent event){
		
	}
	
	public void OnBtnAddClick(FoodItem foodItem,View num,View Mul){
		
	}
	
	public void OnBtnMulClick(FoodItem foodItem,View num,View Mul){
		
	}
}
