/*
 * ImageView that paints a dialog frame over its own image: a light rounded card over the whole
 * clip area, a slightly darker body from 90 pixels down, and a two-pixel divider line below the
 * header.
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

/**
 * DrawView，继承了ImageView
 */
public class dialogDrawFR extends ImageView {
	public int imageGet = 0;

	public dialogDrawFR(Context context) {
		super(context);
	}

	public dialogDrawFR(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {	
		// Clears the background so only the shapes drawn below show.
		setBackgroundColor(0);
		super.onDraw(canvas);
		Rect rec = canvas.getClipBounds();
		RectF rectF = new RectF(rec.left, rec.top, rec.right, rec.bottom);
		Paint paint = new Paint();
		paint.setStrokeWidth(1);// 设置画笔的笔触为1像素
		paint.setAntiAlias(true);// 消除锯齿
		paint.setColor(Color.rgb(245,245,245));
		paint.setStyle(Paint.Style.FILL);
		Path QiutPath = new Path();
		canvas.drawRoundRect(rectF, 10, 10, paint);// 画一个圆角的顶部rect
		paint.setColor(Color.rgb(240,240,244));
		
		// 设置框的背景
		RectF rectFBG = new RectF(rec.left, rec.top+100, rec.right, rec.bottom);
		// This body rect has rounded bottom corners; the square rect below covers its top corners
		// so the body starts flush at top+90.
		canvas.drawRoundRect(rectFBG, 10, 10, paint);
		
		Rect rectBG = new Rect(rec.left,rec.top+90, rec.right, rec.bottom-90);
		canvas.drawRect(rectBG, paint);
		
		paint.setColor(Color.rgb(206,206,206));
		// The divider y is scaled as 90 * AndroidTool.W / 2048 in integer math; when W is 2048 the
		// lines fall at y 90 and 91.
		canvas.drawLine(0, 90*AndroidTool.W/2048, rec.right, 90*AndroidTool.W/2048, paint);

		paint.setColor(Color.rgb(206,206,206));
		canvas.drawLine(0, 91*AndroidTool.W/2048, rec.right, 91*AndroidTool.W/2048, paint);
		
	}
}
