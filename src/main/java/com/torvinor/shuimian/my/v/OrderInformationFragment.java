/*
 * Shows the details of one order and sends the user to the next step for it. initView takes the
 * order number from the arguments, and each time the page becomes visible the presenter is asked
 * to load that order. The view-contract callbacks showOrderSummary and showOrderDetail fill the
 * text views, keep orderModel and orderInfo, and set the label of the action button. appointment()
 * maps that label back to a destination, so the label strings in the show methods and the switch
 * there must stay in step. A 401 error opens the login screen.
 */
package com.torvinor.shuimian.my.v;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.order.presenter.OrderDetailContract;
import com.torvinor.shuimian.order.presenter.OrderDetailPresenter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.model.OrderModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.StringUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;

public class OrderInformationFragment extends BaseMvpFragment implements OrderDetailContract.OrderDetailViewContract {

    @BindView(R.id.view_statusBarHeight)
    TextView view_statusBarHeight;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_phonenumber)
    TextView tvPhonenumber;
    @BindView(R.id.tv_deliveryAddress)
    TextView tvDeliveryAddress;
    @BindView(R.id.tv_orderTime)
    TextView tvOrderTime;
    @BindView(R.id.tv_amountOfPayment)
    TextView tvAmountOfPayment;
    @BindView(R.id.tv_appointment)
    TextView tv_appointment;
    @BindView(R.id.tv_history)
    TextView tvHistory;


    /**
     * Set in initView from the "orderNumber" argument. It stays null when there are no arguments
     * or the key is absent, and then onSupportVisible never loads anything.
     */
    String orderNumber;
    /**
     * Set by showOrderSummary. While it is null, appointment() and history() show an error toast
     * and do nothing else.
     */
    OrderModel orderModel;
    /**
     * Set by showOrderDetail and may be null. When it is null, the appointment bundle carries no
     * "orderInfoId".
     */
    OrderInfoModel orderInfo;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter. Because newPresenter is protected, a subclass can override it
        // to supply another presenter.
        return newPresenter();
    }

    /**
     * The args should carry "orderNumber"; without it initView leaves the field null and the page
     * loads nothing.
     */
    public static OrderInformationFragment newInstance(Bundle args) {
        OrderInformationFragment f = new OrderInformationFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null) {
            orderNumber = args.getString("orderNumber");
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loads only when an order number came in the arguments and MusicService reports a token.
        // It runs on every onSupportVisible, so the detail is fetched again each time the page shows.
        if (!StringUtils.isEmpty(this.orderNumber) && MusicService.getInstance().hasToken()) {
            ((OrderDetailContract.OrderDetailPresenterContract) presenter).loadOrderDetail(orderNumber);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Pops this fragment and returns true, so the back press counts as handled here.
        pop();
        return true;
    }

    @OnClick
    protected void back() {
        onBackPressedSupport();
    }

    @OnClick
    protected void appointment() {
        if (orderModel == null) {
            ToastUtil.showToast("错误订单信息");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderModel.getOrderNumber());
        bundle.putInt("id", orderModel.getId());
        // Phone and address are read back from the text views, which hold what showOrderSummary
        // last wrote.
        bundle.putString("phone", tvPhonenumber.getText().toString());
        bundle.putString("Address", tvDeliveryAddress.getText().toString());
        // The detail id is added only once showOrderDetail has received a non-null detail.
        if (orderInfo != null) {
            bundle.putInt("orderInfoId", orderInfo.getId());
        }
        // Only showOrderSummary and showOrderDetail set this label. If a label changes there
        // without a matching case here, action stays -1 and a tap does nothing.
        String label = tv_appointment.getText().toString().trim();
        // Stays -1 for any label not listed. The default branch of the next switch then ignores
        // the tap.
        int action = -1;
        switch (label) {
            case "预约":
                action = 0;
                break;
            case "修改预约":
                action = 1;
                break;
            case "支付预约费用":
                action = 2;
                break;
            case "确认退款":
                action = 3;
                break;
            case "预约结果":
                action = 4;
                break;
            case "分配中":
                action = 5;
                break;
        }

        // Both 0 and 1 open the appointment screen with the same bundle. 5 only shows a toast and
        // navigates nowhere.
        switch (action) {
            case 0:
            case 1:
                Navigator.showAppointment(bundle);
                break;
            case 2:
                Navigator.showPayment(bundle);
                break;
            case 3:
                Navigator.showRefund(bundle);
                break;
            case 4:
                Navigator.showAppointmentResults(bundle);
                break;
            case 5:
                ToastUtil.showToast("您已付款成功，工程师正在分配中，若有疑问请联系客服。");
                break;
            default:
                break;
        }
    }

    @OnClick
    protected void history() {
        if (orderModel == null) {
            ToastUtil.showToast("错误订单信息");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderModel.getOrderNumber());
        Navigator.showHistoryAppointment(bundle);
    }


    @Override
    public void showError(int code, String msg) {
        super.showError(code, msg);
        // The base class handles the error first. Only code 401 also leaves for the login screen.
        if (code == 401) {
            Navigator.showLogin();
        }
    }

    @Override
    public void showOrderDetail(OrderInfoModel info) {
        // Assigned before the null check, so a null detail clears any earlier one.
        orderInfo = info;

        if (info == null)
            return;

        // A refund check comes first. For example, refundFee 50 with refundStatus 1 gives "确认退款"
        // whatever engineerStatus is. With engineerStatus 0: isCharge 0 and paymentStatus 1 gives
        // "分配中"; isCharge 0, paymentStatus 0 and sumPayable 30 gives "支付预约费用"; isCharge 1 gives
        // "修改预约". Any other engineerStatus gives "预约结果".
        if (info.getRefundFee() > 0 && info.getRefundStatus() == 1) {
            tv_appointment.setText("确认退款");
        } else if (info.getEngineerStatus() == 0) {
            if (info.getIsCharge() == 0 && info.getPaymentStatus() == 1) {
                tv_appointment.setText("分配中");
            } else if (info.getIsCharge() == 0 && info.getSumPayable() > 0) {
                tv_appointment.setText("支付预约费用");
            } else {
                tv_appointment.setText("修改预约");
            }
        } else {
            tv_appointment.setText("预约结果");
        }
    }

    @Override
    public void showOrderSummary(OrderModel info) {
        // info is dereferenced, so it must not be null. Mark 0 hides both buttons and mark 1 shows
        // them with the label reset to "预约". Other marks leave visibility as it was. Both show
        // methods write the label, so the one that runs last decides it.
        orderModel = info;
        if (info.getMark() == 0){
            tv_appointment.setVisibility(View.INVISIBLE);
            tvHistory.setVisibility(View.INVISIBLE);
        }else if (info.getMark() == 1){
            tv_appointment.setText("预约");
            tv_appointment.setVisibility(View.VISIBLE);
            tvHistory.setVisibility(View.VISIBLE);
        }
        tvGoodsName.setText(info.getGoodsName());
        tvType.setText(info.getGoodsSimpleName());
        tvOrderNumber.setText(info.getOrderNumber());
        tvReceiver.setText(info.getReceiver());
        tvPhonenumber.setText(info.getPhonenumber());
        tvDeliveryAddress.setText(info.getDeliveryAddress());
        tvOrderTime.setText(DateUtils.formatDate(info.getOrderTime()));

        // Prepends the yuan sign to the string form of the amount, with no rounding or formatting.
        tvAmountOfPayment.setText("¥" +info.getAmountOfPayment());
    }

    /**
     * The result must implement OrderDetailPresenterContract because onSupportVisible casts the presenter
     * to it.
     */
    protected OrderDetailContract.OrderDetailPresenterContract newPresenter() {
        // Passes this fragment as the view, so the presenter's callbacks reach showOrderSummary,
        // showOrderDetail and showError here.
        return new OrderDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_information;
    }


}
