/*
 * Contract for the profile screen. The presenter reads and saves personal info and uploads an
 * avatar from a Uri, while the view receives the info, a save confirmation or a token-invalid
 * signal.
 */
package com.torvinor.shuimian.presenter.personal;

import android.net.Uri;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.PersonalInfoBean;

import java.util.HashMap;

public interface PersonalContract {

    interface PersonalViewContract extends MvpView {

        void showPersonalInfo(PersonalInfoBean data);

        void onSaveSuccess();

        void onTokenInvalid();
    }

    interface PersonalPresenterContract extends Presenter {

        void requestPersonalInfo();

        void savePersonalInfo(HashMap<String, Object> map);

        void savePersonalAvatar(HashMap<String, Object> map, Uri uri);
    }

}
