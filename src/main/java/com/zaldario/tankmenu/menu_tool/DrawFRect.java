/*
 * An image view that paints a filled, anti-aliased rounded rectangle in the color set through
 * setColor, white by default.
 */
package com.zaldario.tankmenu.menu_tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawFRect extends ImageView {
	public int imageGet = 0;
	int colorR = 255;
	int colorG = 255;
	int colorB = 255;

	public DrawFRect(Context context, AttributeSet attrs) {
		super(context, attrs);

		imageGet = 0;

	}

	public DrawFRect(Context context) {
		super(context);
		imageGet = 0;
	}

	/**
	 * The components are passed to Color.rgb, which expects values from 0 to 255. The new color
	 * appears on the next onDraw.
	 */
	public void setColor(int r, int g, int b) {
		this.colorR = r;
		this.colorG = g;
		this.colorB = b;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// 设置背景色为透明
		setBackgroundColor(Color.TRANSPARENT);

		super.onDraw(canvas);

		// The shape is drawn after super.onDraw, so it covers any image. It fills the clip bounds,
		// which can be smaller than the view during partial redraws, using a corner radius of 10
		// px.
		Rect rec = canvas.getClipBounds();

		RectF rectF= new RectF(rec.left, rec.top, rec.right, rec.bottom);
		Paint paint = new Paint();
		// 画笔宽度，一个像素
		paint.setStrokeWidth(1);
		// 去锯齿
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(colorR, colorG, colorB));
		paint.setStyle(Paint.Style.FILL);

		Path path = new Path();
		canvas.drawRoundRect(rectF, 10, 10,paint);
	}

}
