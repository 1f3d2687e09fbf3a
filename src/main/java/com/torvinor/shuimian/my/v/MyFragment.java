/*
 * Shows the account header of this screen and routes its menu entries. initView registers with
 * EventBus, sizes a spacer to the status bar, and asks MyInfoPresenter for the profile when
 * MusicService holds a token; the presenter answers through showPersonalInfo or showError. Sign-in
 * state lives in MusicService, so login, information and order check hasToken() and open the login
 * screen instead when no token is held. The logout popup is built in onLazyInitView and must exist
 * before exit() shows it; logout() clears the token, resets the header and posts a 2001 event. The
 * EventBus registration made in initView is undone in onDestroyView.
 */
package com.torvinor.shuimian.my.v;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.service.messages.MessageEvent;
import com.torvinor.shuimian.my.contract.PersonalInfoContract;
import com.torvinor.shuimian.start.v.LoginFragment;
import com.torvinor.shuimian.popup.LogoutPopup;
import com.torvinor.shuimian.presenter.personal.MyInfoPresenter;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.DisplayUtil;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseMvpFragment implements PersonalInfoContract.View {
    //登出确认提示框
    private LogoutPopup exitPopup;
    @BindView(R.id.tv_exit)
    TextView exit;
    @BindView(R.id.view_statusBarHeight)
    TextView viewHeight;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.cir_fragment_my_head)
    CircleImageView cirHead;
    @BindView(R.id.cl_fragment_my)
    ConstraintLayout cLayout;

    @Override
    protected Presenter createPresenter() {
        // newPresenter returns a PersonalInfoContract.Presenter, the same type that initView casts
        // presenter to.
        return newPresenter();
    }

    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        ViewGroup.LayoutParams vlp=viewHeight.getLayoutParams();
        // Sets the spacer to the status bar height so that the header content starts below it.
        vlp.height  = DisplayUtil.getStatusBarHeight(getContext());
        viewHeight.setLayoutParams(vlp);
        // Without a token no request is made, and the header keeps its layout defaults.
        if (MusicService.getInstance().hasToken())
            ((PersonalInfoContract.Presenter) presenter).loadPersonalInfo();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The popup's confirm click runs logout(), which also dismisses the popup.
        exitPopup = new LogoutPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    @Override
    public void showPersonalInfo(PersonalInfoBean b) {
        // Glide shows the placeholder avatar while the remote image loads.
        Glide.with(this)
                .load(b.getAvatar())
                .placeholder(R.mipmap.information_head)
                .into(cirHead);
        tvName.setText(b.getNickname());
        // The exit entry becomes visible only once profile data is shown; logout() hides it again.
        exit.setVisibility(View.VISIBLE);
    }

    protected PersonalInfoContract.Presenter newPresenter() {
        return new MyInfoPresenter(this);
    }

    @Override
    public void showError(int code, String msg) {
        // A 401 clears the stored token and opens login only when no LoginFragment is already in
        // the stack, so repeated failures don't open it twice; other codes are ignored.
        if (code == 401 && findFragment(LoginFragment.class) == null) { //token过期
            SpUtils.remove("token");
            Navigator.showLoginWithArgs(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(MessageEvent event) {
        // Only events whose what equals 2020 refresh the header, and they use the profile
        // MusicService already holds rather than making a new request.
        if (event.what == 2020) {
            showPersonalInfo(MusicService.getInstance().getPersonalInfo());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is destroyed so that no event reaches login(MessageEvent)
        // after that.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * 返回到登录界面 logout
     */
    public void logout() {
        // The token is cleared first so that the login screen and later hasToken() checks see the
        // signed-out state.
        MusicService.getInstance().clearToken();
        exitPopup.dismiss();
        Navigator.showLogin();
        tvName.setText(getResources().getText(R.string.logInOrOut));
        exit.setVisibility(View.INVISIBLE);
        Glide.with(getActivity())
                .load(R.mipmap.information_head)
                .into(cirHead);
        //发布登出的通知
        EventBus.getDefault().post(MessageEvent.of(2001));
    }

    @OnClick
    public void login() {
        // Tapping the avatar does nothing when the user is already signed in.
        if (!MusicService.getInstance().hasToken())
            Navigator.showLoginWithArgs(null);
    }

    /**
     * show the logout popup
     */
    @OnClick
    protected void exit() {
        // Shows the popup below cLayout; exitPopup stays null until onLazyInitView has run. The
        // sign-off is recorded in analytics when the popup opens, before the user confirms.
        exitPopup.showAsDropDown(cLayout, 0, 0, Gravity.BOTTOM);
        //账号登出统计
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 进入个人资料页面
     */
    @OnClick
    protected void information() {
        if (MusicService.getInstance().hasToken()) {
            Navigator.showInformation();
        } else {
            Navigator.showLoginWithArgs(null);
        }
    }

    /**
     * 进入订单页面
     */
    @OnClick
    protected void order() {
        if (MusicService.getInstance().hasToken()) {
            Navigator.showOrders();
        } else {
            Navigator.showLoginWithArgs(null);
        }
    }

    /**
     * 点击进入"关于我们"页面
     */
    @OnClick
    protected void about() {
        Navigator.showAbout();
    }

    @OnClick
    protected void model() {
        Navigator.showTheme();
    }
}
