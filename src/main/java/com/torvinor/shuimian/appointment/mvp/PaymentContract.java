/*
 * Declares the payment screen's contract: the presenter loads an order, starts an Alipay or WeChat
 * payment, or queries WeChat pay status; the view receives the order, the payment parameters, or
 * an already-paid notice.
 */
package com.torvinor.shuimian.appointment.mvp;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.m.model.AlipayModel;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.model.WXpayModel;

/**
 * @Description: 订单支付的MVP接口
 */
public interface PaymentContract {

    interface View2 extends MvpView{
        void showOrder(OrderInfoModel model);
        void showAlipay(AlipayModel alipayModel);
        void showWxpay(WXpayModel wxpayModel);

        void showPaid();
    }
    interface Presenter extends com.torvinor.shuimian.core.Presenter {
        void loadOrder(Integer orderInfoId);
        void payByAlipay(String orderNumber);
        void payByWechat(String orderNumber);

        void queryPayStatus(String orderNumber);
    }

}
