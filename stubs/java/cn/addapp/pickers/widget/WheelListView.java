// Stand-in for the android-pickers library (not served here): a wheel of text rows over a
// ListView. Five rows show; the centre one is the selection. A fling snaps to the nearest row and
// a tap brings the tapped row to the centre; either reports a changed selection to the listener.
package cn.addapp.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.addapp.pickers.common.LineConfig;

public class WheelListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final int VISIBLE_ROWS = 5;
    private static final int HALF = VISIBLE_ROWS / 2;
    /** A looping wheel repeats its items this many times and starts in the middle. */
    private static final int LOOP_COPIES = 1000;

    public interface OnWheelChangeListener {
        void onItemSelected(int index, String item);
    }

    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private boolean canLoop;
    private int textSize = 18;
    private int textColor = 0xFF999999;
    private int selectedTextColor = 0xFF333333;
    private LineConfig lineConfig;
    private OnWheelChangeListener onWheelChangeListener;
    private final Paint linePaint = new Paint();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return canLoop ? items.size() * LOOP_COPIES : items.size() + 2 * HALF;
        }

        @Override
        public Object getItem(int position) {
            int index = indexAt(position);
            return index < 0 ? "" : items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(textSize);
            row.setText((String) getItem(position));
            row.setTextColor(indexAt(position) == selectedIndex ? selectedTextColor : textColor);
            return row;
        }
    };

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
        setOnScrollListener(this);
        setOnItemClickListener(this);
    }

    public void setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        adapter.notifyDataSetChanged();
        if (!items.isEmpty()) setSelection(topFor(selectedIndex));
    }

    public void setItems(String[] list, int index) {
        setItems(Arrays.asList(list), index);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        setItems(new ArrayList<>(items), selectedIndex);
    }

    public void setTextSize(int sp) {
        textSize = sp;
        adapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        adapter.notifyDataSetChanged();
    }

    /** null draws no lines. */
    public void setLineConfig(LineConfig config) {
        lineConfig = config;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    /** Item index shown at an adapter position, -1 for the blank rows around a non-looping list. */
    private int indexAt(int position) {
        if (items.isEmpty()) return -1;
        if (canLoop) return position % items.size();
        int index = position - HALF;
        return index >= 0 && index < items.size() ? index : -1;
    }

    /** Adapter position of the top row when the item is in the centre. */
    private int topFor(int index) {
        return canLoop ? items.size() * (LOOP_COPIES / 2) + index - HALF : index;
    }

    private int rowHeight() {
        return (int) (2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));
    }

    private void select(int index) {
        if (index == selectedIndex) return;
        selectedIndex = index;
        adapter.notifyDataSetChanged();
        if (onWheelChangeListener != null) onWheelChangeListener.onItemSelected(index, items.get(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight() * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineConfig == null || !lineConfig.isVisible()) return;
        linePaint.setColor(lineConfig.getColor());
        linePaint.setAlpha(lineConfig.getAlpha());
        linePaint.setStrokeWidth(lineConfig.getThick());
        for (int y : new int[]{rowHeight() * HALF, rowHeight() * (HALF + 1)}) {
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0 || items.isEmpty()) return;
        int top = getFirstVisiblePosition();
        if (-getChildAt(0).getTop() > rowHeight() / 2) top++;
        if (!canLoop) top = Math.min(top, items.size() - 1);
        setSelectionFromTop(top, 0);
        select(indexAt(top + HALF));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = indexAt(position);
        if (index < 0) return;
        setSelection(topFor(index));
        select(index);
    }
}
