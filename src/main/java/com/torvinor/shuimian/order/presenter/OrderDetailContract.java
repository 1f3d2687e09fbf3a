/*
 * Declares a detail view that can show either full order info or an order summary, and a presenter
 * that loads the detail by an order number string.
 */
package com.torvinor.shuimian.order.presenter;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.model.OrderModel;

public interface OrderDetailContract {
    public interface OrderDetailViewContract extends MvpView {

        void showOrderDetail(OrderInfoModel order);
        void showOrderSummary(OrderModel order);
    }

    public interface OrderDetailPresenterContract extends Presenter {

        void loadOrderDetail(String orderNo);
    }
}
