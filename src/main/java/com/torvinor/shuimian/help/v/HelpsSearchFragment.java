/*
 * Runs a help search screen that keeps the ten most recent queries in shared preferences under
 * "historyRecord" as a JSON array. It shows those queries as tappable chips and pages search
 * results from the presenter into a list. Pressing the keyboard's search action or tapping a chip
 * calls search, which stores the key and restarts at page 1. Refresh and load-more reuse that
 * stored key after a two-second delay. Results arrive through showSearchResult, which replaces or
 * extends the list and switches between the history panel and the results. initViews must run
 * before any other step, because it creates historyList and the inflater.
 */
package com.torvinor.shuimian.help.v;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.help.chat.SearchContract;
import com.torvinor.shuimian.help.chat.SearchPresenterImpl;
import com.torvinor.shuimian.help.m.HelpsAdapter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.PageListBean;
import com.torvinor.shuimian.m.view.Flow2Layout;
import com.torvinor.shuimian.util.SpUtils;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the SearchContract view and as the XRecyclerView pull-to-refresh and load-more listener;
 * the presenter field comes from BaseMvpFragment and is cast back to
 * SearchContract.SearchPresenter at each request.
 */
public class HelpsSearchFragment extends BaseMvpFragment implements SearchContract.SearchView, XRecyclerView.LoadingListener {
    /**
     * Set in initViews and used only by refreshHistory to inflate one chip per history entry.
     */
    private LayoutInflater inflater;

    @BindView(R.id.cl_search_history)
    ConstraintLayout cl_search_history;
    @BindView(R.id.view_statusBarHeight)
    TextView viewStatusBarHeight;
    @BindView(R.id.tv_helps_search)
    EditText tvHelpsSearch;
    @BindView(R.id.rv_search_history)
    Flow2Layout rvSearchHistory;
    @BindView(R.id.rv_search_content)
    XRecyclerView rvSearchContent;
    /**
     * Holds the oldest entry first and the newest last, with at most 10 entries, and mirrors the
     * JSON stored under "historyRecord".
     */
    List<String> historyList;

    HelpsAdapter adapter;
    /**
     * Collects results across pages; the adapter receives this same list instance after every
     * change.
     */
    List<ArticleAndVideoModel> articles;

    /**
     * Holds the 1-based page of the latest request; search and onRefresh reset it to 1 and
     * onLoadMore raises it by one.
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Stays null until the first search, so a refresh or load-more before that sends no "key"
     * parameter.
     */
    String searchKey;

    @Override
    protected Presenter createPresenter() {
        // Builds a SearchPresenterImpl bound to this view.
        return newPresenter();
    }

    public static HelpsSearchFragment newInstance(Bundle args) {
        HelpsSearchFragment fragment = new HelpsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Runs first because the editor listener below reads historyList and calls refreshHistory,
        // which needs the inflater.
        initViews();

        tvHelpsSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // UNSPECIFIED catches Enter from keyboards that send no action id, and SEARCH
                // catches the search key; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = tvHelpsSearch.getText().toString().trim();
                    // A blank query shows a toast and returns false before touching the history or
                    // the keyboard.
                    if (TextUtils.isEmpty(search)) {
                        ToastUtil.showToast("搜素内容不为空");
                        return false;
                    } else {
                        search(search);
                    }

                    // A query already in the history is neither added again nor moved. With 10
                    // entries and a new query, index 0 (the oldest) is dropped and the new query
                    // lands at index 9, so the size stays 10.
                    if (!HelpsSearchFragment.this.historyList.contains(search)) {
                        // 最多保留10条搜索记录
                        if (HelpsSearchFragment.this.historyList.size() == 10) {
                            HelpsSearchFragment.this.historyList.remove(0);
                        }
                        HelpsSearchFragment.this.historyList.add(search);
                        // Serializes the whole list again and overwrites the stored value on every
                        // addition.
                        String json = new Gson().toJson(historyList);
                        SpUtils.put("historyRecord", json);
                    }

                    refreshHistory();

                    // 虚拟键盘自动隐藏
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Hides the keyboard through the window token of the view that currently
                        // has focus in the activity.
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    return true;
                }

