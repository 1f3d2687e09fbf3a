/*
 * Draws a sleep-proportion ring: a full circle in the track colour, then two round-capped arcs
 * that start at the top and sweep clockwise. The first arc covers the deep and light shares
 * together, and the second covers the light share and is drawn over it. Radius and stroke width
 * are derived again in each onDraw from the view size and the stroke attribute. setRatios adjusts
 * the three values, stores them and redraws; the wake share shows only as uncovered track.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torvinor.shuimian.R;

/**
 *<p>Description:
 * 睡眠比例圆环
 */
public class SleepRateView extends View{
    private Paint trackPaint,deepPaint, lightPaint;//未激活画笔 深睡眠画笔 浅睡眠画笔
    private int deepColor,lightColor,trackColor;
    private float radius=0f,strokeWidth=0f;//画圆半径 圆弧宽度
    /**
     * Relative weights: onDraw divides each by their sum, so only their proportions matter.
     */
    private float deepRatio=0f, lightRatio=0f,wakeRatio=0f;//深睡比率 浅睡比率 醒梦比率
    TypedArray styledAttributes;
    public SleepRateView(Context context) {
        this(context, null);
    }

    public SleepRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SleepRateView);
        // Attributes are read and the array recycled before initPaints, which copies the colours
        // into the paints.
        readAttributes();
        initPaints();
    }


    private void readAttributes() {
        // A width of 0 means it is derived from the radius.
        deepColor=styledAttributes.getColor(R.styleable.SleepRateView_rate_c_deepColor, Color.parseColor("#356ED2"));
        lightColor=styledAttributes.getColor(R.styleable.SleepRateView_rate_a_lightColor, Color.parseColor("#3758A7"));
        trackColor=styledAttributes.getColor(R.styleable.SleepRateView_rate_b_trackColor, Color.parseColor("#C78E42"));
        strokeWidth= styledAttributes.getDimension(R.styleable.SleepRateView_rate_e_strokeWidth, 0);
        styledAttributes.recycle();
    }

    private void initPaints() {
        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setStyle(Paint.Style.STROKE);
        deepPaint.setStrokeCap(Paint.Cap.ROUND);
        deepPaint.setColor(deepColor);

        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setStyle(Paint.Style.STROKE);
        lightPaint.setStrokeCap(Paint.Cap.ROUND);
        lightPaint.setColor(lightColor);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreX=getWidth()/2;
        float centreY=getHeight()/2;
        // With the radius field at 0, the ring fits the smaller half-dimension. The stroke
        // defaults to a fifth of that radius, and arcRadius pulls the path in by half a stroke so
        // the ring stays inside the view. For example, 200×200 gives radius 100, stroke 20 and
        // arcRadius 90.
        float radius= this.radius==0 ?(float)Math.min((getWidth()/2),getHeight()/2):this.radius;
        float strokeWidth = this.strokeWidth == 0?radius/5:this.strokeWidth;
        float arcRadius=radius-strokeWidth/2;
        deepPaint.setStrokeWidth(strokeWidth);
        lightPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centreX,centreY,arcRadius,trackPaint);
        float left = centreX-arcRadius;
        float top = centreY-arcRadius;
        float right = centreX+arcRadius;
        float bottom = centreY+arcRadius;
        double iniAngle=angleForRadius(arcRadius);//根据弦长计算得出
        // A zero sum becomes 1, so all-zero weights give zero sweeps instead of dividing by zero.
        float total = (deepRatio + lightRatio + wakeRatio) == 0 ? 1 : (deepRatio + lightRatio + wakeRatio);
        //绘制深睡眠
        canvas.save();
        // The rotation is -(90 + iniAngle) degrees and the arc starts at iniAngle, so the two
        // cancel and the arc begins at -90°, the top of the ring. For example, iniAngle 10 rotates
        // by -100 and starts at 10.
        canvas.rotate((float) Math.toDegrees((90 + iniAngle) * (-Math.PI / 180)), centreX, centreY);
        RectF rectF=new RectF(left,top,right,bottom);
        float iniStart = (float) iniAngle;
        // The deep arc spans deep plus light, and the light arc covers its first part, so deep
        // colour shows only beyond the light segment. Weights 30, 50 and 20 give light from 0° to
        // 180°, deep from 180° to 288°, and track for the rest.
        canvas.drawArc(rectF, iniStart, 360 * (deepRatio + lightRatio)/total, false, deepPaint);
        canvas.restore();
        canvas.save();
        canvas.rotate((float) Math.toDegrees((90 + iniAngle) * (-Math.PI / 180)), centreX, centreY);
        RectF lightArc = new RectF(left,top,right,bottom);
        canvas.drawArc(lightArc, iniStart, 360 * lightRatio/total, false, lightPaint);
        canvas.restore();
    }

    private double angleForRadius(float r) {
        // Reads the stroke-width field rather than onDraw's derived width, so without a stroke
        // attribute the angle is 0.
        return Math.toDegrees(Math.asin((strokeWidth/2)/r));
    }

    /**
     * Before storing, deep and light above 60 drop by 10, and wake gains 20 unless it is above
     * 120. For example, (70, 20, 5) is stored as (60, 20, 25).
     */
    public void setRatios(float deepRatio, float lightRatio, float wakeRatio) {
        deepRatio   = deepRatio>60? deepRatio-10 :deepRatio;
        lightRatio   = lightRatio>60? lightRatio-10 :lightRatio;
        wakeRatio   =  wakeRatio>120?  wakeRatio : wakeRatio +20;
        this.deepRatio = deepRatio;
        this.lightRatio = lightRatio;
        this.wakeRatio = wakeRatio;
        invalidate();
    }
}
