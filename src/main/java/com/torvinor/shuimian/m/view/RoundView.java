/*
 * First draws a full ring as the track. Then it draws a second arc over it, starting at the top
 * and running clockwise for angle degrees, with the title centred inside. Both setters trigger a
 * redraw. All sizes scale with the smaller side of the view.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 睡眠比例圆环：标题在环心，弧长为 angle 度（0-360）
 */
public class RoundView extends View {
    private Paint trackPaint, arcPaint, titlePaint;
    private String mTextTitle = "";
    private float angle;

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        // Colours are ARGB, and the ff top byte makes each one opaque.
        trackPaint.setColor(0xff202e50);
        arcPaint = new Paint(trackPaint);
        arcPaint.setColor(0xff356ed2);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(0xffe2f2fe);
    }

    public void setmTextTitle(String mTextTitle) {
        this.mTextTitle = mTextTitle;
        invalidate();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 200×160 view gives radius 80, a stroke of 10 and a text size of 20.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float stroke = radius / 8;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        // The oval is inset by a full stroke. The ring spreads half a stroke on each side of its
        // path, so it stays half a stroke inside the view's edge.
        RectF oval = new RectF(getWidth() / 2f - radius + stroke, getHeight() / 2f - radius + stroke,
                getWidth() / 2f + radius - stroke, getHeight() / 2f + radius - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 starts the arc at twelve o'clock and a positive sweep goes clockwise, so an angle of
        // 180 fills the right half.
        canvas.drawArc(oval, -90, angle, false, arcPaint);
        titlePaint.setTextSize(radius / 4);
        // drawText's y is the baseline, so shifting it down by a third of the text size roughly
        // centres the glyphs vertically.
        canvas.drawText(mTextTitle, getWidth() / 2f, getHeight() / 2f + titlePaint.getTextSize() / 3, titlePaint);
    }
}
