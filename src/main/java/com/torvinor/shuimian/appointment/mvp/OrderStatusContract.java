/*
 * Declares the order-status screen's view and presenter: loadOrder fetches one order by id for
 * showOrder, and checkStatus reports success through showSuccess.
 */
package com.torvinor.shuimian.appointment.mvp;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.m.model.OrderInfoModel;

/**
 * @Description: 订单状态的MVP接口
 */
public interface OrderStatusContract {

    interface View extends MvpView{
        void showOrder(OrderInfoModel model);
        void showSuccess();
    }
    interface Presenter extends com.torvinor.shuimian.core.Presenter {
        void loadOrder(Integer orderInfoId);
        void checkStatus(String orderNumber);
    }

}
