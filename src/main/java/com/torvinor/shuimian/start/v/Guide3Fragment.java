/*
 * Plays a one-time entrance animation on the third guide page. The stars fade in over 3 s while
 * the table fades in and drops into place, and the single image slides in once the table has
 * finished. tryStartAnimations, called from initView and from setUserVisibleHint, starts this
 * once, after the view exists and the page is visible, whichever comes second.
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

public class Guide3Fragment extends BaseFragment {
    @BindView(R.id.iv_stars)
    ImageView ivStars;
    @BindView(R.id.iv_table)
    ImageView iv_table;
    @BindView(R.id.iv_single)
    ImageView iv_single;

    /**
     * animationStarted stays true after the page is hidden, so coming back to the page does not
     * replay the animations.
     */
    private boolean viewCreated;
    private boolean visibleHint;
    private boolean animationStarted;

    AlphaAnimation starsFade;
    AnimationSet tableSet;
    AnimationSet singleSet;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide3;
    }

    @Override
    protected void initView() {
        viewCreated = true;
        starsFade = new AlphaAnimation(0, 1);
        starsFade.setFillAfter(true);
        starsFade.setDuration(3000);

        tableSet = new AnimationSet(true);
        AlphaAnimation tableAlpha = new AlphaAnimation(0, 1);
        tableAlpha.setFillAfter(true);
        tableAlpha.setDuration(1500);
        // Offsets are in pixels: the table starts 100 px above its place and settles over 1.5 s.
        TranslateAnimation tableTranslate = new TranslateAnimation(0, 0, -100, 0);
        tableTranslate.setFillAfter(true);
        tableTranslate.setDuration(1500);
        tableSet.addAnimation(tableAlpha);
        tableSet.addAnimation(tableTranslate);

        singleSet = new AnimationSet(true);
        AlphaAnimation singleAlpha = new AlphaAnimation(0, 1);
        singleAlpha.setFillAfter(true);
        singleAlpha.setDuration(1500);
        // The single image starts 30 px right of its place.
        TranslateAnimation singleTranslate = new TranslateAnimation(30, 0, 0, 0);
        singleTranslate.setFillAfter(true);
        singleTranslate.setDuration(1500);
        singleSet.addAnimation(singleAlpha);
        singleSet.addAnimation(singleTranslate);

        tableSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts when the table ends at 1.5 s and finishes at 3 s, together with the star
                // fade.
                iv_single.setVisibility(View.VISIBLE);
                iv_single.startAnimation(singleSet);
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
        ivStars.setVisibility(View.VISIBLE);
        ivStars.startAnimation(starsFade);
        iv_table.setVisibility(View.VISIBLE);
        iv_table.startAnimation(tableSet);
    }
}
