/*
 * Draws a one-night sleep timeline: hour labels with dashed vertical grid lines between a start
 * and an end time, and filled blocks for each sleep stage placed by its start and end values.
 * onLayout fixes the padding and vertical bounds. onDraw maps the two "HH:MM" strings to positions
 * in a fixed 24-entry hour list and derives from them the pixel width of an hour and of a minute.
 * It passes these shared fields to the two drawing helpers. setSleepList replaces the data and
 * redraws, while the time setters only take effect on a later draw.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.SleepItemStateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:
 * 侧重于睡眠分析的图表
 * 根据时间位移值
 */
public class SleepAnalysisView extends View {

    private int viewWidth;
    private int viewHeight;
    /**
     * Block fill colours: drawSleepBlocks uses the first for state 1, the second for state 2, and
     * the third for states 3 and 0.
     */
    private int firstColor,secondColor,thirdColor;
    private int leftPadding;
    private int  hourSpacing;
    private int dashColor;
    private int rowTop;
    private int rowBottom;
    private int chartLeft;
    private int chartRight;
    private int lineStartY;
    private int lineEndY;
    /**
     * Pixels per minute of the time axis, recomputed in every onDraw from the chart width and the
     * number of hours shown.
     */
    private float minuteScale = 0;
    private Paint labelPaint; //  文本画笔
    private Paint gridPaint;//网格画笔
    private Paint firstStatePaint;//睡眠阶段画笔
    private Paint secondStatePaint;//睡眠阶段画笔
    private Paint thirdStatePaint;//睡眠阶段画笔
    List<SleepItemStateModel> sleepList;
    /**
     * Axis bounds as "HH:MM". The hour part must equal an entry of hourLabels, so hours below 10
     * need a leading zero. A missing colon or non-numeric minutes makes onDraw throw.
     */
    String startTime = "23:00";
    String endTime = "08:00";
    TypedArray styledAttributes;

    public SleepAnalysisView(Context context) {
        this(context, null);
    }

