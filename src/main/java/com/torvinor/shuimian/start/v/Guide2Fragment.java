/*
 * Plays a one-time entrance animation on the second guide page: the stars fade in over 3 s while
 * four note images appear one after another. Each note fades in over 0.8 s while it slides 20 px
 * diagonally into place. Each set's listener starts the next note, in the order 4, 3, 2, 1.
 * tryStartAnimations, called from initView and from setUserVisibleHint, starts everything once,
 * after the view exists and the page is visible.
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

public class Guide2Fragment extends BaseFragment {
    @BindView(R.id.iv_stars)
    ImageView ivStars;
    @BindView(R.id.iv_notes1)
    ImageView ivNotes1;
    @BindView(R.id.iv_notes2)
    ImageView ivNotes2;
    @BindView(R.id.iv_notes3)
    ImageView ivNotes3;
    @BindView(R.id.iv_notes4)
    ImageView ivNotes4;

    /**
     * Together these make the animations start once, after both initView and a true visibility
     * hint, whichever comes last; hiding the page later never resets animationStarted.
     */
    private boolean viewCreated;
    private boolean visibleHint;
    private boolean animationStarted;

    AlphaAnimation starsFade;
    AnimationSet notes1Set;
    AnimationSet notes2Set;
    AnimationSet notes3Set;
    AnimationSet notes4Set;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide2;
    }

    @Override
    protected void initView() {
        viewCreated = true;
        starsFade = new AlphaAnimation(0, 1);
        starsFade.setFillAfter(true);
        starsFade.setDuration(3000);

        // Pixel offsets: notes1 comes in from up-left, notes2 from up-right, notes3 from
        // down-right and notes4 from down-left, each 20 px on both axes.
        notes1Set = new AnimationSet(true);
        AlphaAnimation notes1Alpha = new AlphaAnimation(0, 1);
        notes1Alpha.setFillAfter(true);
        notes1Alpha.setDuration(800);
        TranslateAnimation notes1Translate = new TranslateAnimation(-20, 0, -20, 0);
        notes1Translate.setFillAfter(true);
        notes1Translate.setDuration(800);
        notes1Set.addAnimation(notes1Alpha);
        notes1Set.addAnimation(notes1Translate);

        notes2Set = new AnimationSet(true);
        AlphaAnimation notes2Alpha = new AlphaAnimation(0, 1);
        notes2Alpha.setFillAfter(true);
        notes2Alpha.setDuration(800);
        TranslateAnimation notes2Translate = new TranslateAnimation(20, 0, -20, 0);
        notes2Translate.setFillAfter(true);
        notes2Translate.setDuration(800);
        notes2Set.addAnimation(notes2Alpha);
        notes2Set.addAnimation(notes2Translate);

        notes3Set = new AnimationSet(true);
        AlphaAnimation notes3Alpha = new AlphaAnimation(0, 1);
        notes3Alpha.setFillAfter(true);
        notes3Alpha.setDuration(800);
        TranslateAnimation notes3Translate = new TranslateAnimation(20, 0, 20, 0);
        notes3Translate.setFillAfter(true);
        notes3Translate.setDuration(800);
        notes3Set.addAnimation(notes3Alpha);
        notes3Set.addAnimation(notes3Translate);

        notes4Set = new AnimationSet(true);
        AlphaAnimation notes4Alpha = new AlphaAnimation(0, 1);
        notes4Alpha.setFillAfter(true);
        notes4Alpha.setDuration(800);
        TranslateAnimation notes4Translate = new TranslateAnimation(-20, 0, 20, 0);
        notes4Translate.setFillAfter(true);
        notes4Translate.setDuration(800);
        notes4Set.addAnimation(notes4Alpha);
        notes4Set.addAnimation(notes4Translate);

        // The chain runs notes4, then notes3, then notes2, then notes1, 0.8 s each, so the last
        // note settles 3.2 s after the start, just after the 3 s star fade. notes1Set has no
        // listener, so the chain stops there.
        notes4Set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each note is made visible only when its turn in the chain comes.
                ivNotes3.setVisibility(View.VISIBLE);
                ivNotes3.startAnimation(notes3Set);

            }
        });

        notes3Set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivNotes2.setVisibility(View.VISIBLE);
                ivNotes2.startAnimation(notes2Set);

            }
        });

        notes2Set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivNotes1.setVisibility(View.VISIBLE);
                ivNotes1.startAnimation(notes1Set);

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

    /**
     * Example: if setUserVisibleHint(true) comes before initView, viewCreated is still false and
     * nothing starts; the call at the end of initView then starts the animations.
     */
    public void tryStartAnimations() {
        if (viewCreated && visibleHint && !animationStarted) {
            //在这里开启动画
            startAnimations();
            animationStarted = true;
        }
    }

    private void startAnimations() {
        // Only the stars and notes4 start here; the other notes are started by the listeners.
        ivStars.setVisibility(View.VISIBLE);
        ivStars.startAnimation(starsFade);
        ivNotes4.setVisibility(View.VISIBLE);
        ivNotes4.startAnimation(notes4Set);
    }
}
