/*
 * Declares the two sides of the main screen's MVP pair: the presenter actions that MainActivity
 * triggers, and the callback through which MainPresenter hands back the loaded profile.
 */
package com.torvinor.shuimian.main.v;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.PersonalInfoBean;

public interface MainContract {

    interface Presenter extends com.torvinor.shuimian.core.Presenter {
        void loadPersonalInfo();
        void startMusicDelayed();
    }

    interface MainView extends MvpView {
        void showPersonalInfo(BaseBean<PersonalInfoBean> bean);
    }
}
