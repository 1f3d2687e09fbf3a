/*
 * A RelativeLayout that clips everything it draws, background and children alike, to a rectangle
 * with some or all corners rounded. draw builds a clip path for the current size, radius and
 * roundMode, clips the canvas to it, and restores the canvas afterwards. The path is cached and
 * rebuilt only when width, height or radius change.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRectLayout extends RelativeLayout {
    /**
     * 0 draws without clipping. 1 rounds all four corners, 2 the left pair, 3 the top pair, 4 the
     * right pair and 5 the bottom pair.
     */
    private int roundMode = 1;
    /**
     * Radius in canvas pixels; init sets it to 10.
     */
    private int cornerRadius;
    private Path clipPath;
    /**
     * Inputs the cached clipPath was last built from; all three start at 0.
     */
    private int lastWidth,lastHeight, lastRadius;

    public RoundRectLayout(Context context) {
        super(context);
        init();
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundDrawable(new ColorDrawable(0x33ff0000));
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        setCornerRadius(10);
    }

    public void setRoundMode(int mode) {
        roundMode = mode;
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    private void updateClipPath() {
        if (getWidth() == lastWidth && getHeight() == lastHeight && lastRadius == cornerRadius) {
            return; //尺寸和圆角没变就不update
        }
        // The inputs are recorded before rebuilding so the next draw can compare against them and
        // skip the work.
        lastWidth = getWidth();
        lastHeight = getHeight();
        lastRadius = cornerRadius;
        clipPath.reset();
        switch (roundMode) {
            case 1:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            case 2:
                // Radii arrays list x and y radius pairs for top-left, top-right, bottom-right and
                // bottom-left. This one rounds only the two left corners.
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[] {cornerRadius, cornerRadius,
                                0, 0, 
                                0, 0,
                                cornerRadius, cornerRadius}, Path.Direction.CW);
                break;
            case 3:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[] {cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius,
                                0, 0,
                                0, 0}, Path.Direction.CW);
                break;
            case 4:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[] {0, 0,
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius,
                                0, 0}, Path.Direction.CW);
                break;
            case 5:
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        new float[] {0, 0,
                                0, 0,
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius}, Path.Direction.CW);
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundMode == 0) {
            super.draw(canvas);
        } else {
            // Saving first and then restoring to that count keeps the clip from affecting anything
            // drawn after this view.
            int saveCount = canvas.save();
            updateClipPath();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
