/*
 * Binds article rows into a RecyclerView: a rounded cover, a title, a level badge chosen by sort,
 * and view and send counts. A tap on a row records a view on the server, opens the article screen
 * with the model in a bundle, and bumps the local view count. The share icon shows the article
 * fragment's loading indicator and calls shareMiniProgram, which sends a WeChat mini-program
 * message on an IO thread and reports a send to the server when sendReq returns true.
 */
package com.torvinor.shuimian.help.m;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.GlideUtils;
import com.torvinor.shuimian.util.common.tools.ImageLoader;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.help.v.ArticleHelpsFragment;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.ArticleCountsBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.v.MainFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAnimAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HelpsArticleAdapter extends HelperRecyclerViewAnimAdapter<ArticleAndVideoModel> {
    /**
     * Used for loading the rounded cover image.
     */
    Context context;
    int[] viewTypes;

    public HelpsArticleAdapter(Context context, int... viewTypes) {
        super(context, viewTypes);

        this.context = context;
        this.viewTypes = viewTypes;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder helper, int position, final ArticleAndVideoModel model) {
        GlideUtils.loadRoundImageWithCorner(context,model.getUpimageUrl(),10, helper.getView(R.id.iv_picture));

        helper
                .setText(R.id.tv_title, model.getTitle());

        // A sort of 2 gets the blue level_1 badge; every other value gets the orange level_2
        // badge.
        if (model.getSort() == 2){

            helper.setText(R.id.tv_level,"精选文章");
            helper.setTextColor(R.id.tv_level, Color.parseColor("#4EB3F4"));
            helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_1);
        }else {
            helper.setText(R.id.tv_level,"普通文章");
            helper.setTextColor(R.id.tv_level, Color.parseColor("#F7A350"));
            helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_2);
        }

        // Must be non-null for every item. It is final so the click listener can update the same
        // object the counts were read from.
        final ArticleCountsBean articleCount = model.getArticleCount();

        helper
                .setText(R.id.tv_browse_num,articleCount.getViews()+"")
                .setText(R.id.tv_share_num,articleCount.getSends()+"");

        // Records the view and navigates, then raises the local count and rebinds, e.g. 41 becomes
        // 42 on screen.
        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordView(model.getId());

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", model);

                Navigator.showArticle(bundle);

                articleCount.setViews(articleCount.getViews()+1);
                // Rebinds every visible row so the new count shows, and each row's listeners are
                // set again in the process.
                notifyDataSetChanged();
            }
        });

        helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The loading indicator is hidden inside shareMiniProgram once sendReq returns, or
                // when the share fails.
                ArticleHelpsFragment.getInstance().showLoading("请稍后。。。");

                shareMiniProgram(model.getId(),model.getTitle(),model.getUpimageUrl());
            }
        });

    }

    /**
     * Builds the message on Schedulers.io() because the cover download and sendReq block. The
     * success path and the error path both hide the loading indicator.
     */
    private void shareMiniProgram(final int id, final String title, final String url){

        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                // The fallback link and the path both point to the article page, e.g. id 57 gives
                // "...articleDetail?articleId=57".
                miniProgramObj.webpageUrl = "pages/articleDetail/articleDetail?articleId="+id; // 兼容低版本的网页链接
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                miniProgramObj.path = "pages/articleDetail/articleDetail?articleId="+id;            //小程序页面路径；

                LogUtil.log("id: "+id);

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;                    // 小程序消息title
                msg.description = "小程序消息Desc";        // 小程序消息desc
                // Downloaded synchronously on the IO thread; an exception here reaches the error
                // consumer below.
                msg.thumbData = ImageLoader.downloadBitmap(url);// 小程序消息封面图片

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
                boolean sent = MainFragment.getWxApi().sendReq(req);

                // Called before emitting, so the indicator closes whether sendReq returned true or
                // false.
                ArticleHelpsFragment.getInstance().hideLoading();

                emitter.onNext(sent);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
            // The value comes through a raw Consumer as Object and is cast back to Boolean.
            @Override
            public void accept(Object o) throws Exception {
                handleResult((Boolean)o);
            }

            public void handleResult(Boolean sent) throws Exception {

                // A false result reports nothing; a true one reports a send, whose response is
                // ignored and whose errors are only logged.
                if (sent){
                    ApiClient.getApi()
                            .saveSendArticle(MusicService.getInstance().getToken(), id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> { }, throwable -> LogUtil.log(throwable));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ArticleHelpsFragment.getInstance().hideLoading();
            }
        });
    }

    /**
     * Returns the type followed by the current milliseconds, e.g. "miniProgram12345"; a null type
     * gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Fire-and-forget: the response is ignored and a failure only logged.
     */
    private void recordView(int id){
        // Passes the current MusicService token and the article id.
        ApiClient.getApi()
                .saveViewArticle(MusicService.getInstance().getToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> { }, throwable -> LogUtil.log(throwable));
    }

    @Override
    public int checkLayout(ArticleAndVideoModel model, int position) {

        if (viewTypes.length == 1){
            return 0;
        }

        if (model.getType() == 1){
            return 0;
        }else if (model.getType() == 3){
            return 1;
        }

        return super.checkLayout(model, position);
    }
}
