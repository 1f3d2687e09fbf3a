/*
 * Draws a weekly sleep chart of seven bars on a 0–12 hour scale, one bar per weekday label. Each
 * bar stacks the deep, light and wake/dream durations of the records matching its label, with
 * dashed grid lines, axis labels and a colour legend. onLayout turns the view size into plot
 * bounds and row and column steps. The draw helpers and the touch handler both read these, so
 * hit-testing uses the same bar rectangles that are drawn. A press and release on the bars reports
 * the released bar's label to the listener, and setList replaces the records and redraws.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.WeeklyRecordBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description:睡眠周报图表
 */
public class SleepMapView extends View {
    private Paint titlePaint;//标题画笔
    private Paint axisPaint;//轴默认画笔
    private Paint deepPaint;//深睡画笔
    private Paint lightPaint;//浅睡画笔
    private Paint wakePaint;//醒/梦画笔
    private Paint columnBackgroundPaint;//列背景画笔
    private Paint legendPaint;//图例画笔
    private Paint gridPaint;//网格画笔
    /**
     * A row is a 2-hour band. A column step is one fourteenth of the plot width: one step of bar
     * and one step of gap per day.
     */
    private float topY, leftX, rightX, bottomY,rowStep,columnStep;//顶端y位置 左端x位置 右端x位置 底端y位置 行高 列宽
    private int width, height;
    private List<WeeklyRecordBean> list;
    /**
     * Sets the bar order and gives the strings compared with getDayOfWeek; a record whose day
     * matches none of them is never drawn.
     */
    private List<String> dayLabels = Arrays.asList("日", "一", "二", "三", "四", "五", "六");
    /**
     * Set when a touch goes down on any bar and cleared on every release; the listener fires only
     * while it is set.
     */
    boolean pressed = false;
    private OnItemClickListener itemClickListener;

    public SleepMapView(Context context) {
        this(context, null);
    }

