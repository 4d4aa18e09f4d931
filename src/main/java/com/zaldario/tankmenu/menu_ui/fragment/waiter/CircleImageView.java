/*
 * Image view that draws a filled circle with the text of number centred on it; the circle's
 * diameter equals the canvas height. setPaint sets the circle colour, the text colour and the
 * number. The text size is 35 scaled by WaiterActivity.H / 1536. Until setPaint runs, number is
 * null and the text drawn is "null".
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
	Paint paint;
	int color;
	int textColor;
	float scale;
	RectF rectF;
	String number;
	public String no;

	public CircleImageView(Context context, int w, int h,String no) {
		super(context);
		this.no=no;
		paint = new Paint(); 
		paint.setAntiAlias(true);
		android.app.ActionBar.LayoutParams lp = new android.app.ActionBar.LayoutParams(
				w, h);
		this.setLayoutParams(lp);
		color = Color.argb(0xff, 0xff, 0x00, 0x00);
		textColor =  Color.argb(0xff, 0x00, 0xff, 0xff);
		paint.setColor(color);
		// For H = 768 the scale is 0.5 and the text is 17.5 px.
		scale = WaiterActivity.H / 1536.0f;
		paint.setTextSize(35.0f * scale);
	}

	public void setPaint(int color,int colorT, int n) {
		paint.setColor(color);
		textColor = colorT;
		this.color = color;
		this.number = n + "";
		Log.i("vvv", "数量:" + number);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bounds are computed only on the first draw, from the canvas height, so a later size
		// change keeps the first circle.
		if (rectF == null) {
			rectF = new RectF();
			rectF.left = 0;
			rectF.top = 0;
			rectF.right = canvas.getHeight();
			rectF.bottom = canvas.getHeight();
		}
		Rect rect = new Rect();
		paint.getTextBounds(number + "", 0, (number + "").length(), rect);
		paint.setColor(color);
		canvas.drawArc(rectF, 0, 360, true, paint);
		paint.setColor(textColor);
		// x and y use integer halves of the canvas height minus the text bounds; y is then moved
		// down by half the text size and up by 6 scaled pixels.
		canvas.drawText(number + "",
				(canvas.getHeight() - rect.right) / 2,
				(canvas.getHeight() - rect.bottom) / 2 + paint.getTextSize()
						/ 2 - 6.0f * scale, paint);
		invalidate();
	}
}
