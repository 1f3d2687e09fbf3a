/*
 * Resizes an activity's content view when the soft keyboard opens or closes. assist attaches a
 * global layout listener to the first child of android.R.id.content. On each layout pass the
 * visible window height is measured, and when it has changed the child's height is set. If more
 * than a quarter of the root height is hidden, the height becomes the visible height; otherwise it
 * becomes the full root height. The helper object stays alive through that listener.
 */
package com.torvinor.shuimian.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizeHelper {

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams layoutParams;

    public static void assist(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Only the first child of the content frame is resized, and its layout params must be
        // FrameLayout.LayoutParams for the cast below.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight(activity);
            }
        });
        // The listener first fires on a later layout pass, so layoutParams is set before
        // adjustHeight uses it.
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustHeight(Activity activity){
        int visibleHeight = computeVisibleHeight(activity);
        // Skipping unchanged heights stops the requestLayout below from setting the height again
        // on every layout pass it causes.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int changedHeight = (rootViewHeight - visibleHeight);
            // With a 2000 px root, a visible height of 1200 hides 800, which is over 500, so the
            // height becomes 1200. A visible height of 1900 hides only 100, so the height returns
            // to 2000.
            if (changedHeight > (rootViewHeight / 4)) {
                // 键盘弹起
                layoutParams.height = rootViewHeight - changedHeight;
            } else {
                // 键盘隐藏
                layoutParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;

        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // On API 19 and later, the decor view's visible top offset is added back to the content
        // view's visible height.
        if (Build.VERSION.SDK_INT >= 19) {
            // 加上窗口可见区域的顶部偏移
            return (r.bottom - r.top) + top;
        } else {
            return (r.bottom - r.top);
        }
    }
}
