/*
 * Binds video rows (type 3) into RecyclerView rows that each hold an embedded player, with a
 * cover, a title, a level badge chosen by sort, and view and send counts. The first touch on a
 * start button after a bind records a view on the server. The fullscreen button enters fullscreen
 * and toggles the activity's orientation. Sharing goes through shareMiniProgram, from the row's
 * share icon or from outside via the static instance and shareAt. That method builds a WeChat
 * mini-program message on an IO thread, hides the video fragment's loading indicator, and reports
 * a send only when sendReq returns true.
 */
package com.torvinor.shuimian.help.m;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.GlideUtils;
import com.torvinor.shuimian.util.common.tools.ImageLoader;
import com.torvinor.shuimian.util.common.tools.LogUtil;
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

public class HelpsVideoAdapter extends HelperRecyclerViewAnimAdapter<ArticleAndVideoModel> {
    /**
     * The constructor casts its context to Activity, so building this adapter with any other
     * context throws ClassCastException.
     */
    Activity activity;
    int[] viewTypes;

    /**
     * Set by the constructor to the most recently created adapter; other code reaches it through
     * getInstance.
     */
    public static HelpsVideoAdapter instance;

    /**
     * One flag for all rows, reset on each video bind and set by the next start-button touch, so
     * one gesture records at most one view.
     */
    private boolean played = false;

    public HelpsVideoAdapter(Context context, int... viewTypes) {
        super(context, viewTypes);

        instance = this;

        this.activity = (Activity) context;
        this.viewTypes = viewTypes;
    }

    /**
     * Returns null until an adapter has been constructed, and otherwise the last one built.
     */
    public static HelpsVideoAdapter getInstance(){

        synchronized(HelpsVideoAdapter.class) {
            if (instance == null){
                return null;
            }else {
                return instance;
            }
        }
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder helper, int position, final ArticleAndVideoModel model) {
        // Rows of any type other than 3 are left as they were.
        if (model.getType() == 3){

            // Reset here so the next start-button touch after this bind records a view.
            played = false;

            final DiyGSYVideoPlayer player = helper.getView(R.id.item_helps_video_play);
            player.setUp(model.getContent(), false, null);
            //增加封面
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 加载图片的工作：
            GlideUtils.loadRoundImageWithCorner(activity,model.getUpimageUrl(),10, imageView);
            player.setThumbImageView(imageView);
            //隐藏title
            player.getTitleTextView().setVisibility(View.GONE);
            // 分享取消
            player.getShare().setVisibility(View.INVISIBLE);
            player.setPlayTag("TAG");
            // Ties the player to this row's position.
            player.setPlayPosition(position);
            player.setAutoFullWithSize(true);
            //音频焦点冲突时是否释放
            player.setReleaseWhenLossAudio(false);
            //全屏动画
            player.setShowFullAnimation(true);
            player.setIsTouchWiget(false);
            //全屏按键功能
            player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                // Enters fullscreen, then flips the orientation: portrait becomes landscape, and
                // any other value, including unspecified, becomes portrait.
                @Override
                public void onClick(View v) {
                    //直接横屏
                    player.startWindowFullscreen(activity, false, true);

                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {

                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });

            player.getStartButton().setOnTouchListener(new View.OnTouchListener() {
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

            // A sort of 2 gets the blue level_1 badge; all other values get the orange level_2
            // badge.
            if (model.getSort() == 2){

                helper.setText(R.id.tv_level,"精选视频");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#4EB3F4"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_1);
            }else {
                helper.setText(R.id.tv_level,"普通视频");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#F7A350"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_2);
            }

            // Read without a null check, so each video item needs its counts object.
            final ArticleCountsBean articleCount = model.getArticleCount();

            helper
                    .setText(R.id.tv_browse_num,articleCount.getViews()+"")
                    .setText(R.id.tv_share_num,articleCount.getSends()+"");

            helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The loading indicator is hidden by shareMiniProgram once sendReq returns, or
                    // when the share fails.
                    VideoHelpsFragment.getInstance().showLoading("请稍后...");

                    shareMiniProgram(model.getId(),model.getTitle(),model.getUpimageUrl());
                }
            });

        }

    }

    /**
     * Shares the item at position in the inherited list. The position must be in range, and unlike
     * the share icon this path does not show the loading indicator first.
     */
    public void shareAt(int position){
        ArticleAndVideoModel model = mList.get(position);

        shareMiniProgram(model.getId(),model.getTitle(),model.getUpimageUrl());
    }

    /**
     * Public so that shareAt and outside callers can use it. The cover download and sendReq run on
     * Schedulers.io(), the result is observed on the main thread, and an exception while building
     * goes to the error consumer.
     */
    public void shareMiniProgram(final int id, final String title, final String url){

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                // For id 57 the fallback link reads "...articleDetail?articleId=57", while the
                // path below reads "...indexDetail?id=57".
                miniProgramObj.webpageUrl = "pages/articleDetail/articleDetail?articleId="+id; // 兼容低版本的网页链接
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                miniProgramObj.path = "pages/indexDetail/indexDetail?id="+id;            //小程序页面路径；

                LogUtil.log("123 : "+id);

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;                    // 小程序消息title
                msg.description = "小程序消息Desc";               // 小程序消息desc
                // The download blocks, which is why this block runs on the IO scheduler.
                msg.thumbData = ImageLoader.downloadBitmap(url);                      // 小程序消息封面图片

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
                boolean sent = MainFragment.getWxApi().sendReq(req);

                // Runs before any emission, so the indicator is closed whatever sendReq returned.
                VideoHelpsFragment.getInstance().hideLoading();

                // Only true is ever emitted; a false result emits nothing and reaches neither
                // consumer.
                if (sent){
                    emitter.onNext(sent);
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // The raw Consumer delivers Object, which is cast to Boolean before
                    // handleResult runs.
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Boolean)o);
                    }

                    public void handleResult(Boolean sent) throws Exception {

                        // Reports the send with the current token; the response is ignored and
                        // errors are only logged.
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
                        VideoHelpsFragment.getInstance().hideLoading();
                    }
                });
    }

    /**
     * Appends the current milliseconds to the type, e.g. "miniProgram12345"; a null type gives the
     * digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Fire-and-forget: the response is ignored and a failure only logged.
     */
    private void recordView(int id){
        // Sends the current MusicService token and the item id.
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
