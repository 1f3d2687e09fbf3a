// Stand-in for the android-pickers library (not served here): a wheel of numbers from a range and
// step; whole-number ranges give Integers, decimal ones Doubles.
package cn.addapp.pickers.picker;

import android.app.Activity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NumberPicker extends SinglePicker<Number> {

    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }

    public NumberPicker(Activity activity) {
        super(activity, new ArrayList<>());
    }

    public void setRange(int start, int end, int step) {
        items.clear();
        for (int i = start; i <= end; i += step) {
            items.add(i);
        }
    }

    public void setRange(double start, double end, double step) {
        items.clear();
        long count = Math.round((end - start) / step);
        for (long i = 0; i <= count; i++) {
            items.add(BigDecimal.valueOf(start).add(BigDecimal.valueOf(step).multiply(BigDecimal.valueOf(i))).doubleValue());
        }
    }

    /** Selects the item nearest the value; call after setRange. */
    public void setSelectedItem(double item) {
        for (int i = 0; i < items.size(); i++) {
            if (Math.abs(items.get(i).doubleValue() - item) < Math.abs(items.get(selectedIndex).doubleValue() - item)) {
                selectedIndex = i;
            }
        }
    }

    public void setOnNumberPickListener(OnNumberPickListener listener) {
        setOnItemPickListener(listener::onNumberPicked);
    }
}
