package com.torvinor.shuimian.start.v;

import com.torvinor.shuimian.core.MvpView;

public interface LoginContract {

    interface Presenter extends com.torvinor.shuimian.core.Presenter {
        void detach();

        void requestCode(String phone);

        /**
         * LoginFragment passes the entered verification code as password.
         */
        void login(String loginName, String password);
    }

    interface View2 extends MvpView {

        void showCountdown(String text);

        void back();

        void enableCodeButton();
    }
}
