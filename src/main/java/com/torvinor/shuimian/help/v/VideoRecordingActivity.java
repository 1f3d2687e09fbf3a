/*
 * Records a short back-camera video into an MP4 under external storage while the record button is
 * held, then offers playback, discard or submit of that file. surfaceCreated opens the camera,
 * picks a preview size and hands the camera to the MediaRecorder; surfaceChanged then starts the
 * preview and unlocks the camera so the recorder can drive it. onTouch starts recording on press
 * and stops it on release, while progressRunnable advances the progress bar and also stops the
 * take when it fills. The recording and playing flags, filePath and the shared camera and recorder
 * tie these steps together. Submit hands filePath back to the caller as the activity result.
 */
package com.torvinor.shuimian.help.v;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bugtags.library.Bugtags;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.common.tools.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Acts as its own surface callback, so camera setup follows the preview surface's lifetime, and as
 * the touch listener of the record button.
 */
public class VideoRecordingActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnTouchListener {


    @BindView(R.id.sv_activity_video)
    SurfaceView mSurfaceView;
    @BindView(R.id.btn_activity_video_start)
    Button btnStartRecord;
    @BindView(R.id.btn_activity_video_play)
    Button btnPlay;
    @BindView(R.id.mProgress)
    MaterialProgressBar mProgress;
    @BindView(R.id.tv_activity_video_tip)
    TextView tip;
    @BindView(R.id.btn_activity_video_cancel)
    Button btnCancel;
    @BindView(R.id.btn_activity_video_submit)
    Button btnSubmit;
    @BindView(R.id.btn_activity_video_back)
    Button btnBack;
    /**
     * Configured anew for each take in startRecording; stopRecording releases it and sets it to
     * null.
     */
    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private MediaPlayer player;
    /**
     * Set only after recorder.start() succeeds, so stopRecording does nothing for a take that
     * never started.
     */
    private boolean recording = false;
    private boolean playing = false;
    /**
     * Null until the first take; playback, discard and submit all read the path of the latest
     * take.
     */
    private String filePath;
    /**
     * Counts 100 ms ticks of progressRunnable; 100 ticks ends the take.
     */
    private int progress = 0;
    private boolean recorderActive = false;
    private boolean previewActive = false;
    private boolean playerActive = false;
    /**
     * Zero until surfaceCreated chooses a preview size, and passed to the recorder as the video
     * size.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private Context context;
    private Unbinder unbinder;

    /**
     * Built during activity construction, so it posts to the main thread and the runnable may
     * touch views.
     */
    private Handler handler = new Handler();

