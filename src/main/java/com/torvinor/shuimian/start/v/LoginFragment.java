/*
 * Collects a phone number and an SMS code and hands them to a LoginContract.Presenter, which calls
 * back to update the code button or close the screen. initView first replays a saved push alias,
 * if one exists, through JPushDispatcher, deletes it, and then prepares the agreement popup.
 * getCode and confirm both require a trimmed number of 11 characters. Below Android 10, confirm
 * asks for phone-state permission and logs in whatever the answer. back either opens the main
 * screen or just pops, and the presenter is detached when the view is destroyed.
 */
package com.torvinor.shuimian.start.v;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.push.receiver.JPushDispatcher;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.popup.AgreementPopup;
import com.torvinor.shuimian.util.SpUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.privano.base.util.AppContext;

public class LoginFragment extends BaseMvpFragment implements LoginContract.View {
    @BindView(R.id.cl_activity_login_layout)
    ConstraintLayout layout;
    @BindView(R.id.ed_activity_login_phone)
    EditText edPhone;// 手机号
    @BindView(R.id.et_activity_login_code)
    EditText etCode;// 验证码
    @BindView(R.id.tv_activity_login_acquire_code)
    TextView tvCode;
    @BindView(R.id.tv_activity_login_agreement)
    TextView tvAgreement;

    AgreementPopup agreementPopup;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Kept apart from createPresenter so a subclass can supply another LoginContract.Presenter.
     * The casts below rely on the result implementing that interface.
     */
    protected LoginContract.Presenter newPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Fragment构造方法
     */
    public static LoginFragment newInstance(Bundle args) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {

        // 处理本地保存的别名，处理后清除
        if (SpUtils.contains("alias")) {
            JPushDispatcher.NotificationConfig config = new JPushDispatcher.NotificationConfig();
            config.type = 3;
            // The alias is stored as an Integer and sent as its decimal string. The sequence
            // counter is post-incremented, so each send uses a new number.
            config.alias = String.valueOf(((Integer) SpUtils.get("alias", 0)).intValue());
            config.flag = true;
            JPushDispatcher.getInstance().send(AppContext.getContext(), JPushDispatcher.sequence++, config);
            // Removing the key means the alias is sent only on the first view creation after it
            // was stored.
            SpUtils.remove("alias");
        }
        // The popup's click handler does nothing but dismiss it.
        agreementPopup = new AgreementPopup(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementPopup.dismiss();
            }
        });
    }

    /**
     * 导航到主页面
     */
    private void navigateToMain() {
        // Pops the stack up to and including this fragment and starts MainFragment in its place.
        MainActivity.getInstance().startWithPopTo(MainFragment.newInstance(null), LoginFragment.class, true);
    }

    @Override
    public boolean onBackPressedSupport() {
        // The back key and the back icon share one path. Returning true stops the default
        // handling.
        back();
        return true;
    }

    @Override
    public void showCountdown(String text) {
        tvCode.setText(text);
    }

    @Override
    public void enableCodeButton() {
        tvCode.setEnabled(true);
    }

    @OnClick(R.id.iv_login_back)
    @Override
    public void back() {
        // With no MainFragment on the stack, the main screen is started in place of login.
        // Otherwise login sits above it, and popping returns there.
        if (findFragment(MainFragment.class) == null) {
            navigateToMain();
        } else {
            pop();
        }
    }

    @OnClick(R.id.tv_activity_login_acquire_code)
    protected void getCode() {
        // Input with spaces around eleven characters trims to length 11 and passes. The check
        // counts characters only and does not test for digits.
        if (edPhone.getText().toString().trim().length() == 11) {
            // The button is disabled before the request. Only the presenter's countdown finishing
            // enables it again.
            tvCode.setEnabled(false);
            ((LoginContract.Presenter) presenter).requestCode(edPhone.getText().toString().trim());
        } else {
            ToastUtil.showToast("请输入正确的手机号");
        }
    }

    @OnClick(R.id.tv_login_confirm)
    protected void confirm() {
        if (edPhone.getText().toString().trim().length() == 11) {

            // Below API 29, the phone-state permission is requested first and login continues in
            // its callback. From API 29 on, login runs directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // requestEach emits one Permission per requested name, so the callback runs once
                // for this single permission.
                MainActivity.getInstance().rxPermissions.requestEach(new String[]{Manifest.permission.READ_PHONE_STATE})
                        .subscribe(permission -> onPhonePermissionResult(permission));
            } else {
                ((LoginContract.Presenter) presenter).login(edPhone.getText().toString().trim(), etCode.getText().toString().trim());
            }

        } else {
            ToastUtil.showToast("请输入正确的手机号");
        }
    }

    private void onPhonePermissionResult(Permission permission) throws Exception {
        // When granted is false a tip is shown, and both branches show the same text. Login runs in
        // every case.
        if (!permission.granted) {
            if (permission.shouldShowRequestPermissionRationale) {
                MainActivity.getInstance().showTip("没有读取手机状态权限，可能会影响部分功能使用");
            } else {
                MainActivity.getInstance().showTip("没有读取手机状态权限，可能会影响部分功能使用");
            }
        }
        ((LoginContract.Presenter) presenter).login(edPhone.getText().toString().trim(), etCode.getText().toString().trim());
    }

    @Override
    public void onDestroyView() {
        ((LoginContract.Presenter) presenter).detach();
        // Detaching first cancels the countdown, so its callbacks stop updating tvCode as the view
        // is torn down.
        super.onDestroyView();
    }

    @OnClick(R.id.tv_activity_login_agreement)
    public void onClickAgreement() {
        // The popup is anchored to the root layout with no offset.
        agreementPopup.showAsDropDown(layout, Gravity.CENTER, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
