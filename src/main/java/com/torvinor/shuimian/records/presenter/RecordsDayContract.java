/*
 * Declares the day screen's contract. The presenter pages records by token, page and page size and
 * starts or stops a tick. The view takes a record list, moves the score animation one frame per
 * tick and can show a login prompt.
 */
package com.torvinor.shuimian.records.presenter;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.m.model.RecordsDayBean;

import java.util.List;

public interface RecordsDayContract {

   interface Presenter extends com.torvinor.shuimian.core.Presenter {

      void stopTimer();

      void loadDayRecords(String token,int page,int pageSize);

      void startTimer();
   }


   interface View extends MvpView {

      void showRecords(List<RecordsDayBean> dayRecords);

      void nextScoreFrame();

      void showNoLoginPopup();

   }
}
