/*
 * Plays a one-time entrance animation on a guide page. The stars fade in over 3 s while the phone
 * fades in and slides down, and the monitoring image follows once the phone has finished. The
 * animations are built in initView but start only from tryStartAnimations, which both initView and
 * setUserVisibleHint call. The three flags let them start once the view exists and the page is
 * visible, whichever comes second, and never again after that.
 */
package com.torvinor.shuimian.start.v;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseFragment;

public class Guide1Fragment extends BaseFragment {
    @BindView(R.id.iv_stars)
    ImageView ivStars;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_monitoring)
    ImageView ivMonitoring;

    /**
     * viewCreated keeps a visibility hint that arrives before initView from touching unbound
     * views. animationStarted stays true after the page is hidden, so swiping back does not replay
     * the animations.
     */
    private boolean viewCreated;
    private boolean visibleHint;
    private boolean animationStarted;

    AlphaAnimation starsFade;
    AnimationSet phoneSet;
    AnimationSet monitoringSet;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide1;
    }

    @Override
    protected void initView() {
        viewCreated = true;
        phoneSet = new AnimationSet(true);
        AlphaAnimation phoneAlpha = new AlphaAnimation(0, 1);
        phoneAlpha.setFillAfter(true);
        phoneAlpha.setDuration(1500);
        // Offsets are in pixels: the phone starts 100 px above its place and settles over 1.5 s.
        TranslateAnimation phoneTranslate = new TranslateAnimation(0, 0, -100, 0);
        phoneTranslate.setFillAfter(true);
        phoneTranslate.setDuration(1500);
        phoneSet.addAnimation(phoneAlpha);
        phoneSet.addAnimation(phoneTranslate);

        monitoringSet = new AnimationSet(true);
        AlphaAnimation monitoringAlpha = new AlphaAnimation(0, 1);
        monitoringAlpha.setFillAfter(true);
        monitoringAlpha.setDuration(1500);
        // The monitoring image starts 30 px left of its place.
        TranslateAnimation monitoringTranslate = new TranslateAnimation(-30, 0, 0, 0);
        monitoringTranslate.setFillAfter(true);
        monitoringTranslate.setDuration(1500);
        monitoringSet.addAnimation(monitoringAlpha);
        monitoringSet.addAnimation(monitoringTranslate);

        starsFade = new AlphaAnimation(0, 1);
        starsFade.setFillAfter(true);
        starsFade.setDuration(3000);

        phoneSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Made visible only when the phone set ends, so the monitoring image enters 1.5 s
                // after the start and settles at 3 s, together with the star fade.
                ivMonitoring.setVisibility(View.VISIBLE);
                ivMonitoring.startAnimation(monitoringSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        tryStartAnimations();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleHint = isVisibleToUser;
        tryStartAnimations();
    }

    public void tryStartAnimations() {
        // Example: if setUserVisibleHint(true) comes before initView, viewCreated is still false
        // and nothing starts; the call at the end of initView then starts the animations.
        if (viewCreated && visibleHint && !animationStarted) {
            //在这里开启动画
            startAnimations();
            animationStarted = true;
        }
    }

    private void startAnimations() {
        ivPhone.startAnimation(phoneSet);
        ivStars.startAnimation(starsFade);
    }
}
