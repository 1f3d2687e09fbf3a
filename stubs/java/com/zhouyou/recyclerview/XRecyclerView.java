// Stand-in for EasyXRecyclerView's XRecyclerView (com.zhouyou:easyrecyclerview, not served here):
// a RecyclerView that shows, around the app's adapter, a pull-to-refresh header (position 0), the
// added header views, and a load-more footer. Pulling down at the top past REFRESH_HEIGHT_DP and
// letting go calls onRefresh; scrolling to the end calls onLoadMore. The adapter's own positions
// stay those of its list. Progress spinner styles are not drawn.
package com.zhouyou.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int REFRESH_HEIGHT_DP = 60;

    private final LinearLayout refreshHeader;
    private final ImageView arrowView;
    private final TextView refreshTextView;
    private final TextView footView;
    private final List<View> headerViews = new ArrayList<>();
    private final ViewsAdapter refreshAdapter;
    private final ViewsAdapter headerAdapter;
    private final ViewsAdapter footAdapter;
    private Adapter<?> dataAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private String loadingText = "加载中...";
    private String noMoreText;
    private int loadingTextColor = Color.GRAY;
    private int noMoreTextColor = Color.GRAY;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowView = new ImageView(context);
        refreshTextView = new TextView(context);
        // This one text is shown at every stage of the pull. The library's header instead changes
        // its text as the pull passes the release point, while it refreshes and when the refresh
        // is done.
        refreshTextView.setText("下拉刷新");
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.addView(arrowView);
        refreshHeader.addView(refreshTextView);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footView.setPadding(0, padding, 0, padding);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshAdapter = new ViewsAdapter(Collections.singletonList(refreshHeader));
        headerAdapter = new ViewsAdapter(headerViews);
        footAdapter = new ViewsAdapter(Collections.singletonList(footView));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        dataAdapter = adapter;
        super.setAdapter(new ConcatAdapter(refreshAdapter, headerAdapter, adapter, footAdapter));
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        headerAdapter.notifyItemInserted(headerViews.size() - 1);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** Off: the end of the list no longer loads; it shows the no-more text when one is set. */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (enabled) {
            setHeight(footView, 0);
        }
    }

    /**
     * The header drops straight back to zero height here. The library's header first shows a done
     * state briefly and then slides back with an animation.
     */
    public void refreshComplete() {
        refreshing = false;
        setHeight(refreshHeader, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setHeight(footView, 0);
    }

    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
    }

    public void setFootViewTextColor(int loadingColor, int noMoreColor) {
        loadingTextColor = loadingColor;
        noMoreTextColor = noMoreColor;
    }

    public void setRefreshText(String text) {
        refreshTextView.setText(text);
    }

    public void setRefreshTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int pulled = refreshHeader.getLayoutParams().height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A child may have taken the down event.
                float dy = lastY == -1 ? 0 : e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && atTop() && (dy > 0 || pulled > 0)) {
                    if (pulled == 0) {
                        // Lays the list out from the header, so the header pushes the rows down.
                        scrollToPosition(0);
                    }
                    setHeight(refreshHeader, Math.max(0, (int) (pulled + dy / 2)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && pulled > 0) {
                    int full = (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
                    boolean refresh = pulled >= full && loadingListener != null;
                    setHeight(refreshHeader, refresh ? full : 0);
                    if (refresh) {
                        refreshing = true;
                        loadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /** The list shows its start: the first row (after the empty refresh header) at the top edge. */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop();
    }

    private void checkLoadMore() {
        if (loadingListener == null || dataAdapter == null || dataAdapter.getItemCount() == 0 || refreshing || loadingMore
                || lastVisiblePosition() < getAdapter().getItemCount() - 2) {
            return;
        }
        if (loadingMoreEnabled) {
            loadingMore = true;
            showFoot(loadingText, loadingTextColor);
            loadingListener.onLoadMore();
        } else if (noMoreText != null) {
            showFoot(noMoreText, noMoreTextColor);
        }
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        int last = -1;
        if (lm instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        return last;
    }

    private void showFoot(String text, int color) {
        footView.setText(text);
        footView.setTextColor(color);
        setHeight(footView, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** One fixed view per row, each its own view type so a row always gets its view back. */
    private static class ViewsAdapter extends Adapter<ViewHolder> {
        private final List<View> views;

        ViewsAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getItemCount() {
            return views.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(views.get(viewType)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }
    }
}
