/*
 * Hosts the app's fragment stack and shared popups, and receives profile results from
 * MainPresenter. initView stores this activity in the static instance and in Navigator, loads
 * StartFragment as the root unless one was restored, and builds the refund and tip popups.
 * initData then asks the presenter to load the profile when a token exists and to start music
 * after a delay. A loaded profile is stored on the application, and its id is sent as a push alias
 * and saved. Each touch event goes to every registered TouchListener before normal dispatch.
 */
package com.torvinor.shuimian.main.v;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseMvpActivity;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.push.receiver.JPushDispatcher;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.presenter.MainPresenter;
import com.torvinor.shuimian.popup.TextHintPopup;
import com.torvinor.shuimian.popup.RefundPopup;
import com.torvinor.shuimian.start.v.LoginFragment;
import com.torvinor.shuimian.start.v.StartFragment;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.privano.base.util.AppContext;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends BaseMvpActivity implements MainContract.MainView {

    @BindView(R.id.fl_activity_main_container)
    FrameLayout rootLayout;

    /**
     * Assigned the live activity in initView. getInstance hands it to static callers such as
     * MainPresenter.
     */
    public static MainActivity instance = null;
    public RxPermissions rxPermissions;
    private RefundPopup orderPopup;
    TextHintPopup  tipPopup;
    /**
     * onOrderConfirm reads the first element, so this list must be non-empty before the refund
     * popup's confirm action runs.
     */
    List<OrderInfoModel> orderInfos;

    // 所有注册在此Activity上的触摸事件监听者.
    private ArrayList<TouchListener> touchListeners;

    @Override
    protected Presenter createPresenter() {
        return createMainPresenter();
    }

    protected MainContract.Presenter createMainPresenter() {
        return new MainPresenter(this);
    }

    public static MainActivity getInstance() {
        if (instance == null) {
            synchronized (MainActivity.class) {
                if (instance == null) {
                    instance = new MainActivity();
                }
            }
        }
        return instance;
    }

    public MainActivity() {
        touchListeners = new ArrayList<>();
    }

    @Override
    protected void initView() {
        instance = this;
        Navigator.mainActivity = this;
        rxPermissions = new RxPermissions(this);
        // After recreation the fragment manager restores StartFragment, so a root is loaded only
        // when none is found.
        if (findFragment(StartFragment.class) == null) {
            loadRootFragment(R.id.fl_activity_main_container, StartFragment.newInstance(null));
        }

        orderPopup = new RefundPopup(getContext(), v-> onOrderConfirm(v));
        tipPopup = new TextHintPopup(getContext(), v -> onTipDismiss(v));
    }

    private void onOrderConfirm(View v) {
        orderPopup.dismiss();
        Bundle bundle = new Bundle();
        // Passes the id of the first order to the refund screen under the key "orderInfoId".
        bundle.putInt("orderInfoId", orderInfos.get(0).getId());
        Navigator.showRefund(bundle);
    }

    private void onTipDismiss(View v) {
        tipPopup.dismiss();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a token the profile load is skipped, but the delayed music start is still
        // scheduled.
        if (MusicService.getInstance().hasToken()) {
            ((MainContract.Presenter) presenter).loadPersonalInfo();
        }
        ((MainContract.Presenter) presenter).startMusicDelayed();
    }



    @Override
    public void showPersonalInfo(BaseBean<PersonalInfoBean> bean) {
        if (bean.getData() != null) {
            ((MyApplication) AppContext.getContext()).setPersonalInfo(bean.getData());
            // 发送user_id信息
            JPushDispatcher.NotificationConfig config = new JPushDispatcher.NotificationConfig();
            // Uses the user's id as the alias. The dispatcher's sequence counter is incremented on
            // each send, so every request gets its own number.
            config.type = 2;
            config.alias = String.valueOf(bean.getData().getId());
            config.flag = true;
            JPushDispatcher.getInstance().send(AppContext.getContext(), JPushDispatcher.sequence++, config);
            // The same id is also saved under "alias".
            SpUtils.put("alias", bean.getData().getId());
        }
    }

    @Override
    public void showError(int code, String message) {
        // The base handling runs first. A 401 also removes the stored token, except while a
        // LoginFragment is in the stack.
        super.showError(code, message);
        if (code == 401) {
            if (findFragment(LoginFragment.class) == null) {
                SpUtils.remove("token");
            }
        }
    }

    public interface TouchListener {
        /**
         * 回调方法，用来获取MotionEvent.<br>
         */
        public boolean onTouch(MotionEvent event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listener return values are ignored, so listeners can observe events but not consume
        // them. Listeners must not register or unregister from inside onTouch, because changing
        // the list during this loop throws ConcurrentModificationException.
        for (TouchListener listener : touchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 如果需要让此Activity响应MotionEvent就需要注册一个TouchListener.
     */
    public void registerMyOnTouchListener(TouchListener onTouchListener) {
        touchListeners.add(onTouchListener);
    }

    public void unregisterMyOnTouchListener(TouchListener onTouchListener) {
        touchListeners.remove(onTouchListener);
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragment transitions run with no animation.
        return new DefaultNoAnimator();
    }

    public void showTip(String tip) {
        tipPopup.setContentText(tip);
        // Shown anchored to the root layout with zero offsets.
        tipPopup.showAsDropDown(rootLayout, Gravity.CENTER, 0, 0);
    }
}
