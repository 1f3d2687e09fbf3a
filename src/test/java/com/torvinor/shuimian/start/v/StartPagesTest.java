/*
 * Robolectric tests that walk the first-run pages: the guide pager, the welcome page and the phone
 * login. Each test starts MainActivity through TestSupport and opens a page through Navigator.
 * Every navigation or click is followed by TestSupport.idle() before pages are looked up with
 * findFragment. Results are checked where they end up: SpUtils values, the latest toast, the
 * fragments present, and the SMS code TestSupport.server() recorded for the number. Timed
 * behaviour, the welcome fade and the code countdown, is driven by advancing the main looper's
 * clock with idleFor.
 */
package com.torvinor.shuimian.start.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {
    /**
     * Eleven digits. The SMS test drops the last digit to get a refused ten-digit number and wraps
     * this one in spaces to get an accepted one. Server lookups always use this bare form.
     */
    private static final String PHONE = "13912345678";

    /**
     * Shared by the login tests: asks Navigator for the login page, idles, then returns the
     * LoginFragment the activity now holds.
     */
    private static LoginFragment openLogin(MainActivity activity) {
        Navigator.showLogin();
        TestSupport.idle();
        return activity.findFragment(LoginFragment.class);
    }

    @Test
    public void guideShowsExperienceOnTheLastPageAndGoesToTheWelcome() {
        MainActivity activity = TestSupport.startMain();
        Navigator.showGuide();
        TestSupport.idle();
        GuideFragment guide = activity.findFragment(GuideFragment.class);
        // One indicator view per guide page, three in all. The enabled one marks the current page,
        // so on page 0 the first is enabled and the experience button is hidden.
        assertEquals(3, guide.llGroup.getChildCount());
        assertTrue(guide.llGroup.getChildAt(0).isEnabled());
        assertEquals(View.GONE, guide.tvExperience.getVisibility());

        // Index 2 is the last of the three pages; false jumps there without a smooth scroll.
        guide.vpGuide.setCurrentItem(2, false);
        TestSupport.idle();
        // The indicator follows the page: dot 2 becomes enabled, dot 0 disabled, and the
        // experience button appears.
        assertTrue(guide.llGroup.getChildAt(2).isEnabled());
        assertFalse(guide.llGroup.getChildAt(0).isEnabled());
        assertEquals(View.VISIBLE, guide.tvExperience.getVisibility());
        assertEquals(View.VISIBLE, ((Guide3Fragment) guide.fragments.get(2)).iv_table.getVisibility()); // its intro ran

        // Leaving the guide must store the isGuide flag true and put the welcome page in place of
        // both the guide and start pages, so neither is still found afterwards.
        guide.tvExperience.performClick();
        TestSupport.idle();
        assertTrue((boolean) SpUtils.get("isGuide", false));
        assertNotNull(activity.findFragment(LoginStartFragment.class));
        assertNull(activity.findFragment(GuideFragment.class));
        assertNull(activity.findFragment(StartFragment.class));
    }

    @Test
    public void welcomeRegisterOpensTheLoginPageOnce() {
        MainActivity activity = TestSupport.startMain();
        Navigator.showLoginStart();
        TestSupport.idle();
        LoginStartFragment welcome = activity.findFragment(LoginStartFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the title fades in with the button
        // The register button is checked visible before the click, so the click acts on a shown
        // view.
        assertEquals(View.VISIBLE, welcome.tv_login_register.getVisibility());
        welcome.tv_login_register.performClick();
        TestSupport.idle();
        LoginFragment login = activity.findFragment(LoginFragment.class);
        assertNotNull(login);
        // A second navigateToLogin while the login page is open must not add another one; the
        // identity check below proves the same instance is still the one found.
        welcome.navigateToLogin();
        TestSupport.idle();
        assertTrue(login == activity.findFragment(LoginFragment.class));
    }

    @Test
    public void smsCodeNeedsElevenDigitsAndCountsDown() {
        MainActivity activity = TestSupport.startMain();
        LoginFragment login = openLogin(activity);
        // Ten digits: getCode refuses the number at once with the invalid-number toast and leaves
        // the code button enabled.
        login.edPhone.setText("1391234567");
        login.getCode();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.tvCode.isEnabled());

        // The same number wrapped in spaces is accepted, so the input is trimmed. The server then
        // holds a code for the bare PHONE, and the button is disabled for the countdown.
        login.edPhone.setText(" " + PHONE + " ");
        login.getCode();
        TestSupport.idle();
        assertNotNull(TestSupport.server().lastSmsCode(PHONE));
        assertFalse(login.tvCode.isEnabled());
        // After 30 s of looper time the button shows the remaining seconds followed by s. The
        // pattern accepts 29s or 30s, so the check does not hang on whether the tick at exactly 30
        // s has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(login.tvCode.getText().toString().matches("(29|30)s"));
        // Now 61 s in total: the countdown has ended, and the button shows the retry text and is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", login.tvCode.getText().toString());
        assertTrue(login.tvCode.isEnabled());
    }

    @Test
    public void loginStoresTheTokenOpensMainAndLoadsTheProfile() {
        MainActivity activity = TestSupport.startMain();
        LoginFragment login = openLogin(activity);
        // A full login: request a code, then type in the code the server recorded for this number,
        // so confirm can succeed.
        login.edPhone.setText(PHONE);
        login.getCode();
        TestSupport.idle();
        login.etCode.setText(TestSupport.server().lastSmsCode(PHONE));
        // After confirm and one idle, four things must hold: a non-empty token is stored, a toast
        // was shown, MainFragment has replaced the login page, and MyApplication holds the loaded
        // profile.
        login.confirm();
        TestSupport.idle();
        assertFalse(((String) SpUtils.get("token", "")).isEmpty());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findFragment(MainFragment.class));
        assertNull(activity.findFragment(LoginFragment.class));
        assertNotNull(((MyApplication) MyApplication.getContext()).getPersonalInfo());
    }

    @Test
    public void loginPageDropsThePreviousPushAliasAndShowsTheAgreement() {
        MainActivity activity = TestSupport.startMain();
        // The alias is stored before the login page opens, because opening that page is what must
        // remove it, as checked right below.
        SpUtils.put("alias", 7);
        LoginFragment login = openLogin(activity);
        assertFalse(SpUtils.contains("alias"));

        // Tapping the agreement link opens agreementPopup. Its confirm view is looked up in the
        // popup's own content view, and clicking it closes the popup with no idle in between.
        login.tvAgreement.performClick();
        TestSupport.idle();
        assertTrue(login.agreementPopup.isShowing());
        login.agreementPopup.getContentView().findViewById(com.torvinor.shuimian.R.id.tv_hint_confirm).performClick();
        assertFalse(login.agreementPopup.isShowing());
    }
}
