/*
 * Defines the order-list contract: the presenter fetches orders on loadOrders and hands the
 * resulting list to the view's showOrders.
 */
package com.torvinor.shuimian.appointment.mvp;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.m.model.OrderInfoModel;

import java.util.List;

/**
 * @Discription:订单列表的MVP接口
 */

public interface AppointmentListContract {

    interface View extends MvpView{
        void showOrders(List<OrderInfoModel> data);
    }
    interface Presenter extends com.torvinor.shuimian.core.Presenter{

        void loadOrders();
    }

}
