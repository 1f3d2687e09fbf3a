/*
 * Shows a paged, one-column list of articles with pull-to-refresh and load-more, fetched from the
 * API for the current module. Each request carries page, rows (10), the module id when a module is
 * set, and type (1); it runs on the IO scheduler and the answer comes back on the main thread,
 * where page 1 replaces the list and later pages append to it. setupRecyclerView issues the first
 * load, setModule reloads page 1, and refresh or load-more schedule a load after two seconds. All
 * these paths share the page counter, which a failed request steps back by one. Pending delays and
 * subscriptions are dropped when the view is destroyed.
 */
package com.torvinor.shuimian.help.v;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.help.chat.EmptyChatView;
import com.torvinor.shuimian.help.m.HelpsArticleAdapter;
import com.torvinor.shuimian.core.BaseActivity;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.PageListBean;
import com.torvinor.shuimian.m.model.ModelBean;
import com.torvinor.shuimian.network.ApiClient;
import com.privano.base.frame.retroft.ApiErrorHandler;
import com.zhouyou.recyclerview.XRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleHelpsFragment extends Fragment implements EmptyChatView, XRecyclerView.LoadingListener {

    /**
     * One-based number of the page last requested; onLoadMore raises it before asking, failures
     * lower it, never below 1.
     */
    int page = 1;
    int rows = 10;
    /**
     * Sent as "type" with every request; nothing here changes it.
     */
    int type = 1;

    HelpsArticleAdapter adapter;
    /**
     * Rows of every loaded page, handed whole to the adapter after each load.
     */
    List<ArticleAndVideoModel> articles;
    protected Unbinder unbinder;
    /**
     * Set in onAttach; the cast requires the host to be a BaseActivity, and the loading dialog
     * calls go through it.
     */
    protected BaseActivity activity;
    /**
     * Null means requests are sent without a moduleId.
     */
    ModelBean module;

    @BindView(R.id.rv_article_helps)
    XRecyclerView rv_article_helps;

    /**
     * Created lazily by addDisposable and created again once disposed.
     */
    private CompositeDisposable disposables;
    /**
     * Runs the delayed refresh and load-more on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the fragment whose view was created most recently, or one made by getInstance when
     * none exists yet.
     */
    private static ArticleHelpsFragment instance;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void hideLoading() {
        activity.dismissLoading();
    }

    @Override
    public void showLoading(String tip) {
        activity.showLoadingDialog(tip);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_helps, container, false);
        instance = this;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Builds the list and sends the first page-1 request each time the host activity is
        // created for this fragment.
        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loads still pending would reach the list after it is unbound.
        handler.removeCallbacksAndMessages(null);
        if (disposables != null)
            disposables.dispose();
        unbinder.unbind();
    }

    protected void setupRecyclerView() {
        articles = new ArrayList<>();
        // A one-span vertical staggered grid acts as a plain list; GAP_HANDLING_NONE stops it
        // moving items to fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_article_helps.setLayoutManager(staggeredGridLayoutManager);

        adapter = new HelpsArticleAdapter(activity, R.layout.item_helps_article);
        rv_article_helps.setAdapter(adapter);

        // The adapter gets the same list object that onArticlesLoaded fills and passes again after
        // each load.
        adapter.setListAll(articles);

        rv_article_helps.setLoadingListener(this);
        rv_article_helps.setRefreshProgressStyle(25);
        rv_article_helps.setArrowImageView(R.mipmap.white_xiala);
        rv_article_helps.setLoadingMoreProgressStyle(25);
        rv_article_helps.setFootViewText("拼命加载中", "已经全部");
        rv_article_helps.setRefreshTextColor(Color.parseColor("#ffffff"));
        rv_article_helps.setFootViewTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
        // Example: with no module the first request sends page=1, rows=10, type=1; with a module
        // it also sends moduleId.
        page = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("rows", rows);
        if (module != null)
            params.put("moduleId", module.getId());
        params.put("type", type);
        requestArticles(params);

    }


    public void requestArticles(HashMap<String, Object> params) {
        // Each subscription is registered through addDisposable when it starts, after observeOn,
        // so disposing it also drops an answer already on its way to the main thread.
        ApiClient.getApi().getArticles(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

                addDisposable(disposable);
            }
        }).subscribe(new Consumer<BaseBean<PageListBean<ArticleAndVideoModel>>>() {
            @Override
            public void accept(BaseBean<PageListBean<ArticleAndVideoModel>> bean) throws Exception {
                // The loading dialog is dismissed for any answer, whatever its code.
                hideLoading();
                // Only code 200 counts as success; any other code goes to showError with the
                // server's message.
                if (bean.getCode() == 200) {
                    onArticlesLoaded(bean.getData());
                } else {
                    // A failed load-more asks for the same page next time.
                    page = Math.max(1, page - 1);
                    showError(bean.getCode(), bean.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.log(throwable);

                hideLoading();
                // Example: a network or parse failure while asking for page 3 leaves page at 2, so
                // the next load-more asks for 3 again; page 1 stays 1.
                page = Math.max(1, page - 1);
                // Both header and footer are stopped, since either may have started this request.
                rv_article_helps.refreshComplete();
                rv_article_helps.loadMoreComplete();
                String msg = ApiErrorHandler.getErrorMessage(throwable);
                // The toast shows the error handler's text, but only when the throwable carries a
                // message of its own.
                if (throwable.getMessage() != null)
                    ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 将请求加入到Disposable中
     */
    public void addDisposable(Disposable disposable) {
        // A disposed composite would dispose anything added to it at once, so a fresh one is made
        // for requests started after onDestroyView.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    public static ArticleHelpsFragment getInstance() {
        // Returns the fragment set in onCreateView when there is one, otherwise creates one that
        // has no view yet.
        if (instance == null) {
            instance = new ArticleHelpsFragment();
        }
        return instance;
    }

    /**
     * Stores the module and immediately requests page 1 for it; the answer is applied to the bound
     * list, so the view must exist when it arrives. A null module drops moduleId from the request.
     */
    public void setModule(ModelBean module) {
        this.module = module;
        page = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("rows", rows);
        if (module != null)
            params.put("moduleId", module.getId());
        params.put("type", type);
        requestArticles(params);

    }

    public ModelBean getModule() {
        return module;
    }


    @Override
    public void onRefresh() {
        // Waits two seconds before resetting to page 1 and requesting; onDestroyView removes the
        // callback if the view goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("page", page);
                params.put("rows", rows);
                if (module != null)
                    params.put("moduleId", module.getId());
                params.put("type", type);
                requestArticles(params);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised only when the delay fires; after page 1, for example, the
                // next request asks for page 2.
                page += 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("page", page);
                params.put("rows", rows);
                if (module != null)
                    params.put("moduleId", module.getId());
                params.put("type", type);
                requestArticles(params);
            }
        }, 2000);
    }

    @Override
    public void showError(int errorCode, String msg) {
        // A call with code 200 only stops the header and footer.
        if (errorCode!= 200) {
            ToastUtil.showToast(msg);
            LogUtil.log(2);
        }

        rv_article_helps.refreshComplete();
        rv_article_helps.loadMoreComplete();
    }

    public void onArticlesLoaded(PageListBean<ArticleAndVideoModel> list) {

        rv_article_helps.refreshComplete();
        rv_article_helps.loadMoreComplete();


        // page still holds the number that was requested, so a page-1 answer replaces the rows and
        // later answers append.
        if (page == 1) {
            articles.clear();
        }
        // A total of 0 adds nothing: page 1 shows an empty list, later pages leave it as it is.
        if (list.getTotal() != 0) {
            articles.addAll(list.getList());
        }
        // setListAll receives the same list instance every time.
        adapter.setListAll(articles);

    }

}
