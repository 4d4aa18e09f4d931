/*
 * Holds a ShapeDrawable together with float x and y coordinates that both start at 0, exposed as
 * getter and setter pairs so a property animator can drive them by name.
 */
package com.zaldario.tankmenu.menu_ui.animation;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

/**
 * 动画小球：图形和位置（x、y 由 ObjectAnimator 通过 setX/setY 改变）
 */
public class ShapeHolder {
	private float x = 0, y = 0;
	private ShapeDrawable shape;
	private Paint paint;

	public ShapeHolder(ShapeDrawable s) {
		shape = s;
	}

	public float getX() {
		return x;
	}

	public void setX(float value) {
		x = value;
	}

	public float getY() {
		return y;
	}

	public void setY(float value) {
		y = value;
	}

	public ShapeDrawable getShape() {
		return shape;
	}

	public void setPaint(Paint value) {
		paint = value;
	}
}
