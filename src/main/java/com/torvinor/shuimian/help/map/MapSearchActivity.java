/*
 * Lets the user search for a place by keyword and returns the chosen place to the caller. Each
 * edit to the search box sends a suggestion request for the trimmed text, limited to a fixed city.
 * The result listener drops suggestions that lack a point or district, then replaces the adapter's
 * list. Tapping a row puts its longitude, latitude and a combined address into the result intent
 * with RESULT_OK and finishes. The SuggestionSearch is created in initView and destroyed in
 * onDestroy.
 */
package com.torvinor.shuimian.help.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.MapSearchAdapter;
import com.torvinor.shuimian.core.BaseActivity;
import com.privano.base.util.StatusBarUtil;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zhouyou.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.Iterator;
import java.util.List;

public class MapSearchActivity extends BaseActivity {
    @BindView(R.id.view_statusBarHeight)
    TextView viewStatusBarHeight;
    @BindView(R.id.ams_et)
    EditText amsEt;
    @BindView(R.id.ams_rv)
    XRecyclerView amsRv;
    MapSearchAdapter adapter;

    /**
     * Created at the end of initView; the text watcher uses it only on later edits, after it
     * exists.
     */
    public SuggestionSearch suggestionSearch;

    @Override
    protected int getLayoutId() {
        applyStatusBar(false, 0, this);
        StatusBarUtil.setLightMode(this, true);
        return R.layout.activity_map_search;
    }

    @Override
    protected void initView() {
        setStatusBarHeight(viewStatusBarHeight);
        adapter = new MapSearchAdapter(this, R.layout.item_map_search);
        // A staggered grid with one vertical span lays rows out as a single-column list; paging
        // and pull-to-refresh are off because rows come only from the suggestion listener.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        amsRv.setLayoutManager(manager);
        amsRv.setLoadingMoreEnabled(false);
        amsRv.setPullRefreshEnabled(false);
        amsRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object obj, int position) {
                // The object is the row's SuggestionInfo, which the result listener has already
                // checked for a non-null pt and a non-empty district.
                SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) obj;

                Intent intent = new Intent();
                // These are the same key names the map-location screens read for their
                // coordinates.
                intent.putExtra("MAP_SEARCH_LONGITUDE", info.pt.longitude);
                intent.putExtra("MAP_SEARCH_LATITUDE", info.pt.latitude);
                // The address is a plain join with no separators: city "A", district "B" and key
                // "C" give "ABC".
                intent.putExtra("MAP_SEARCH_ADDRESS", info.city + info.district + info.key);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        /**
         * 搜索框监听内容变化
         */
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the box rather than s and trims it. An empty or all-space keyword sends no
                // request, so the list keeps its previous results.
                String keyword = amsEt.getText().toString().trim();
                if (!keyword.equals("")) {
                    suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .keyword(keyword)
                            .city("杭州"));

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        amsEt.addTextChangedListener(textWatcher);

        initSuggestionSearch();

    }

    public void initSuggestionSearch() {

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {

                // A null result or a null list leaves the current rows unchanged.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                    return;
                }

                List<SuggestionResult.SuggestionInfo> infoList = suggestionResult.getAllSuggestions();
                Iterator<SuggestionResult.SuggestionInfo> iterator = infoList.iterator();
                // Removing through the iterator filters the returned list in place without a
                // ConcurrentModificationException, and that same list then goes to the adapter.
                while (iterator.hasNext()) {
                    SuggestionResult.SuggestionInfo info = iterator.next();
                    if (info.pt == null || TextUtils.isEmpty(info.district)) {
                        iterator.remove();
                    }
                }
                adapter.setListAll(infoList);
            }
        });

    }

    /**
     * iv_back closes the screen. ams_back only clears the box, and since empty text sends no
     * request, the old suggestions stay on screen.
     */
    @OnClick({R.id.iv_back, R.id.ams_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ams_back:
                amsEt.setText("");
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has created the search.
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


}
