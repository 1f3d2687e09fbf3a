/*
 * Declares the month screen's pair: the presenter loads records for a token and a long time value,
 * and the view receives the resulting MonthlyBean.
 */
package com.torvinor.shuimian.records.presenter;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.m.model.MonthlyBean;

public interface MonthlyContract {

   interface Presenter extends com.torvinor.shuimian.core.Presenter {

      void loadMonthlyRecords(String token, long time);

   }

   interface View extends MvpView {

      void showMonthly(MonthlyBean monthlies);

   }

}
