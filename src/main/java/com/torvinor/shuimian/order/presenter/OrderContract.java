/*
 * Defines the order screen's contract. The presenter creates or modifies an order from a parameter
 * map, or loads one order's info by id, and both kinds of write report through onOrderSubmitted.
 */
package com.torvinor.shuimian.order.presenter;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.OrderInfoModel;

import java.util.Map;

public interface OrderContract {

    interface OrderViewContract extends MvpView {

        void onOrderSubmitted();

        void showOrderInfo(OrderInfoModel resp);
    }

    interface OrderPresenterContract extends Presenter {

        void createOrder(Map<String, Object> params);

        void loadOrderInfo(Integer id);

        void modifyOrder(Map<String, Object> params);
    }
}
