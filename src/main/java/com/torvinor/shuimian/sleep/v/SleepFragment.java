/*
 * Drives the main sleep screen: a looping animation on the start button, an unread badge set from
 * the presenter's message list, and three entry points that fall back to login when MusicService
 * has no token. Start asks for storage and audio permission below Android Q, or audio only from Q
 * on; a grant shows a popup whose confirm stops settings playback and opens sleep recording. Music
 * settings asks for storage permission and reaches the settings screen whether it is granted or
 * denied, the second time through a tip popup. Both routes set stopRequested on MusicService
 * first, which SettingMusicAndTimeFragment checks when it becomes visible.
 */
package com.torvinor.shuimian.sleep.v;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.MessageModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.popup.HintPopup;
import com.torvinor.shuimian.popup.TextHintPopup;
import com.torvinor.shuimian.sleep.mvp.MessageListContract;
import com.torvinor.shuimian.sleep.mvp.MessageListPresenterImpl;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.util.common.app.anim.AnimHelper;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.List;

public class SleepFragment extends BaseMvpFragment implements MessageListContract.MessageListView {

    HintPopup stopPopup;
    TextHintPopup permissionPopup;

    @BindView(R.id.cl_fragment_sleep_root_layout)
    ConstraintLayout rootLayout;
    @BindView(R.id.iv_fragment_sleep_bg)
    ImageView ivBg;
    @BindView(R.id.iv_bg_xx)
    ImageView ivBgXx;
    @BindView(R.id.view_message)
    View viewMessage;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.view_statusBarHeight)
    TextView viewStatusBarHeight;

    /**
     * Shared by both permission callbacks and emptied at the start of each, so a tip shows only
     * text appended in that call.
     */
    private StringBuffer messageBuffer = new StringBuffer();

    private AnimHelper.LoadingAnimator loadingAnimator;

    @Override
    protected Presenter createPresenter() {
        return createMessageListPresenter();
    }

    public static SleepFragment newInstance() {
        Bundle args = new Bundle();
        SleepFragment fragment = new SleepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sleep;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Started here and in every onSupportVisible, stopped in every onSupportInvisible.
        loadingAnimator = AnimHelper.create(R.array.loading_anim, 10).bind(ivStart);
        loadingAnimator.start();

        // The confirm order is stop settings playback, then set stopRequested and navigate in
        // startSleep, then close the popup.
        stopPopup = new HintPopup(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicService.getInstance().stopSettingsPlayback();
                startSleep();
                stopPopup.dismiss();
            }
        });

        // The tip's button still leads to music settings via openMusicSettings, even after a storage
        // denial.
        permissionPopup = new TextHintPopup(getContext(), this::onPermissionTipConfirmed);
    }

    private void onPermissionTipConfirmed(View view) {
        openMusicSettings();
        permissionPopup.dismiss();
    }


    @Override
    protected void initView() {
        activity.setStatusBarHeight(viewStatusBarHeight);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Guarded because loadingAnimator and presenter are only set by other lifecycle steps.
        if (loadingAnimator != null) {
            loadingAnimator.start();
        }

        if (presenter != null) {
            ((MessageListContract.MessageListPresenter) presenter).loadMessageList();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        if (loadingAnimator != null) {
            loadingAnimator.stop();
        }
    }

    @Override
    public void showMessages(List<MessageModel> messages) {
        // The badge is shown on the first type 1 message with unread items, or the first type 2 or
        // 3 message whose mark is 0, and the loop returns there. Otherwise it is hidden.
        if (messages != null && messages.size() != 0) {
            for (MessageModel m : messages) {
                // Types other than 1, 2 and 3 are skipped and never show the badge, e.g. a list
                // holding only type 4 entries hides it.
                switch (m.getMessageType()) {
                    case 1:
                        if (m.getUnreadNumber() > 0) {
                            viewMessage.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    case 2:
                    case 3:
                        if (m.getMark() == 0) {
                            viewMessage.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                }
            }
        }
        viewMessage.setVisibility(View.GONE);
    }

    protected MessageListContract.MessageListPresenter createMessageListPresenter() {
        return new MessageListPresenterImpl(this);
    }

    @OnClick({R.id.iv_start})
    protected void onStartClick() {
        if (MusicService.getInstance().hasToken()) {
            // RxPermissions' requestEach emits one Permission per name, so below Q the callback
            // runs once for storage and once for audio.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MainActivity.getInstance().rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).subscribe(this::onStorageAudioPermission);
            } else {
                MainActivity.getInstance().rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(this::onAudioPermission);
            }
        } else {
            // Without a token the user is sent to login with no extra arguments.
            Navigator.showLoginWithArgs(null);
        }
    }

    private void onStorageAudioPermission(Permission permission) throws Exception {
        messageBuffer.delete(0, messageBuffer.length());

        // A grant shows the stop popup, a denial that can still be asked again gives a tip naming
        // that permission, and a denial that can no longer be asked gives one tip for both.
        if (permission.granted) {
            stopPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        } else if (permission.shouldShowRequestPermissionRationale) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                messageBuffer.append("没有SD卡读写权限，该功能无法使用");
                MainActivity.getInstance().showTip(messageBuffer.toString());
            }
            if (Manifest.permission.RECORD_AUDIO.equals(permission.name)) {
                messageBuffer.append("没有录音权限，该功能无法使用");
                MainActivity.getInstance().showTip(messageBuffer.toString());
            }
        } else {
            messageBuffer.append("没有录音和SD卡读取权限，该功能无法使用");
            MainActivity.getInstance().showTip(messageBuffer.toString());
        }
    }

    private void onAudioPermission(Permission permission) throws Exception {
        messageBuffer.delete(0, messageBuffer.length());

        if (permission.granted) {
            stopPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        } else if (permission.shouldShowRequestPermissionRationale) {
            messageBuffer.append("没有录音权限，该功能无法使用");
            MainActivity.getInstance().showTip("没有录音权限，该功能无法使用");
        } else {
            messageBuffer.append("没有权限，该功能无法使用");
            MainActivity.getInstance().showTip(messageBuffer.toString());
        }
    }

    @OnClick({R.id.iv_sleep_music_lis})
    protected void setMusic() {
        if (MusicService.getInstance().hasToken()) {
            // With a token, a missing service instance only shows a wait toast; otherwise storage
            // permission is requested before opening settings.
            if (MusicService.isInstanceNull()) {
                ToastUtil.showToast("服务暂时未启动，请稍后");
            } else {
                MainActivity.getInstance().rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::onMusicPermission);
            }
        } else {
            Navigator.showLoginWithArgs(null);
        }
    }

    private void onMusicPermission(Permission permission) throws Exception {
        // Both denial branches show the same tip, and the tip's button still calls
        // openMusicSettings.
        if (permission.granted) {
            openMusicSettings();
        } else if (permission.shouldShowRequestPermissionRationale) {
            showPermissionTip("没有SD卡读写权限，部分功能可能无法使用");
        } else {
            showPermissionTip("没有SD卡读写权限，部分功能可能无法使用");
        }
    }

    private void showPermissionTip(String text){
        LogUtil.log(text);
        permissionPopup.setContentText(text);
        permissionPopup.showAsDropDown(rootLayout, Gravity.CENTER, 0, 0);
    }

    private void openMusicSettings() {
        // Setting stopRequested before navigating makes SettingMusicAndTimeFragment reset its
        // timer on show rather than take over the service's timer.
        MusicService.getInstance().setStopRequested(true);
        Navigator.showMusicAndTimeSettings();
    }

    private void startSleep() {
        MusicService.getInstance().setStopRequested(true);
        Navigator.showSleepRecording();
    }


    /**
     * 消息中心
     */
    @OnClick({R.id.iv_sleep_message})
    protected void openMessages() {
        if (MusicService.getInstance().hasToken()) {
            // The badge is hidden at once; the next loadMessageList in onSupportVisible works it
            // out again from the server list.
            viewMessage.setVisibility(View.GONE);
            Navigator.showMessages();
        } else {
            Navigator.showLogin();
        }
    }

}
