/*
 * Shows one order's amount and number and lets the user pay for it by Alipay or WeChat. initView
 * reads the orderInfoId argument and builds the pay-method popup. Each time the fragment becomes
 * visible, the presenter reloads the order and asks for its pay status if it is unpaid. showOrder
 * stores the order, and every later step depends on it. A popup choice asks the presenter for pay
 * parameters, which come back through showAlipay or showWxpay. The Alipay result is sent to
 * handler as message 1, while message 2, with a WeChat code in arg1, comes from outside this
 * class. On success the order is marked paid and the order-information page opens.
 */
package com.torvinor.shuimian.appointment.v;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import me.yokeyword.fragmentation.ISupportFragment;

import com.alipay.sdk.app.PayTask;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.appointment.mvp.PaymentContract;
import com.torvinor.shuimian.appointment.mvp.PaymentPresenter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.wxapi.PayManager;
import com.torvinor.shuimian.m.model.AlipayModel;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.model.PayResult;
import com.torvinor.shuimian.m.model.WXpayModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.my.v.OrderInformationFragment;
import com.torvinor.shuimian.popup.PhotoPickPopup;
import com.torvinor.shuimian.util.common.tools.LogUtil;

import java.text.DecimalFormat;
import java.util.Map;

public class PaymentFragment extends BaseMvpFragment implements PaymentContract.View2 {
    /**
     * initView sets this to the most recently initialized fragment, and this class never clears
     * it.
     */
    public static PaymentFragment instance;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.cl_bg)
    ConstraintLayout cl_bg;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_paly)
    TextView tvPay;
    @BindView(R.id.view_statusBarHeight)
    TextView viewStatusBarHeight;
    public DecimalFormat moneyFormat;
    /**
     * Stays null until showOrder gets a non-null model. While it is null, the pay button does
     * nothing and no status query runs.
     */
    OrderInfoModel orderInfo;
    /**
     * Set to -1 when the argument is missing, which turns off order loading in onSupportVisible.
     */
    int orderInfoId;
    PhotoPickPopup payDialog;
    private MainFragment mainFragment;
    /**
     * Built with the Looper of the constructing thread. Results sent from the Alipay worker thread
     * are therefore handled on that thread, where the views are updated.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // For Alipay, msg.obj is the map that payV2 returned, and only its
                    // resultStatus decides the outcome.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResult();
                    resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功");
                        orderInfo.setPaymentStatus(1);
                        showPaidState();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNumber", orderInfo.getOrderNumber());
                        jumpToOrderInfo(bundle);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToast("支付结果确认中");
                    } else {
                        ToastUtil.showToast("支付失败");
                    }
                    break;
                case 2:
                    // WeChat pay result code: 0 success, -2 cancelled
                    if (msg.arg1 == 0) {
                        ToastUtil.showToast("支付成功");
                        orderInfo.setPaymentStatus(1);
                        showPaidState();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNumber", orderInfo.getOrderNumber());
                        jumpToOrderInfo(bundle);
                    } else if (msg.arg1 == -2) {
                        ToastUtil.showToast("取消支付");
                    } else {
                        ToastUtil.showToast("取消支付");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * showAlipay sets this just before it starts authRunnable, and the runnable reads it on its
     * own thread.
     */
    private String orderString;
    /**
     * 支付宝支付业务
     */
    Runnable authRunnable = new Runnable() {

        // payV2 blocks until the Alipay flow ends, so it must run off the main thread. Its result
        // map is handed back through handler.
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask payTask = new PayTask(getActivity());
            // 调用支付接口，获取支付结果
            Map<String, String> result = payTask.payV2(orderString, true);
            Message msg = new Message();
            // A what of 1 selects the Alipay branch in handler.
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected Presenter createPresenter() {
        return createPaymentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment;
    }

    public static PaymentFragment newInstance(Bundle bundle) {
        PaymentFragment fragment = new PaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Presenter callback for a confirmed payment. It follows the same success steps as the
     * handler: mark the order paid, lock the button and open the order-information page.
     */
    @Override
    public void showPaid() {
        ToastUtil.showToast("支付成功");
        orderInfo.setPaymentStatus(1);
        showPaidState();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderInfo.getOrderNumber());
        jumpToOrderInfo(bundle);
    }

    /**
     * If an OrderInformationFragment already exists, its arguments are replaced with the new order
     * number and it is started in SINGLETASK mode, which brings that instance forward instead of
     * adding a copy. Otherwise a new one is created. Both starts go through mainFragment, which
     * initView looks up.
     */
    private void jumpToOrderInfo(Bundle bundle) {
        OrderInformationFragment orderInformationFragment = findFragment(OrderInformationFragment.class);
        if (orderInformationFragment == null) {
            mainFragment.start(OrderInformationFragment.newInstance(bundle));
        } else {
            orderInformationFragment.setArguments(bundle);
            mainFragment.start(orderInformationFragment, ISupportFragment.SINGLETASK);
        }
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // With no arguments, nothing below runs, so mainFragment, instance, moneyFormat and
        // payDialog stay unset.
        if (bundle == null) {
            return;
        }
        orderInfoId = bundle.getInt("orderInfoId", -1);
        mainFragment = findFragment(MainFragment.class);
        instance = this;
        // Always gives two decimals and at least one integer digit: 5 becomes "5.00" and 0.5
        // becomes "0.50".
        moneyFormat = new DecimalFormat("#0.00");
        payDialog = new PhotoPickPopup(getActivity(), this::onWechatClick, this::onAlipayClick);
        payDialog.setCameraText("支付宝");
        payDialog.setSelectText("微信");
    }

    /**
     * Needs orderInfo, which is guaranteed because onClick opens the popup only after an order has
     * been shown. The presenter's answer arrives in showWxpay.
     */
    private void onWechatClick(View v) {
        ((PaymentContract.Presenter) presenter).payByWechat(orderInfo.getOddNumber());
        payDialog.dismiss();
    }

    /**
     * Sends the order's odd number to the presenter, and the answer arrives in showAlipay. The
     * popup is then closed.
     */
    private void onAlipayClick(View v) {
        ((PaymentContract.Presenter) presenter).payByAlipay(orderInfo.getOddNumber());
        payDialog.dismiss();
    }

    /**
     * Also disables the button so the pay popup can't be opened again for a paid order.
     */
    public void showPaidState() {
        tvPay.setText("已支付");
        tvPay.setEnabled(false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visibility change while an id exists and a token is present, which
        // refreshes the order each time the fragment is shown again.
        if (orderInfoId != -1 && MusicService.getInstance().hasToken()) {
            ((PaymentContract.Presenter) presenter).loadOrder(orderInfoId);
        }
        // The status query uses the order stored by the previous load, because loadOrder's answer
        // arrives later through showOrder. An unknown or already paid order is not queried.
        if (orderInfo != null)
            if (orderInfo.getPaymentStatus() != 1)
                ((PaymentContract.Presenter) presenter).queryPayStatus(orderInfo.getOddNumber());
    }

    @OnClick({R.id.iv_back, R.id.tv_paly})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.tv_paly:
                // Ignores taps until an order has loaded, so the pay callbacks can always read
                // orderInfo.
                if (orderInfo == null) {
                    break;
                }
                payDialog.showAsDropDown(cl_bg, 0, 0, Gravity.BOTTOM);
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
        LogUtil.log(String.valueOf(orderInfoModel));
        orderInfo = orderInfoModel;
        // A null model clears orderInfo so later taps are ignored. The views keep their previous
        // text.
        if (orderInfo == null) {
            return;
        }
        tvMoney.setText(moneyFormat.format(orderInfo.getSumPayable()));
        tvNumber.setText(orderInfo.getOrderNumber());
        // A status of 1 means paid here, the same value the success paths write.
        if (orderInfo.getPaymentStatus() == 1) {
            showPaidState();
        }
    }

    @Override
    public void showAlipay(AlipayModel alipayModel) {
        if (alipayModel == null) {
            return;
        }
        // A null model starts no payment, and orderString keeps its previous value.
        orderString = alipayModel.getOrderString();
        // Starts a new thread for each payment, and the outcome returns as message 1.
        new Thread(authRunnable).start();
    }

    @Override
    public void showWxpay(WXpayModel wXpayModel) {
        if (wXpayModel == null) {
            return;
        }
        // Copies the server's WeChat parameters into PayManager's builder and starts the payment
        // with the app id. No result is returned to this method.
        PayManager.PayParams payParams = new PayManager.PayParams();
        payParams.setAppId(wXpayModel.getAppid())
                .setPartnerId(wXpayModel.getPartnerid())
                .setPrepayId(wXpayModel.getPrepayid())
                .setPackageValue(wXpayModel.getPackage_())
                .setNonceStr(wXpayModel.getNoncestr())
                .setTimeStamp(wXpayModel.getTimestamp())
                .setSign(wXpayModel.getSign())
                .build()
                .pay(getContext(), wXpayModel.getAppid());
    }

    /**
     * createPresenter calls this factory, and a subclass can override it to supply another
     * PaymentContract.Presenter.
     */
    protected PaymentContract.Presenter createPaymentPresenter() {
        return new PaymentPresenter(this);
    }
}
