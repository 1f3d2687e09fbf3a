/*
 * Draws a score as a water level. The current wave frame fills the bottom score percent of the
 * view, the current bubble frame covers the whole view, and the score is written in the centre.
 * One frameIndex picks the frame from both arrays, wrapped by each array's own length, so arrays
 * of different lengths cycle independently. Callers animate the view by calling nextFrame
 * repeatedly.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分数水球：水波帧按分数高度显示，气泡帧叠在上面，中间写分数；nextFrame 每次前进一帧
 */
public class ScoreProgressView extends View {
    private int[] resIds_waves = new int[0];
    private int[] resIds_bubble = new int[0];
    private int score;
    private int frameIndex;
    private Paint scorePaint;

    public ScoreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setColor(0xffffffff);
    }

    public void setResIds_waves(int[] resIds_waves) {
        this.resIds_waves = resIds_waves;
        invalidate();
    }

    public void setResIds_bubble(int[] resIds_bubble) {
        this.resIds_bubble = resIds_bubble;
        invalidate();
    }

    public void setScore(int score) {
        // The score is clamped to 0..100, so 130 becomes 100 and -5 becomes 0. This keeps the
        // wave's top edge inside the view.
        this.score = Math.max(0, Math.min(100, score));
        invalidate();
    }

    public int getScore() {
        return score;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
        invalidate();
    }

    public void nextFrame() {
        // The index keeps growing and the modulo in drawFrame wraps it. For example, index 7 with
        // 3 frames draws frame 1.
        frameIndex++;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Integer math: with h 200 and score 45 the top is 200 - 90 = 110, so the wave covers the
        // lower 90 px.
        drawFrame(canvas, resIds_waves, 0, h - h * score / 100, w, h);
        drawFrame(canvas, resIds_bubble, 0, 0, w, h);
        scorePaint.setTextSize(h / 4f);
        canvas.drawText(String.valueOf(score), w / 2f, h / 2f + scorePaint.getTextSize() / 3, scorePaint);
    }

    private void drawFrame(Canvas canvas, int[] ids, int left, int top, int right, int bottom) {
        // Nothing is drawn for an empty array or for a frame whose resource id is 0.
        if (ids.length == 0 || ids[frameIndex % ids.length] == 0) {
            return;
        }
        // The drawable is loaded again on every draw.
        Drawable frame = getContext().getDrawable(ids[frameIndex % ids.length]);
        frame.setBounds(left, top, right, bottom);
        frame.draw(canvas);
    }
}
