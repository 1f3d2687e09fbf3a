/*
 * Draws a horizontal progress bar: a filled rectangle in a fixed colour running from the left edge
 * to progress percent of the view width. onLayout caches the view size, and setProgress stores the
 * value and requests a redraw.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyView extends View{

	private int left,right,top,bottom;
	/**
	 * Percent of the width. It is not clamped, so the canvas bounds limit what a value above 100
	 * can draw.
	 */
	int progress;
	private int color = Color.parseColor("#26355b");
	private Paint paint;
	
	public MyView(Context context) {
		super(context);
		initPaint();
	}
	
	public MyView(Context context, AttributeSet attr) {
		super(context, attr);
		initPaint();
	}
	
	public MyView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initPaint();
	}
	
	private void initPaint(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.left = 0;
		this.top = 0;
		this.right = getWidth();
		this.bottom = getHeight();
				
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a width of 300 and progress 40 give a right edge at 40 * 300 / 100 = 120
		// pixels. Dividing by 100f keeps any fractional part.
		canvas.drawRect(left, top, progress*right/100f, bottom, paint);
	}
	
	public void setProgress(int i) {
		this.progress = i;
		invalidate();
	}
}
