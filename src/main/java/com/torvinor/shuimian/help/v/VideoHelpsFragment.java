/*
 * Lists help videos of type 3 from ApiClient.getArticles, ten per page, optionally filtered by the
 * module that loadModule sets. onCreateView binds the list and builds it, then requests page 1.
 * Pull-to-refresh and load-more post delayed requests on a main-looper handler, and loadModule
 * starts over at page 1. loadData runs the request on the io scheduler, returns to the main thread
 * and tracks its subscription, then calls showList or showError. onDestroyView cancels pending
 * posts and disposes those subscriptions before unbinding. Scrolling, pausing or being marked
 * invisible releases video playback.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.help.chat.EmptyChatView;
import com.torvinor.shuimian.help.m.HelpsVideoAdapter;
import com.torvinor.shuimian.core.BaseActivity;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.PageListBean;
import com.torvinor.shuimian.m.model.ModelBean;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.LoadingDialog;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.privano.base.frame.retroft.ApiErrorHandler;
import com.zhouyou.recyclerview.XRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoHelpsFragment extends Fragment implements EmptyChatView, XRecyclerView.LoadingListener {
    @BindView(R.id.rv_video_helps)
    XRecyclerView xRecycler;

    HelpsVideoAdapter adapter;
    List<ArticleAndVideoModel> videos;

    protected Unbinder unbinder;
    /**
     * Set in onAttach by casting the host context, which throws ClassCastException if the host is
     * not a BaseActivity; the loading dialog is built from it.
     */
    protected BaseActivity activity;
    /**
     * Created lazily by addDisposable and created again whenever the previous one has been
     * disposed.
     */
    private CompositeDisposable disposables;
    /**
     * A single handler is kept so onDestroyView can remove every delayed load still pending on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null means requests carry no "moduleId".
     */
    ModelBean module;
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Sent as the "type" parameter on every request.
     */
    int type = 3;
    String keyword = "";
    /**
     * Created on the first showLoadingDialog call only, so the message passed on later calls is
     * not applied.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);

    }

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, msg);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_video_helps, container, false);
        // Binding must come before initViews, which uses xRecycler.
        unbinder = ButterKnife.bind(this, layout);
        initViews();
        // Stores this fragment in the static field that getInstance returns, replacing whatever it
        // held.
        instance = this;
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loads still pending would reach the list after it is unbound.
        handler.removeCallbacksAndMessages(null);
        if (disposables != null) {
            disposables.dispose();
        }
        // Unbinds last, which sets xRecycler to null.
        unbinder.unbind();
    }

    protected void initViews() {


        videos = new ArrayList<>();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        xRecycler.setLayoutManager(layoutManager);
        adapter = new HelpsVideoAdapter(getContext(), R.layout.item_helps_video);
        xRecycler.setAdapter(adapter);

        xRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Releases the shared media player on every scroll callback, whatever dx and dy
                // are, so a playing video stops as soon as the list moves.
                GSYVideoManager.instance().releaseMediaPlayer();
            }
        });
        adapter.setListAll(videos);
        xRecycler.setLoadingListener(this);

        xRecycler.setRefreshProgressStyle(25);
        xRecycler.setArrowImageView(R.mipmap.white_xiala);
        xRecycler.setLoadingMoreProgressStyle(25);
        xRecycler.setFootViewText("拼命加载中", "已经全部");
        xRecycler.setRefreshTextColor(Color.parseColor("#ffffff"));
        xRecycler.setFootViewTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));

        pageNum = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("rows", pageSize);
        // module holds whatever loadModule last set, or null if it was never called.
        if (this.module != null) {
            params.put("moduleId", this.module.getId());
        }
        params.put("type", type);
        loadData(params);
    }

    @Override
    public void onRefresh() {
        // Posts to the main looper after 2000 ms, so the request starts on the UI thread unless
        // onDestroyView removes it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("page", pageNum);
                params.put("rows", pageSize);
                if (module != null) {
                    params.put("moduleId", module.getId());
                }
                params.put("type", type);
                loadData(params);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum += 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("page", pageNum);
                params.put("rows", pageSize);
                if (module != null) {
                    params.put("moduleId", module.getId());
                }
                params.put("type", type);
                loadData(params);
            }
        }, 2000);
    }

    @Override
    public void showError(int code, String text) {
        // A code of 200 shows no toast; every call still stops both loading indicators.
        if (code != 200) {
            ToastUtil.showToast(text);
            LogUtil.logCode(5);
        }
        xRecycler.refreshComplete();
        xRecycler.loadMoreComplete();
    }

    /**
     * A new module restarts paging at page 1, so showList replaces the old items.
     */
    public void loadModule(ModelBean module) {
        // Stored so that later refresh and load-more requests send the same moduleId.
        this.module = module;
        pageNum = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("rows", pageSize);
        if (module != null) {
            params.put("moduleId", module.getId());
        }
        params.put("type", type);
        loadData(params);
    }

    public void loadData(HashMap<String, Object> params) {
        ApiClient.getApi()
                .getArticles(params)
                .subscribeOn(Schedulers.io()) //请求在后台线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Subscriptions are recorded as they start, so disposing the
                    // CompositeDisposable cancels any request still running.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Each subscription is tracked in the CompositeDisposable, after observeOn,
                        // so disposing it also drops an answer already on its way.
                        addDisposable(disposable);
                    }
                })
                .subscribe(new Consumer<BaseBean<PageListBean<ArticleAndVideoModel>>>() {
                    @Override
                    public void accept(BaseBean<PageListBean<ArticleAndVideoModel>> r) throws Exception {

                        // The loading dialog is dismissed on every response, whether it succeeded
                        // or failed.
                        hideLoading();

                        if (r.getCode() == 200) {
                            showList(r.getData());
                        } else {
                            // A failed load-more asks for the same page next time.
                            pageNum = Math.max(1, pageNum - 1);
                            showError(r.getCode(), r.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        // A network failure also rolls the page back: a load-more that asked for
                        // page 3 leaves pageNum at 2, and on page 1 it stays at 1.
                        pageNum = Math.max(1, pageNum - 1);
                        xRecycler.refreshComplete();
                        xRecycler.loadMoreComplete();

                        LogUtil.logError(throwable);
                        String error = ApiErrorHandler.getErrorMessage(throwable);
                        // The toast text comes from ApiErrorHandler, but it is shown only when the
                        // throwable has a message.
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(error);
                        }
                    }
                });
    }

    public void addDisposable(Disposable disposable) {
        // A new composite is needed because a disposed CompositeDisposable disposes anything added
        // to it right away.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }

        disposables.add(disposable);
    }

    public ModelBean getModule() {
        return module;
    }

    public void showList(PageListBean<ArticleAndVideoModel> list) {
        xRecycler.refreshComplete();
        xRecycler.loadMoreComplete();

        // The same rule as the search screen applies: fewer than pageSize items turns load-more
        // off, and a full page keeps it on.
        if (list.getList().size() < pageSize) {
            xRecycler.setLoadingMoreEnabled(false);
        } else {
            xRecycler.setLoadingMoreEnabled(true);
        }

        // Page 1, from initViews, refresh or loadModule, replaces the list; later pages are
        // appended.
        if (pageNum == 1) {
            videos.clear();
        }

        videos.addAll(list.getList());
        adapter.setListAll(videos);

    }

    private static VideoHelpsFragment instance;

    /**
     * Creates the fragment lazily under a class lock; onCreateView also writes this field, so the
     * method returns the latest fragment created either way.
     */
    public static VideoHelpsFragment getInstance() {

        synchronized (VideoHelpsFragment.class) {
            if (null == instance) {
                instance = new VideoHelpsFragment();
            }
        }
        return instance;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback is released only when the fragment is marked not visible; becoming visible does
        // nothing here.
        if (!isVisibleToUser) {
            releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    public static void releasePlayer() {
        // Releases every video managed by GSYVideoManager, not only those in this list.
        GSYVideoManager.releaseAllVideos();
    }

}
