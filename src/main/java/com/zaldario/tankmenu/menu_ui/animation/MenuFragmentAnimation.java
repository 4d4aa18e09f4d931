/*
 * Draws a small gradient-filled ball on a throwaway view and flies it toward the lower-left of the
 * screen, then pulses a target view. startAnimation builds the ball and an AnimatorSet of x and y
 * animators. Their per-frame updates invalidate this view, so onDraw repaints the ball at its new
 * position. When the y animator ends, the target view is scaled up and back, and this view removes
 * itself from the given ViewGroup. The caller must therefore have added it to that same parent
 * before starting.
 */
package com.zaldario.tankmenu.menu_ui.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.zaldario.tankmenu.menu_tool.TankApplication;

public class MenuFragmentAnimation extends View {
	private ShapeHolder ball;//小球
	private final static String TAG = "MenuFragmentAnimation";

	/**
	 * 小球的大小
	 */
	private static final float BALL_SIZE = TankApplication.getScreenW() * 0.03f;
	/**
	 * 整个动画的时间
	 */
	private static final int DURATION = 500;
	private AnimatorSet bounceAnim;//每个小球动画

	public MenuFragmentAnimation(Context context) {
		super(context);
	}

	/**
	 * 返回加入后购物车gif动画
	 * @param view
	 * @return
	 */
	public ObjectAnimator doShopCartAnimation(View view) {
		// Both axes go from 1 to 1.4 and back to 1 over DURATION, so the view ends at its original
		// size; the animator is returned already started.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f,
				1.4f, 1f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f,
				1.4f, 1f);
		ObjectAnimator whxyBouncer = ObjectAnimator.ofPropertyValuesHolder(view,
				pvhY, pvhZ).setDuration(DURATION);
		whxyBouncer.setRepeatCount(0);
		whxyBouncer.start();
		return whxyBouncer;
	}
	public void doAddBtnAnimation(View view){
		// Moves the view's x and y within its parent from 1 to 200 and back to 1 over DURATION, so
		// it ends near the parent's top-left corner, not where it began.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("x", 1f,
				200f, 1f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("y", 1f,
				200f, 1f);
		ObjectAnimator whxyBouncer = ObjectAnimator.ofPropertyValuesHolder(view,
				pvhY, pvhZ).setDuration(DURATION);
		whxyBouncer.setRepeatCount(0);
		whxyBouncer.start();
	}

	public ShapeHolder addBall(float x, float y) {
		OvalShape circle = new OvalShape();
		// A square bounding box makes the oval a circle, drawn from the holder's x,y as its
		// top-left corner.
		circle.resize(BALL_SIZE, BALL_SIZE);
		ShapeDrawable drawable = new ShapeDrawable(circle);
		ShapeHolder shapeHolder = new ShapeHolder(drawable);
		shapeHolder.setX(x);
		shapeHolder.setY(y);
		int red = (int) (100 + Math.random() * 155);
		int green = (int) (100 + Math.random() * 155);
		int blue = (int) (100 + Math.random() * 155);
		int color = 0xff530101;
		Paint paint = drawable.getPaint();
		int darkColor = 0xff531111;
		// The gradient is centred at (37.5, 12.5) in the shape's own coordinates with radius 50;
		// CLAMP paints everything beyond the radius in darkColor.
		RadialGradient gradient = new RadialGradient(37.5f, 12.5f, 50f, color,
				darkColor, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		shapeHolder.setPaint(paint);
		return shapeHolder;
	}

	private void createAnimation( float x,
			float y, final ViewGroup convertView, final View view) {
		// Replaces any earlier ball, so onDraw always paints the most recently created one.
		ball = addBall(x, y);
		int bounceDuration = DURATION;
		// Both animators run over DURATION: y goes to 90% of screen height and x to 10% of screen
		// width. For example, from (540, 300) on a 1080x1920 screen the ball heads for (108,
		// 1728).
		ObjectAnimator yBouncer = ObjectAnimator
				.ofFloat(ball, "y",
						new float[] {
								ball.getY(), // fromY
								TankApplication.getScreenH() * 0.9f }) // toY
										
				.setDuration(bounceDuration);
		ObjectAnimator xBouncer = ObjectAnimator
				.ofFloat(ball, "x",
						new float[] {
								ball.getX(), // fromX
								TankApplication.getScreenW() * 0.1f }) // toX
				.setDuration(bounceDuration);
		// Only y accelerates while x keeps the default timing, so the path curves rather than
		// running straight.
		yBouncer.setInterpolator(new AccelerateInterpolator());
		yBouncer.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				doShopCartAnimation(view);
				convertView.removeView(MenuFragmentAnimation.this);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		xBouncer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();

			}
		});
		yBouncer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});

		bounceAnim = new AnimatorSet();
		bounceAnim.playTogether(yBouncer, xBouncer);

	}

	public void startAnimation(float x, float y, ViewGroup convertView,
			View view, View addView) {
		createAnimation(x, y, convertView, view);
		bounceAnim.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Moving the origin to the ball lets the shape draw at (0,0); translating back restores
		// the canvas for anything drawn later.
		canvas.translate(ball.getX(), ball.getY());
		ball.getShape().draw(canvas);
		canvas.translate(-ball.getX(), -ball.getY());
	}

}
