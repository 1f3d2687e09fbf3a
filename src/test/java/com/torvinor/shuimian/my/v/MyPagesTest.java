/*
 * Covers the 我的 tab and the pages it opens: the profile header, pages that need a login, handling
 * of an expired token, the theme page, the about page and logout. Most tests start from
 * Ui.openMain with a phone number and reach the tab through its bottom-bar button. They then
 * assert on whichever fragment is on top after each tap.
 */
package com.torvinor.shuimian.my.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.start.advertisement.p.AdService;
import com.torvinor.shuimian.start.v.LoginFragment;
import com.torvinor.shuimian.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    /** Logs in, opens the main page and taps the 我的 tab. */
    private static MyFragment openMyTab(MainActivity activity) {
        MainFragment main = activity.findFragment(MainFragment.class);
        // The 我的 tab is the fourth child, at index 3, of the bottom bar's view group.
        Ui.click(((ViewGroup) Ui.view(main, R.id.bottomBar)).getChildAt(3));
        return main.findChildFragment(MyFragment.class);
    }

    @Test
    public void headerShowsTheProfileRefreshesAfterLoginAndOpensPages() {
        MainActivity activity = Ui.openMain("13700000011");
        MyFragment my = openMyTab(activity);
        assertEquals("用户0011", Ui.text(my, R.id.tv_name));
        assertEquals(View.VISIBLE, Ui.view(my, R.id.tv_exit).getVisibility());

        HashMap<String, Object> change = new HashMap<>();
        change.put("nickname", "新名字");
        // The nickname changes on the server first, and loadPersonalInfo then refreshes the header
        // from it.
        ApiClient.getApi().savePersonalInfo(MusicService.getInstance().getToken(), change).blockingFirst();
        MusicService.getInstance().loadPersonalInfo();
        TestSupport.idle();
        assertEquals("新名字", Ui.text(my, R.id.tv_name));

        Ui.click(my, R.id.iv_about);
        Ui.top(activity, AboutFragment.class);
        activity.onBackPressed();
        TestSupport.idle();
        Ui.click(my, R.id.iv_information);
        Ui.top(activity, InformationFragment.class);
    }

    @Test
    public void withoutTokenAvatarProfileAndOrdersOpenLoginAnd401OpensItOnce() {
        MainActivity activity = Ui.openMain("13700000012");
        MyFragment my = openMyTab(activity);
        MusicService.getInstance().clearToken();
        // With no token, each of these three entries opens the login page. A back press returns to
        // the tab before the next tap.
        for (int id : new int[]{R.id.cir_fragment_my_head, R.id.iv_information, R.id.iv_order}) {
            Ui.click(my, id);
            Ui.top(activity, LoginFragment.class);
            activity.onBackPressed();
            TestSupport.idle();
        }
        // The theme entry opens its page even without a token.
        Ui.click(my, R.id.iv_model);
        Ui.top(activity, ThemeFragment.class);

        SpUtils.put("token", "expired");
        my.showError(401, "token已失效");
        TestSupport.idle();
        // A second 401 must not open another login page. The count below expects exactly one
        // LoginFragment.
        my.showError(401, "token已失效");
        TestSupport.idle();
        assertFalse(MusicService.getInstance().hasToken());
        Ui.top(activity, LoginFragment.class);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LoginFragment).count());
    }

    @Test
    public void anExpiredTokenOnTheMyPageDropsItAndOpensLogin() {
        TestSupport.login("13700000013");
        MainActivity activity = TestSupport.startMain();
        // The session ends on the server while the start page shows; the My page loads after it.
        SpUtils.put("token", "expired");
        AdService.openStartFragment();
        TestSupport.idle();
        Ui.top(activity, LoginFragment.class);
        assertFalse(MusicService.getInstance().hasToken());
    }

    @Test
    public void themeKeepsNightAndSavesIt() {
        MainActivity activity = Ui.openMain("13700000013");
        openMyTab(activity);
        com.torvinor.shuimian.util.common.tools.Navigator.showTheme();
        TestSupport.idle();
        ThemeFragment theme = Ui.top(activity, ThemeFragment.class);
        // The night theme is marked as selected by white text.
        assertEquals(Color.WHITE, ((android.widget.TextView) Ui.view(theme, R.id.tv_theme_night)).getCurrentTextColor());

        Ui.click(theme, R.id.tv_theme_during);
        assertEquals("暂不支持白天主题", ShadowToast.getTextOfLatestToast());
        Ui.click(theme, R.id.tv_save);
        // Saving stores theme value 2 and closes the theme page.
        assertEquals(2, SpUtils.get("theme", 0));
        assertNotEquals(ThemeFragment.class, activity.getTopFragment().getClass());
    }

    @Test
    public void aboutShowsTheVersionName() throws Exception {
        MainActivity activity = Ui.openMain("13700000014");
        com.torvinor.shuimian.util.common.tools.Navigator.showAbout();
        TestSupport.idle();
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        // The version line is "V " followed by the package's versionName.
        assertEquals("V " + version, Ui.text(Ui.top(activity, AboutFragment.class), R.id.tv_versions));
    }

    @Test
    public void logoutClearsTheTokenAndTheHeaderAndOpensLogin() {
        MainActivity activity = Ui.openMain("13700000015");
        MyFragment my = openMyTab(activity);
        Ui.click(my, R.id.tv_exit);
        // The exit button opens a popup, and this button in it confirms the logout.
        Ui.clickInPopup(R.id.icon_btn_camera);

        assertFalse(MusicService.getInstance().hasToken());
        Ui.top(activity, LoginFragment.class);
        // After logout, the header shows the logInOrOut string in place of the name, and the exit
        // button is hidden.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.logInOrOut), Ui.text(my, R.id.tv_name));
        assertEquals(View.INVISIBLE, Ui.view(my, R.id.tv_exit).getVisibility());
    }
}
