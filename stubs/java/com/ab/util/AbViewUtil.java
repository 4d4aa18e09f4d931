// Stand-in written for this project for the AndBase helper library's class AbViewUtil.
package com.ab.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.global.AbAppConfig;

/**
 * 按设计尺寸 AbAppConfig.UI_WIDTH x UI_HEIGHT 把界面缩放到屏幕
 */
public class AbViewUtil {

	/**
	 * 缩放整棵视图树：宽高（>0 时）、外边距、内边距、文字大小（px）
	 */
	public static void scaleContentView(ViewGroup contentView) {
		if (AbAppConfig.UI_WIDTH <= 0 || AbAppConfig.UI_HEIGHT <= 0) {
			return;
		}
		DisplayMetrics dm = contentView.getContext().getResources().getDisplayMetrics();
		float scale = Math.min((float) dm.widthPixels / AbAppConfig.UI_WIDTH,
				(float) dm.heightPixels / AbAppConfig.UI_HEIGHT);
		scaleView(contentView, scale);
	}

	private static void scaleView(View view, float scale) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			if (params.width > 0) {
				params.width = (int) (params.width * scale);
			}
			if (params.height > 0) {
				params.height = (int) (params.height * scale);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
				mp.leftMargin = (int) (mp.leftMargin * scale);
				mp.topMargin = (int) (mp.topMargin * scale);
				mp.rightMargin = (int) (mp.rightMargin * scale);
				mp.bottomMargin = (int) (mp.bottomMargin * scale);
			}
			view.setLayoutParams(params);
		}
		view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
				(int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleView(group.getChildAt(i), scale);
			}
		}
	}
}
