/*
 * Places children left to right and wraps to a new row when the next child's width plus horizontal
 * margins would pass the width inside the padding. onMeasure sizes the layout from the widest row
 * and the sum of row heights unless a dimension is EXACTLY. onLayout repeats the wrapping into
 * rowViews and rowHeights, then places each row below the previous one, stepping by its tallest
 * child plus margins. Both passes cast child params to MarginLayoutParams, which the generate
 * methods supply.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Flow2Layout extends ViewGroup
{
    /** 存储所有的view */
    private List<List<View>> rowViews = new ArrayList<List<View>>();
    /** 每一行的高度集合 */
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public Flow2Layout(Context context)
    {
        this(context, null);
    }

    public Flow2Layout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public Flow2Layout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);


        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++)
        {
            View child = getChildAt(i);
            // measureChild removes the parent's padding from the space offered, but not the
            // child's margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // A GONE child takes no room.
            if (child.getVisibility() == View.GONE)
            {
                childWidth = childHeight = 0;
            }

            // Example with 300px of content width and children 120, 120 and 100 wide: the first
            // two fit (240), the third would make 340, so the row closes at 240 and the third
            // starts a new one. A child wider than the content width alone first closes an empty
            // row of height 0.
            if (lineWidth + childWidth > sizeWidth-getPaddingLeft()-getPaddingRight())
            {
                width = Math.max(width, lineWidth);//取最大的
                lineWidth = childWidth; // 重新开启新行，开始记录
                height += lineHeight;
                lineHeight = childHeight;
            } else
            {
                lineWidth+=childWidth;	// 叠加当前的view宽度
                lineHeight = Math.max(lineHeight, childHeight);// 记录当前行最大高度(高度不断更换最大值)
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1)
            {
                // With no children the loop never runs, so width and height stay 0 and only
                // padding is measured.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }


        // AT_MOST and UNSPECIFIED both use content plus padding; the AT_MOST size is not applied
        // as a cap.
        setMeasuredDimension(  // 宽
                (modeWidth==MeasureSpec.EXACTLY)?sizeWidth:
                        width+getPaddingLeft()+getPaddingRight(),
                // 高
                (modeHeight==MeasureSpec.EXACTLY)?sizeHeight:
                        height+getPaddingTop()+getPaddingBottom());


    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // The MarginLayoutParams casts in onMeasure and onLayout depend on every child getting
        // this type: XML children here, children added in code below.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        // Children added without params get wrap_content with zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p)
    {
        // The MarginLayoutParams(LayoutParams) constructor copies only width and height, so
        // margins start at zero.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p)
    {
        // Returning false for other types makes addView convert them through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }

    // 二次布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // onLayout can run many times, so both lists are rebuilt from scratch on each pass.
        rowViews.clear();
        rowHeights.clear();
        // Rows are computed from the laid-out width, so they match onMeasure only when the view
        // received the width it was measured against.
        int width = getWidth();// 流式布局自身宽度
        int lineWidth = 0;
        int lineHeight = 0;
        // 每一行，所有的views
        List<View> lineViews = new ArrayList<View>();

        int cCount = getChildCount();

		/*
		 * 流式布局分为几个步骤：
		 * 例如A、B、C、D、E、F
		 *
		 * 将A、B、C放到第1行中记录，此时已知A、B、C的头顶点坐标和尺寸，lineHeight取最大值
		 * 将D、E放到第2行中进行记录，此时D、E的头顶点坐标和尺寸也已知
		 * 将F放在第3行中进行记录
		 *
		 * 最后用二维列表存入所需数据
		 *
		 * 然后在下面进行校对
		 */

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
            {
                // GONE children join the current row with no wrap check and no width.
                lineViews.add(child);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            // Widths here exclude margins, which the wrap test below adds back, so the wrap rule
            // equals onMeasure's.
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 如果已经需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingRight()-getPaddingLeft())
            {
                // 　记录这一行所有的View以及最大高度（等下设置子View的位置要用）
                rowHeights.add(lineHeight);
                // 　将当前行的child添加到总的集合当中
                rowViews.add(lineViews);

                // 重置行的高度(和当前行第一个视图的的高度)
                lineHeight = 0;//重置一行的高度
                lineWidth = 0;//重置一行宽度
                lineViews = new ArrayList<View>();//创建下一个新行
            }

            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);// 取一行最大高度
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;// 叠加视图宽度和间距
            lineViews.add(child);// 添加视图进集合
        }
        // 记录最后一行的信息
        rowHeights.add(lineHeight);  // 记录了所有行的最大高度
        // The last row is always recorded; with no children this is one empty row of height 0.
        rowViews.add(lineViews);     // 记录了所有的视图(布局)信息


        // 　设置子View的位置
        int left = getPaddingLeft();// 左内边距
        int top = getPaddingTop();// 顶部内边距

        int lineNum = rowViews.size();

        for (int i = 0; i < lineNum; i++)
        {
            // 每一行所有的views
            lineViews = rowViews.get(i);// views
            lineHeight = rowHeights.get(i);// height

            // 遍历所有的children
            for (int j = 0; j < lineViews.size(); j++)
            {
                View child = lineViews.get(j);

                // GONE children join a row above without taking room, and are not positioned.
                if (child.getVisibility() == View.GONE)
                {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

                // Each child sits at the row top plus its top margin, so shorter children are
                // top-aligned within the row.
                int cLeft = left + lp.leftMargin;
                int cTop = top + lp.topMargin;
                int cRight = cLeft + child.getMeasuredWidth();// 左边+宽度
                int cBottom = cTop + child.getMeasuredHeight();


                child.layout(cLeft, cTop, cRight, cBottom);

                // Advances by width plus both margins, the same amount onMeasure counted per
                // child.
                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;// 叠加到整个view宽度
            }
            // 这里重置 left和top 便于通过上面的二层嵌套 -- 实现换行
            left = getPaddingLeft();
            // The next row starts below this one by the row's tallest child plus its margins.
            top += lineHeight;// 叠加view高度(换行与对齐)
        }

    }
}
