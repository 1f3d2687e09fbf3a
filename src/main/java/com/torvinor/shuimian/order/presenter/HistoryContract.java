package com.torvinor.shuimian.order.presenter;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.HistoryAppointmentModel;

import java.util.List;

public interface HistoryContract {

    public interface HistoryViewContract extends MvpView {

        void showHistoryAppointments(List<HistoryAppointmentModel> resp);
    }

    public interface HistoryPresenterContract extends Presenter {

        /**
         * orderNumber is passed to the request unchanged, and the results come back as one list.
         */
        void loadHistoryAppointments(String orderNumber);
    }
}
