/*
 * Shows a splash advert chosen from values kept in SpUtils, then leaves for StartFragment when the
 * countdown ends, when the time label is tapped, or at once when no usable content is stored.
 * initView calls setupContent. setupContent reads the skip duration, stamps the current time,
 * posts countdownTask on handler, and then picks one image, an image pair or a video by the stored
 * TYPE. skipSeconds is shared between setupContent and countdownTask, and skipToStart cancels the
 * pending tick before it leaves. Tapping the advert runs clickTarget, which may open a web page
 * and stop the countdown.
 */
package com.torvinor.shuimian.start.advertisement.v;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.start.v.StartFragment;
import com.torvinor.shuimian.util.common.tools.Navigator;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class AdvertisementFragment extends BaseFragment{

    @BindView(R.id.video_activity_advertisement)
    VideoView player;
    @BindView(R.id.image_activity_advertisement)
    ImageView image;
    @BindView(R.id.image_activity_advertisement_up)
    ImageView imageUp;
    @BindView(R.id.image_activity_advertisement_down)
    ImageView imageDown;
    @BindView(R.id.text_activity_advertisement_time)
    TextView time;

    /**
     * skipToStart passes whatever this holds to startWithPopTo, so it is null until initData has
     * run.
     */
    private MainFragment mainFragment;

    /**
     * Bound to the looper of the thread that builds the fragment; countdownTask is posted to it
     * and removed from it.
     */
    Handler handler = new Handler();
    /**
     * Seconds left on the label, read from SKIP_DURATION in setupContent and lowered by one on
     * each countdownTask tick.
     */
    private int skipSeconds;

    /**
     * Ticks once a second until the count reaches 1. With 5 stored, the first run happens at once
     * and shows 4秒, so the screen leaves about 4 seconds later. A stored 0 or 1 leaves on the
     * first run. Once back has closed the page, its label is unbound and the ticks go on without it.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (skipSeconds > 1){
                skipSeconds--;
                if (time != null) time.setText(skipSeconds + "秒");
                handler.postDelayed(countdownTask, 1000);
            }else {
                if (time != null) time.setText("跳过");
                skipToStart();
            }
        }
    };

    public static AdvertisementFragment newInstance(Bundle args) {
        AdvertisementFragment fragment = new AdvertisementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
       return R.layout.activity_advertisement;
    }

    @Override
    protected void initView() {
        setupContent();
    }

    private void setupContent() {
        //获取启动页跳过时间
        skipSeconds = (int) SpUtils.get(MyApplication.SKIP_DURATION, 0);
        time.setText(skipSeconds + "秒");
        // Stored in whole seconds since the epoch, not in milliseconds, each time the splash is
        // set up.
        long nowTime = System.currentTimeMillis() / 1000;
        SpUtils.put(MyApplication.LAST_INTERVAL_TIME, nowTime);
        // The tick is posted before the content check. The early exits through skipToStart remove
        // it before it runs. When ID is stored but TYPE is not, no branch runs, nothing is shown,
        // and the screen leaves only when the count runs out.
        handler.post(countdownTask);
        if (SpUtils.contains(MyApplication.ID)){
            if (SpUtils.contains(MyApplication.TYPE)) {
                //获取启动页数据类型
                String type = (String)SpUtils.get(MyApplication.TYPE, "0");
                // Stored types are "1" for one full image, "2" for the upper and lower pair and
                // "3" for the video; any other value leaves at once.
                if (type.equals("1")){//图片
                    image.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(SpUtils.get(MyApplication.START_SCREEN, ""))
                            .into(image);
                }else if (type.equals("2")){//拼接图
                    showSplashImages();
                }else if (type.equals("3")){//视频
                    player.setVisibility(View.VISIBLE);
                    // The listener returns false, so the touch is not consumed and the view's own
                    // handling still runs after clickTarget.
                    player.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if(event.getAction() == MotionEvent.ACTION_DOWN){
                                clickTarget();
                            }
                            return false;
                        }
                    });
                    playSplashVideo();
                }else {
                    skipToStart();
                }
            }
        }else {
            skipToStart();
        }
    }

    /**
     * Leaves for StartFragment, handing over the MainFragment made in initData. The pending
     * countdown tick is cancelled so it cannot leave a second time.
     */
    private void skipToStart(){
        handler.removeCallbacks(countdownTask);
        MainActivity.getInstance().startWithPopTo(mainFragment, StartFragment.class, true);
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mainFragment = MainFragment.newInstance(null);
    }

    /**
     * START_SCREEN_LIST holds two comma-separated URLs. The first goes to the upper image and the
     * second to the lower. With fewer, both stay blank while the countdown still runs.
     */
    private void showSplashImages(){
        imageUp.setVisibility(View.VISIBLE);
        imageDown.setVisibility(View.VISIBLE);
        String imagesStr = (String) SpUtils.get(MyApplication.START_SCREEN_LIST, "");
        String[] strings = imagesStr.split(",");
        if (strings.length < 2){
            return;
        }

        Glide.with(getActivity()).load(strings[0]).into(imageUp);
        Glide.with(getActivity()).load(strings[1]).into(imageDown);
    }

    /**
     * Does nothing when START_SCREEN_VIDEO is missing or empty, which leaves the video view blank
     * while the countdown runs. start is called right after the path is set and again from
     * onPrepared once the media is ready.
     */
    private void playSplashVideo(){
        if (SpUtils.contains(MyApplication.START_SCREEN_VIDEO)) {
            String videoURL = (String) SpUtils.get(MyApplication.START_SCREEN_VIDEO, "");
            if (videoURL == null || TextUtils.isEmpty(videoURL)){
                return;
            }
            LogUtil.log(videoURL);
            player.setVideoPath(videoURL);
            player.start();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        }
    }

    @OnClick({R.id.text_activity_advertisement_time})
    public void clickSkip(){
        handler.removeCallbacks(countdownTask);
        skipToStart();
    }

    @OnClick({R.id.video_activity_advertisement, R.id.image_activity_advertisement, R.id.image_activity_advertisement_down})
    public void clickTarget(){
        if (SpUtils.contains(MyApplication.JUMP_TYPE)){
            String jumpType = (String) SpUtils.get(MyApplication.JUMP_TYPE, "");
            if (TextUtils.isEmpty(jumpType)){
                return;
            }
            if (jumpType != null && !TextUtils.isEmpty(jumpType) && jumpType.equals("1")){//跳转H5页面
                if (SpUtils.contains(MyApplication.TARGET_CONTENT)){
                    String url = (String) SpUtils.get(MyApplication.TARGET_CONTENT, "");
                    if (url == null || TextUtils.isEmpty(url)){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", url);
                    bundle.putBoolean("isTarget", true);
                    Navigator.showWeb(bundle);
                    // Only setupContent posts the tick, so once it is removed here the countdown
                    // no longer leaves this screen.
                    handler.removeCallbacks(countdownTask);
                }
            }
        }
    }

    /**
     * 自定义进入动画
     *
     * @return FragmentAnimator对象
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Only the enter animation is set; the exit, pop-enter and pop-exit slots are 0.
        return new FragmentAnimator(R.anim.alpha_enter, 0, 0, 0);
    }
}
