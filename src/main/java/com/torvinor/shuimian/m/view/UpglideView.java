/*
 * Shows a "end sleep" control made of a filled bump whose peak, currentY, the user drags upward.
 * Dragging moves the peak between maxY (rest) and minY (highest). On release, an animator pulls it
 * back to maxY and fires the listener only if the peak reached minY. onLayout must run before
 * touch handling, because it creates slideAnimator and the Y bounds that onTouchEvent and onDraw
 * read.
 */
package com.torvinor.shuimian.m.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torvinor.shuimian.R;

/**
 * 向上滑动
 */
public class UpglideView extends View {
    ValueAnimator slideAnimator;
    private int viewWidth;
    private int viewHeight;

    private float baseY;    // 水面基线坐标
    private float currentY; // 实时回弹坐标
    /**
     * Screen coordinates grow downward, so minY (180dp above the bottom) is higher on screen than
     * maxY (120dp above the bottom).
     */
    private float minY;
    private float maxY;

    private Path wavePath;
    private Paint fillPaint;

    private Bitmap buttonBitmap;
    private Paint textPaint;

    float lastTouchY;

    private OnCompleteListener listener;
    private int fillColor;


    public interface OnCompleteListener {
        void onComplete();
    }

    public UpglideView(Context context) {
        this(context, null);
    }

    public UpglideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpglideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillColor = Color.parseColor("#1A70FE");
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        wavePath = new Path();

        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(spToPx(getContext(), 20));
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        buttonBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.up_button_night);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Example: at density 3, a 1000px-tall view gives baseY 880, minY 460 and maxY 640.
        baseY = viewHeight-dpToPx(getContext(),40);
        minY = viewHeight-dpToPx(getContext(),180);
        maxY = viewHeight-dpToPx(getContext(),120);
        currentY = maxY;
        // Recreated on every layout, which also resets the peak to its rest position.
        slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the peak by the animated fraction of the remaining gap, for
                // example 0.5 of 60px is 30px. When the fraction reaches 1, it lands exactly on
                // maxY.
                currentY += (maxY - currentY) * (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        slideAnimator.setDuration(1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only feeds the horizontal offset, which the factor of 0 keeps at 0.
        float progress = maxY - currentY;
        float range = (maxY - minY);
        // 横向偏移量乘以 0，波形顶部宽度保持不变
        float waveH = progress / range * viewWidth / 4.0f * 0;


        wavePath.reset();
        // Closed shape: up the left edge to the baseline, two curves rising to the peak at the
        // centre, a mirror pair back down to the baseline at the right, then down to the bottom
        // right.
        wavePath.moveTo(0, viewHeight);
        wavePath.lineTo(0, baseY);
        wavePath.lineTo(waveH, baseY);
        wavePath.quadTo(viewWidth / 8 + waveH * 0.75f, baseY, viewWidth / 4 + waveH / 2.0f,
                (baseY + currentY) / 2.0f);
        wavePath.quadTo(viewWidth * 3 / 8 + waveH / 4, currentY, viewWidth / 2, currentY);
        wavePath.quadTo(viewWidth * 5 / 8 - waveH / 4, currentY, viewWidth * 3 / 4 - waveH / 2,
                (baseY + currentY) / 2.0f);
        wavePath.quadTo(viewWidth * 7 / 8 - waveH * 0.75f, baseY, viewWidth - waveH, baseY);
        wavePath.lineTo(viewWidth, baseY);
        wavePath.lineTo(viewWidth, viewHeight);
        wavePath.close();

        // Built on every draw so the fade starts at the current peak and ends transparent at the
        // view's bottom.
        Shader lg = new LinearGradient(0, currentY,0, getHeight(), new int[]{Color.parseColor("#4B5B97"), Color.parseColor("#00000000")}, null, Shader.TileMode.MIRROR);
        fillPaint.setShader(lg);
        canvas.drawPath(wavePath, fillPaint);

        // The label and button sit 60dp and 70dp below the peak, so they move with the drag.
        canvas.drawText("结束睡眠", viewWidth / 2, currentY + dpToPx(getContext(),60), textPaint);
        canvas.drawBitmap(buttonBitmap, viewWidth/2-buttonBitmap.getWidth()/2,currentY+dpToPx(getContext(),70), textPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                slideAnimator.cancel();
                float y = event.getY();
                float dy = y - lastTouchY;
                // The peak moves half as far as the finger, for example a 40px upward drag raises
                // it 20px.
                currentY += dy * .5;
                // Clamps only in the direction of travel, which is enough to keep the peak between
                // minY and maxY once it starts inside.
                if (dy >= 0) {
                    if (currentY >= maxY) {
                        currentY = maxY;
                    }
                } else {
                    if (currentY <= minY) {
                        currentY = minY;
                    }
                }
                invalidate();
                // Storing the latest Y makes each move apply only the change since the previous
                // event.
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                slideAnimator.start();
                // The exact comparison succeeds because dragging up clamps currentY to minY
                // itself.
                if(null!= listener &&currentY==minY){
                    listener.onComplete();
                }
                break;
            default:
                break;
        }
        // Consuming every event, including DOWN, keeps the later MOVE and UP events coming to this
        // view.
        return true;
    }

    public int dpToPx(Context ctx, float dp) {
        // Adds 0.5 before the cast so the result rounds to the nearest pixel.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + .5f);
    }


    private int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public OnCompleteListener getOnCompleteListener() {
        return listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }
}
