/*
 * Rescales Android view trees laid out for a fixed reference canvas so they fit the real screen.
 * It multiplies each positive layout width and height, and the four margins of RelativeLayout
 * params, by the ratio of actual size to reference size. The single-view methods change one view's
 * LayoutParams in place. Each zoomViewGroup variant applies a single-view method to the root and
 * then recurses into every descendant. The text methods walk TextViews and nested RelativeLayouts
 * and multiply their current text size. Because every method multiplies the values already
 * present, running one twice on the same tree scales it twice.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_tool.AndroidTool;

public class ViewZoom {
	public static int superW=2048;
	public static int superH=1536;
	/**
	 * Scales against a 768 x 1024 reference using AndroidTool.W and AndroidTool.H. The 1.0 factor
	 * turns the product into a double, so the ratio is not truncated before it is applied. For
	 * example, a 384 px wide view on a 1536 px wide screen becomes 384*1536/768 = 768. Sizes of
	 * zero or below, such as MATCH_PARENT (-1) and WRAP_CONTENT (-2), are kept as they are.
	 */
	public static View zoomView(View view){
		LayoutParams lp=view.getLayoutParams();
		if(lp!=null){
			
			if(lp.width>0)
				lp.width=(int)(lp.width*1.0*AndroidTool.W/768);
			if(lp.height>0)
				lp.height=(int)(lp.height*1.0*AndroidTool.H/1024);
				// This try sits outside both ifs, so it runs for every non-null params, not only
				// when the height is positive. Only RelativeLayout params have their margins
				// scaled here; for any other params the cast throws and the empty catch leaves the
				// margins untouched.
				try {
					RelativeLayout.LayoutParams l= (RelativeLayout.LayoutParams) lp;
					l.leftMargin=(int)(l.leftMargin*1.0*AndroidTool.W/768);
					l.topMargin=(int)(l.topMargin*1.0*AndroidTool.H/1024);
					l.bottomMargin=(int)(l.bottomMargin*1.0*AndroidTool.H/1024);
					l.rightMargin=(int)(l.rightMargin*1.0*AndroidTool.W/768);
				} catch (Exception e) {
				}				
		}
		return view;
	}
	/**
	 * Depth-first: the group's own params are scaled first, then each child. The ViewGroup cast
	 * throws ClassCastException for a leaf view, and the catch then scales that leaf with
	 * zoomView.
	 */
	public static ViewGroup zoomViewGroup(ViewGroup view){
		zoomView(view);
		for (int i = 0; i < view.getChildCount(); i++) {
			View view2 =view.getChildAt(i);
			try {
				ViewGroup v=(ViewGroup) view2;
				zoomViewGroup(v);

			} catch (Exception e) {
				zoomView(view2);
			}
		}
		return view;
	}
	/**
	 * Halves the zoomView result and takes 100 px off the actual width before the width ratio.
	 * With W=1124, a view 768 wide becomes 768*1024/768/2 = 512.
	 */
	public static View zoomView2(View view){
		LayoutParams lp=view.getLayoutParams();
		if(lp!=null){
			
			if(lp.width>0)
				lp.width=(int)(lp.width*1.0*(AndroidTool.W-100)/768/2);
			if(lp.height>0)
				lp.height=(int)(lp.height*1.0*AndroidTool.H/1024/2);
				try {
					RelativeLayout.LayoutParams l= (RelativeLayout.LayoutParams) lp;
					l.leftMargin=(int)(l.leftMargin*1.0*(AndroidTool.W-100)/768/2);
					l.topMargin=(int)(l.topMargin*1.0*AndroidTool.H/1024/2);
					l.bottomMargin=(int)(l.bottomMargin*1.0*AndroidTool.H/1024/2);
					l.rightMargin=(int)(l.rightMargin*1.0*(AndroidTool.W-100)/768/2);
				} catch (Exception e) {
				}				
		}
		return view;
	}
	/**
	 * Every group in the tree, the root and nested groups alike, gets full zoomView scaling, while
	 * only leaf views get the halved zoomView2 scaling.
	 */
	public static ViewGroup zoomViewGroup2(ViewGroup view){
		zoomView(view);
		for (int i = 0; i < view.getChildCount(); i++) {
			View view2 =view.getChildAt(i);
			try {
				ViewGroup v=(ViewGroup) view2;
				zoomViewGroup2(v);

			} catch (Exception e) {
				zoomView2(view2);
			}
		}
		return view;
	}
	/**
	 * Groups at every depth are scaled by zoomView; only leaves go through zoomViewEx with its
	 * W-100 width.
	 */
	public static ViewGroup zoomViewGroupEX(ViewGroup view){
		zoomView(view);
		for (int i = 0; i < view.getChildCount(); i++) {
			View view2 =view.getChildAt(i);
			try {
				ViewGroup v=(ViewGroup) view2;
				zoomViewGroupEX(v);

			} catch (Exception e) {
				zoomViewEx(view2);
			}
		}
		return view;
	}
	/**
	 * Same as zoomView except that widths and horizontal margins use W-100 as the actual width.
	 * For example, W=868 leaves a width of 768 at 768*768/768 = 768.
	 */
	public static View zoomViewEx(View view){
		LayoutParams lp=view.getLayoutParams();
		if(lp!=null){
			
			if(lp.width>0)
				lp.width=(int)(lp.width*1.0*(AndroidTool.W-100)/768);
			if(lp.height>0)
				lp.height=(int)(lp.height*1.0*AndroidTool.H/1024);
				try {
					RelativeLayout.LayoutParams l= (RelativeLayout.LayoutParams) lp;
					l.leftMargin=(int)(l.leftMargin*1.0*(AndroidTool.W-100)/768);
					l.topMargin=(int)(l.topMargin*1.0*AndroidTool.H/1024);
					l.bottomMargin=(int)(l.bottomMargin*1.0*AndroidTool.H/1024);
					l.rightMargin=(int)(l.rightMargin*1.0*(AndroidTool.W-100)/768);
				} catch (Exception e) {
				}				
		}
		return view;
	}
	/**
	 * Uses a portrait reference of 1536 x 2048, and the float literals keep the ratio fractional
	 * until the int cast. For example, a 300 px width on W=768 becomes 150.
	 */
	public static View zoomView2048(View view){
		LayoutParams lp=view.getLayoutParams();
		if(lp!=null){
			
			if(lp.width>0)
				lp.width=(int)(lp.width*AndroidTool.W/1536f);
			if(lp.height>0)
				lp.height=(int)(lp.height*AndroidTool.H/2048f);
				try {
					RelativeLayout.LayoutParams l= (RelativeLayout.LayoutParams) lp;
					l.leftMargin=(int)(l.leftMargin*AndroidTool.W/1536f);
					l.topMargin=(int)(l.topMargin*AndroidTool.H/2048f);
					l.bottomMargin=(int)(l.bottomMargin*AndroidTool.H/2048f);
					l.rightMargin=(int)(l.rightMargin*AndroidTool.W/1536f);
				} catch (Exception e) {
				}				
		}
		return view;
	}
	public static ViewGroup zoomViewGroup2048(ViewGroup view){
		zoomView2048(view);
		for (int i = 0; i < view.getChildCount(); i++) {
			View view2 =view.getChildAt(i);
			try {
				ViewGroup v=(ViewGroup) view2;
				zoomViewGroup2048(v);

			} catch (Exception e) {
				zoomView2048(view2);
			}
		}
		return view;
	}
	/**
	 * Same 768 x 1024 reference as zoomView but without the 1.0 factor, so whether the division
	 * truncates before the cast depends on the types of AndroidTool.W and AndroidTool.H.
	 */
	public static View zoomView1024(View view){
		LayoutParams lp=view.getLayoutParams();
		if(lp!=null){
			
			if(lp.width>0)
				lp.width=(int)(lp.width*AndroidTool.W/768);
			if(lp.height>0)
				lp.height=(int)(lp.height*AndroidTool.H/1024);
				try {
					RelativeLayout.LayoutParams l= (RelativeLayout.LayoutParams) lp;
					l.leftMargin=(int)(l.leftMargin*AndroidTool.W/768);
					l.topMargin=(int)(l.topMargin*AndroidTool.H/1024);
					l.bottomMargin=(int)(l.bottomMargin*AndroidTool.H/1024);
					l.rightMargin=(int)(l.rightMargin*AndroidTool.W/768);
				} catch (Exception e) {
				}				
		}
		return view;
	}
	/**
	 * Takes the larger screen side as the base, so the result is the same in either orientation.
	 * On 1280 x 800 the scale is 1280/1024 = 1.25, and 20 px text becomes 25 px. Only TextView
	 * children and RelativeLayout children are visited, so TextViews inside other kinds of group
	 * are not reached.
	 */
	public static void zoomViewText1024(ViewGroup vg){
		float w=AndroidTool.W,h=AndroidTool.H;
		float objectScale=0;
		if (h > w) {
			objectScale = h;
		} else {
			objectScale = w;
		}
		for(int i=0;i<vg.getChildCount();i++){
			View v=vg.getChildAt(i);
			if(v instanceof TextView){
				float scale=objectScale/1024;
				// getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX to keep
				// the same unit.
				float f=((TextView)v).getTextSize()*scale;
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,f);
			}
			else if(v instanceof RelativeLayout){
				ViewGroup v1=(ViewGroup)v;
				zoomViewText1024(v1);
			}
		}
	}
	/**
	 * Scales text by AndroidTool.H / 1536, so H=768 turns 30 px into 15 px. It also clears the
	 * padding and centers the gravity of each text view. Button and EditText both extend TextView,
	 * so the condition matches every TextView.
	 */
	public static void zoomViewText2048(ViewGroup vg){
		float w=AndroidTool.W,h=AndroidTool.H;
		for(int i=0;i<vg.getChildCount();i++){
			// This local shadows the static superW field.
			float superW=1536;
			float scale=AndroidTool.H/superW;
			View v=vg.getChildAt(i);
			if(v instanceof TextView||v instanceof Button||v instanceof EditText){
				v.setPadding(0, 0, 0, 0);
				((TextView)v).setGravity(Gravity.CENTER);
				float f=((TextView)v).getTextSize()*scale;
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,f);
			}
			else if(v instanceof RelativeLayout){
				ViewGroup v1=(ViewGroup)v;
				zoomViewText2048(v1);
			}
		}
	}
	/**
	 * Same as the one-argument version, but the height comes from h1 instead of AndroidTool.H.
	 */
	public static void zoomViewText2048(ViewGroup vg,int w1,int h1){
		float w=w1,h=h1;
		for(int i=0;i<vg.getChildCount();i++){
			float superW=1536;
			float scale=h/superW;
			View v=vg.getChildAt(i);
			if(v instanceof TextView||v instanceof Button||v instanceof EditText){
				v.setPadding(0, 0, 0, 0);
				((TextView)v).setGravity(Gravity.CENTER);
				float f=((TextView)v).getTextSize()*scale;
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,f);
			}
			else if(v instanceof RelativeLayout){
				ViewGroup v1=(ViewGroup)v;
				zoomViewText2048(v1, w1, h1);
			}
		}
	}
	/**
	 * The scale is the smaller of objectScale and siz divided by the larger, so for positive
	 * values it never exceeds 1. With a larger side of 1280 and siz 1024 the scale is 0.8, and 40
	 * px text becomes 40/2*0.8 = 16.
	 */
	public static void zoomViewText(ViewGroup vg,float siz){
		float w=AndroidTool.W,h=AndroidTool.H;
		float objectScale=0;
		if (h > w) {
			objectScale = h;
		} else {
			objectScale = w;
		}
		for(int i=0;i<vg.getChildCount();i++){
			View v=vg.getChildAt(i);
			if(v instanceof TextView){
				float scale;
				if(objectScale<siz){
					scale=objectScale/siz;
				}else{
					scale=siz/objectScale;
				}
				// The one-argument setTextSize reads its value as sp, not px.
				float f=((TextView)v).getTextSize()/2*scale;
				((TextView)v).setTextSize(f);
			}
			else if(v instanceof RelativeLayout){
				ViewGroup v1=(ViewGroup)v;
				zoomViewText(v1,siz);
			}
		}
	}
	/**
	 * Applies zoomView1024 to the root and to every descendant, with the same cast-based split
	 * between groups and leaves.
	 */
	public static ViewGroup zoomViewGroup1024(ViewGroup view){
		zoomView1024(view);
		for (int i = 0; i < view.getChildCount(); i++) {
			View view2 =view.getChildAt(i);
			try {
				ViewGroup v=(ViewGroup) view2;
				zoomViewGroup1024(v);

			} catch (Exception e) {
				zoomView1024(view2);
			}
		}
		return view;
	}
	/**
	 * Chooses the reference from the orientation of the given size: 1536 x 2048 when w <= h,
	 * otherwise 2048 x 1536. All operands are ints, so each division truncates: a width of 100 on
	 * w=1024 in landscape gives 102400/2048 = 50.
	 */
	public static View zoomView2048(View view,int w,int h){
		LayoutParams lp=view.getLayoutParams();
		int superW=1536,superH=2048;
		boolean vertical=w<=h;
		if(vertical==false){
			superW=2048;superH=1536;
		}
		if(lp!=null){
			
			if(lp.width>0)
				lp.width=(int)(lp.width*w/superW);
			if(lp.height>0)
				lp.height=(int)(lp.height*h/superH);
				try {
					RelativeLayout.LayoutParams l= (RelativeLayout.LayoutParams) lp;
					l.leftMargin=(int)(l.leftMargin*w/superW);
					l.topMargin=(int)(l.topMargin*h/superH);
					l.bottomMargin=(int)(l.bottomMargin*h/superH);
					l.rightMargin=(int)(l.rightMargin*w/superW);
				} catch (Exception e) {
				}				
		}
		return view;
	}
	public static ViewGroup zoomViewGroup2048(ViewGroup view,int w,int h){
		zoomView2048(view,w,h);
		for (int i = 0; i < view.getChildCount(); i++) {
			View view2 =view.getChildAt(i);
			try {
				ViewGroup v=(ViewGroup) view2;
				zoomViewGroup2048(v,w,h);

			} catch (Exception e) {
				zoomView2048(view2,w,h);
			}
		}
		return view;
	}
	
	/**
	 * Worked case: with superW=2048, superH=1536 and a 768 x 1024 screen, a 200 px width becomes
	 * 200*768/1536 = 100. Int division truncates each result.
	 */
	public static View zoomViewFinal(View view,int w,int h,int superW,int superH){
		LayoutParams lp=view.getLayoutParams();
		boolean vertical=w<=h;
		if(vertical){
			// portrait: the reference width and height trade places
			int swap=superW;superW=superH;superH=swap;
		}
		if(lp!=null){
			
			if(lp.width>0)
				lp.width=(int)(lp.width*w/superW);
			if(lp.height>0)
				lp.height=(int)(lp.height*h/superH);
				try {
					RelativeLayout.LayoutParams l= (RelativeLayout.LayoutParams) lp;
					l.leftMargin=(int)(l.leftMargin*w/superW);
					l.topMargin=(int)(l.topMargin*h/superH);
					l.bottomMargin=(int)(l.bottomMargin*h/superH);
					l.rightMargin=(int)(l.rightMargin*w/superW);
				} catch (Exception e) {
				}				
		}
		return view;
	}
	/**
	 * Passes the same screen size and reference to every level, so the swap is decided again for
	 * each view.
	 */
	public static ViewGroup zoomViewGroupFinal(ViewGroup view,int w,int h,int superW,int superH){
		zoomViewFinal(view,w,h,superW,superH);
		for (int i = 0; i < view.getChildCount(); i++) {
			View view2 =view.getChildAt(i);
			try {
				ViewGroup v=(ViewGroup) view2;
				zoomViewGroupFinal(v,w,h,superW,superH);

			} catch (Exception e) {
				zoomViewFinal(view2,w,h,superW,superH);
			}
		}
		return view;
	}
	
	/**
	 * Unlike zoomViewFinal, this never swaps the reference. Square params (equal width and height,
	 * checked before any change) take their width from the height ratio so they stay square. For
	 * example, 100 x 100 with w=1280, h=768 and a 2048 x 1536 reference becomes 50 x 50 rather
	 * than 62 x 50. A positive size that would round down to 0 is raised to 1, so a small view
	 * does not vanish; margins get no such floor.
	 */
	public static View zoomViewFinalEX(View view,int w,int h,int superW,int superH){
		LayoutParams lp=view.getLayoutParams();
		if(lp!=null){
			boolean isSquare=false;
			if(lp.width==lp.height)
				isSquare=true;
			if(lp.width>0){
				if(!isSquare)
					lp.width=(int)(lp.width*w/superW);
				else lp.width=(int)(lp.height*h/superH);
				if(lp.width<=0){
					lp.width=1;
				}
			}
			if(lp.height>0){
				lp.height=(int)(lp.height*h/superH);
				if(lp.height<=0)
					lp.height=1;
			}
			try {
				RelativeLayout.LayoutParams l=(RelativeLayout.LayoutParams)lp;
				l.leftMargin=(int)(l.leftMargin*w/superW);
				l.topMargin=(int)(l.topMargin*h/superH);
				l.bottomMargin=(int)(l.bottomMargin*h/superH);
				l.rightMargin=(int)(l.rightMargin*w/superW);	
			} catch (Exception e) {
			}			
		}
		return view;
	}
	/**
	 * Both adapters call this with a 2048 x 1536 reference and hand its result straight to
	 * zoomViewText2048.
	 */
	public static ViewGroup zoomViewGroupFinalEX(ViewGroup view,int w,int h,int superW,int superH){
		zoomViewFinalEX(view,w,h,superW,superH);
		for (int i = 0; i < view.getChildCount(); i++) {
			View view2 =view.getChildAt(i);
			try {
				ViewGroup v=(ViewGroup) view2;
				zoomViewGroupFinalEX(v,w,h,superW,superH);

			} catch (Exception e) {
				zoomViewFinalEX(view2,w,h,superW,superH);
			}
		}
		return view;
	}
	
	/**
	 * Multiplies the text size by the larger screen side divided by original. For example,
	 * original 2048 on a 1024 x 768 screen halves the text.
	 */
	public static void zoomViewTextOriginal(ViewGroup vg,float original){
		float w=AndroidTool.W,h=AndroidTool.H;
		float objectScale=0;
		if (h > w) {
			objectScale = h;
		} else {
			objectScale = w;
		}
		for(int i=0;i<vg.getChildCount();i++){
			View v=vg.getChildAt(i);
			if(v instanceof TextView){
				float scale=objectScale/original;
				float f=((TextView)v).getTextSize()*scale;
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,f);
			}
			else if(v instanceof RelativeLayout){
				ViewGroup v1=(ViewGroup)v;
				zoomViewTextOriginal(v1,original);
			}
		}
	}
	/**
	 * Does the same computation as zoomViewTextOriginal: larger side divided by original, in
	 * pixels.
	 */
	public static void zoomViewTextFinal(ViewGroup vg,float original){
		float w=AndroidTool.W,h=AndroidTool.H;
		float objectScale=0;
		if (h > w) {
			objectScale = h;
		} else {
			objectScale = w;
		}
		for(int i=0;i<vg.getChildCount();i++){
			View v=vg.getChildAt(i);
			if(v instanceof TextView){
				float scale=objectScale/original;
				float f=((TextView)v).getTextSize()*scale;
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,f);
			}
			else if(v instanceof RelativeLayout){
				ViewGroup v1=(ViewGroup)v;
				zoomViewTextFinal(v1,original);
			}
		}
	}
}
