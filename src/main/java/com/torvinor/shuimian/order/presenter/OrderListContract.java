package com.torvinor.shuimian.order.presenter;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.OrderModel;

import java.util.List;

public interface OrderListContract {
    public interface OrderListViewContract extends MvpView {

        void showOrderList(List<OrderModel> orders);
        void onTokenInvalid();
    }

    /**
     * List data and a missing token are separate view callbacks. loadOrderList takes no paging or
     * filter arguments.
     */
    public interface OrderListPresenterContract extends Presenter {

        void loadOrderList();
    }
}
