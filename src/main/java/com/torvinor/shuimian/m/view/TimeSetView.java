/*
 * Draws a circular timer dial and the progress arc around it. Layout stores the view size and a
 * 15dp padding, and onDraw uses them to stack two ring bitmaps, centre text, a blue arc and a
 * music icon. The arc's sweep is (endTime - startTime) out of timeRange, so startTime and endTime
 * must be set in the same units as timeRange before invalidate. tickRunnable and clampTime share
 * endTime with onDraw and keep it within 0 to 100 while counting down.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.DateUtils;

public class TimeSetView extends View {
    int viewWidth;
    int viewHeight;
    int padding;
    /**
     * Units of a full circle: setTime stores minutes * 60, so the default 1200 matches
     * setTime(20).
     */
    int timeRange = 1200;
    Bitmap sleepLineBitmap;
    Bitmap sleepRoundBitmap;
    Bitmap musicBitmap;
    Paint bitmapPaint;
    private Paint titlePaint;
    private Paint hintPaint;
    private Paint arcPaint;
    private ProgressListener progressListener;
    /**
     * Only the difference endTime - startTime is drawn, and onDraw lowers endTime so this
     * difference never exceeds timeRange.
     */
    long startTime = 0;
    long endTime = 0;

    public interface ProgressListener {
        void onProgress(int id, long time);
    }


    /**
     * Zero makes onDraw fall back to a 4dp stroke, and gapAngle then returns 0.
     */
    private float strokeWidth = 0;

    public TimeSetView(Context context) {
        this(context, null);
    }

    public TimeSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        sleepLineBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sleeping_line);
        sleepRoundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sleeping_round);
        musicBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.play_music);
        bitmapPaint = new Paint();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#1A70FE"));
        titlePaint = new TextPaint();
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(spToPx(getContext(), 24));
        titlePaint.setColor(Color.parseColor("#FFFFFF"));
        hintPaint = new TextPaint();
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setAntiAlias(true);
        hintPaint.setTextSize(spToPx(getContext(), 13));
        hintPaint.setColor(Color.parseColor("#FFFFFF"));
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Recomputed on each layout; onDraw uses it to inset the inner ring and as the side length
        // of the music icon.
        padding = dpToPx(getContext(), 15);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outer bitmap fills the view and the inner one is inset by padding, so later draws
        // appear on top of both.
        canvas.drawBitmap(sleepLineBitmap, null, new RectF(0, 0, viewWidth, viewHeight), bitmapPaint);
        canvas.drawBitmap(sleepRoundBitmap, null, new RectF(padding, padding, viewWidth - padding, viewHeight - padding), bitmapPaint);

        float cx = viewWidth / 2;
        float cy = viewHeight / 2;
        canvas.drawText(DateUtils.formatMs(timeRange), cx, cy - dpToPx(getContext(), 10), titlePaint);
        canvas.drawText("设置时间", cx, cy + dpToPx(getContext(), 10), hintPaint);
        // Writes the clamp back into endTime, so drawing itself changes state that getEndTime
        // reports.
        if ((endTime - startTime) > timeRange) {
            endTime = startTime + timeRange;
        }
        // Example: a 300x300 view with 45px padding gives a radius of min(105, 105) = 105.
        float radius = Math.min((viewWidth - padding * 2) / 2, (viewHeight - padding * 2) / 2);
        float stroke = strokeWidth;
        if (strokeWidth == 0) {
            stroke = dpToPx(getContext(), 4);
        }
        // Pulls the arc in by half the stroke so the stroke stays inside the circle of the given
        // radius.
        float r = radius - stroke / 2;
        arcPaint.setStrokeWidth(stroke);
        float top = cy - r;
        double startDeg = gapAngle(r);
        // Going through radians and back leaves the value unchanged; the net result is a canvas
        // rotation of -(startDeg + 90), which puts the arc's start at twelve o'clock.
        double angle = startDeg + 90d;
        double arc = Math.PI / 180 * (-angle);
        angle = Math.toDegrees(arc);
        canvas.save();
        canvas.rotate((float) angle, cx, cy);
        // Example: timeRange 1200 with a difference of 300 sweeps 300 * 360 / 1200 = 90 degrees
        // clockwise.
        canvas.drawArc(new RectF(cx - r, top, cx + r, cy + r), (float) startDeg, (endTime - startTime) * 360f / timeRange, false, arcPaint);
        canvas.restore();
        canvas.save();
        double d = (endTime - startTime) * 360f / timeRange;
        double arcS = Math.PI / 180 * (d);
        d = Math.toDegrees(arcS);
        // Rotating by the same sweep moves the icon, drawn at the top of the circle, to the end of
        // the arc.
        canvas.rotate((float) d, cx, cy);
        canvas.drawBitmap(musicBitmap, null, new RectF(cx - padding / 2, top - padding / 2, cx + padding / 2, top + padding / 2), bitmapPaint);
        canvas.restore();
    }

    private double gapAngle(float radius) {
        // Half the angle the stroke width covers at this radius; it is 0 when strokeWidth is 0.
        return Math.toDegrees(Math.asin(strokeWidth / 2 / radius));
    }



    /**
     * Truncates toward zero, unlike the rounding version in UpglideView.
     */
    private int dpToPx(Context context, float dip) {
        float factor = context.getResources().getDisplayMetrics().density;
        return (int) (dip * factor);
    }

    private int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the stored value in minutes * 60 units, not the minutes that were passed to setTime.
     */
    public int getTime() {
        return timeRange;
    }

    public void setTime(int minutes) {
        this.timeRange = minutes * 60;
        invalidate();
    }

    /**
     * start time 和 endtime - startTime 落在时间范围内才有效
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * start time 和 endtime - startTime 落在时间范围内才有效
     */
    public void setStartTime(long time) {
        this.startTime = time;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Each run drops endTime by one. Outside 0 to 100 it clamps and stops rescheduling; otherwise
     * it reports progressId and endTime, redraws and posts itself again.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            endTime--;
            if(endTime<0||endTime>100) {
                endTime = clampTime(endTime);
            }else{
                if (progressListener != null) {
                    progressListener.onProgress(progressId, endTime);
                }
                invalidate();
                // Example: the default 3000 gives a 30 ms step, so counting down from 100 takes
                // about timeMillis.
                postDelayed(tickRunnable, timeMillis/100);
            }
        }
    };
    private long timeMillis = 3000;

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        invalidate();
    }
    /**
     * 回调中用于区分视图
     */
    private int progressId = 0;

    /**
     * Limits a value to the inclusive range 0 to 100; in-range values pass through.
     */
    private long clampTime(long time) {
        if (time > 100) {
            time = 100;
        } else if (time < 0) {
            time = 0;
        }
        return time;
    }
}
