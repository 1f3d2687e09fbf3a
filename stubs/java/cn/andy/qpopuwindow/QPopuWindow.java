// Stand-in for QPopuWindow (cn.andy.qpopuwindow, not served here): a row of menu words in a dark
// bubble shown centred above a screen point; a tap closes it and reports the anchor view, its list
// position and the index of the word to the listener.
package cn.andy.qpopuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QPopuWindow extends PopupWindow {

    public interface OnPopuListItemClickListener {
        void onPopuListItemClick(View anchorView, int anchorViewPosition, int position);
    }

    public final Builder builder = new Builder();
    private final Context context;

    private QPopuWindow(Context context) {
        super(context);
        this.context = context;
    }

    public static QPopuWindow getInstance(Context context) {
        return new QPopuWindow(context);
    }

    public class Builder {
        private View anchor;
        private int anchorPosition;
        private String[] items = new String[0];
        private int x, y;
        private OnPopuListItemClickListener listener;

        public Builder bindView(View anchor, int position) {
            this.anchor = anchor;
            this.anchorPosition = position;
            return this;
        }

        public Builder setPopupItemList(String[] items) {
            this.items = items;
            return this;
        }

        /** The point on screen the bubble's bottom centre goes to. */
        public Builder setPointers(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setOnPopuListItemClickListener(OnPopuListItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            LinearLayout row = new LinearLayout(context);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.parseColor("#E0333333"));
            bubble.setCornerRadius(12);
            row.setBackground(bubble);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < items.length; i++) {
                final int index = i;
                TextView item = new TextView(context);
                item.setText(items[i]);
                item.setTextColor(Color.WHITE);
                item.setPadding(pad * 3 / 2, pad, pad * 3 / 2, pad);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) {
                            listener.onPopuListItemClick(anchor, anchorPosition, index);
                        }
                    }
                });
                row.addView(item);
            }
            setContentView(row);
            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setOutsideTouchable(true);
            setFocusable(true);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAtLocation(anchor, Gravity.NO_GRAVITY, x - row.getMeasuredWidth() / 2, y - row.getMeasuredHeight());
        }
    }
}
