/*
 * Runs the overnight sleep-monitoring screen: it tracks gravity-sensor movement, shows clock and
 * music state, and drives the end-of-sleep flow. When the view is built, initView registers for
 * EventBus and initMonitoring creates the sensor manager, the gravity sensor, a partial wake lock
 * and a screen-off receiver. onLazyInitView then starts the listener and recording, so it depends
 * on those objects already existing. Each gravity sample is scaled and compared with the previous
 * one through ColorDistance, and the largest distance is kept as the MusicService movement count.
 * EventBus messages open the stop and clean dialogs, refresh the time and playback icons, and
 * return to the main fragment after saving. onDestroyView undoes each registration and releases
 * the wake lock.
 */
package com.torvinor.shuimian.sleep.v;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.popup.ClockSettingPopup;
import com.torvinor.shuimian.popup.DeletableHintPopup;
import com.torvinor.shuimian.popup.RecordPopup;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.util.common.helper.NotificationUtils;
import com.torvinor.shuimian.util.AlarmPlayer;
import com.torvinor.shuimian.util.ColorDistance;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.LoadingDialog;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.SleepRecordResultModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.service.messages.MessageEvent;
import com.torvinor.shuimian.m.view.MyTextView;
import com.torvinor.shuimian.m.view.UpglideView;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.sleep.mvp.RecordUploadContract;
import com.torvinor.shuimian.sleep.mvp.RecordUploadPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepRecordingFragment extends BaseMvpFragment implements MediaPlayer.OnCompletionListener, RecordUploadContract.RecordUploadView {
    private static SleepRecordingFragment instance;
    private SensorManager sensorManager;
    private Sensor sensor;
    private PersistService persistService;
    private PowerManager.WakeLock wakeLock;
    /**
     * Stays true until onLazyInitView starts monitoring, and becomes true again in onDestroyView. The screen
     * receiver reads it.
     */
    private boolean isStopped = true;
    /**
     * Holds the last gravity sample, with each axis scaled by 10000 and truncated to int. All
     * three values at zero mean no sample has been seen yet.
     */
    private int[] previousValues = new int[3];
    /**
     * Reused buffer for the newest scaled sample, so no array is allocated for each sensor event.
     */
    private int[] currentValues = new int[3];

    /**
     * The presenter comes from buildPresenter, a RecordUploadPresenterImpl bound to this view.
     * saveSleepRecord casts it back to the upload presenter type.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Creates an instance lazily on first call. initMonitoring replaces it with whichever fragment last
     * built its views, so two live fragments share one slot.
     */
    public static SleepRecordingFragment getInstance() {
        synchronized (SleepRecordingFragment.class) {
            if (instance == null) {
                instance = new SleepRecordingFragment();
            }
        }
        return instance;
    }

    /**
     * Returns a fresh fragment with an empty argument bundle. It does not touch the static slot
     * until its own initMonitoring runs.
     */
    public static SleepRecordingFragment newInstance() {
        Bundle args = new Bundle();
        SleepRecordingFragment fragment = new SleepRecordingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.cl_bg)
    ConstraintLayout cl_bg;
    @BindView(R.id.uv_end_sleep)
    UpglideView uv_end_sleep;
    @BindView(R.id.tv_music_name)
    MyTextView tv_music_name;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_clock_time)
    TextView tv_clock_time;
    @BindView(R.id.iv_play_bg)
    ImageView iv_play_bg;
    @BindView(R.id.iv_left_button)
    ImageView iv_left_button;
    @BindView(R.id.iv_pause)
    ImageView iv_pause;
    @BindView(R.id.iv_right_button)
    ImageView iv_right_button;
    @BindView(R.id.view_statusBarHeight)
    TextView view_statusBarHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_recording;
    }

    /**
     * Returning true marks back as handled, so the back key does not leave the monitoring screen.
     */
    @Override
    public boolean onBackPressedSupport() {
        return true;
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroyView. A second view
     * build without a destroy in between would register twice.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initMonitoring();
    }

    ClockSettingPopup clockDialog;
    DeletableHintPopup stopDialog;
    DeletableHintPopup cleanDialog;
    RecordPopup permissionDialog;
    LoadingDialog loadingDialog;
    Animation rotateAnimation;

    /**
     * Creates the monitoring objects but does not start them. The listener registration and the
     * wake lock acquire happen later in onLazyInitView.
     */
    protected void initMonitoring() {
        instance = this;
        tvTime.setText(DateUtils.formatTime(System.currentTimeMillis()));
        // The key, including its leading space, must match the one the clock dialog writes. A
        // mismatch would leave the saved alarm time hidden.
        if (SpUtils.contains(" alarmClock")) {
            tv_clock_time.setText("闹钟时间 " + SpUtils.get(" alarmClock", ""));
        }

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.animator.img_animation);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        sensorManager = (SensorManager) getContext().getSystemService(Service.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // Built with new rather than started as a service. Here it serves only as the sensor
        // listener and as the owner of screenReceiver.
        persistService = new PersistService();
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. It is held from onLazyInitView until
        // onDestroyView.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SleepRecordingActivity");
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on every view build and unregistered in onDestroyView, so the two must stay
        // balanced.
        getContext().registerReceiver(persistService.screenReceiver, intentFilter);
    }

    /**
     * Builds the popups that receiveMessage and setClock later show. Messages for dialogs that
     * arrive before this runs would find them null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSaveInstanceState always stores true under this key. A bundle saved by this class
        // therefore skips initRecorder, and only a bundle lacking the key triggers it.
        if (savedInstanceState != null && !savedInstanceState.getBoolean("isLockScreen")) {
            MusicService.getInstance().initRecorder();
        }
        MusicService.getInstance().checkBatteryOptimization(getContext());
        // Pads the hour and minute to two digits before saving and showing them. For example, hour
        // 7 and minute 5 become "07:05", while 14 and 30 stay "14:30".
        clockDialog = new ClockSettingPopup(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hour;
                if (clockDialog.getSelectedHour() > 9) {
                    hour = String.valueOf(clockDialog.getSelectedHour());
                } else {
                    hour = "0" + clockDialog.getSelectedHour();
                }
                String minute;
                if (clockDialog.getSelectedMinute() > 9) {
                    minute = String.valueOf(clockDialog.getSelectedMinute());
                } else {
                    minute = "0" + clockDialog.getSelectedMinute();
                }
                SpUtils.put(" alarmClock", hour + ":" + minute);
                tv_clock_time.setText("闹钟时间 " + hour + ":" + minute);
                clockDialog.dismiss();
            }
        });
        // Confirming closes the popup, shows a saving spinner and toggles recording off. The
        // spinner is dismissed by message 1013 or in showRecordId.
        stopDialog = new DeletableHintPopup(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDialog.dismiss();
                loadingDialog = new LoadingDialog(getActivity(), "保存中...");
                loadingDialog.show();
                MusicService.getInstance().toggleRecording();
            }
        });

        // Confirming makes the same toggleRecording call as the stop dialog but shows a cleanup
        // spinner. This dialog is opened by message 101.
        cleanDialog = new DeletableHintPopup(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanDialog.dismiss();
                loadingDialog = new LoadingDialog(getActivity(), "数据清理...");
                loadingDialog.show();
                MusicService.getInstance().toggleRecording();
            }
        });
        permissionDialog = new RecordPopup(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtils.openNotificationSettings(getActivity());
                permissionDialog.dismiss();
            }
        });
        permissionDialog.setContentText("需要发送通知的权限以免被手机回收掉，监听不到睡眠状况");
        permissionDialog.setConfirmText("确定");

        // Completing the slide gesture on the end-sleep view switches the MusicService record
        // mode.
        uv_end_sleep.setOnCompleteListener(new UpglideView.OnCompleteListener() {
            @Override
            public void onComplete() {
                MusicService.getInstance().updateRecordMode();
            }
        });

        // showPermissionTip sets "isFirst" to true whether or not the popup appears. The tip check
        // therefore runs only while the flag is absent or false.
        if (!(boolean) SpUtils.get("isFirst", false)) {
            showPermissionTip();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isLockScreen", true);
    }

    /**
     * Starts monitoring: it clears isStopped, acquires the wake lock and begins gravity updates at
     * game rate.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        isStopped = false;
        wakeLock.acquire();
        sensorManager.registerListener(persistService, sensor, SensorManager.SENSOR_DELAY_GAME);
        // With microphone permission, recording restarts. Without it, only the start time is
        // stored, in whole seconds; for example, 1700000000123 ms becomes 1700000000.
        if (com.torvinor.shuimian.util.PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            MusicService.getInstance().restartRecording();
        } else {
            MusicService.getInstance().setStartTime(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Reverses initView and onLazyInitView: the sensor listener, the screen receiver, the wake
     * lock and EventBus are each undone once. Playback is then paused and the player released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isStopped = true;
        sensorManager.unregisterListener(persistService);
        getContext().unregisterReceiver(persistService.screenReceiver);
        // Release must follow the acquire in onLazyInitView. Reaching here without that acquire
        // would release a lock that is not held.
        wakeLock.release();
        EventBus.getDefault().unregister(this);
        MusicService.getInstance().pauseAll();
        MusicService.getInstance().releasePlayer();
    }

    public void showPermissionTip() {
        if (!NotificationUtils.isNotificationEnabled(getContext())) {
            permissionDialog.showAsDropDown(cl_bg, Gravity.CENTER, 0, 0);
        }
        SpUtils.put("isFirst", true);
    }

    /**
     * Bound to both the clock text and the input icon. The calendar is refreshed before the popup
     * is shown at the centre of the background layout.
     */
    @OnClick({R.id.tv_clock_time, R.id.iv_the_input})
    protected void setClock() {
        clockDialog.refreshCalendar();
        clockDialog.showAtLocation(cl_bg, Gravity.CENTER, 0, 0);
    }

    /**
     * Delivered on the main thread, so each branch can update views directly. Codes not listed
     * here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        switch (event.getWhat()) {
            // Sent when saving finishes. The spinner may be null if no dialog created it, hence
            // the check before dismissing.
            case 1013:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                backToMain();
                break;
            case 3:
                showAlarmDialog();
                break;
            // Confirmation to end monitoring, with the delete control shown.
            case 100:
                stopDialog.setDeleteVisible(true);
                stopDialog.setContentText("您 是 要 结 束 睡 眠 监 测 吗？");
                stopDialog.setConfirmText("确定");
                stopDialog.showAtLocation(cl_bg, Gravity.CENTER, 0, 0);
                break;
            // The too-short case reuses the same popup type without the delete control. Its
            // confirm button still toggles recording.
            case 101:
                cleanDialog.setDeleteVisible(false);
                cleanDialog.setContentText("睡眠时间未满10分钟\n无法生成睡眠质量监测数据");
                cleanDialog.setConfirmText("我知道了");
                cleanDialog.showAtLocation(cl_bg, Gravity.CENTER, 0, 0);
                break;
            case 2:
                tvTime.setText(DateUtils.formatTime(System.currentTimeMillis()));
                break;
            // obj carries the playing flag and obj2 the track name. While playing, the icon
            // switches and the background image rotates; a null or empty name is shown as a single
            // space.
            case 777:
                boolean isPlaying = (boolean) event.obj;
                String currentMusicName = (String) event.obj2;
                if (isPlaying) {
                    iv_pause.setImageResource(R.mipmap.play_night);
                    iv_play_bg.startAnimation(rotateAnimation);
                } else {
                    iv_pause.setImageResource(R.mipmap.pause_night);
                    iv_play_bg.clearAnimation();
                }
                if (currentMusicName == null || currentMusicName.isEmpty()) {
                    tv_music_name.setText(" ");
                } else {
                    tv_music_name.setText(currentMusicName);
                }
                break;
        }
    }

    /**
     * Stops the alarm from three paths: the close button, any dismissal of the dialog and the
     * search key. The search key press is consumed by returning true.
     */
    private void showAlarmDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("温馨提醒").setIcon(R.mipmap.ic_launcher)
                .setMessage("您设置的闹钟已到时间")
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlarmPlayer.getInstance().stop();
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AlarmPlayer.getInstance().stop();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            AlarmPlayer.getInstance().stop();
                            return true;
                        }
                        return false;
                    }
                })
                .create().show();
    }

    /**
     * Serializes the result model with Gson and hands the JSON string to the presenter's
     * uploadRecord. The reply arrives through showRecordId or showError.
     */
    public void saveSleepRecord(SleepRecordResultModel sleepRecordResultModel) {
        ((RecordUploadContract.RecordUploadPresenter) presenter).uploadRecord(new Gson().toJson(sleepRecordResultModel));
    }

    /**
     * Passes the server id to the result screen under "resultId" and closes any saving spinner
     * first.
     */
    @Override
    public void showRecordId(int recordId) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultId", recordId);
        LogUtil.log(recordId);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showResultFragment(bundle);
    }

    /**
     * Chains playback so that finishing one track starts the next.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        MusicService.getInstance().playNext();
    }

    /**
     * A single handler serves all three playback buttons, chosen by view id.
     */
    @OnClick({R.id.iv_left_button, R.id.iv_pause, R.id.iv_right_button})
    protected void playMusic(View view) {
        switch (view.getId()) {
            case R.id.iv_left_button:
                MusicService.getInstance().playPrevious();
                break;
            case R.id.iv_pause:
                // Flips the current playing state in MusicService. The icon changes later, when a
                // 777 message arrives.
                MusicService.getInstance().setPlaying(!MusicService.getInstance().isPlaying());
                break;
            case R.id.iv_right_button:
                MusicService.getInstance().playNext();
                break;
        }
    }

    protected RecordUploadContract.RecordUploadPresenter buildPresenter() {
        return new RecordUploadPresenterImpl(this);
    }

    /**
     * Reuses an existing result fragment by replacing its arguments and showing it. Otherwise it
     * starts a new one with those arguments.
     */
    public void showResultFragment(Bundle arguments) {
        SleepResultFragment fragment = MainActivity.getInstance().findFragment(SleepResultFragment.class);
        if (fragment == null) {
            MainActivity.getInstance().start(SleepResultFragment.newInstance(arguments));
        } else {
            fragment.setArguments(arguments);
            MainActivity.getInstance().showHideFragment(fragment);
        }
    }

    /**
     * Clears the stop request and marks the current run finished before opening the music and
     * timer settings.
     */
    @OnClick(R.id.iv_sleep_music_lis)
    protected void setMusic() {
        MusicService.getInstance().setStopRequested(false);
        MusicService.getInstance().markFinished();
        showMusicSettings();
    }

    /**
     * Shows the settings fragment if it already exists; otherwise it starts a new one.
     */
    private void showMusicSettings() {
        if (findFragment(SettingMusicAndTimeFragment.class) == null) {
            start(SettingMusicAndTimeFragment.newInstance());
        } else {
            showHideFragment(findFragment(SettingMusicAndTimeFragment.class));
        }
    }

    /**
     * A 401 clears the stored token and opens login. A 200 is ignored, and any other code shows
     * the message and returns to main.
     */
    @Override
    public void showError(int code, String msg) {
        if (code == 401) {
            SpUtils.remove("token");
            Navigator.showLogin();
        } else if (code != 200) {
            ToastUtil.showToast(msg);
            backToMain();
        }
    }

    /**
     * Receives gravity updates for the fragment and holds the screen receiver. It reads and writes
     * the outer fragment's arrays and fields directly.
     */
    public class PersistService extends Service implements SensorEventListener {
        private float[] sensorValues = new float[3];
        public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-registers the gravity listener when the screen turns off while monitoring.
                if (!isStopped && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(PersistService.this);
                        sensorManager.registerListener(PersistService.this, sensor, SensorManager.SENSOR_DELAY_GAME);
                    }
                }
            }
        };

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Scales each axis by 10000 and truncates it, so 9.8 becomes 98000. The first sample
         * copies into previousValues and is measured against itself. The distance from the
         * previous sample is then stored, and previousValues is updated for the next event.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_GRAVITY) {
                return;
            }
            currentValues[0] = (int) (event.values[0] * 10000);
            currentValues[1] = (int) (event.values[1] * 10000);
            currentValues[2] = (int) (event.values[2] * 10000);
            if (previousValues[0] == 0 && previousValues[1] == 0 && previousValues[2] == 0) {
                previousValues[0] = currentValues[0];
                previousValues[1] = currentValues[1];
                previousValues[2] = currentValues[2];
            }
            int colorDistance = ColorDistance.colorDistance(previousValues, currentValues);
            previousValues[0] = currentValues[0];
            previousValues[1] = currentValues[1];
            previousValues[2] = currentValues[2];
            // A nonzero count only grows here: with a count of 30 and a distance of 12, it stays
            // 30. A count of zero takes the new distance as is.
            if (MusicService.getInstance().getMovementCount() != 0) {
                MusicService.getInstance().setMovementCount(Math.max(MusicService.getInstance().getMovementCount(), colorDistance));
            } else {
                MusicService.getInstance().setMovementCount(colorDistance);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Pops this fragment when the activity's top fragment is the MainFragment found from here.
     * Otherwise it starts a new MainFragment with mode 2.
     */
    public void backToMain() {
        if (MainActivity.getInstance().getTopFragment() == findFragment(MainFragment.class)) {
            pop();
        } else {
            MainActivity.getInstance().start(MainFragment.newInstance(null), 2);
        }
    }
}