    /**
     * The first tick runs 1000 ms after the take starts, then every 100 ms, so progress reaches
     * 100 at about 1000 + 99 × 100 = 10,900 ms.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            if (progress < 100) {
                mProgress.setProgress(progress);
                handler.postDelayed(this, 100);
            } else {
                stopRecording();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.log("onCreate");
        //去掉activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_recoding);

        // Must follow setContentView, because the binding looks up the views in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);

        context = this;

        // stopRecording releases it and sets it to null; surfaceCreated makes a fresh one when the
        // surface comes back, and recreate(), which discard and the too-short path call, does too.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }


        // A touch listener rather than a click handler is used so press and release can mark the
        // start and end of a take.
        btnStartRecord.setOnTouchListener(this);


        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(this);
        // Push buffers are required for camera preview on older Android versions; newer ones
        // ignore the setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Resets the screen to its pre-recording state: record button, progress, tip and back shown;
     * play, cancel and submit hidden.
     */
    @Override
    protected void onResume() {

        LogUtil.log("onResume");
        tip.setText("轻触拍照，长按摄像");
        btnStartRecord.setClickable(true);
        mProgress.setVisibility(View.VISIBLE);
        btnStartRecord.setVisibility(View.VISIBLE);
        tip.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        btnPlay.setVisibility(View.INVISIBLE);
        btnCancel.setVisibility(View.INVISIBLE);
        btnSubmit.setVisibility(View.INVISIBLE);
        super.onResume();


        // Bugtags is fed the same resume and pause events as the activity.
        Bugtags.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    /**
     * Ends any playback or take in progress so neither continues once the screen is hidden.
     */
    @Override
    protected void onStop() {
        LogUtil.log("onStop");
        super.onStop();
        if (playing) {
            stopPlayback();
        }
        if (recording) {
            stopRecording();
        }
    }

    @Override
    protected void onDestroy() {
        // The *Active flags record which native resources are still held. The camera is released
        // whenever one is open.
        super.onDestroy();
        if (recorderActive) {
            recorder   = null;
        }

        if (camera != null) {
            camera.release();
        }

        if (playerActive) {
            player.release();
        }

        unbinder.unbind();
    }

    /**
     * Routes the four buttons bound here; the record button is driven by onTouch instead.
     */
    @OnClick({R.id.btn_activity_video_back, R.id.btn_activity_video_cancel, R.id.btn_activity_video_submit, R.id.btn_activity_video_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activity_video_back:
                goBack();
                break;

            case R.id.btn_activity_video_cancel:
                discardRecording();
                break;

            case R.id.btn_activity_video_submit:
                submit();
                break;

            case R.id.btn_activity_video_play:
                startPlayback();
                break;
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * The caller receives RESULT_OK with the video path in the "path" extra.
     */
    private void submit() {
        stopPlayback();
        Intent intent = new Intent(VideoRecordingActivity.this, CustomerServiceActivity.class);
        intent.putExtra("path", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Deletes the file of the latest take, then recreate() rebuilds the activity so camera and
     * recorder are set up again from scratch.
     */
    private void discardRecording() {
        stopPlayback();
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        mProgress.setProgress(0);
        this.recreate();
    }

    private void stopPlayback() {
        if (playing) {
            player.stop();
        }
    }


    /**
     * Plays the latest take on the same surface the camera preview used; exceptions from prepare
     * are only printed, and start still runs.
     */
    private void startPlayback() {

        playing = true;
        if (player == null) {
            player = new MediaPlayer();
        }
        playerActive = true;
        player.reset();

        Uri uri = Uri.parse(filePath);
        player = MediaPlayer.create(context, uri);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDisplay(surfaceHolder);
        try {
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.start();
    }


    /**
     * Called on ACTION_DOWN; it shows the progress bar, hides the other controls, starts the
     * progress ticks, then configures and starts the recorder.
     */
    private void startRecording() {

        LogUtil.log("开始录像");
        progress = 0;

        // A second press during a take is ignored.
        if (!recording) {

            mProgress.setVisibility(View.VISIBLE);
            btnStartRecord.setVisibility(View.VISIBLE);
            tip.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.INVISIBLE);
            btnPlay.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.INVISIBLE);
            btnSubmit.setVisibility(View.INVISIBLE);

            handler.postDelayed(progressRunnable, 1000);

            recorderActive = true;

            try {

                // MediaRecorder requires this order: sources before output format, format before
                // encoders and size, and prepare only after all settings.
                recorder.setPreviewDisplay(surfaceHolder.getSurface());

                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // The size is chosen in surfaceCreated.
                recorder.setVideoSize(videoWidth, videoHeight);

                recorder.setVideoFrameRate(30);

                // 3 × 1024 × 1024 = 3,145,728 bits per second.
                recorder.setVideoEncodingBitRate(3 * 1024 * 1024);

                // Matches the 90-degree display orientation set on the camera, so players show the
                // clip upright.
                recorder.setOrientationHint(90);
                // The recorder limits the take to 10,000 ms.
                recorder.setMaxDuration(10 * 1000);

                filePath = Environment.getExternalStorageDirectory().getPath();
                if (filePath != null) {
                    File file = new File(filePath + "/DCIM/Camera");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The name comes from generateFileName, giving a path such as <external
                    // storage>/DCIM/Camera/<name>.mp4.
                    filePath = file + "/" + generateFileName() + ".mp4";
                    recorder.setOutputFile(filePath);

                    recorder.prepare();
                    recorder.start();
                    recording = true;


                }


            } catch (Exception e) {
                // On any setup or start failure the ticks are cancelled, a toast is shown and the
                // activity is rebuilt.
                e.printStackTrace();
                LogUtil.logError(e);
                handler.removeCallbacks(progressRunnable);
                Toast.makeText(context, "录像失败", Toast.LENGTH_SHORT).show();
                this.recreate();
            }
        }
    }

    /**
     * Called on release, from the last progress tick and from onStop; it switches the screen to
     * review mode, releases the recorder and stops the preview.
     */
    private void stopRecording() {

        LogUtil.log("停止录像");

        if (recording) {

            recording = false;
            // The record button stays unclickable until onResume runs again.
            btnStartRecord.setClickable(false);

            handler.removeCallbacks(progressRunnable);
            mProgress.setVisibility(View.INVISIBLE);
            btnStartRecord.setVisibility(View.INVISIBLE);
            tip.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.INVISIBLE);
            btnPlay.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            try {
                if (null != recorder) {
                    // MediaRecorder.stop throws when the take holds no valid data, for example
                    // after a very brief press; the catch then deletes the file and rebuilds the
                    // activity.
                    recorder.stop();
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                    recorderActive = false;
                }
                if (camera != null) {
                    LogUtil.log("相机不为空,重置");
                    // Takes the camera back from the recorder, undoing the unlock done in
                    // surfaceChanged, before stopping the preview.
                    camera.lock();
                    camera.stopPreview();
                    previewActive = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log("拍摄时间过短");
                tip.setText("拍摄时间过短");
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                mProgress.setProgress(0);
                this.recreate();
            }
        }
    }

    /**
     * 用当前时间给录制的视频命名
     */
    public static String generateFileName() {
        Calendar calendar = Calendar.getInstance();
        return "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DATE)
                + calendar.get(Calendar.HOUR) + calendar.get(Calendar.MINUTE)
                + calendar.get(Calendar.SECOND);
    }

    /**
     * Stores the holder, opens the back camera onto it, sets orientation, preview size and focus,
     * then gives the camera to the recorder; an IOException from setPreviewDisplay shows a toast
     * and closes the activity.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.log("创建");
        surfaceHolder = holder;

        /* 创建并开启摄像头 */
        try {
            // Opened once the surface exists. The camera is handed to the recorder at the end, so
            // both use the same instance. One opened for an earlier surface is released first.
            if (camera != null) {
                camera.release();
            }
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            if (camera != null) {

                // Turns the preview 90 degrees for portrait display.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(surfaceHolder);
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> reslist = parameters.getSupportedPreviewSizes();
                // Sorts preview sizes widest first, so the loop below picks the largest width that
                // is above 320 and at most 480.
                Collections.sort(reslist, new Comparator<Camera.Size>() {
                    @Override
                    public int compare(Camera.Size o1, Camera.Size o2) {

                        return compareWidth(o1, o2);
                    }

                    int compareWidth(Camera.Size first, Camera.Size second) {
                        if (first.width > second.width) {
                            return -1;
                        } else if (first.width == second.width) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                // Both bounds apply to width. For example, widths 640, 480 and 352 give 480. With no
                // such width the camera's current preview size stays.
                int maxWidth = 480;
                // Defaults to the camera's current preview size in case no supported width falls
                // in range.
                videoWidth = parameters.getPreviewSize().width;
                videoHeight = parameters.getPreviewSize().height;
                for (int i = 0; i < reslist.size(); i++) {
                    Camera.Size size = reslist.get(i);

                    if (size.width > 320 && size.width <= maxWidth) {
                        videoWidth = reslist.get(i).width;
                        videoHeight = reslist.get(i).height;
                        break;
                    }
                }
                parameters.setPreviewSize(videoWidth, videoHeight);
                // Continuous focus is set only when the camera lists it, since setParameters can
                // reject unsupported modes.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                camera.setParameters(parameters);

                // stopRecording drops the recorder, so a surface made after a take needs a new one.
                if (recorder == null) {
                    recorder = new MediaRecorder();
                }
                recorder.setCamera(camera);
            }
        } catch (IOException e) {
            Toast.makeText(context, "涉嫌服务无法连接", Toast.LENGTH_SHORT).show();
            this.finish();
        }

    }

    /**
     * Starts the preview, then unlocks the camera so the recorder set up in surfaceCreated can use
     * it; it relies on surfaceCreated having opened a camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.log("改变");
        surfaceHolder = holder;
        camera.startPreview();
        camera.cancelAutoFocus();
        camera.unlock();
        previewActive = true;
    }

    /**
     * Cancels pending progress ticks so none runs after the surface is gone.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.log("销毁");
        handler.removeCallbacks(progressRunnable);

    }

    /**
     * Returning true consumes every event, so the button never turns the press into a click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRecording();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            stopRecording();
        }
        return true;
    }


    /**
     * Each touch reaches Bugtags before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(VideoRecordingActivity.this,ev);
        return super.dispatchTouchEvent(ev);
    }
}
