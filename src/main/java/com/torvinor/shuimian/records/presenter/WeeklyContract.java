/*
 * Declares the week screen's contract: the presenter loads records for a token and a start and end
 * time, and the view receives one WeeklyBean.
 */
package com.torvinor.shuimian.records.presenter;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.m.model.WeeklyBean;

public interface WeeklyContract {

   interface Presenter extends com.torvinor.shuimian.core.Presenter {

      void loadWeeklyRecords(String token, long startTime, long endTime);

   }

   interface View extends MvpView {

      void showWeekly(WeeklyBean weekly);

   }
}
