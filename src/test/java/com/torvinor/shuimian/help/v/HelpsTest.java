/*
 * Robolectric tests for the help tab. Each test logs in with its own phone number, opens the main
 * activity, selects the help tab and drives its video and article lists, the article page, the
 * search page, the module filter and the web page. Counter checks read an article's count from the
 * server, perform the action, then read the count again, so each assertion compares server-side
 * state. Failure tests cut the server, record exceptions sent to the main thread's uncaught
 * handler, and rely on the @After method to remove that handler. later() moves the main looper's
 * clock forward so posted and delayed work runs.
 */
package com.torvinor.shuimian.help.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.flowlayout.TagFlowLayout;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.ModelBean;
import com.torvinor.shuimian.m.view.DiyGSYVideoPlayer;
import com.torvinor.shuimian.m.view.Flow2Layout;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.my.v.Ui;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpsTest {

    /** Logs in, opens the main page and taps the 帮助 tab. */
    static HelpsFragment openHelps(String phone) {
        MainActivity activity = Ui.openMain(phone);
        MainFragment main = activity.findFragment(MainFragment.class);
        // Child index 2 of the bottom bar is taken to be the help tab, so reordering the tabs
        // changes what this helper opens.
        Ui.click(((ViewGroup) Ui.view(main, R.id.bottomBar)).getChildAt(2));
        // The help fragment is nested in MainFragment, so it is looked up among that fragment's
        // children, not the activity's.
        return main.findChildFragment(HelpsFragment.class);
    }

    /** The row view of the list's item at this position (the refresh header comes first). */
    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // throws for off-screen rows. The tests only use the first rows.
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    /** The server's copy of an article, read as the help pages read it. */
    private static ArticleAndVideoModel article(int id) {
        // One request for page 1 with 100 rows covers every article the tests look up, and a fresh
        // request each time returns the latest counters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("rows", 100);
        // blockingFirst makes the test wait for the response, so the returned counts already
        // include any increment the app just made.
        for (ArticleAndVideoModel a : ApiClient.getApi().getArticles(params).blockingFirst().getData().getList()) {
            if (a.getId() == id) return a;
        }
        // An id the server does not list fails the test here instead of returning null into a
        // later count comparison.
        throw new AssertionError("no article " + id);
    }

    private static void later(int millis) {
        // idleFor runs every main-looper task that falls due within the given span, for example a
        // load whose result is delivered after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What reaches the main thread's uncaught-exception handler, where a device ends the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    private void catchCrashes() {
        // Exceptions from failed background work that reach this thread's handler are added to the
        // list instead of ending the test. Only exceptions routed to this handler are seen.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void releaseCrashes() {
        // Clearing the handler stops later tests from recording into this instance's list.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    /** Requests from here on find no server. */
    private static void offline() {
        System.setProperty("shuimian.server", "http://127.0.0.1:1");
    }

    /** Pulls the list down past the refresh height and lets go, as a finger does. */
    private static void pull(XRecyclerView list) {
        // All three events share time 0. A 1000-pixel drag from y 0 to y 1000 is meant to exceed
        // the refresh height, so the lift at ACTION_UP starts a refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
    }

    @Test
    public void helpTabLoadsModulesAndTitlesSwitchThePages() {
        HelpsFragment helps = openHelps("13700000101");
        // The first entries of both module lists must have loaded before the tab finished opening,
        // without any looper time passing.
        assertEquals("视频课程", helps.videoList.get(0).getTitle());
        assertEquals("睡眠知识", helps.articleList.get(0).getTitle());
        Ui.click(helps, R.id.tv_helps_article);
        // The pager animates to the new page, so the clock is advanced before the current item is
        // read.
        later(1000);
        assertEquals(1, helps.vpHelps.getCurrentItem());
        Ui.click(helps, R.id.tv_helps_vidoe);
        later(1000);
        assertEquals(0, helps.vpHelps.getCurrentItem());
    }

    @Test
    public void videosListTheVideosAndStartingOneCountsAView() {
        openHelps("13700000102");
        VideoHelpsFragment videos = VideoHelpsFragment.getInstance();
        assertEquals(3, videos.adapter.getItemCount());
        ArticleAndVideoModel first = videos.videos.get(0);
        assertEquals("精选视频", Ui.text(videos, R.id.tv_level));
        // Reading the count first means views + 1 shows that exactly one view was counted for the
        // start.
        int views = article(first.getId()).getArticleCount().getViews();
        DiyGSYVideoPlayer player = row(videos.xRecycler, 0).findViewById(R.id.item_helps_video_play);
        // Only ACTION_DOWN is sent, so the view is counted when the start button is touched, not
        // when the touch ends.
        player.getStartButton().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.idle();
        assertEquals(views + 1, article(first.getId()).getArticleCount().getViews());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void articlesPageByTenAndATapCountsAViewAndOpensTheArticle() throws Exception {
        HelpsFragment helps = openHelps("13700000103");
        ArticleHelpsFragment articles = ArticleHelpsFragment.getInstance();
        assertEquals(10, articles.adapter.getItemCount());
        // The first page holds 10 articles and the next page adds 1, so 10 becomes 11.
        articles.onLoadMore();
        later(2000);
        assertEquals(11, articles.adapter.getItemCount());

        ArticleAndVideoModel first = articles.articles.get(0);
        int views = article(first.getId()).getArticleCount().getViews();
        Ui.click(row(articles.rv_article_helps, 0));
        // No idling happens between the tap and this read, so the count request has already
        // finished while the click was handled.
        assertEquals(views + 1, article(first.getId()).getArticleCount().getViews());
        ArticleFragment page = Ui.top((MainActivity) helps.getActivity(), ArticleFragment.class);
        assertEquals(first.getTitle(), Ui.text(page, R.id.tv_activity_article_title));

        // Long-pressing an image of the body offers to save it into the gallery.
        String image = TestSupport.server().url() + "/media/cover2.png";
        // An IMAGE_TYPE hit result with the image URL is what the page's long-click listener
        // inspects to decide whether to offer saving.
        shadowOf(page.mWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        shadowOf(page.mWebView).getOnLongClickListener().onLongClick(page.mWebView);
        // Position 0 of the dialog's list is taken to be the save choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The download finishes off the main thread, so the loop polls for up to 100 × 50 ms = 5
        // s. Each pass idles so that main-thread posts, such as the toast, can run.
        for (int i = 0; i < 100 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageSavedJustBeforeTheArticleIsClosedIsStillSaved() throws Exception {
        HelpsFragment helps = openHelps("13700000109");
        Ui.click(row(ArticleHelpsFragment.getInstance().rv_article_helps, 0));
        ArticleFragment page = Ui.top((MainActivity) helps.getActivity(), ArticleFragment.class);
        String image = TestSupport.server().url() + "/media/cover3.png?closed";
        shadowOf(page.mWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        shadowOf(page.mWebView).getOnLongClickListener().onLongClick(page.mWebView);
        // Holding the server's lock keeps the download from being answered until the back tap has
        // closed the page. The save must therefore finish after its fragment is gone and still
        // show its toast.
        synchronized (TestSupport.server()) { // the server answers the download only once the page is closed
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            Ui.click(page, R.id.iv_activity_article_back);
        }
        for (int i = 0; i < 100 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the search page from the help tab and searches the term from the keyboard. */
    private static HelpsSearchFragment search(HelpsFragment helps, String term) {
        Ui.click(helps, R.id.iv_help_search);
        HelpsSearchFragment search = Ui.top((MainActivity) helps.getActivity(), HelpsSearchFragment.class);
        // The field is given focus as it would have it when typed into, before the editor action
        // is sent.
        shadowOf(search.getActivity()).setCurrentFocus(search.tvHelpsSearch);
        search.tvHelpsSearch.setText(term);
        // IME_ACTION_SEARCH stands for the keyboard's search key, which the page handles as
        // submitting the term.
        search.tvHelpsSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
        return search;
    }

    @Test
    public void countingAViewWhileOfflineDoesNotEndTheApp() {
        HelpsFragment helps = openHelps("13700000110");
        HelpsSearchFragment search = search(helps, "呼吸");
        // Going offline only after the search has loaded means the results exist, but the
        // view-count requests made by the three taps below all fail.
        offline();
        catchCrashes();
        // A search result, an article row and a video start each count a view, so all three
        // failure paths are covered.
        Ui.click(row(search.rvSearchContent, 0));
        Ui.click(row(ArticleHelpsFragment.getInstance().rv_article_helps, 0));
        DiyGSYVideoPlayer player = row(VideoHelpsFragment.getInstance().xRecycler, 0).findViewById(R.id.item_helps_video_play);
        player.getStartButton().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.idle();
        TestSupport.server();
        // None of the failed count requests may reach the uncaught handler, because on a device
        // that ends the app.
        assertEquals(0, crashes.size());
    }

    @Test
    public void shareWithoutWeChatCountsNothingAndClosesTheLoadingDialog() {
        openHelps("13700000104");
        VideoHelpsFragment videos = VideoHelpsFragment.getInstance();
        ArticleAndVideoModel first = videos.videos.get(0);
        // Sharing with no WeChat available must leave the sends counter unchanged, which the read
        // before and after the tap checks.
        int sends = article(first.getId()).getArticleCount().getSends();
        Ui.click(row(videos.xRecycler, 0).findViewById(R.id.iv_share));
        // The tap opens a loading dialog, and it must be closed again when the share cannot go
        // ahead.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sends, article(first.getId()).getArticleCount().getSends());
    }

    @Test
    public void sharingAnArticleWhoseCoverIsMissingClosesTheLoadingDialog() {
        openHelps("13700000111");
        ArticleHelpsFragment articles = ArticleHelpsFragment.getInstance();
        // Pointing the cover URL at a missing image makes the share's cover load fail, which must
        // still close the dialog without crashing.
        ReflectionHelpers.setField(articles.articles.get(0), "upimageUrl", TestSupport.server().url() + "/media/none.png");
        catchCrashes();
        Ui.click(row(articles.rv_article_helps, 0).findViewById(R.id.iv_share));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, crashes.size());
    }

    @Test
    public void leavingTheAppDropsTheHelpListsPendingLoads() {
        HelpsFragment helps = openHelps("13700000112");
        VideoHelpsFragment videos = VideoHelpsFragment.getInstance();
        ArticleHelpsFragment articles = ArticleHelpsFragment.getInstance();
        // Four loads are left pending: a video refresh, an article load-more, a video module load
        // and an article module change.
        videos.onRefresh();
        articles.onLoadMore();
        videos.loadModule(null); // answered, not yet delivered
        articles.setModule(null);
        // The latest toast is recorded so that any toast posted by a load after destruction would
        // change it and fail the first assertion.
        Toast shown = ShadowToast.getLatestToast();
        catchCrashes();
        // Robolectric's shadow keeps the activity controller in a private field, and it is used to
        // drive the lifecycle through to destroy.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(helps.getActivity()), "controller");
        controller.pause().stop().destroy();
        // Two seconds of looper time let every pending delivery run against the destroyed screen.
        later(2000);
        assertEquals(shown, ShadowToast.getLatestToast());
        assertEquals(0, crashes.size());
    }

    @Test
    public void aFailedLoadEndsTheSpinnersAndTheNextLoadMoreAsksThatPageAgain() {
        openHelps("13700000113");
        VideoHelpsFragment videos = VideoHelpsFragment.getInstance();
        ArticleHelpsFragment articles = ArticleHelpsFragment.getInstance();
        offline();
        pull(videos.xRecycler);
        pull(articles.rv_article_helps);
        articles.onLoadMore();
        later(2000);
        // The lists' private refreshing flag reads false when the failed pull has ended the
        // spinner.
        assertFalse(ReflectionHelpers.<Boolean>getField(videos.xRecycler, "refreshing"));
        assertFalse(ReflectionHelpers.<Boolean>getField(articles.rv_article_helps, "refreshing"));
        TestSupport.server();
        // If the failed load-more had advanced the page counter, the next request would skip page
        // 2. Asking for page 2 again brings 10 to 11.
        articles.onLoadMore();
        later(2000);
        assertEquals(11, articles.adapter.getItemCount());
    }

    @Test
    public void moduleFilterReloadsTheVideosOfTheChosenModuleFromPageOne() {
        HelpsFragment helps = openHelps("13700000105");
        VideoHelpsFragment videos = VideoHelpsFragment.getInstance();
        // Loading an extra page first makes the check meaningful, because the filter must restart
        // from page one rather than append.
        videos.onLoadMore();
        later(2000);
        Ui.click(helps, R.id.tv_helps_vidoe);
        Ui.click(helps, R.id.iv_help_list);
        assertTrue(helps.helpListPopup.isShowing());
        ListView groups = helps.helpListPopup.getContentView().findViewById(R.id.lv_helps_filtrate);
        // Building group 0's row through the adapter gives access to its tag layout, and the first
        // tag chooses the module.
        TagFlowLayout tags = groups.getAdapter().getView(0, null, groups).findViewById(R.id.tfl_modle);
        Ui.click(tags.getChildAt(0));
        Ui.clickInPopup(R.id.tv_confirm);
        assertFalse(helps.helpListPopup.isShowing());
        // Module 31 has two videos, so the list holds exactly those two and no rows kept from
        // before the filter.
        assertEquals(31, videos.getModule().getId());
        assertEquals(2, videos.adapter.getItemCount());
    }

    @Test
    public void articleFilterToAModuleWithoutArticlesShowsNone() {
        openHelps("13700000107");
        ArticleHelpsFragment articles = ArticleHelpsFragment.getInstance();
        assertEquals(10, articles.adapter.getItemCount());
        // Module 32 has no articles, so the earlier 10 must be cleared rather than kept.
        articles.setModule(new Gson().fromJson("{\"id\":32,\"title\":\"设备\"}", ModelBean.class));
        later(2000);
        assertEquals(0, articles.adapter.getItemCount());
    }

    @Test
    public void searchingASavedTermKeepsAllTenTerms() {
        HelpsFragment helps = openHelps("13700000108");
        // A full history of ten terms is stored, and searching one of them must still leave ten
        // chips.
        SpUtils.put("historyRecord", "[\"词0\",\"词1\",\"词2\",\"词3\",\"词4\",\"词5\",\"词6\",\"词7\",\"词8\",\"词9\"]");
        HelpsSearchFragment search = search(helps, "词5");
        assertEquals(10, search.rvSearchHistory.getChildCount());
    }

    @Test
    public void searchHistoryRowsTakeViewsAddedInCodeAndLeaveOutHiddenOnes() {
        Flow2Layout history = new Flow2Layout(RuntimeEnvironment.getApplication());
        View first = new View(history.getContext()), hidden = new View(history.getContext()), last = new View(history.getContext());
        history.addView(first, new ViewGroup.LayoutParams(120, 40));
        // Without the hidden view the row is 120 + 120 = 240 ≤ 300 wide, so the last view sits at
        // left 120 and top 0. If the GONE width were counted, 120 + 300 > 300 would wrap it to a
        // second row.
        history.addView(hidden, new ViewGroup.LayoutParams(300, 40));
        history.addView(last, new ViewGroup.LayoutParams(120, 40));
        // This view is added without layout params, so the layout has to supply defaults for it.
        history.addView(new View(history.getContext()));
        hidden.setVisibility(View.GONE);
        history.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        history.layout(0, 0, 300, history.getMeasuredHeight());
        // A single row of 40-pixel-high children gives a measured height of 40.
        assertEquals(40, history.getMeasuredHeight());
        assertEquals(120, last.getLeft());
        assertEquals(0, last.getTop());
    }

    @Test
    public void searchNeedsTextShowsResultsAndKeepsAHistory() {
        HelpsFragment helps = openHelps("13700000106");
        SpUtils.remove("historyRecord");
        Ui.click(helps, R.id.iv_help_search);
        HelpsSearchFragment search = Ui.top((MainActivity) helps.getActivity(), HelpsSearchFragment.class);
        shadowOf(search.getActivity()).setCurrentFocus(search.tvHelpsSearch);
        // An empty field is rejected with a toast and no request is made.
        search.tvHelpsSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜素内容不为空", ShadowToast.getTextOfLatestToast());

        // The surrounding spaces are trimmed, so both the results and the stored history use the
        // bare term.
        search.tvHelpsSearch.setText(" 呼吸 ");
        search.tvHelpsSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
        assertEquals(3, search.adapter.getItemCount());
        assertEquals(View.VISIBLE, search.rvSearchContent.getVisibility());
        // The history is stored as a JSON array string under historyRecord.
        assertEquals("[\"呼吸\"]", SpUtils.get("historyRecord", ""));
        assertEquals(1, search.rvSearchHistory.getChildCount());
        // sharing a video of the results closes the loading dialog it opened
        Ui.click(row(search.rvSearchContent, 1).findViewById(R.id.iv_share));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        search.tvHelpsSearch.setText("");
        // Tapping a history chip puts its term back in the field and runs the search again, giving
        // the same 3 results.
        Ui.click(search.rvSearchHistory.getChildAt(0));
        assertEquals("呼吸", search.tvHelpsSearch.getText().toString());
        assertEquals(3, search.adapter.getItemCount());
        // Deleting empties the chips and removes the stored key entirely.
        Ui.click(search, R.id.iv_delete);
        assertEquals(0, search.rvSearchHistory.getChildCount());
        assertFalse(SpUtils.contains("historyRecord"));
        Ui.click(search, R.id.tv_cancel);
        // Cancelling pops the search page, which leaves MainFragment on top.
        Ui.top((MainActivity) helps.getActivity(), MainFragment.class);
    }

    @Test
    public void webPageLoadsTheDocumentThroughTheViewerAndBackGoesBackInHistory() {
        MainActivity activity = Ui.openMain("13700000107");
        Bundle args = new Bundle();
        args.putString("uri", "http://docs.example/a.pdf");
        // With isTarget false, the document is loaded through an online office viewer with the raw
        // URI as its src parameter.
        args.putBoolean("isTarget", false);
        Navigator.showWeb(args);
        TestSupport.idle();
        WebFragment web = Ui.top(activity, WebFragment.class);
        WebView view = web.agentWeb.getWebCreator().getWebView();
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=http://docs.example/a.pdf", shadowOf(view).getLastLoadedUrl());
        // Once the view reports it can go back, the back key must step back in the page history
        // instead of closing the page.
        shadowOf(view).setCanGoBack(true);
        // The key listener sits in View's private mListenerInfo, so reflection is used to fetch it
        // and send a back key press directly.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }
}