                // Other editor actions are left for default handling.
                return false;
            }
        });
    }

    protected void initViews() {

        inflater = LayoutInflater.from(getContext());

        historyList = new ArrayList<>();
        if (SpUtils.contains("historyRecord")) {
            String value = (String) SpUtils.get("historyRecord", "");
            // The TypeToken keeps the ArrayList<String> element type, which erasure would
            // otherwise lose, so Gson parses the stored JSON array back into strings.
            List<String> historyLs = new Gson().fromJson(value, new TypeToken<ArrayList<String>>() {
            }.getType());
            historyList.addAll(historyLs);
        }

        refreshHistory();

        articles = new ArrayList<>();
        // A staggered grid with one vertical span acts as a plain list; GAP_HANDLING_NONE stops it
        // from moving items to close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvSearchContent.setLayoutManager(layoutManager);
        rvSearchContent.setLoadingMoreEnabled(true);
        rvSearchContent.setPullRefreshEnabled(true);
        rvSearchContent.setRefreshProgressStyle(25);
        rvSearchContent.setArrowImageView(R.mipmap.white_xiala);
        rvSearchContent.setLoadingMoreProgressStyle(25);

        rvSearchContent.setFootViewText("拼命加载中", "已经全部");
        rvSearchContent.setRefreshTextColor(Color.parseColor("#ffffff"));
        rvSearchContent.setFootViewTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
        // The adapter is given an article item layout and a video item layout.
        adapter = new HelpsAdapter(getContext(), R.layout.item_helps_article, R.layout.item_helps_video);
        rvSearchContent.setAdapter(adapter);
        // Hands the adapter the shared articles list, which showSearchResult later edits and
        // passes back.
        adapter.setListAll(articles);
        rvSearchContent.setLoadingListener(this);

    }

    protected SearchContract.SearchPresenter newPresenter() {
        return new SearchPresenterImpl(this);
    }

    /**
     * Always starts at page 1, so showSearchResult clears earlier results; a null key leaves "key"
     * out of the request.
     */
    public void search(String key) {
        searchKey = key;
        pageNum = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("rows", pageSize);
        if (key != null) {
            params.put("key", key);
        }
        ((SearchContract.SearchPresenter) presenter).search(params);
    }

    @OnClick(R.id.tv_cancel)
    protected void tvCancel() {
        pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Consumes the back press and pops this fragment instead of letting the activity handle
        // it.
        pop();
        return true;
    }

    @OnClick(R.id.iv_delete)
    protected void delete() {
        // Clears the in-memory list, the stored preference and the chips together so they stay in
        // step.
        historyList.clear();
        SpUtils.remove("historyRecord");
        refreshHistory();
    }

    private void refreshHistory() {
        // Rebuilds every chip from scratch in list order, so the oldest query appears first.
        rvSearchHistory.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            TextView textView = (TextView) inflater.inflate(R.layout
                    .item_helps_search, rvSearchHistory, false);
            textView.setText(historyList.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a chip copies its text into the search box and searches it; the
                    // history order is left unchanged.
                    tvHelpsSearch.setText(((TextView) v).getText().toString().trim());
                    HelpsSearchFragment.this.search(((TextView) v).getText().toString().trim());
                }
            });
            rvSearchHistory.addView(textView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_helps_search;
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms before reloading page 1 with the same searchKey; this Handler is created
        // on the thread that calls the listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("page", pageNum);
                params.put("rows", pageSize);
                if (searchKey != null) {
                    params.put("key", searchKey);
                }
                ((SearchContract.SearchPresenter) presenter).search(params);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raises the page before building the request, so after page 1 the next load-more
                // asks for page 2.
                pageNum += 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("page", pageNum);
                params.put("rows", pageSize);
                if (searchKey != null) {
                    params.put("key", searchKey);
                }
                ((SearchContract.SearchPresenter) presenter).search(params);
            }
        }, 2000);
    }

    @Override
    public void showError(int code, String text) {
        super.showError(code, text);
        // An error hides the results, shows the history panel again and stops both the refresh and
        // the load-more indicators.
        rvSearchContent.setVisibility(View.GONE);
        cl_search_history.setVisibility(View.VISIBLE);
        rvSearchContent.refreshComplete();
        rvSearchContent.loadMoreComplete();
    }

    @Override
    public void showSearchResult(PageListBean<ArticleAndVideoModel> list) {
        rvSearchContent.refreshComplete();
        rvSearchContent.loadMoreComplete();

        // A page shorter than pageSize is treated as the last page: 7 of 10 turns load-more off. A
        // full page of 10 keeps it on, even if the next page comes back empty.
        if (list.getList().size() < pageSize) {
            rvSearchContent.setLoadingMoreEnabled(false);
        } else {
            rvSearchContent.setLoadingMoreEnabled(true);
        }

        // Page 1 replaces the old results; any later page is appended after them.
        if (pageNum == 1) {
            articles.clear();
        }

        articles.addAll(list.getList());
        adapter.setListAll(articles);

        // No results at all brings the history panel back in place of the empty list.
        if (articles.size() == 0) {
            rvSearchContent.setVisibility(View.GONE);
            cl_search_history.setVisibility(View.VISIBLE);
        } else {
            rvSearchContent.setVisibility(View.VISIBLE);
            cl_search_history.setVisibility(View.GONE);
        }


    }

}
