/*
 * Defines the calls between the login screen and its presenter. The view asks for a code or a
 * login. The presenter reports countdown text, re-enables the code button or closes the screen.
 */
package com.torvinor.shuimian.start.v;

import com.torvinor.shuimian.core.MvpView;

public interface LoginContract {

    interface Presenter extends com.torvinor.shuimian.core.Presenter {
        void detach();

        void requestCode(String phone);

        /**
         * LoginFragment passes the entered phone number and SMS verification code.
         */
        void login(String mobile, String code);
    }

    interface View extends MvpView {

        void showCountdown(String text);

        void back();

        void enableCodeButton();
    }
}
