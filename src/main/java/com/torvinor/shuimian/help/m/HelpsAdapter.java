/*
 * Binds a mixed list of articles (type 1) and videos (type 3) into RecyclerView rows: checkLayout
 * picks the row layout and HelperBindData fills it. Both kinds show a rounded cover, a title, a
 * level badge chosen by sort, and view and send counts. Tapping an article opens its detail
 * screen, while a video is set up in an embedded player. Opening an article, or first touching a
 * video's start button, reports a view through recordView. The share icon shows the article
 * fragment's loading indicator and calls shareMiniProgram, which builds and sends a WeChat
 * mini-program message on an IO thread and reports a send to the server only when sendReq returns
 * true.
 */
package com.torvinor.shuimian.help.m;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.GlideUtils;
import com.torvinor.shuimian.util.common.tools.ImageLoader;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.help.v.ArticleHelpsFragment;
import com.torvinor.shuimian.help.v.VideoHelpsFragment;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.ArticleCountsBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.view.DiyGSYVideoPlayer;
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

public class HelpsAdapter extends HelperRecyclerViewAnimAdapter<ArticleAndVideoModel> {
    /**
     * Used for image loading and for the Activity cast in the fullscreen handler, so it must be an
     * Activity before a video row's fullscreen button is clicked.
     */
    Context context;
    /**
     * The layout ids given to the constructor; checkLayout only reads how many there are.
     */
    int[] viewTypes;

    /**
     * One flag for the whole adapter, not one per row. Every bind of a video row resets it to
     * false, and the next touch on any start button records a view and sets it.
     */
    private boolean played = false;

