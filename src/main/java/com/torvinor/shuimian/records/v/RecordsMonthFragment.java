/*
 * Shows one month of sleep statistics: a month label, average sleep time and its change, three
 * ring charts for deep, light and wake/dream share, and a calendar whose days are marked by score.
 * The month being shown exists only as the yyyy-MM text in tv_month. last() and next() read that
 * text, write back the shifted month, ask the presenter for that month's data using the stored
 * token and the month's first day in epoch seconds, and then move the calendar. The presenter
 * answers through showMonthly, which keeps the result in monthly so calendar taps can find a day's
 * record, or through showError.
 */
package com.torvinor.shuimian.records.v;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.MonthlyBean;
import com.torvinor.shuimian.m.model.MonthlyRecordBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.view.MonthlyReportView;
import com.torvinor.shuimian.m.view.RoundView;
import com.torvinor.shuimian.records.presenter.MonthlyContract;
import com.torvinor.shuimian.records.presenter.MonthlyPresenter;
import com.torvinor.shuimian.start.v.LoginFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordsMonthFragment extends BaseMvpFragment implements MonthlyReportView.OnNextAndLastClickListener, MonthlyContract.View {
    @BindView(R.id.roundv_records_month_deep_sleep)
    RoundView roundv_records_month_deep_sleep;
    @BindView(R.id.roundv_records_month_shallow_sleep)
    RoundView roundv_records_month_shallow_sleep;
    @BindView(R.id.roundv_records_month_wake_sleep)
    RoundView roundv_records_month_wake_sleep;
    @BindView(R.id.tv_compared_to_last_month)
    TextView tv_compared_to_last_month;
    @BindView(R.id.tv_average_sleep_time)
    TextView tv_average_sleep_time;
    @BindView(R.id.iv_last)
    ImageView iv_last;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.mrv_records_month)
    MonthlyReportView mrv_records_month;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Holds the last result passed to showMonthly. It is null until the first load answers, and
     * calendar taps do nothing while it is null.
     */
    MonthlyBean monthly;

    /**
     * last() and next() add "-01" to the label written with this pattern and parse the result as
     * yyyy-MM-dd, so the two patterns must stay aligned.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_records_month;
    }

    @Override
    protected void initView() {
        tv_month.setText(monthFormat.format(new Date()));
        // The report view's own arrows call onNext/onPrevious on this fragment, so they end up in
        // the same code as the header arrows.
        mrv_records_month.setOnNextAndLastClickListener(this);
        // The token is read from preferences on every request, with an empty string as the
        // default. The start of the current month is turned from milliseconds into epoch seconds
        // for the presenter.
        String token = (String) SpUtils.get("token", "");
        ((MonthlyContract.Presenter) presenter).loadMonthlyRecords(token, DateUtils.getMonthStart().getTime()/1000);

        mrv_records_month.setOnCalendarClickListener(new MonthlyReportView.OnCalendarClickListener() {
            @Override
            public void onDayClick(int i, int j, String item) {
                if (monthly != null && monthly.getMonthlyRecordList() != null) {
                    for (MonthlyRecordBean record : monthly.getMonthlyRecordList()) {
                        // A tapped cell is matched to a record by exact string equality between
                        // the item and the record's dateStr. The first match opens its result, so
                        // any later duplicate is never reached.
                        if (item.equals(record.getDateStr())) {
                            showLoading("加载中...");
                            Bundle args = new Bundle();
                            args.putInt("resultId", record.getId());
                            Navigator.showSleepResult(args);
                            return;
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_last)
    protected void last() {
        // The label is the only record of which month is shown, so the previous month is worked
        // out from its text and not from a stored date.
        String lastMonth = DateUtils.getPreviousMonth(tv_month.getText().toString());
        tv_month.setText(lastMonth);
        String token = (String) SpUtils.get("token", "");
        ((MonthlyContract.Presenter) presenter).loadMonthlyRecords(token, DateUtils.parseWithPattern(lastMonth
                + "-01", "yyyy-MM-dd").getTime() / 1000);
        // The calendar moves after the request is sent. Skipping this call would leave the
        // calendar on a different month from the label and the loaded data.
        mrv_records_month.showPreviousMonth();
    }

    @OnClick(R.id.iv_next)
    protected void next() {
        String nextMonth = DateUtils.getNextMonth(tv_month.getText().toString());
        tv_month.setText(nextMonth);
        String token = (String) SpUtils.get("token", "");
        ((MonthlyContract.Presenter) presenter).loadMonthlyRecords(token, DateUtils.parseWithPattern(nextMonth
                + "-01", "yyyy-MM-dd").getTime() / 1000);
        mrv_records_month.showNextMonth();
    }

    @Override
    public void onNext() {
        // Arrows inside the report view take the same path as the header arrow, so the label, the
        // request and the calendar stay in step.
        next();
    }

    @Override
    public void onPrevious() {
        last();
    }

    @Override
    public void showMonthly(MonthlyBean monthly) {
        this.monthly = monthly;
        tv_average_sleep_time.setText(monthly.getAvgSleepDuration());
        tv_compared_to_last_month.setText(monthly.getAvgSleepDifference());
        roundv_records_month_deep_sleep.setmTextTitle("深睡(" + monthly.getDeepRatioDifference() + ")");
        // Ratio strings end in a percent sign, and the number before it becomes a sweep angle. For
        // example, "25%" gives 25 * 360 / 100 = 90 degrees. If there is no number before '%',
        // parseFloat throws.
        roundv_records_month_deep_sleep.setAngle(Float.parseFloat(monthly.getDeepRatio().split("\\%")[0]) * 360 / 100);
        roundv_records_month_shallow_sleep.setmTextTitle("浅睡(" + monthly.getLightRatioDifference() + ")");
        roundv_records_month_shallow_sleep.setAngle(Float.parseFloat(monthly.getLightRatio().split("\\%")[0]) * 360 / 100);
        roundv_records_month_wake_sleep.setmTextTitle("醒/梦(" + monthly.getWakeDreamRatioDifference() + ")");
        roundv_records_month_wake_sleep.setAngle(Float.parseFloat(monthly.getWakeDreamRatio().split("\\%")[0]) * 360 / 100);

        // Each day that has a record gets an image by score band: below 60, 60–69, 70–84, and 85
        // or more. A score of 72 fails the first two tests and gets record_circular6.
        if (this.monthly.getMonthlyRecordList() != null) {
            for (MonthlyRecordBean monthlyRecordBean : this.monthly.getMonthlyRecordList()) {
                if (monthlyRecordBean.getScore() < 60) {
                    mrv_records_month.setDayImage(monthlyRecordBean.getDateStr(), R.drawable.record_circular4);
                } else if (monthlyRecordBean.getScore() < 70) {
                    mrv_records_month.setDayImage(monthlyRecordBean.getDateStr(), R.drawable.record_circular7);
                } else if (monthlyRecordBean.getScore() < 85) {
                    mrv_records_month.setDayImage(monthlyRecordBean.getDateStr(), R.drawable.record_circular6);
                } else {
                    mrv_records_month.setDayImage(monthlyRecordBean.getDateStr(), R.drawable.record_circular5);
                }
            }
        }
        // refresh() runs after all day images are set, so the calendar redraws with the new marks.
        mrv_records_month.refresh();
    }

    @Override
    public void showError(final int errorCode, String errorMsg) {
        super.showError(errorCode, errorMsg);
        // The calendar is refreshed even when the load fails, after the base class has handled the
        // error.
        mrv_records_month.refresh();
        if (errorCode == 401) {
            // Login opens only if no LoginFragment is already present, so repeated 401 responses
            // do not stack several login screens.
            if (findFragment(LoginFragment.class) == null) {
                MusicService.getInstance().clearToken();
                Navigator.showLoginWithArgs(null);
                // After the token is cleared, the calendar's child views are removed and the
                // calendar redrawn, so the marked days do not stay on screen.
                mrv_records_month.removeAllViews();
                mrv_records_month.refresh();
            }
        }
    }

    protected MonthlyContract.Presenter newPresenter() {
        return new MonthlyPresenter(this);
    }
}
