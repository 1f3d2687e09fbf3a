/*
 * Plays a two-step intro on the login start screen and opens the login screen when the register
 * text is clicked. initView slides and fades in the logo over 2 s and schedules a handler message
 * for the same delay. The handler attaches one shared fade-in to the title image, the title text
 * and the register text. A listener on that fade makes the three views visible when it starts.
 * navigateToLogin reuses a LoginFragment already on the stack or starts a new one, and back
 * presses are consumed.
 */
package com.torvinor.shuimian.start.v;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseFragment;

import me.yokeyword.fragmentation.ISupportFragment;

public class LoginStartFragment extends BaseFragment {
    @BindView(R.id.iv_login_register_logo)
    ImageView iv_login_register_logo;
    @BindView(R.id.iv_login_register_title)
    ImageView iv_login_register_title;
    @BindView(R.id.tv_login_register_title)
    TextView tv_login_register_title;
    @BindView(R.id.tv_login_register)
    TextView tv_login_register;

    AlphaAnimation titleAnimation;

    /**
     * Fragment构造方法
     */
    public static LoginStartFragment newInstance(Bundle args) {
        LoginStartFragment fragment = new LoginStartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Passing true makes the set's child animations share its interpolator.
        AnimationSet animationSet = new AnimationSet(true);

        /*
        透明度
         */
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(2000);

        /*
        位移
         */
        Animation animation = new TranslateAnimation(0, 0, getScreenHeight(), 0);
        animation.setFillAfter(true);
        animation.setDuration(2000);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(animation);
        iv_login_register_logo.setAnimation(animationSet);

        titleAnimation = new AlphaAnimation(0, 1);
        titleAnimation.setFillAfter(true);
        titleAnimation.setDuration(2000);
        // The delay matches the logo's 2000 ms duration, so the title fade begins as the logo
        // finishes.
        handler.sendEmptyMessageDelayed(0, 2000);

        titleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set only here, when the shared fade starts, so the three views
                // appear from its first frame.
                iv_login_register_title.setVisibility(View.VISIBLE);
                tv_login_register_title.setVisibility(View.VISIBLE);
                tv_login_register.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Any message triggers the title animation, whatever its what value. The same Animation object
     * is set on all three views, so they fade together.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv_login_register_title.setAnimation(titleAnimation);
            tv_login_register_title.setAnimation(titleAnimation);
            tv_login_register.setAnimation(titleAnimation);
        }
    };

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @OnClick(R.id.tv_login_register)
    protected void tv_login_register() {
        navigateToLogin();
    }

    @Override
    public boolean onBackPressedSupport() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_start;
    }

    public void navigateToLogin() {
        // SINGLETASK brings an existing LoginFragment to the top and pops the fragments above it,
        // rather than stacking a second one.
        LoginFragment loginFragment = activity.findFragment(LoginFragment.class);
        if (loginFragment == null) {
            activity.start(LoginFragment.newInstance(null));
        } else {
            activity.start(loginFragment, ISupportFragment.SINGLETASK);
        }
    }
}
