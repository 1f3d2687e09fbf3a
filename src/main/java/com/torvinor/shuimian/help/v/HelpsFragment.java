/*
 * Shows the help screen with two swipeable pages, video help and article help, plus a filter
 * popup, a search entry and a link to customer service. When the fragment is first shown lazily,
 * it asks the module presenter for modules, builds the pager and creates the popup. The presenter
 * later delivers the video and article module trees through the two show* callbacks. The current
 * tab is tracked from pager scrolling and tab clicks. That value decides which child list fills
 * the popup and which child fragment receives the module picked in it.
 */
package com.torvinor.shuimian.help.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.help.chat.ModuleContract;
import com.torvinor.shuimian.help.chat.ModulePresenterImpl;
import com.torvinor.shuimian.help.m.VideoFragmentPagerAdapter;
import com.torvinor.shuimian.m.model.ModelBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.view.MyViewPager;
import com.torvinor.shuimian.popup.HelpsFiltratePopup;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class HelpsFragment extends BaseMvpFragment implements ModuleContract.ModuleView {
  @Override
  public int getLayoutId() {
    return R.layout.fragment_helps;
  }

  @BindView(R.id.ll_fragment_help_head)
  LinearLayout llHead;
  @BindView(R.id.view_statusBarHeight)
  TextView viewStatusBarHeight;
  @BindView(R.id.vp_fragment_helps_helps)
  MyViewPager vpHelps;
  @BindView(R.id.tv_helps_vidoe)
  TextView tvHelpsVideo;
  @BindView(R.id.tv_helps_article)
  TextView tvHelpsArticle;
  @BindView(R.id.tv_fragment_helps_no_data)
  TextView noData;
  // 1 = video tab, 2 = article tab
  private int currentTab = 0;
  /**
   * Filled by showVideoModules and showArticleModules; each stays null until the presenter
   * answers, and the popup code skips a list while it is null.
   */
  List<ModelBean> videoList;
  List<ModelBean> articleList;
  /**
   * Both child pages are created in the constructor, so the same instances go into the pager list
   * built in setupViews.
   */
  private VideoHelpsFragment videoHelpsFragment;
  private ArticleHelpsFragment articleHelpsFragment;
  VideoFragmentPagerAdapter pagerAdapter;
  List<Fragment> fragments;

  public HelpsFragment() {
    videoHelpsFragment = new VideoHelpsFragment();
    articleHelpsFragment = new ArticleHelpsFragment();
  }

  /**
   * The arguments bundle is empty; it only gives the fragment a non-null argument set.
   */
  public static HelpsFragment newInstance() {
    Bundle args = new Bundle();
    HelpsFragment fragment = new HelpsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected Presenter createPresenter() {
    return createHelpsPresenter();
  }

  @Override
  protected void initView() {
    activity.setStatusBarHeight(viewStatusBarHeight);
  }

  /**
   * Work here runs once the fragment first becomes visible, so the module request and the pager
   * setup happen only then.
   */
  @Override
  public void onLazyInitView(Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    noData.setVisibility(View.INVISIBLE);
    setupViews();
  }

  /**
   * The popup, the pager and the page listener are all created here, so the click handlers that
   * use helpListPopup depend on this having run.
   */
  private void setupViews() {
    ((ModuleContract.ModulePresenter) this.presenter).loadModules();
    fragments = new ArrayList();
    fragments.add(videoHelpsFragment);
    fragments.add(articleHelpsFragment);
    // When the popup's confirm listener fires, the selected module goes to the page matching
    // currentTab: video reloads through loadModule, article through setModule. While currentTab is
    // still 0 neither branch runs and the popup just closes.
    helpListPopup = new HelpsFiltratePopup(activity, new View.OnClickListener() {
      public void onClick(View view) {
        switch (currentTab) {
          case 1:
            VideoHelpsFragment.getInstance().loadModule(helpListPopup.getSelectedModel());
            break;
          case 2:
            ArticleHelpsFragment.getInstance().setModule(helpListPopup.getSelectedModel());
            break;
        }
        helpListPopup.dismiss();
      }
    });
    pagerAdapter = new VideoFragmentPagerAdapter(this.getChildFragmentManager(), fragments);
    vpHelps.setAdapter(pagerAdapter);
    vpHelps.setCurrentItem(0);
    // The limit equals the page count (2), so neither child page is destroyed when the user swipes
    // away from it.
    vpHelps.setOffscreenPageLimit(fragments.size());
    vpHelps.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      public void onPageSelected(int position) {

      }

      // While dragging, the two titles trade sizes linearly between 19 and 13; at position 0 with
      // offset 0.5 both become 16 (19 - 3 and 13 + 3).
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Interpolate the tab title sizes while swiping; settle the current tab when idle
        if (positionOffsetPixels != 0) {
          if (position == 0) {
            tvHelpsVideo.setTextSize(19 - 6 * positionOffset);
            tvHelpsArticle.setTextSize(13 + 6 * positionOffset);
          } else {
            tvHelpsVideo.setTextSize(13 + 6 * positionOffset);
            tvHelpsArticle.setTextSize(19 - 6 * positionOffset);
          }
        } else {
          // A zero pixel offset means the pager has settled on a page, so only here is currentTab
          // updated from the position and the sizes snapped to 19/13.
          if (position == 0) {
            currentTab = 1;
            tvHelpsVideo.setTextSize(19);
            tvHelpsArticle.setTextSize(13);
          } else {
            currentTab = 2;
            tvHelpsVideo.setTextSize(13);
            tvHelpsArticle.setTextSize(19);
          }
        }
      }

      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @OnClick({R.id.tv_helps_vidoe, R.id.tv_helps_article})
  protected void records(View view) {
    switch (view.getId()) {
      case R.id.tv_helps_vidoe:
        currentTab = 1;
        vpHelps.setCurrentItem(0);
        // The list is first set with -1, -1 for no highlighted entry, so that state remains when
        // the current module is not found.
        if (videoList != null) {
          helpListPopup.setData(videoList, currentTab, -1, -1);
          ModelBean moduleBean = VideoHelpsFragment.getInstance().getModule();
          if (moduleBean != null) {
            for (int i = 0; i < videoList.size(); i++) {
              List<ModelBean> list = videoList.get(i).getChildList();
              for (int j = 0; j < list.size(); j++) {
                // Modules are looked up by id across each parent's children; the indices i, j of
                // the first match become the highlighted group and child.
                if (moduleBean.getId() == list.get(j).getId()) {
                  helpListPopup.setData(videoList, currentTab, i, j);
                  // Returning here is safe because records has nothing left to do after a match.
                  return;
                }
              }
            }
          }
        }

        break;
      case R.id.tv_helps_article:
        currentTab = 2;
        vpHelps.setCurrentItem(1);
        if (articleList != null) {
          helpListPopup.setData(articleList, currentTab, -1, -1);
          ModelBean moduleBean = ArticleHelpsFragment.getInstance().getModule();
          if (moduleBean != null) {
            for (int i = 0; i < articleList.size(); i++) {
              List<ModelBean> list = articleList.get(i).getChildList();
              for (int j = 0; j < list.size(); j++) {
                if (moduleBean.getId() == list.get(j).getId()) {
                  helpListPopup.setData(articleList, currentTab, i, j);
                  return;
                }
              }
            }
          }
        }
        break;
    }
  }

  @OnClick(R.id.iv_help_search)
  protected void search() {
    helpListPopup.dismiss();
    Navigator.showHelpSearch();
  }

  /**
   * Assigned only in setupViews, so it is null until the lazy init has run.
   */
  public HelpsFiltratePopup helpListPopup;

  @OnClick(R.id.iv_help_list)
  protected void help_list() {
    if (helpListPopup.isShowing()) {
      helpListPopup.dismiss();
    } else {
      if (currentTab == 1) {
        if (videoList != null) {
          helpListPopup.setData(videoList, currentTab, -1, -1);
          ModelBean moduleBean = VideoHelpsFragment.getInstance().getModule();
          if (moduleBean != null) {
            // A labeled break is used instead of return because showAsDropDown below must still
            // run after a match.
            videoSearch:
            for (int i = 0; i < videoList.size(); i++) {
              List<ModelBean> list = videoList.get(i).getChildList();
              for (int j = 0; j < list.size(); j++) {
                if (moduleBean.getId() == list.get(j).getId()) {
                  helpListPopup.setData(videoList, currentTab, i, j);
                  break videoSearch;
                }
              }
            }
          }
        }

      } else if (currentTab == 2) {
        if (articleList != null) {
          helpListPopup.setData(articleList, currentTab, -1, -1);
          ModelBean moduleBean = ArticleHelpsFragment.getInstance().getModule();
          if (moduleBean != null) {
            articleSearch:
            for (int i = 0; i < articleList.size(); i++) {
              List<ModelBean> list = articleList.get(i).getChildList();
              for (int j = 0; j < list.size(); j++) {
                if (moduleBean.getId() == list.get(j).getId()) {
                  helpListPopup.setData(articleList, currentTab, i, j);
                  break articleSearch;
                }
              }
            }
          }
        }
      }
      // Shown below the header row, with no offset.
      helpListPopup.showAsDropDown(llHead, 0, 0, Gravity.BOTTOM);
    }

  }

  @OnClick(R.id.view_counseling_to_help)
  protected void counseling_to_help() {
      // Customer service opens only when MusicService holds a token; otherwise the login screen is
      // opened with no arguments.
      if (MusicService.getInstance().hasToken()){
          startActivity(new Intent(getContext(), CustomerServiceActivity.class));
      } else {
          Navigator.showLoginWithArgs(null);
      }

  }


  @Override
  public void showVideoModules(List<ModelBean> modules) {
    // The presenter callbacks only store the lists; the popup reads them the next time a tab title
    // or the list button is clicked.
    videoList = modules;
  }

  @Override
  public void showArticleModules(List<ModelBean> articles) {
    articleList = articles;
  }

  protected ModuleContract.ModulePresenter createHelpsPresenter() {
    return new ModulePresenterImpl(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases all GSY video players once this view is torn down, so playback from the video page
    // stops along with it.
    GSYVideoManager.releaseAllVideos();
  }
}
