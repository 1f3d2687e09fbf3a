/*
 * Pairs the appointment screen with its presenter. The presenter either loads one appointment's
 * order info by id or submits a score and text comment, and reports back through the two view
 * callbacks.
 */
package com.torvinor.shuimian.order.presenter;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.OrderInfoModel;

public interface AppointmentContract {

    public interface  AppointmentViewContract extends MvpView {

        void showAppointmentDetail(OrderInfoModel appointment);


        void onAppointmentSubmitted();
    }

    public interface  AppointmentPresenterContract extends Presenter {

        void loadAppointmentDetail(Integer appointmentId);

        void submitAppointmentComment(Integer appointmentId, Integer score, String text);
    }
}
