// Stand-in for the android-pickers library (not served here): one wheel of items (their
// toString), with an optional unit label beside it.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> extends WheelPicker {
    protected final List<T> items;
    protected int selectedIndex;
    private String label;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item.toString());
        }
        addWheel(row, texts, selectedIndex, (index, item) -> selectedIndex = index);
        if (label != null) {
            TextView labelView = new TextView(activity);
            labelView.setText(label);
            row.addView(labelView);
        }
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null) onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
    }
}