    public SleepMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        context.obtainStyledAttributes(attrs, R.styleable.SleepMapView);
        initPaints();
    }

    private void initPaints() {
        list=new ArrayList<>();
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xff253153);
        float intervals[] = {5, 5};
        gridPaint.setPathEffect(new DashPathEffect(intervals, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        titlePaint = new TextPaint();
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(30.0f);
        titlePaint.setColor(0xffc0c4cd);

        axisPaint = new TextPaint();
        axisPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(28.0f);
        axisPaint.setColor(0xff9db1e2);

        deepPaint = new Paint();
        deepPaint.setStyle(Paint.Style.FILL);
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(0xff3758a7);

        lightPaint = new Paint();
        lightPaint.setStyle(Paint.Style.FILL);
        lightPaint.setAntiAlias(true);
        lightPaint.setColor(0xff356ed2);

        wakePaint = new Paint();
        wakePaint.setStyle(Paint.Style.FILL);
        wakePaint.setAntiAlias(true);
        wakePaint.setColor(0xffc78e42);

        columnBackgroundPaint = new Paint();
        columnBackgroundPaint.setStyle(Paint.Style.FILL);
        columnBackgroundPaint.setAntiAlias(true);
        columnBackgroundPaint.setColor(0xff202e50);

        legendPaint = new TextPaint();
        legendPaint.setTextAlign(Paint.Align.CENTER);
        legendPaint.setAntiAlias(true);
        legendPaint.setTextSize(spToPx(getContext(), 12));
        legendPaint.setColor(0xffe2f2fe);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getHeight();
        width = getWidth();
        // The plot spans from 1/8 to 6/8 of the height and from 3/18 to 17/18 of the width,
        // leaving room for hour labels at the left and for day labels and the legend below. For
        // example, 1080×800 gives leftX 180, rightX 1020, columnStep 60, topY 100, bottomY 600 and
        // rowStep ≈ 83.3.
        topY = height/8;
        bottomY = height*6/8;
        leftX = width*3/18;
        rightX = width*17/18;
        rowStep=(bottomY-topY)/6;
        columnStep=(rightX-leftX)/14;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grid lines are drawn before the bars, so the bars cover them; the legend is drawn last.
        drawHourLabels(canvas);
        drawDayLabels(canvas);
        drawGridLines(canvas);
        drawBars(canvas, rowStep, columnStep);
        drawLegend(canvas);
    }

    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Draws three 44×18dp rounded swatches centred at a quarter, a half and three quarters of the
     * width, on a line two thirds of topY above the bottom edge. Each name is centred on its
     * swatch, and the half ascent-plus-descent offset centres the text vertically on that line.
     */
    private void drawLegend(Canvas canvas) {
        RectF rect = new RectF(width/4- dpToPx(getContext(), 22),height-topY*2/3-dpToPx(getContext(),9),width/4+dpToPx(getContext(),22), height-topY*2/3+dpToPx(getContext(), 9));
        canvas.drawRoundRect(rect, 4, 4, deepPaint);
        canvas.drawText("深睡", width/4, height-topY*2/3+(Math.abs(legendPaint.ascent() + legendPaint.descent()) / 2),legendPaint);
        rect = new RectF(width/2- dpToPx(getContext(), 22),height-topY*2/3-dpToPx(getContext(),9),width/2+dpToPx(getContext(),22), height-topY*2/3+dpToPx(getContext(), 9));
        canvas.drawRoundRect(rect, 4, 4, lightPaint);
        canvas.drawText("浅睡", width/2, height-topY*2/3+(Math.abs(legendPaint.ascent() + legendPaint.descent()) / 2),legendPaint);
        rect = new RectF(width*3/4- dpToPx(getContext(), 22),height-topY*2/3-dpToPx(getContext(),9),width*3/4+dpToPx(getContext(),22), height-topY*2/3+dpToPx(getContext(), 9));
        canvas.drawRoundRect(rect, 4, 4, wakePaint);
        canvas.drawText("醒/梦", width*3/4, height-topY*2/3+(Math.abs(legendPaint.ascent() + legendPaint.descent()) / 2),legendPaint);
    }

    /**
     * Bar i covers steps 2i to 2i+1 from leftX, with a full-height background drawn first. Each
     * matching record's durations are divided by 3600 and then by 2, so one row stands for 2
     * hours: a deep value of 7200 fills exactly one row, up to the "2" line. Light stacks on deep
     * and wake/dream on light. A total above 12 hours rises past topY, and several records for the
     * same day are drawn over each other.
     */
    private void drawBars(Canvas canvas, float rowStep, float columnStep) {
        for (int i = 0; i < dayLabels.size(); i++) {
            canvas.drawRect(leftX+i*columnStep*2, topY, leftX+columnStep*(i*2+1), bottomY, columnBackgroundPaint);
            for(int j=0;j<list.size();j++) {
                if(dayLabels.get(i).equals(list.get(j).getDayOfWeek())){
                    canvas.drawRect(leftX+i*columnStep*2, bottomY-rowStep*list.get(j).getDeepDuration()/2/3600, leftX+columnStep*(i*2+1), bottomY, deepPaint);
                    canvas.drawRect(leftX+i*columnStep*2, bottomY-rowStep/2*(list.get(j).getDeepDuration()/3600f+list.get(j).getLightDuration()/3600f), leftX+columnStep*(i*2+1), bottomY-rowStep*list.get(j).getDeepDuration()/2/3600, lightPaint);
                    canvas.drawRect(leftX+i*columnStep*2, bottomY-rowStep/2*(list.get(j).getDeepDuration()/3600f+list.get(j).getLightDuration()/3600f+list.get(j).getWakeDreamDuration()/3600f), leftX+columnStep*(i*2+1), bottomY-rowStep/2*(list.get(j).getDeepDuration()/3600f+list.get(j).getLightDuration()/3600f), wakePaint);
                }
            }
        }
    }

    /**
     * Places the "(h)" unit label above the hour-label column. Each day label is centred under its
     * bar, half a step in from the bar's left edge and about a twenty-fourth of the width below
     * the plot.
     */
    private void drawDayLabels(Canvas canvas) {
        canvas.drawText("(h)",leftX/3,topY/2+(Math.abs(titlePaint.ascent() + titlePaint.descent()) / 2), axisPaint);
        for (int i = 0; i <=6; i++) {
            canvas.drawText(dayLabels.get(i), leftX+i*columnStep*2+columnStep/2, bottomY+(width/12)/2+(Math.abs(titlePaint.ascent() + titlePaint.descent()) / 2), axisPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < dayLabels.size(); i++) {
                    if ((leftX+i*columnStep*2) <= x && x <= (leftX+columnStep*(i*2+1)) && topY <= y && bottomY >= y) {
                        pressed = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < dayLabels.size(); i++) {
                    if ((leftX+i*columnStep*2) <= x && x <= (leftX+columnStep*(i*2+1)) && topY <= y && bottomY >= y && pressed) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(dayLabels.get(i));
                        }
                    }
                }
                // Cleared on every release, so each tap has to start on a bar again.
                pressed = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Draws labels 12, 10, … 0 from top to bottom, one per grid line, centred at a third of leftX
     * and vertically on each line.
     */
    private void drawHourLabels(Canvas canvas) {
        for (int i = 0; i <=6; i++) {
            canvas.drawText(String.valueOf(12-i*2), leftX/3, rowStep*i+topY + (Math.abs(titlePaint.ascent() + titlePaint.descent()) / 2), titlePaint);
        }
    }

    /**
     * Draws seven dashed lines on the row boundaries from topY to bottomY, each starting at two
     * thirds of leftX, between the hour labels and the first bar.
     */
    private void drawGridLines(Canvas canvas) {
        for (int i = 0; i <=6; i++) {
            canvas.drawLine(leftX*2/3, rowStep*i+topY, rightX, rowStep*i+topY, gridPaint);
        }
    }

    public List<WeeklyRecordBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself. A null argument empties whichever list is held, which after
     * an earlier call is the caller's own list.
     */
    public void setList(List<WeeklyRecordBean> list) {
        if(list!=null)
            this.list = list;
        else
            this.list.clear();
        invalidate();
    }

    public OnItemClickListener getOnItemClick() {
        return itemClickListener;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.itemClickListener = onItemClick;
    }

    public interface OnItemClickListener {
        /**
         * Receives the released bar's day label, one of the seven dayLabels strings.
         */
        void onItemClick(String dateStr);
    }
}
