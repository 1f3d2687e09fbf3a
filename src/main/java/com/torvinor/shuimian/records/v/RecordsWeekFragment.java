/*
 * Shows one week of sleep statistics: a date-range label, average sleep time and its change, three
 * ring charts for deep, light and wake/dream share, and a sleep map of the week's records. The
 * week is tracked in weekStart, weekEnd and the shared calendar, which is left on weekEnd after
 * every change. last() and next() pass that date to DateUtils, rebuild the seven-day range, update
 * the label and ask the presenter for the range in epoch seconds. The presenter replies through
 * showWeekly, which keeps the result for map taps, or through showError.
 */
package com.torvinor.shuimian.records.v;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.WeeklyBean;
import com.torvinor.shuimian.m.model.WeeklyRecordBean;
import com.torvinor.shuimian.m.view.RoundView;
import com.torvinor.shuimian.m.view.SleepMapView;
import com.torvinor.shuimian.records.presenter.WeeklyContract;
import com.torvinor.shuimian.records.presenter.WeeklyPresenter;
import com.torvinor.shuimian.start.v.LoginFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecordsWeekFragment extends BaseMvpFragment implements WeeklyContract.View {
    @BindView(R.id.smv_records_week)
    SleepMapView smv_records_week;
    @BindView(R.id.iv_last)
    ImageView iv_last;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.tv_records_week)
    TextView tv_records_week;
    @BindView(R.id.tv_average_sleep_time)
    TextView tv_average_sleep_time;
    @BindView(R.id.tv_compared_to_last_week)
    TextView tv_compared_to_last_week;
    @BindView(R.id.roundv_records_week_deep_sleep)
    RoundView roundv_records_week_deep_sleep;
    @BindView(R.id.roundv_records_week_shallow_sleep)
    RoundView roundv_records_week_shallow_sleep;
    @BindView(R.id.roundv_records_week_wake_sleep)
    RoundView roundv_records_week_wake_sleep;
    /**
     * After initView, last() or next(), this holds weekEnd rather than weekStart, and it is the
     * reference date for the next week change.
     */
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat dayFormat = new SimpleDateFormat("MM.dd");
    /**
     * Set by showWeekly. Map taps do nothing while it is null.
     */
    WeeklyBean weekly;
    Date weekStart;
    Date weekEnd;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_records_week;
    }

    @Override
    protected void initView() {
        calendar.setTime(new Date());

        // The end is six days after the start at the same time of day, so the range covers seven
        // calendar days.
        weekStart = DateUtils.getWeekStart(calendar.getTime());
        calendar.setTime(weekStart);
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        weekEnd = calendar.getTime();

        // Both ends are shown as MM.dd with no year.
        tv_records_week.setText(dayFormat.format(weekStart) + " - " + dayFormat.format(weekEnd));
        // The token defaults to an empty string if none is stored. Both ends of the range are sent
        // as epoch seconds.
        String token = (String) SpUtils.get("token", "");
        ((WeeklyContract.Presenter) presenter).loadWeeklyRecords(token, weekStart.getTime() / 1000, weekEnd.getTime() / 1000);
        smv_records_week.setOnItemClick(new SleepMapView.OnItemClickListener() {
            @Override
            public void onItemClick(String day) {
                // Before showWeekly has run, weekly is null and taps do nothing. The first record
                // whose day-of-week equals the tapped day opens its result.
                if (weekly == null) return;
                for (WeeklyRecordBean weeklyRecordBean : weekly.getWeeklyRecordList()) {
                    // Every record checked is logged at error level before it is matched.
                    Log.e("onItemClick", weeklyRecordBean.toString());
                    // The match is exact string equality on the day value that the sleep map
                    // reports.
                    if (weeklyRecordBean.getDayOfWeek().equals(day)) {
                        Bundle args = new Bundle();
                        args.putInt("resultId", weeklyRecordBean.getId());
                        Navigator.showSleepResult(args);
                        return;
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_last)
    protected void last() {
        // DateUtils gets the current weekEnd held in calendar and returns the start of the week to
        // show. The range and label are then rebuilt the same way as in initView.
        weekStart = DateUtils.getLastWeekStart(calendar.getTime());
        calendar.setTime(weekStart);
        // Moving calendar to the new end keeps it as the reference for the following week change.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        weekEnd = calendar.getTime();

        tv_records_week.setText(dayFormat.format(weekStart) + " - " + dayFormat.format(weekEnd));
        String token = (String) SpUtils.get("token", "");
        ((WeeklyContract.Presenter) presenter).loadWeeklyRecords(token, weekStart.getTime()
                / 1000, weekEnd.getTime() / 1000);
    }

    @OnClick(R.id.iv_next)
    protected void next() {
        // As in last(), the reference passed in is the current weekEnd, not weekStart.
        weekStart = DateUtils.getNextWeekStart(calendar.getTime());
        calendar.setTime(weekStart);
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        weekEnd = calendar.getTime();

        tv_records_week.setText(dayFormat.format(weekStart) + " - " + dayFormat.format(weekEnd));
        String token = (String) SpUtils.get("token", "");
        ((WeeklyContract.Presenter) presenter).loadWeeklyRecords(token, weekStart.getTime() / 1000, weekEnd.getTime() / 1000);
    }

    @Override
    public void showWeekly(WeeklyBean weekly) {
        this.weekly = weekly;
        tv_average_sleep_time.setText(weekly.getAvgSleepDuration());
        tv_compared_to_last_week.setText(weekly.getAvgSleepDifference());
        roundv_records_week_deep_sleep.setmTextTitle("深睡(" + weekly.getDeepRatioDifference() + ")");
        // The number before '%' becomes a sweep angle. For example, "40%" gives 40 * 360 / 100 =
        // 144 degrees. If there is no number before '%', parseFloat throws.
        roundv_records_week_deep_sleep.setAngle(Float.parseFloat(weekly.getDeepRatio().split("\\%")[0]) * 360 / 100);
        roundv_records_week_shallow_sleep.setmTextTitle("浅睡(" + weekly.getLightRatioDifference() + ")");
        roundv_records_week_shallow_sleep.setAngle(Float.parseFloat(weekly.getLightRatio().split("\\%")[0]) * 360 / 100);
        roundv_records_week_wake_sleep.setmTextTitle("醒/梦(" + weekly.getWakeDreamRatioDifference() + ")");
        roundv_records_week_wake_sleep.setAngle(Float.parseFloat(weekly.getWakeDreamRatio().split("\\%")[0]) * 360 / 100);
        // The sleep map draws from the raw record list that came back in this result.
        smv_records_week.setList(weekly.getWeeklyRecordList());
    }

    @Override
    public void showError(final int errorCode, String errorMsg) {
        super.showError(errorCode, errorMsg);
        if (errorCode == 401) {
            // The token is removed and login opened only when no LoginFragment is already present,
            // so repeated 401 responses open login once.
            if (findFragment(LoginFragment.class) == null) {
                SpUtils.remove("token");
                Navigator.showLoginWithArgs(null);
            }
        }
    }

    protected WeeklyContract.Presenter newPresenter() {
        return new WeeklyPresenter(this);
    }
}
