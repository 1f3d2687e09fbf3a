/*
 * Builds a vertical tab with an icon over a title, both centred. Overriding setSelected tints the
 * icon and the title with the same colour, so the BottomBar's selection shows on both together.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvinor.shuimian.R;

/**
 * One tab of the BottomBar: an icon over its title, coloured records_yes when selected and
 * records_no otherwise.
 */
public class BottomBarTab extends LinearLayout {

    private final ImageView icon;
    private final TextView title;

    public BottomBarTab(Context context, int iconRes, String text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        // Height 0 with weight 1 makes the icon take whatever height the title leaves.
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        title = new TextView(context);
        title.setText(text);
        addView(title);
        // A new tab starts in the unselected colour. The icon and title must already exist here,
        // because the override uses them.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = ContextCompat.getColor(getContext(), selected ? R.color.records_yes : R.color.records_no);
        icon.setColorFilter(color);
        title.setTextColor(color);
    }
}
