// Stand-in for the android-pickers library (not served here): year, month, day, hour and minute
// wheels kept inside [range start, range end]; the date and time starts together make the
// earliest moment. Values reach the listener as zero-padded text ("2024", "03", "07").
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import cn.addapp.pickers.widget.WheelListView;

public class DateTimePicker extends WheelPicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final int fields;
    final int[] min = {1970, 1, 1, 0, 0};
    final int[] max = {2050, 12, 31, 23, 59};
    /** The selection, year to minute; null until set, then the range start is used. */
    int[] sel;
    private final WheelListView[] wheels = new WheelListView[5];
    private OnYearMonthDayTimePickListener onDateTimePickListener;

    /** timeMode 3 is the 24-hour clock, the only mode the app uses. */
    public DateTimePicker(Activity activity, int timeMode) {
        // The timeMode argument is ignored here, so the hour and minute wheels always show; in the
        // library a NONE mode leaves them out.
        this(activity, true);
    }

    DateTimePicker(Activity activity, boolean withTime) {
        super(activity);
        fields = withTime ? 5 : 3;
    }

    public void setDateRangeStart(int year, int month, int day) {
        min[0] = year;
        min[1] = month;
        min[2] = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        max[0] = year;
        max[1] = month;
        max[2] = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        min[3] = hour;
        min[4] = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        onDateTimePickListener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        if (sel == null) sel = min.clone();
        for (int f = 0; f < fields; f++) {
            final int field = f;
            wheels[f] = addWheel(row, new ArrayList<>(), 0, (index, item) -> {
                sel[field] = Integer.parseInt(item);
                refresh(field + 1);
            });
        }
        refresh(0);
    }

    /** Clamps every field to what the fields before it allow, and refills the wheels from `from` on. */
    private void refresh(int from) {
        boolean atMin = true, atMax = true;
        for (int f = 0; f < fields; f++) {
            int days = new GregorianCalendar(sel[0], sel[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            int lo = atMin ? min[f] : (f == 1 || f == 2 ? 1 : 0);
            int hi = atMax ? max[f] : new int[]{max[0], 12, days, 23, 59}[f];
            if (f == 2) hi = Math.min(hi, days);
            sel[f] = Math.max(lo, Math.min(hi, sel[f]));
            if (f >= from) {
                List<String> items = new ArrayList<>();
                for (int v = lo; v <= hi; v++) {
                    items.add(pad(v));
                }
                wheels[f].setItems(items, sel[f] - lo);
            }
            atMin &= sel[f] == min[f];
            atMax &= sel[f] == max[f];
        }
    }

    String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    protected void onSubmit() {
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(pad(sel[0]), pad(sel[1]), pad(sel[2]), pad(sel[3]), pad(sel[4]));
        }
    }
}
