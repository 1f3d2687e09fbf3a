// Stand-in for the Fragmentation library (me.yokeyword:fragmentation, not served here): the host
// activity of a fragment stack kept in its androidx FragmentManager. The stack is the manager's
// list of added SupportFragments in the order they were added; back presses go to the page on
// show (its children first), then pop it, and at the root finish the activity.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator fragmentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onBackPressed() and the back key both reach this dispatcher callback.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SupportFragment active = SupportFragment.active(getSupportFragmentManager());
                if (active == null || !active.dispatchBackPressed()) {
                    onBackPressedSupport();
                }
            }
        });
    }

    /**
     * Back press no page handled: pops the page on show while there is one below it, else finishes.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (SupportFragment.stack(fm).size() > 1) {
            SupportFragment.pop(fm);
        } else {
            finish();
        }
    }

    /** The animator of pages that do not make their own; made once from onCreateFragmentAnimator. */
    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        // The library's default is DefaultVerticalAnimator, so its pages slide by default, while
        // this stub defaults to no animation.
        return new DefaultNoAnimator();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        // The library tags a root page with its class name; this stub adds it untagged.
        SupportFragment.commit(fm, fm.beginTransaction().add(containerId, (SupportFragment) toFragment));
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        SupportFragment.active(getSupportFragmentManager()).start(toFragment, launchMode);
    }

    /**
     * Starts toFragment in place of the pages from the last one of targetFragmentClass up (that page
     * itself only when includeTargetFragment).
     */
    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportFragment.active(getSupportFragmentManager())
                .startAbove((SupportFragment) toFragment, targetFragmentClass, includeTargetFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.find(getSupportFragmentManager(), fragmentClass);
    }

    /** The last page added to this activity's stack. */
    public ISupportFragment getTopFragment() {
        return SupportFragment.top(getSupportFragmentManager());
    }

    /** Shows showFragment and hides the other pages beside it. */
    public void showHideFragment(ISupportFragment showFragment) {
        SupportFragment.showHide((SupportFragment) showFragment, null);
    }
}