    public SleepAnalysisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SleepAnalysisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Colours are read before initPaints runs because the stage paints copy them; the
        // TypedArray is recycled right after and not read again.
        styledAttributes= context.obtainStyledAttributes(attrs, R.styleable.SleepAnalysisView);
        firstColor=styledAttributes.getColor(R.styleable.SleepAnalysisView_analysis_c_firstColor, Color.parseColor("#356ED2"));
        secondColor=styledAttributes.getColor(R.styleable.SleepAnalysisView_analysis_a_secondColor, Color.parseColor("#3758A7"));
        thirdColor=styledAttributes.getColor(R.styleable.SleepAnalysisView_analysis_b_thirdColor, Color.parseColor("#C78E42"));
        styledAttributes.recycle();
        sleepList=new ArrayList<>();
        initHourLabels();
        initPaints();
    }

    ArrayList<String> hourLabels;
    /**
     * Builds 24 labels running from 13 round to 12 the next day: "13".."23", then "00".."12",
     * zero-padded below 10. A list index is an hour position on the axis: "23" is index 10 and
     * "08" is index 19, so the default range spans 9 hours.
     */
    private void initHourLabels() {
        hourLabels = new ArrayList<String>();
        for (int i = 13; i <= 36; i++) {
           if(i<24)
                hourLabels.add(String.valueOf(i));
           else {
               int hour =i-24;
               if (hour<10)
                   hourLabels.add(String.valueOf("0" + hour));
               else
                   hourLabels.add(String.valueOf(hour));
           }
        }
    }

    private void initPaints() {
        labelPaint = new TextPaint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(22.0f);
        labelPaint.setColor(0xffc0c4cd);

        dashColor=Color.parseColor("#3C5899");
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(dashColor);
        float intervals[] = {5, 5};
        gridPaint.setPathEffect(new DashPathEffect(intervals, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        firstStatePaint=new Paint();
        firstStatePaint.setAntiAlias(true);
        firstStatePaint.setStyle(Paint.Style.FILL);
        firstStatePaint.setColor(firstColor);

        secondStatePaint=new Paint();
        secondStatePaint.setAntiAlias(true);
        secondStatePaint.setStyle(Paint.Style.FILL);
        secondStatePaint.setColor(secondColor);

        thirdStatePaint=new Paint();
        thirdStatePaint.setAntiAlias(true);
        thirdStatePaint.setStyle(Paint.Style.FILL);
        thirdStatePaint.setColor(thirdColor);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The chart is inset by 25dp on each side. The label row takes the top sixth of the
        // height, and grid lines and blocks run from there down to the bottom edge.
        leftPadding = (int) dpToPx(getContext(), 25);
        rowTop = viewHeight/6;
        rowBottom =viewHeight/6*5;
        chartLeft =leftPadding;
        chartRight =viewWidth - chartLeft;
        lineStartY = rowTop;
        lineEndY = viewHeight;
    }

    int startIndex, endIndex;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //start绘制时间轴 起始
        startIndex = hourLabels.indexOf(startTime.split(":")[0]);
        if (startIndex == -1){
            startIndex=0;
        }
        // An unknown end hour falls back to the last label, "12".
        endIndex = hourLabels.indexOf(endTime.split(":")[0]);
        if(endIndex==-1){
            endIndex=hourLabels.size() - 1;
        }
        // A non-zero end minute extends the axis to the next whole hour, unless it already ends at
        // the last label. For example, "06:30" gives index 17, then 18, which is the "07" label.
        if(Integer.parseInt(endTime.split(":")[1])>0&endIndex<(hourLabels.size() - 1))
            endIndex++;
        // With the defaults and a 930px chart, 9 hours give hourSpacing 103 (integer division) and
        // minuteScale 930/540 ≈ 1.72. An end index not after the start is drawn as a single hour
        // spanning the full width.
        if ((endIndex - startIndex) > 0) {
            hourSpacing =( (viewWidth - leftPadding * 2)/(endIndex - startIndex));
            minuteScale = (chartRight - chartLeft)/((endIndex - startIndex) * 60f);
        } else {
            hourSpacing =viewWidth - leftPadding * 2;
            minuteScale =(chartRight - chartLeft)/ 60f;
        }
        // The axis starts at the whole start hour, so blocks shift right by the start minutes. For
        // example, "23:15" with minuteScale 1.72 puts time zero 25px right of the first grid line.
        int diffMinute = Integer.parseInt(startTime.split(":")[1]);
        int chartLeftSpacing = leftPadding+ (int) (minuteScale * diffMinute);
        //绘制时间轴
        drawHourLabels(canvas);
        drawSleepBlocks(canvas, chartLeftSpacing);
    }

    /**
     * Each block runs from its start value to one past its end value, both divided by 60 and
     * scaled by minuteScale, so a value of 3600 lands 60 minutes after the start time. All blocks
     * reach the bottom edge. States 3 and 0 are tallest (top at a sixth of the height plus 30),
     * then 1 (a quarter), then 2 (a third). Other states are skipped.
     */
    private void drawSleepBlocks(Canvas canvas, int chartLeftSpacing) {
        if(sleepList==null)
            return;
        for(int i=0;i<sleepList.size();i++){
            switch (sleepList.get(i).getSleepState()){
                case 1:
                    canvas.drawRect(chartLeftSpacing+minuteScale * sleepList.get(i).getSleepStageStart()/60, lineEndY/4+30, chartLeftSpacing+minuteScale * (sleepList.get(i).getSleepStageEnd()+1) /  60f, lineEndY, firstStatePaint);
                    break;
                case 2:
                    canvas.drawRect(chartLeftSpacing+minuteScale * sleepList.get(i).getSleepStageStart()/60, lineEndY/3+30, chartLeftSpacing+minuteScale * (sleepList.get(i).getSleepStageEnd()+1) /  60f, lineEndY, secondStatePaint);
                    break;
                case 3:
                case 0:
                    canvas.drawRect(chartLeftSpacing+minuteScale * sleepList.get(i).getSleepStageStart()/60, lineEndY/6+30, chartLeftSpacing+minuteScale * (sleepList.get(i).getSleepStageEnd()+1) /  60f, lineEndY, thirdStatePaint);
                    break;
            }
        }
    }

    /**
     * Draws one label and one dashed line for each index from startIndex to endIndex inclusive,
     * hourSpacing apart. Each label is centred on its line, with its baseline 11px above the
     * middle of the top sixth.
     */
    private void drawHourLabels(Canvas canvas) {
        for (int i = startIndex; i <= endIndex; i++) {
            canvas.drawText(hourLabels.get(i), leftPadding + (i - startIndex) * hourSpacing, rowTop/2-11, labelPaint);
            canvas.drawLine(leftPadding+(i - startIndex)*hourSpacing, lineStartY, leftPadding+(i - startIndex)*hourSpacing, lineEndY, gridPaint);
        }
    }


    private float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Keeps the caller's list itself and redraws; a null list leaves only the axis.
     */
    public void setSleepList(List<SleepItemStateModel> list){
        this.sleepList=list;
        invalidate();
    }
    /**
     * Neither time setter invalidates, so call them before setSleepList, or the new range appears
     * only at the next redraw.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
