// Stand-in for the android-pickers library (not served here): year, month and day wheels inside a
// range; values reach the listener as zero-padded text.
package cn.addapp.pickers.picker;

import android.app.Activity;

public class DatePicker extends DateTimePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        super(activity, false);
    }

    public void setRangeStart(int year, int month, int day) {
        setDateRangeStart(year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        setDateRangeEnd(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        sel = new int[]{year, month, day, 0, 0};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) onDatePickListener.onDatePicked(pad(sel[0]), pad(sel[1]), pad(sel[2]));
    }
}
