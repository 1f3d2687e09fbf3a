/*
 * Pairs a view that displays a PersonalInfoBean with a presenter that loads one, built on the
 * project's base MVP interfaces.
 */
package com.torvinor.shuimian.my.contract;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.m.model.PersonalInfoBean;

public interface PersonalInfoContract {
    interface View extends MvpView {
        void showPersonalInfo(PersonalInfoBean bean);
    }

    interface Presenter extends com.torvinor.shuimian.core.Presenter {
        void loadPersonalInfo();
    }
}
