// Stand-in for the Fragmentation library (me.yokeyword:fragmentation, not served here): a page of
// the fragment stack. Pages started from a page go into the same container of the same
// FragmentManager, on top, hiding the starter; pop removes the page on show and shows the one below.
// Root pages are added without a tag, started pages with their class name as tag. Transactions
// are committed as FragmentManager commits them (on the main thread's next turn), so a page that
// navigates away stays attached until the call that did it has returned.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    private Bundle savedState;
    private boolean resumed;
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle newBundle;
    private FragmentAnimator startAnimator;
    // Set by startForResult on the started page: who gets onFragmentResult when it pops.
    private SupportFragment resultTarget;
    private int requestCode;
    private int resultCode;
    private Bundle resultData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets its own lazy init.
        lazyInitDone = false;
    }

    /** Once per view, the first time the page is on show. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** The page came on show: resumed, not hidden or covered, its parent page on show. */
    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** A back press reached this page; true when handled. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** The animator used when this page is started; null uses the activity's. */
    public FragmentAnimator onCreateFragmentAnimator() {
        // The library's default returns the activity's animator rather than null, so an override
        // calling super gets null here; startAbove then falls back to the activity's animator, so
        // the page animates the same.
        return null;
    }

    /** Handed to onNewBundle when this page is brought back by start(..., SINGLETASK). */
    public void putNewBundle(Bundle newBundle) {
        this.newBundle = newBundle;
    }

    public void onNewBundle(Bundle args) {
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** A page started by startForResult from this one was popped. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            // The library tags each root with its class name; here roots get no tag, and
            // dispatchBackPressed relies on that to keep a root page from popping itself.
            ft.add(containerId, (SupportFragment) toFragments[i]);
            if (i != showPosition) {
                ft.hide((SupportFragment) toFragments[i]);
            }
        }
        commit(fm, ft);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        SupportFragment to = (SupportFragment) toFragment;
        FragmentManager fm = getParentFragmentManager();
        SupportFragment existing = launchMode == SINGLETASK ? find(fm, to.getClass()) : null;
        if (existing == null) {
            startAbove(to, null, false);
            return;
        }
        List<SupportFragment> stack = stack(fm);
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = stack.indexOf(existing) + 1; i < stack.size(); i++) {
            ft.remove(stack.get(i));
        }
        commit(fm, ft.show(existing));
        Bundle args = to.newBundle != null ? to.newBundle : to == existing ? null : to.getArguments();
        to.newBundle = null;
        if (args != null) {
            existing.onNewBundle(args);
        }
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment to = (SupportFragment) toFragment;
        to.resultTarget = this;
        to.requestCode = requestCode;
        start(to);
    }

    /** Removes the page on show in this page's stack and shows the one below it. */
    public void pop() {
        pop(getParentFragmentManager());
    }

    /** Looks in this page's stack, then in the stacks of the pages holding it, up to the activity's. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            // getFragmentManager is null before the page is added.
            FragmentManager fm = f.getFragmentManager();
            T found = fm == null ? null : find(fm, fragmentClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return find(getChildFragmentManager(), fragmentClass);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        showHide((SupportFragment) showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        showHide((SupportFragment) showFragment, (SupportFragment) (hideFragment == null ? showFragment : hideFragment));
    }

    // -------- the stack, over this page's FragmentManager --------

    /**
     * Adds to on top of this page's stack in this page's container and hides this page; first removes
     * the pages from the last one of popToClass up (that one itself only when includePopTo).
     */
    void startAbove(SupportFragment to, Class<?> popToClass, boolean includePopTo) {
        FragmentManager fm = getParentFragmentManager();
        FragmentAnimator animator = to.onCreateFragmentAnimator();
        if (animator == null) {
            animator = ((SupportActivity) requireActivity()).getFragmentAnimator();
        }
        to.startAnimator = animator;
        FragmentTransaction ft = fm.beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        Object popTo = popToClass == null ? null : find(fm, popToClass);
        List<SupportFragment> stack = stack(fm);
        int from = popTo == null ? stack.size() : stack.indexOf(popTo) + (includePopTo ? 0 : 1);
        for (int i = from; i < stack.size(); i++) {
            ft.remove(stack.get(i));
        }
        SupportFragment below = popTo == null ? this : from > 0 ? stack.get(from - 1) : null;
        if (below != null && !below.isHidden()) {
            ft.hide(below);
        }
        commit(fm, ft.add(getId(), to, to.getClass().getName()));
    }

    boolean dispatchBackPressed() {
        SupportFragment child = isAdded() ? active(getChildFragmentManager()) : null;
        if (child != null && child.dispatchBackPressed() || onBackPressedSupport()) {
            return true;
        }
        // A started page inside a parent page pops itself; the activity decides for its own pages.
        if (getParentFragment() != null && getTag() != null && stack(getParentFragmentManager()).size() > 1) {
            pop();
            return true;
        }
        return false;
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean visible = resumed && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible);
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    static List<SupportFragment> stack(FragmentManager fm) {
        List<SupportFragment> stack = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && !f.isRemoving()) {
                stack.add((SupportFragment) f);
            }
        }
        return stack;
    }

    static SupportFragment top(FragmentManager fm) {
        List<SupportFragment> stack = stack(fm);
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The last page not hidden, i.e. the one on show (or the top when all are hidden). */
    static SupportFragment active(FragmentManager fm) {
        List<SupportFragment> stack = stack(fm);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).isHidden()) {
                return stack.get(i);
            }
        }
        return top(fm);
    }

    static <T> T find(FragmentManager fm, Class<T> fragmentClass) {
        List<SupportFragment> stack = stack(fm);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == fragmentClass) {
                return fragmentClass.cast(stack.get(i));
            }
        }
        return null;
    }

    static void pop(FragmentManager fm) {
        SupportFragment popped = active(fm);
        if (popped == null) {
            return;
        }
        List<SupportFragment> stack = stack(fm);
        int index = stack.indexOf(popped);
        FragmentAnimator animator = popped.startAnimator;
        FragmentTransaction ft = fm.beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.getPopEnter(), animator.getPopExit());
        }
        ft.remove(popped);
        if (index > 0) {
            ft.show(stack.get(index - 1));
        }
        commit(fm, ft);
        if (popped.resultTarget != null) {
            popped.resultTarget.onFragmentResult(popped.requestCode, popped.resultCode, popped.resultData);
        }
    }

    static void showHide(SupportFragment show, SupportFragment hide) {
        FragmentManager fm = show.getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(show);
        for (SupportFragment f : stack(fm)) {
            if (f != show && (hide == null || f == hide)) {
                ft.hide(f);
            }
        }
        commit(fm, ft);
    }

    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
    }
}
