/*
 * Keeps the app in the foreground while it plays sleep sounds and records the night. Playback has
 * two paths: natural-sound mode mixes up to three looping raw sounds through a SoundPool, and list
 * mode plays downloaded tracks one at a time through MusicPlayer; listMode decides which path
 * pauseAll, resumeAll and next/previous act on. Recording runs through RecordManager callbacks:
 * each sound-size callback folds levels into one sample per second in sleepRecords, and the result
 * callback either saves the night (json, analysis, dream-talk clips) or discards it, depending on
 * longRecording from updateRecordMode. State changes go out on EventBus as integer-coded
 * MessageEvents, and a one-second Handler tick counts elapsedSeconds up to maxDuration before
 * pausing playback.
 */
package com.torvinor.shuimian.m.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.MusicInfoBean;
import com.torvinor.shuimian.m.model.MusicListBean;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.m.model.SleepItemStateModel;
import com.torvinor.shuimian.m.model.SleepRecordResultModel;
import com.torvinor.shuimian.m.model.SleepRecordingModel;
import com.torvinor.shuimian.m.model.TheDataAnalysis;
import com.torvinor.shuimian.m.service.messages.MessageEvent;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.sleep.v.MusicSetting1Fragment;
import com.torvinor.shuimian.sleep.v.SleepRecordingFragment;
import com.torvinor.shuimian.util.AlarmPlayer;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.DownloadUtils;
import com.torvinor.shuimian.util.MusicPlayer;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.StringUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.StoragePaths;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.privano.base.frame.retroft.ApiErrorHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ywl5320.libmusic.WlMusic;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The service is also the completion listener handed to MusicPlayer.play, so the end of a list
 * track calls onCompletion and moves on to the next downloaded track.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {

    /**
     * Set to the system-created service in initPlayer, which onCreate runs; getInstance returns
     * this reference to the fragments and other callers.
     */
    private static MusicService instance;

    private SoundPool soundPool;
    /**
     * Keys 0 to 11 are sound positions in the same order as musicNames; each value is the sample
     * id that SoundPool.load returned for that raw file.
     */
    HashMap<Integer, Integer> soundIds;

    private AudioManager audioManager;



    /**
     * Parallel to selectedIndexes: entry k is the stream playing the sound at selectedIndexes[k].
     * toggleSound and the three-sound cap remove from both lists at the same position to keep them
     * aligned.
     */
    ArrayList<Integer> streamIds = new ArrayList<>();
    /**
     * The position in this list is the sound position used by soundIds, selectedIndexes and
     * playRandomSound's range of 12.
     */
    List<String> musicNames = Arrays.asList("虫声唧唧","大雨淋漓","海边浪涛","动力火车","企鹅国王","凌晨时光","森林鸟鸣","山泉叮咚","时钟滴答","水滴波纹","午后农场","自行单车");
    List<Integer> musicResIds = Arrays.asList(R.raw.music_1,R.raw.music_2,R.raw.music_3,R.raw.music_4,R.raw.music_5,R.raw.music_6,R.raw.music_7,R.raw.music_8,R.raw.music_9,R.raw.music_10,R.raw.music_11,R.raw.music_12);
    /**
     * In natural mode, the comma-joined names of the selected sounds; in list mode, the playing
     * track's name. It is sent as obj2 of event 777 and matched by getMusicIndexByName.
     */
    private String playingNames;
    private String channelId = "20130508";
    private int notificationId = 20130508;
    public boolean foregroundStarted = false;
    private boolean playing = false;
    /**
     * Set true by resetState and cleared by cancelTick; setStopRequested also posts a status
     * event.
     */
    private boolean stopRequested = false;
    /**
     * While true, the next playRandomSound restarts the timer at 20 minutes and clears it;
     * onTimerFinished and toggleRecording set it back to true.
     */
    private boolean firstRun = true;
    /**
     * Read when the recorder returns its file: true saves the night, false deletes it.
     * updateRecordMode sets it from the time since startTime.
     */
    private boolean longRecording = false;
    /**
     * Set by initRecorder and cleared by saveRecording; while it is set, onDestroy saves the
     * samples collected so far.
     */
    private boolean recordingStarted = false;
    /**
     * Limits the three-sound hint to one toast per service instance, on top of the stored
     * preference checked with it.
     */
    private boolean showHint = true;
    private boolean listMode = false;
    private boolean stateFlag;
    /**
     * -1 means no track. playMusicAt treats it as a position in musicList, while playNext and
     * playPrevious treat it as a position in musicIndexes.
     */
    int currentIndex = -1;
    //计时秒数
    private int elapsedSeconds = 0;
    //文件夹路径
    private String musicDir;
    /**
     * Used both as the recorder's output folder and as a string prefix in recordDir + recordName +
     * ".mp3". Those joined paths match the File(recordDir, name) paths only when recordDir ends
     * with a separator.
     */
    private String recordDir;
    List<MusicInfoBean> musicList;
    /**
     * Positions into musicNames of the sounds now looping, oldest first, at most three after
     * toggleSound.
     */
    ArrayList<Integer> selectedIndexes;
    /**
     * For each musicList entry that has a downloaded file, the position of that file in
     * musicPaths, in list order; refreshMusicIndexes rebuilds it.
     */
    List<Integer> musicIndexes;
    List<String> musicPaths;
    /**
     * Checked on every sound-size callback, so alarm checks happen only while the recorder is
     * delivering levels.
     */
    AlarmPlayer alarmPlayer;
    //录音文件信息保存路径
    File jsonFile;
    //分贝列表 用于保存一秒钟内的分贝集合
    private ArrayList<Integer> soundLevels = new ArrayList<>();
    //上次录音时间
    private long lastSoundTime = 0;
    //录音开始时间
    private long startTime = 0;
    //录音结束时间
    private long endTime = 0;
    //睡眠记录集合 每秒生成一个
    private List<SleepRecordingModel> sleepRecords = new ArrayList<>();
    //运动次数1s内
    private int movementCount = 0;
    /**
     * Epoch seconds of the last sample whose moved value was above 0; 0 means no movement yet,
     * which keeps the sounds from being paused for inactivity.
     */
    private long lastMoveTime = 0;
    private String recordName;

    /**
     * Returns the reference stored by initPlayer once the system has created the service; the
     * synchronized double check only matters when that reference is still null.
     */
    public static MusicService getInstance() {
        if (instance == null) {
            synchronized (MusicService.class) {
                if (instance == null) {
                    instance = new MusicService();
                }
            }
        }
        return instance;
    }

    /**
     * Lets callers test for the service without going through getInstance, which would create an
     * object when none exists.
     */
    public static boolean isInstanceNull() {
        return instance == null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loads everything at creation, so the sounds, lists and recorder are ready before the
        // first start command.
        initPlayer();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command posts the notification again and calls startForeground, so the
        // service stays in the foreground on each restart.
        showForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("这里有问题");
        // A recording still pending at destruction is saved under the current time in milliseconds
        // as its record name.
        if (recordingStarted) {
            saveSleepData(String.valueOf(System.currentTimeMillis()));
        }

        LogUtil.log("onDestroy");
        // Passing true removes the notification along with the foreground state.
        stopForeground(true);
    }

    //显示当前前台通知
    public void showForegroundNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        // Android O and later need a notification channel; the older branch below builds a
        // notification without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before a notification can be posted on it.
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(channelId, "香懒睡眠", NotificationManager.IMPORTANCE_LOW));
            Notification notification =
                    new NotificationCompat.Builder(this, channelId).setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("香懒睡眠")
                            .setContentText("正在运行")
                            .setContentIntent(
                                    PendingIntent.getActivity(this, 0, intent , PendingIntent.FLAG_IMMUTABLE))
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis())
                            .build();
            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(this);
            // Posts the notification, then promotes the service with the same id, so both refer to
            // one notification.
            notificationManager.notify(notificationId, notification);
            startForeground(notificationId, notification);
        } else {
            // Before Android O the builder takes no channel id; a large icon and the default sound
            // are added in this branch.
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("香懒睡眠")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText("正在运行")
                    .setWhen(System.currentTimeMillis());
            Notification notification = builder.build();
            // Plays the device's default notification sound when the notification is posted.
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            startForeground(notificationId, notification);
            foregroundStarted = true;
        }

    }

    public void initPlayer() {
        // Stored first, so code reached during the rest of setup finds this service through
        // getInstance.
        instance = this;
        selectedIndexes = new ArrayList<>();
        musicList = new ArrayList<>();
        musicIndexes = new ArrayList<>();
        musicDir = StoragePaths.getMusicPath();
        recordDir = StoragePaths.getAudiobooksPath();
        // The song list is fetched only when a login token is stored; with no token, musicList
        // stays empty until fetchMusicList is called later.
        if (hasToken()){
            fetchMusicList();
        }
        // Created before initRecorder because each sound-size callback calls checkAlarm on it.
        alarmPlayer = new AlarmPlayer(getApplicationContext());

        //初始化录音库
        initRecorder();
        // Both branches cap the pool at three streams, matching the three-sound limit in
        // toggleSound.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(3);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        }else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述音频流的常量
             * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }
        //异步需要等待加载完成，音频才能播放成功
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
        //加载raw中的音频
        soundIds = new HashMap<>();
        // Loading is asynchronous; the ids are stored at once and used later by playSound.
        soundIds.put(0, soundPool.load(getApplicationContext(), R.raw.music_1, 1));
        soundIds.put(1, soundPool.load(getApplicationContext(), R.raw.music_2, 1));
        soundIds.put(2, soundPool.load(getApplicationContext(), R.raw.music_3, 1));
        soundIds.put(3, soundPool.load(getApplicationContext(), R.raw.music_4, 1));
        soundIds.put(4, soundPool.load(getApplicationContext(), R.raw.music_5, 1));
        soundIds.put(5, soundPool.load(getApplicationContext(), R.raw.music_6, 1));
        soundIds.put(6, soundPool.load(getApplicationContext(), R.raw.music_7, 1));
        soundIds.put(7, soundPool.load(getApplicationContext(), R.raw.music_8, 1));
        soundIds.put(8, soundPool.load(getApplicationContext(), R.raw.music_9, 1));
        soundIds.put(9, soundPool.load(getApplicationContext(), R.raw.music_10, 1));
        soundIds.put(10, soundPool.load(getApplicationContext(), R.raw.music_11, 1));
        soundIds.put(11, soundPool.load(getApplicationContext(), R.raw.music_12, 1));

        //使用Exo播放内核
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //使用Exo缓存模式
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
    }

    //初始化录音库
    public void initRecorder() {
        // Marks a recording as pending before the recorder is started; restartRecording starts it
        // right after this call.
        recordingStarted = true;
        // Sets up the recorder: MP3 output, 16000 Hz sample rate, 8-bit PCM encoding, files
        // written to recordDir, then the level, result and state listeners.
        RecordManager.getInstance().init(getApplication(), true);
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setSampleRate(16000));
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));
        RecordManager.getInstance().changeRecordDir(recordDir);
        RecordManager.getInstance().setRecordSoundSizeListener(new RecordSoundSizeListener() {
            // Each level callback first checks the alarm. Zero levels stop there, while other
            // levels are buffered and turned into at most one sample per wall-clock second.
            @Override
            public void onSoundSize(int active) {
                alarmPlayer.checkAlarm();
                if (active == 0) return;
                // The current level joins the buffer before the max is taken. Example: levels 30,
                // 45 and 40 arrive within a second, then 35 in the next; the max over 30, 45, 40
                // and 35 gives a sample with db 45.
                soundLevels.add(active);    //加入分贝到分贝数组，用于一秒钟有多个数值，取最大
                SleepRecordingModel model = new SleepRecordingModel();
                // The first callback anchors lastSoundTime at startTime, set in epoch seconds by
                // the RECORDING state, and adds a quiet sample at second 0.
                if (lastSoundTime == 0) {  //首次回调时执行
                    lastSoundTime = startTime;  //保存录音开始时的系统时间 单位为秒
                    model.setDb(active);  //记录分贝
                    model.setMoved(0);    //没运动情况
                    model.setSecond(0);   //0秒
                    model.setTime(DateUtils.formatHms(0));  //录音开始时间
                    sleepRecords.add(model);   //记录模型添加到集合
                } else {
                    // A new sample is made only once the clock moves past lastSoundTime, so
                    // several callbacks in the same second collapse into one sample.
                    long time = System.currentTimeMillis() / 1000;
                    if (time - lastSoundTime >= 1) {   //时间和最后一次记录相差1秒时 立即记录新数据
                        lastSoundTime = time;
                        for (Integer amp : soundLevels) {  //找出一秒钟内的最大音量
                            if (active < amp)
                                active = amp;
                        }
                        soundLevels.clear();   //清空音量记录 以便下次使用
                        model.setDb(active);   //保存最大音量
                        //保存录音时间
                        model.setSecond((int) (lastSoundTime - startTime));  //录音开始到现在经过的秒数
                        // The offset is seconds since recording began. Example: startTime 1000 and
                        // now 1065 give second 65. moved then comes from movementCount: below 500
                        // is 0, 500 to 1199 is 1, 1200 or more is 2.
                        model.setTime(DateUtils.formatHms(lastSoundTime - startTime));  //录音开始到现在经过的时分秒
                        //保存运动状态
                        if (movementCount < 500) {
                            //睡眠
                            model.setMoved(0);
                        } else if (movementCount < 1200) {
                            //浅睡
                            model.setMoved(1);
                        } else {
                            //清醒
                            model.setMoved(2);
                        }
                        sleepRecords.add(model);   //添加到记录集合
                        if (model.getMoved() > 0) lastMoveTime = lastSoundTime;
                        // movementCount is raised from outside through setMovementCount and
                        // restarts from 0 for each new sample.
                        movementCount = 0;
                    }
                }

                //暂停自然音
                long currTime = System.currentTimeMillis() / 1000 - startTime;
                // musicTime is a stored number of minutes. Once recording time passes it and
                // movement has been seen, playback pauses when the last movement is over 600
                // seconds old.
                if (currTime -(int) SpUtils.get("musicTime",0)*60> 0 && lastMoveTime == 0) { //无移动记录，不处理
                } else if (currTime -(int) SpUtils.get("musicTime",0)*60> 0 && lastMoveTime != 0) {
                    // Example: musicTime 30 gives a limit of 1800 s; last movement 700 s ago gives
                    // 700 - 600 > 0, so setPlaying(false) pauses the sounds.
                    long resultTime = (System.currentTimeMillis() / 1000 - lastMoveTime);
                    if (resultTime - 10 * 60 > 0) {
                        setPlaying(false);   //暂停
                    }
                }
                // Event 2 is posted after each non-zero callback, so a subscriber can redraw the
                // recording view about as often as levels arrive.
                EventBus.getDefault().post(MessageEvent.of(2));
            }
        });
        RecordManager.getInstance().setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File file) {
                //录音完成的回调,保存录音的FileName
                recordName = file.getName().split("\\.")[0];
                // updateRecordMode must run before the recorder is stopped; otherwise this branch
                // reads the value from an earlier check.
                if (longRecording) {
                    saveRecording(recordName);
                }else{
                    onRecordFailed(recordName);
                }
            }
        });
        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                switch (state) {
                    //开始录音
                    case RECORDING:
                        LogUtil.log("录音开始");
                        // startTime in epoch seconds is the origin for sample offsets,
                        // updateRecordMode and the asleep time computed in saveSleepData.
                        startTime = System.currentTimeMillis() / 1000;
                        break;
                    //结束录音
                    case STOP:
                        LogUtil.log("录音停止");
                        // endTime is copied into the saved result by saveSleepData.
                        endTime = System.currentTimeMillis() / 1000;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
            }
        });
        // Read by playSound to scale each sound's volume to the current media volume.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    //获取音乐列表
    public void fetchMusicList() {
            // Requests the song list with the stored token. A code of 200 replaces musicList's
            // contents, rebuilds musicIndexes and posts event 1017 with currentIndex; other codes
            // are only logged.
            ApiClient.getApi().getMusicList(getToken(),2,1,1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean<MusicListBean>>() {
                        @Override
                        public void accept(BaseBean<MusicListBean> musicListBeanBaseBean) throws Exception {
                            if (musicListBeanBaseBean.getCode() == 200) {
                                // Guards against a call before initPlayer has created the list.
                                if (musicList == null){
                                    musicList = new ArrayList<>();
                                }
                               musicList.clear();
                               musicList.addAll( musicListBeanBaseBean.getData().getList());

                               refreshMusicIndexes();
                               // The list page shows this same list: the playing-row event has it redrawn.
                               MessageEvent event = MessageEvent.of(1017);
                               event.obj = currentIndex;
                               EventBus.getDefault().post(event);

                            } else {
                                LogUtil.log("没处理：getApiMusicList>>>" + musicListBeanBaseBean.getCode() + ":  " + musicListBeanBaseBean.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.log("getMusicList:   " + throwable);
                            String message = ApiErrorHandler.getErrorMessage(throwable);
                            // A toast is shown only when the throwable carries a message; the text
                            // comes from ApiErrorHandler.
                            if (throwable.getMessage() != null) {
                                ToastUtil.showToast(message);
                            }
                        }
                    });
    }

    //重启录音机
    public void restartRecording() {
        // initRecorder marks the recording pending and configures the recorder before start begins
        // capturing.
        initRecorder();
        RecordManager
                .getInstance()
                .start();
    }

    //切换录音状态
    public void toggleRecording() {
        // An idle recorder is reinitialized but not started, posts event 1013 and shows an error
        // toast. Otherwise stop ends the capture, which leads to the result listener saving or
        // discarding the file.
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.IDLE) {
            initRecorder();
            EventBus.getDefault().post(MessageEvent.of(1013));
            Toast.makeText(this, "出现了未知错误，请重启APP", Toast.LENGTH_SHORT).show();
        } else {
            RecordManager
                    .getInstance()
                    .stop();
            //重置
            stopSettingsPlayback();
            // Both branches end by resetting playback and setting firstRun, so the next random
            // sound starts a fresh 20-minute timer.
            setFirstRun(true);
        }
        //重置
        stopSettingsPlayback();
        setFirstRun(true);
    }

    public void updateRecordMode() {
        long time = System.currentTimeMillis() / 1000;
        // Over 600 seconds counts as long. Example: startTime 1000 and now 1601 give 601, which is
        // long and posts 100; now 1600 gives exactly 600, which is short and posts 101.
        if (time - startTime > 600) {
            longRecording = true;
            EventBus.getDefault().post(MessageEvent.of(100));
        } else {
            longRecording = false;
            EventBus.getDefault().post(MessageEvent.of(101));

        }
    }

    public void releasePlayer() {

        MusicPlayer.stop();
        MusicPlayer.release();
    }

    public List<String> getMusicPaths() {
        return musicPaths;
    }

    //选中音频
    public ArrayList<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    //清空选中
    public void clearSelection() {
        // Empties both parallel lists together; the streams themselves are not paused here.
        selectedIndexes.clear();
        streamIds.clear();

    }

    //切换声音播放
    public void toggleSound(int index) {
        // A selected sound is paused and removed from both lists at the same position. The
        // iterator then drops any remaining copies of that position from selectedIndexes.
        if (selectedIndexes.contains(index)) {
            soundPool.pause(streamIds.get(selectedIndexes.indexOf(index)));
            streamIds.remove(selectedIndexes.indexOf(index));
            //移除selected中的index的元素，
            Iterator<Integer> it = selectedIndexes.iterator();
            while (it.hasNext()) {
                int x = it.next();
                if (x == index) {
                    it.remove();
                }
            }


            // Builds the names in selection order with commas between them. Example: selection [2,
            // 5] gives the names at positions 2 and 5 joined by one comma.
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < selectedIndexes.size(); i++) {
                buffer.append(musicNames.get(selectedIndexes.get(i)));
                if (i < selectedIndexes.size() - 1) {
                    if (selectedIndexes.size() == 1) {
                        continue;
                    }
                    buffer.append(",");
                }
            }
            playingNames = buffer.toString();
            // The playing flag stays true while at least one sound remains selected.
            if (selectedIndexes.size() != 0) {
                playing = true;
            } else {
                playing = false;
            }
            MessageEvent event = MessageEvent.of(777);
            event.setObj(playing);
            event.setObj2(playingNames);

            EventBus.getDefault().post(event);
        } else {
            // At the cap of three, the oldest sound is dropped before the new one is added. The
            // hint appears at most once.
            if (selectedIndexes.size() == 3) {
                // The stored key stops the hint in later runs; showHint stops it within this run.
                if (!SpUtils.contains("naturalMusicHint")) {
                    if (showHint) {
                        ToastUtil.showToast("最多3个组合哦,超过3个第一个声音将会关闭");
                        showHint = false;
                    }
                    SpUtils.put("naturalMusicHint", true);
                }
                //暂停最早选中的声音
                soundPool.pause(streamIds.get(0));
                // Example: with selection [1, 4, 7], selecting 9 pauses the stream for 1 and
                // leaves [4, 7, 9] once playSound appends it.
                streamIds.remove(0);
                selectedIndexes.remove(0);
            }
            playSound(index);
        }
    }


    //播放具体音频
    public void playSound(int index) {
        // Appends without a duplicate check; toggleSound only calls this for positions not yet
        // selected.
        selectedIndexes.add(index);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < selectedIndexes.size(); i++) {
            buffer.append(musicNames.get(selectedIndexes.get(i)));
            if (i < selectedIndexes.size() - 1) {
                if (selectedIndexes.size() == 1) {
                    continue;
                }
                buffer.append(",");
            }
        }
        playingNames = buffer.toString();
        // 获取声音管理器AudioManager
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  // 返回当前AudioManager对象的最大音量值
        // The volume is the current media volume as a fraction of its maximum, used for both
        // channels. Example: 9 of 15 gives 0.6.
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 返回当前AudioManager对象的音量值
        // 最后播放音频。
        float volume = currentVolume / maxVolume;
        // A loop count of -1 repeats the sound until it is paused or stopped.
        int streamId = soundPool.play(
                //音频ID
                soundIds.get(index),
                //左声道音量
                volume,
                //右声道音量
                volume,
                //优先级
                1,
                //循环次数，-1为无限循环
                -1,
                //播放速度
                1.0f);
        // The stream id goes to the same position as the index added above, which keeps the two
        // lists aligned.
        streamIds.add(streamId);
        playing = true;
        notifyStatusChanged();
        // Restarts the one-second tick; scheduleTick removes any pending tick first, so only one
        // runs at a time.
        scheduleTick(); // 确保每秒触发 Handler
    }

    public void playMusicAt(int index) {
        // index is a position in musicList, and the local file is the entry's name inside
        // musicDir.
        MusicInfoBean musicInfoBean = MusicService.getInstance().getMusicList().get(index);
        File musicFile = new File(musicDir,musicInfoBean.getMusicName());
        //如果有自然音正在播放，停掉，转成由列表控制了
        if (playing && listMode == false) {
            // Natural sounds are stopped, not paused, when a list track takes over.
            for (int i : streamIds) {
                soundPool.stop(i);
            }
        }

        // With the file present, tapping the playing track pauses it (event obj -1), while another
        // track plays from the start and a paused same track resumes. Event 1017 carries the row
        // to highlight.
        if (musicFile.exists() && musicFile.isFile()) {
            MessageEvent event = MessageEvent.of(1017);
            if (MusicPlayer.isPlaying()) {
                if (currentIndex == index) {
                    MusicPlayer.pause(); // 若当前正在播放，则暂停
                    event.obj = -1;
                } else {
                    currentIndex = index; //否则执行播放
                    MusicPlayer.play(musicFile.getAbsolutePath(), this);
                    event.obj = index;
                }
            } else {
                if (currentIndex == index) {
                    MusicPlayer.resume();
                    event.obj = index;
                } else {
                    currentIndex = index;
                    MusicPlayer.play(musicFile.getAbsolutePath(), this);
                    event.obj = index;
                }
            }
            EventBus.getDefault().post(event);
            playingNames = musicList.get(currentIndex).getMusicName();
        } else {
            // A missing file posts event 1016 with the row, remote path and name so that a
            // subscriber can download it; nothing plays.
            MessageEvent event = MessageEvent.of(1016);
            event.obj = index;
            event.obj2 = musicInfoBean.getMusicPath();
            event.obj3 = musicInfoBean.getMusicName();
            EventBus.getDefault().post(event);
        }
        // Switching to list mode clears the natural-sound selection, whichever branch ran.
        setListMode(true);
        playing = MusicPlayer.isPlaying();

    }

    //获取当前播放状态
    public boolean isPlaying() {
        // Returns the stored flag rather than querying either player.
        return playing;
    }

    //设置播放状态
    public void setPlaying(boolean playing) {
        // A play request with list mode off and no sound selected starts a random sound instead of
        // resumeAll.
        this.playing = playing;
        if (playing && !isListMode() && getSelectedIndexes().size() == 0) {
            playRandomSound();
            return;
        }
        // The flag is stored before either call, so the status event they post carries the new
        // value.
        if (this.playing) {
            resumeAll();
        } else {
            pauseAll();
        }
    }

    public void playNext() {
        if (listMode) {
            // With nothing downloaded there is nothing to switch to, so it returns silently.
            if (musicIndexes.size() == 0) return;
            if (musicIndexes.size() == 1) {
                ToastUtil.showToast("没有歌曲切换");
                return;
            }
            // currentIndex wraps by the number of downloaded list tracks and is used as a position
            // in musicIndexes. Example: with 3 such tracks, index 2 goes to 0.
            currentIndex = (currentIndex + 1) % musicIndexes.size();
            // The displayed name is taken from the file path, not from musicList.
            playingNames = DownloadUtils.getFileName(musicPaths.get(musicIndexes.get(currentIndex)));
            MusicPlayer.play(musicPaths.get(musicIndexes.get(currentIndex)),this);
        } else {
            ToastUtil.showToast("自然音模式下无法切换");
        }
    }

    public int getMusicIndexByName() {
        // Scans the whole list, so the last entry whose name equals playingNames decides the
        // result; -1 means no match or no list.
        if (musicList == null)
            return -1;
        int index = -1;
        for (MusicInfoBean m : musicList) {
            if (m.getMusicName().equals(playingNames)) {
                index = musicList.indexOf(m);
            }
        }
        return index;
    }
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void playPrevious() {
        if (listMode) {
            // At the first entry this wraps to the last entry when more than one list track is
            // downloaded. With a single one it only shows a toast.
            if (currentIndex - 1 < 0 && musicIndexes.size() > 1) {
                currentIndex = musicIndexes.size() - 1;
            } else if (currentIndex - 1 < 0) {
                ToastUtil.showToast("没有歌曲切换");
                return;
            } else {
                currentIndex -= 1;
            }
            playingNames = DownloadUtils.getFileName(musicPaths.get(musicIndexes.get(currentIndex)));
            MusicPlayer.play(musicPaths.get(musicIndexes.get(currentIndex)),this);
        } else {
            ToastUtil.showToast("自然音模式下无法切换");
        }
    }

    /**
     * listMode picks the player: MusicPlayer in list mode, every SoundPool stream otherwise. The
     * status event reports the playing flag unchanged.
     */
    public void pauseAll() {

        if (listMode) {
            MusicPlayer.pause();
        } else {
            for (int i : streamIds) {
                soundPool.pause(i);
            }
        }
        notifyStatusChanged();
    }

    /**
     * In natural mode with no streams, nothing resumes and only a log line is written. The status
     * event is posted once per resumed stream.
     */
    public void resumeAll() {
        if (listMode) {
            MusicPlayer.resume();
            notifyStatusChanged();
        } else {
            // Resumes the streams paused by pauseAll.
            if (streamIds.size() != 0) {
                for (int i : streamIds) {
                    soundPool.resume(i);
                    notifyStatusChanged();
                }
            } else {
                LogUtil.log("这是错的");
            }
        }

    }

    private void notifyStatusChanged() {
        // Event 777 carries the playing flag as obj and the names as obj2, the same shape
        // toggleSound posts.
        MessageEvent event = MessageEvent
                .of(777);
        event.setObj(playing);
        event.setObj2(playingNames);
        EventBus.getDefault().post(event);
    }

    //播放完成后切换到下一首
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Wraps by the count of downloaded tracks. Example: with 3 downloaded tracks, index 2
        // becomes 0.
        currentIndex = (currentIndex + 1) % MusicService.getInstance().getMusicIndexes().size();
        playMusicAt(currentIndex);
        MusicPlayer.play(MusicService.getInstance().getMusicPaths().get(MusicService.getInstance().getMusicIndexes().get(currentIndex)),this);
        // playMusicAt read the state before this track started.
        playing = MusicPlayer.isPlaying();
        //发送eventBus
        MessageEvent event = MessageEvent.of(1017);
        event.obj = currentIndex;
        EventBus.getDefault().post(event);
    }

    // ---------- 定时器相关字段及方法 ----------
    private int maxDuration = 1200;
    /**
     * Created at field initialization, so the ticks run on the thread that constructed the
     * service.
     */
    Handler handler = new Handler();

    /**
     * 单独的计时Runnable
     */
    private Runnable tickRunnable = new Runnable() {
        // Counts up one second at a time. With maxDuration 1200, the tick reaching 1200 still
        // reschedules, and the one reaching 1201 calls onTimerFinished; a negative count also ends
        // it.
        @Override
        public void run() {
            elapsedSeconds++;
            /**
             * 未超过最大时长则继续计时
             */
            if (elapsedSeconds >= 0 && elapsedSeconds <= maxDuration) {
                scheduleTick();
            } else {
                // 超时自动暂停播放
                onTimerFinished();
            }
        }
    };

    // The countdown has run out, on the settings page's dial or here in the background.
    public void onTimerFinished() {
        // Pauses whichever player is active and sets firstRun, so the next random sound restarts
        // the 20-minute timer.
        pauseAll();
        firstRun = true;
    }

    /**
     * Lets a caller set the count directly; a negative value makes the next tick call
     * onTimerFinished.
     */
    public void setElapsedSeconds(int elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    // ---------- 布尔操作相关的封装 ----------
    public boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * Posts event 777 so subscribers see the change together with the playing state.
     */
    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
        // 通知播放状态变化
        notifyStatusChanged();
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public void setListMode(boolean listMode) {
        // Entering list mode drops the natural-sound selection lists; leaving it keeps whatever
        // lists are there.
        if (listMode){
            clearSelection();
        }
        this.listMode = listMode;
    }

    public boolean isListMode() {
        return listMode;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    /**
     * 每秒计时一次
     */
    public void scheduleTick() {
        // Removing before posting keeps only one pending tick, however often this is called.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);
    }

    public void cancelTick() {
        // Stops the countdown without resetting elapsedSeconds and clears stopRequested.
        stopRequested = false;
        handler.removeCallbacks(tickRunnable);
    }

    boolean finished = false;

    // ---------- finished 状态标记 ----------
    public void markFinished() {
        finished = true;
    }

    // ---------- 运动次数 ----------

    public int getMovementCount() {
        return movementCount;
    }

    public void setMovementCount(int movementCount) {
        this.movementCount = movementCount;
    }

    //录音有效时保存睡眠数据并导出梦话片段
    public void saveRecording(String recordName) {
        // Cleared first so onDestroy does not save the same night a second time.
        recordingStarted = false;
        if (recordName != null) {
            // saveSleepData runs the analysis whose result exportDreamClips reads, so this order
            // is required.
            saveSleepData(recordName);
            exportDreamClips(recordDir + recordName + ".mp3");
        }
        if (recordName != null) {
            File json = new File(recordDir, recordName + ".json");
            // The json is deleted right after the export is started; the mp3 is deleted by the
            // export, which runs later on an io thread, once it has cut the clips from it.
            json.delete();
        }
    }

    //保存录音失败删掉录音文件
    private void onRecordFailed(String recordName) {
        // Resets the per-night sample state as saveSleepData does, posts event 1013, and deletes
        // the audio and json named after the recording.
        sleepRecords.clear();
        lastSoundTime = 0;
        lastMoveTime = 0;
        EventBus.getDefault().post(MessageEvent.of(1013));
        if (recordName != null) {
            File mp3 = new File(recordDir, recordName + ".mp3");
            File json = new File(recordDir, recordName + ".json");
            mp3.delete();
            json.delete();
        }
    }

    //最终保存睡眠数据（清醒浅度睡眠深度睡眠分类）
    public void saveSleepData(String recordName) {
        //分类录音过程中的数据 清醒浅度睡眠深度睡眠
        if (sleepRecords.size() == 0) {
            // With no samples nothing is written, no analysis runs and no record is saved.
            return;
        }

        //保存为json(用于统计计算)
        String json = new Gson().toJson(sleepRecords, new TypeToken<ArrayList<SleepRecordingModel>>() {
        }.getType());
        // The json file shares the recording's name so TheDataAnalysis can find it by that name.
        jsonFile = new File(recordDir, recordName + ".json");
        if (!jsonFile.exists()) {
            try {
                // A creation failure is only printed; the write below is still tried.
                jsonFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // FileOutputStream truncates the file, so an existing json is replaced rather than
            // appended.
            FileOutputStream fos = new FileOutputStream(jsonFile);
            fos.write(json.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This night's samples are in the json now; the next night starts from none.
        sleepRecords.clear();
        lastSoundTime = 0;
        lastMoveTime = 0;

        //数据过滤 数据统计
        new TheDataAnalysis(recordName, startTime);
        // This reads the result built by the TheDataAnalysis construction just above, which is
        // given the same name as the json file and the start time its score needs.
        SleepRecordResultModel sleepRecordResultModel = TheDataAnalysis.getSleepRecordResultModel();
        // endTime comes from the STOP state change. The asleep time is startTime plus the asleep
        // duration; example: startTime 1000 and a duration of 900 give 1900.
        sleepRecordResultModel.setEndTime(endTime);
        sleepRecordResultModel.setAsleepTime(startTime + sleepRecordResultModel.getAsleepDuration());

        //保存
        SleepRecordingFragment.getInstance().saveSleepRecord(sleepRecordResultModel);

    }

    //梦话片段导出
    public void exportDreamClips(String mp3File) {
        // Reads the static result left by the analysis in saveSleepData; with no dream-talk
        // segments, the mp3 is deleted right away.
        SleepRecordResultModel sleepRecordResultModel = TheDataAnalysis.getSleepRecordResultModel();
        List<SleepItemStateModel> list = sleepRecordResultModel.getSomniloquyList();
        if (list == null || list.size() == 0) {
            new File(mp3File).delete();
            return;
        }
        // Cutting runs on an io thread after subscribe and emits nothing; the main-thread observer
        // has no handlers.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Clip names start with the recording's name, so each night's clips keep their own
                // files. The stored path has no extension.
                for (int i = 0; i < list.size(); i++) {
                    SleepItemStateModel model = list.get(i);
                    // The segment bounds are truncated to int before cutting.
                    int start = (int) model.getSleepStageStart();
                    int end = (int) model.getSleepStageEnd();
                    WlMusic wlMusic = WlMusic.getInstance();
                    wlMusic.setSource(mp3File);
                    // Each clip is named with the recordName field plus the segment number, so the
                    // first clip of a night gets suffix 0.
                    wlMusic.cutAudio(start,end, recordDir,recordName+"梦话截取"+i);
                    // The clip path is set on the result's model, which saveSleepData has already
                    // handed to the record page.
                    model.setRecordingPath(recordDir+recordName+"梦话截取"+i);
                }
                // The source mp3 is deleted only after the loop has cut every segment.
                new File(mp3File).delete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
    /**
     * Opens the system request to ignore battery optimizations only when the stored isFirst flag
     * is false, on Android M or later, and when the app is not already exempt.
     */
    public void checkBatteryOptimization(Context context) {
        LogUtil.log("厂商：   "+Build.BRAND.toLowerCase());
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            if(!(boolean)SpUtils.get("isFirst",false)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        &&
                        null != powerManager
                        && !powerManager
                        .isIgnoringBatteryOptimizations(getPackageName())) {
                    Intent intent = new Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:"
                            + context.getPackageName()));
                    // NEW_TASK lets a context that is not an activity start the settings screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
    }

    //将全部状态置为初始状态
    public void resetState(){
        // Returns to natural-sound mode with the timer count at zero and no selection, and
        // rebuilds the list indexes.
        stopRequested = true;
        elapsedSeconds = 0;
        listMode = false;
        if (musicIndexes == null) {
            musicIndexes = new ArrayList<>();
        } else {
            musicIndexes.clear();
        }
        // MusicPlayer is released before pauseAll, which now takes the SoundPool path because
        // listMode is already false.
        MusicPlayer.release();
        // pauseAll must run before streamIds is cleared, or the looping streams would keep playing
        // with no id left to pause them.
        pauseAll();
        if (selectedIndexes != null)
            selectedIndexes.clear();
        streamIds.clear();
        refreshMusicIndexes();
        currentIndex = -1;
    }
    // ---------- 播放自然音相关方法 ----------
    public void playRandomSound() {
        // Picks a position from 0 to 11, the range of soundIds.
        Random random = new Random();
        int number = random.nextInt(12);
        // Only the first random play after a reset sets the timer to 20 minutes (1200 s); later
        // ones keep the current count.
        if (firstRun) {
            elapsedSeconds = 0;
            maxDuration = 20 * 60;
            firstRun = false;
        }
        playSound(number);
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    // ---------- 音乐列表相关数据与方法 ----------

    public List<MusicInfoBean> getMusicList() {
        return musicList;
    }

    /**
     * Maps each list entry to the first downloaded file whose path contains the entry's name.
     * Example: list A, B, C and files B.mp3, A.mp3 give [1, 0]; C is skipped, so the result can be
     * shorter than the list.
     */
    public void refreshMusicIndexes() {
        // 通过遍历音乐列表与已下载音乐的文件名匹配，
        // 记录每首音乐对应的已下载音乐的index

        musicPaths = StoragePaths.listMusicFiles();
        musicIndexes.clear();
        // musicIndexes is cleared before this check, so a missing list leaves it empty.
        if (musicList == null) return;
        for (int i = 0; i < musicList.size(); i++) {
            for (String path : musicPaths) {
                // A substring match, so a name contained in another file's path can match that
                // file.
                if (path.contains(musicList.get(i).getMusicName())){
                    musicIndexes.add(musicPaths.indexOf(path));
                    break;
                }
            }
        }
    }

    public List<Integer> getMusicIndexes() {
        return musicIndexes;
    }

    // ---------- 停止播放设置 ----------
    public void stopSettingsPlayback() {
        // Refreshes the settings page's list when its adapter exists, then resets all playback
        // state.
        if (MusicSetting1Fragment.getInstance().adapter!=null){
            MusicSetting1Fragment.getInstance().adapter.notifyDataSetChanged();
        }
        resetState();
    }



    public int lastPlayedIndex = -1;
    public int getLastPlayedIndex() {
        return lastPlayedIndex;
    }



    public void clearToken(){
        SpUtils.remove("token");
    }

    /**
     * A token counts as present when the stored string is not empty.
     */
    public boolean hasToken() {
        return (!StringUtils.isEmpty((String) SpUtils.get("token","")));
    }
    public String getToken(){
        return (String) SpUtils.get("token","");
    }

    // The profile is kept once, in the application, where the chat page reads it too.
    public PersonalInfoBean getPersonalInfo() {
        return ((MyApplication) MyApplication.getContext()).getPersonalInfo();
    }

    public void setPersonalInfo(PersonalInfoBean info) {
        ((MyApplication) MyApplication.getContext()).setPersonalInfo(info);
    }

    public void loadPersonalInfo(){
        // On success the profile is stored, event 2020 is posted, and then the SDKs start, since
        // they need the stored profile's id. Failures are only logged.
        ApiClient.getApi().getPersonalInfo(MusicService.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<PersonalInfoBean>>() {
                    @Override
                    public void accept(BaseBean<PersonalInfoBean> personalInfoBeanBaseBean) throws Exception {
                        //获取个人信息
                        MusicService.getInstance().setPersonalInfo(personalInfoBeanBaseBean.getData());
                        EventBus.getDefault().post(MessageEvent.of(2020));
                        //初始化第三方SDK并使用用户id
                        MusicService.getInstance().initThirdPartySdks();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.log("initUM>>>" + throwable);
                    }
                });
    }

    /**
     * Must run after the profile is stored, because the sign-in call at the end reads its id.
     */
    public void initThirdPartySdks() {
        // 初始化友盟SDK
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        //自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
        JPushInterface.init(getApplicationContext());
        // Sign-in uses the profile id as a string, so analytics sessions are tied to the signed-in
        // user.
        MobclickAgent.onProfileSignIn(String.valueOf(getPersonalInfo().getId()));

    }

    /**
     * Overrides the value the RECORDING state sets, which moves the origin of sample offsets and
     * of the 600-second check in updateRecordMode.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


}
