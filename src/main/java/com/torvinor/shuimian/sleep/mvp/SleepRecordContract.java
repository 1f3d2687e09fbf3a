/*
 * Pairs a presenter that fetches a sleep record result from a URL and updates a record from a
 * parameter map with a view that shows the result or confirms the update.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.SleepRecordResultModel;

import java.util.HashMap;

public interface SleepRecordContract {
    interface SleepRecordView extends MvpView {
        void showRecordResult(SleepRecordResultModel resultModel);
        void showUpdateSuccess();

    }

    interface SleepRecordPresenter extends Presenter {
        void saveSleepRecord(String url,int uploadSize);
        void updateSleepRecord(HashMap<String, Object> params);
    }
}