    public HelpsAdapter(Context context, int... viewTypes) {
        super(context, viewTypes);

        this.context = context;
        this.viewTypes = viewTypes;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder helper, int position, final ArticleAndVideoModel model) {
        // Only types 1 and 3 are bound; a row of any other type keeps whatever its views already
        // held.
        if (model.getType() == 1){

            GlideUtils.loadRoundImageWithCorner(context,model.getUpimageUrl(),10, helper.getView(R.id.iv_picture));
            
            helper
                    .setText(R.id.tv_title, model.getTitle());

            // A sort of 2 gets the blue text on the level_1 background; any other sort value,
            // including 0, gets the orange text on level_2.
            if (model.getSort() == 2){

                helper.setText(R.id.tv_level,"精选文章");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#4EB3F4"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_1);
            }else {
                helper.setText(R.id.tv_level,"普通文章");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#F7A350"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_2);
            }

            // articleCount is read with no null check, so every item must carry one. Appending ""
            // turns each count into its text, e.g. 42 becomes "42".
            final ArticleCountsBean articleCount = model.getArticleCount();

            helper
                    .setText(R.id.tv_browse_num,articleCount.getViews()+"")
                    .setText(R.id.tv_share_num,articleCount.getSends()+"");

            // The view is recorded before navigating, and the whole model travels as the
            // Serializable "data" entry of the bundle.
            helper.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordView(model.getId());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", model);

                    Navigator.showArticle(bundle);
                }
            });

            helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The loading indicator shown here is hidden by shareMiniProgram once sendReq
                    // returns, or when the share fails.
                    ArticleHelpsFragment.getInstance().showLoading("请稍后。。。");

                    shareMiniProgram(model.getId(),model.getTitle(),model.getUpimageUrl());
                }
            });

        }else if (model.getType() == 3){

            // Reset on every video bind, so the view-recording flag covers only the most recently
            // bound row's next touch.
            played = false;

            final DiyGSYVideoPlayer player = helper.getView(R.id.item_helps_video_play);
            // The model's content field is used as the player's source.
            player.setUp(model.getContent(), false, null);
            //增加封面
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadRoundImageWithCorner(mContext,model.getUpimageUrl(),10, imageView);
            player.setThumbImageView(imageView);
            //隐藏title
            player.getTitleTextView().setVisibility(View.GONE);
            // 分享取消
            player.getShare().setVisibility(View.INVISIBLE);
            player.setPlayTag("TAG");
            // Ties the player to this row's adapter position.
            player.setPlayPosition(position);
            player.setAutoFullWithSize(true);
            //音频焦点冲突时是否释放
            player.setReleaseWhenLossAudio(false);
            //全屏动画
            player.setShowFullAnimation(true);
            player.setIsTouchWiget(false);

            //全屏按钮
            player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                // Enters fullscreen, then flips the requested orientation. Portrait becomes
                // landscape; any other value, including unspecified, becomes portrait.
                @Override
                public void onClick(View v) {
                    //直接横屏
                    player.startWindowFullscreen(mContext, false, true);

                    // Throws ClassCastException here if the adapter was built with a non-Activity
                    // context.
                    Activity ac = (Activity) context;

                    if (ac.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                        ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {

                        ac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });

            player.getStartButton().setOnTouchListener(new View.OnTouchListener() {
                // onTouch fires for every event of a gesture (down, moves, up). The flag limits
                // those to one recordView, and returning false leaves the button's own click
                // handling in place.
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (!played){
                        recordView(model.getId());

                        played = true;
                    }

                    return false;
                }
            });

            player.getBackButton();

            helper
                    .setText(R.id.tv_title, model.getTitle());

            if (model.getSort() == 2){

                helper.setText(R.id.tv_level,"精选视频");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#4EB3F4"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_1);
            }else {
                helper.setText(R.id.tv_level,"普通视频");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#F7A350"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_2);
            }

            final ArticleCountsBean articleCount = model.getArticleCount();

            helper
                    .setText(R.id.tv_browse_num,articleCount.getViews()+"")
                    .setText(R.id.tv_share_num,articleCount.getSends()+"");


            helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The same share flow as the article branch.
                    ArticleHelpsFragment.getInstance().showLoading("请稍后...");
                    shareMiniProgram(model.getId(),model.getTitle(),model.getUpimageUrl());
                }
            });
        }

    }

    /**
     * The message is built inside Observable.create so that the cover download and sendReq run on
     * Schedulers.io(), with the result delivered on the main thread. An exception thrown while
     * building the message, such as from the download, goes to the error consumer, which hides the
     * loading indicator.
     */
    private void shareMiniProgram(final int id, final String title, final String url){

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                // The fallback link and the mini-program path both name the same page with the
                // item id, e.g. id 57 gives "pages/indexDetail/indexDetail?id=57".
                miniProgramObj.webpageUrl = "pages/indexDetail/indexDetail?id="+id; // 兼容低版本的网页链接
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;// 正式版:0，测试版:1，体验版:2

                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                miniProgramObj.path = "pages/indexDetail/indexDetail?id="+id;            //小程序页面路径；
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;                    // 小程序消息title
                msg.description = "小程序消息Desc";               // 小程序消息desc
                // The cover is fetched synchronously, which is why the whole block must stay off
                // the main thread.
                msg.thumbData = ImageLoader.downloadBitmap(url);                      // 小程序消息封面图片

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
                // True means the request was handed to WeChat; what the user then does inside
                // WeChat is not known here.
                boolean sent = MainFragment.getWxApi().sendReq(req);

                // Hidden before the result is emitted, so a true or a false from sendReq both
                // close the indicator.
                ArticleHelpsFragment.getInstance().hideLoading();

                emitter.onNext(sent);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // The raw Consumer receives the value as Object, so it is cast back to Boolean
                    // before handleResult runs.
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Boolean)o);
                    }

                    public void handleResult(Boolean sent) throws Exception {

                        // Only a successful hand-off reports a send to the server. The response is
                        // ignored, errors are only logged, and the on-screen send count is not
                        // changed.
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
     * Makes a transaction tag from the type followed by the current milliseconds, e.g.
     * "miniProgram" and 12345 give "miniProgram12345"; a null type yields the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Fire-and-forget: the response is ignored, a failure only logged, and the subscription is
     * never kept.
     */
    private void recordView(int id){
        // Sends the current token from the MusicService singleton along with the item id.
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
