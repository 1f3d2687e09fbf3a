/*
 * Shows one order's amount and number and lets the user ask for a refund. initView reads the
 * orderInfoId argument. Each time the fragment is visible and a token exists, OrderStatusPresenter
 * reloads the order, and showOrder stores it and fills the views. A tap on the button asks the
 * presenter to check the order by its odd number, unless it is already refunded. showSuccess then
 * records the refund and opens the order-information page.
 */
package com.torvinor.shuimian.appointment.v;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.yokeyword.fragmentation.ISupportFragment;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.appointment.mvp.OrderStatusContract;
import com.torvinor.shuimian.appointment.mvp.OrderStatusPresenter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.my.v.OrderInformationFragment;

import java.text.DecimalFormat;

public class RefundFragment extends BaseMvpFragment implements OrderStatusContract.View {
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_paly)
    TextView tvRefund;
    @BindView(R.id.view_statusBarHeight)
    TextView viewStatusBarHeight;
    /**
     * Null until showOrder gets a non-null model. A refundStatus of 2 is treated as refunded
     * throughout this class.
     */
    OrderInfoModel orderInfo;
    private DecimalFormat moneyFormat;
    int orderInfoId;

    @Override
    protected Presenter createPresenter() {
        return createRefundPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }

    public static RefundFragment newInstance(Bundle bundle) {
        RefundFragment fragment = new RefundFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // "#0.00" shows amounts with two decimals: 5 becomes "5.00".
        moneyFormat = new DecimalFormat("#0.00");
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives -1, which turns off loading in onSupportVisible.
            orderInfoId = arguments.getInt("orderInfoId", -1);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads on every visibility change, but only with a valid id and a stored token.
        if (orderInfoId != -1) {
            if (MusicService.getInstance().hasToken()) {
                ((OrderStatusContract.Presenter) presenter).loadOrder(orderInfoId);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_paly})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.tv_paly:
                // Ignores taps until an order has loaded.
                if (orderInfo == null) {
                    break;
                }
                // An already refunded order only shows a toast and makes no presenter call.
                if (orderInfo.getRefundStatus() == 2) {
                    ToastUtil.showToast("已退款");
                    break;
                }
                ((OrderStatusContract.Presenter) presenter).checkStatus(orderInfo.getOddNumber());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back always pops this fragment and marks the event as handled.
        pop();
        return true;
    }

    @Override
    public void showOrder(OrderInfoModel orderInfoModel) {
        orderInfo = orderInfoModel;
        // A null model clears orderInfo so later taps are ignored. The views keep their previous
        // text.
        if (orderInfo == null) {
            return;
        }
        tvMoney.setText(moneyFormat.format(orderInfo.getSumPayable()));
        tvNumber.setText(orderInfo.getOrderNumber());
        if (orderInfo.getRefundStatus() == 2) {
            tvRefund.setText("已退款");
        }
    }

    @Override
    public void showSuccess() {
        // Needs orderInfo, because checkStatus runs only after an order has loaded. Setting the
        // status to 2 makes later taps show the refunded toast.
        orderInfo.setRefundStatus(2);
        tvRefund.setText("已退款");
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderInfo.getOrderNumber());
        jumpToOrderInfo(bundle);
    }

    /**
     * Same reuse rule as the payment page: an existing OrderInformationFragment gets new arguments
     * and is brought forward in SINGLETASK mode. The start is issued from this fragment itself.
     */
    private void jumpToOrderInfo(Bundle bundle) {
        OrderInformationFragment orderInformationFragment = findFragment(OrderInformationFragment.class);
        if (orderInformationFragment == null) {
            start(OrderInformationFragment.newInstance(bundle));
        } else {
            orderInformationFragment.setArguments(bundle);
            start(orderInformationFragment, ISupportFragment.SINGLETASK);
        }
    }

    /**
     * createPresenter calls this factory, so a subclass can override it to supply another
     * OrderStatusContract.Presenter.
     */
    protected OrderStatusContract.Presenter createRefundPresenter() {
        return new OrderStatusPresenter(this);
    }
}
