/*
 * Runs a customer service chat screen: it loads message history through a chat presenter, shows it
 * in a pull-to-refresh list, and lets the user send text, emoji, voice, photos, video, documents
 * and locations. Each outgoing message is built the same way, appended to chatMessages, pushed to
 * ChatAdapter and handed to the presenter's sendMessage. The presenter reports back through the
 * ChatView callbacks, which find the local entry by equality or id, refresh the adapter and
 * rebuild imageMessages. Voice input runs through the RecordManager singleton set up in initData,
 * driven by touches on the hold-to-talk view and finished in onRecordFinished. Pickers and
 * sub-screens return through permission callbacks and onActivityResult, keyed by request codes 4,
 * 5 and 101.
 */
package com.torvinor.shuimian.help.v;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.baidu.mapapi.search.core.PoiInfo;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.ChatAdapter;
import com.torvinor.shuimian.adapter.ConsultingAttachAdapter;
import com.torvinor.shuimian.adapter.EmojiAdapter;
import com.torvinor.shuimian.help.chat.ChatContract;
import com.torvinor.shuimian.help.chat.ChatPresenterImpl;
import com.torvinor.shuimian.help.map.MapActivity;
import com.torvinor.shuimian.core.BaseMvpActivity;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.ChatMessageModel;
import com.torvinor.shuimian.m.model.ConnectemojiOBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.view.KeyboardUtils;
import com.torvinor.shuimian.popup.TextHintPopup;
import com.torvinor.shuimian.util.DensityUtils;
import com.torvinor.shuimian.util.FileOpenUtils;
import com.torvinor.shuimian.util.GlideImageLoader;
import com.torvinor.shuimian.util.MusicPlayer;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.StoragePaths;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.privano.base.util.AppContext;
import com.privano.base.util.StatusBarUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the MVP view for ChatContract, as the item-click listener of the attachment grid, and
 * as the XRecyclerView loading listener whose onRefresh pages in older history.
 */
public class CustomerServiceActivity extends BaseMvpActivity
    implements AdapterView.OnItemClickListener,ChatContract.ChatView,XRecyclerView.LoadingListener {

    /**
     * Holds the running activity once initView has stored it; getInstance returns this value.
     */
    private static CustomerServiceActivity instance;
    //消息加载布局到底部
    boolean scrollOnLoad = true;
    //语音模式
    boolean voiceMode = false;

    //用于分页加载的消息id
    int lastMessageId = 0;
    /**
     * Toggles between keyboard and voice input; its image switches between consulting_voice and
     * consulting_keyboard as voiceMode changes.
     */
    @BindView(R.id.iv_ischat)
    ImageView ivIsChat;
    @BindView(R.id.et_import)
    EditText etImport;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    /**
     * The attachment panel and the emoji panel are never opened together here: opening one first
     * calls hideInputPanels, which hides both.
     */
    @BindView(R.id.ll_gv_chat_add)
    LinearLayout llChatAdd;
    @BindView(R.id.ll_rv_expression)
    LinearLayout llExpression;
    /**
     * Send button, shown in place of ivAdd only while the input box holds text.
     */
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.cl_activity_customer_root_layout)
    ConstraintLayout rootLayout;
    @BindView(R.id.rv_chat)
    XRecyclerView rvChat;
    @BindView(R.id.gv_expression)
    GridView gvExpression;
    @BindView(R.id.gv_chat_add)
    GridView gvChatAdd;
    /*-------------------语音-------------------*/
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    /**
     * Recording overlay, made visible by a press that lands on tvVoice and hidden on release;
     * updateRecordIcon sets its image from the volume level.
     */
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    /**
     * Both are set by the recorder state listener, at RECORDING and STOP; onRecordFinished
     * compares them to reject clips shorter than 2000 ms.
     */
    long recordStartTime = 0L;
    long recordStopTime;
    /**
     * The list shown by chatAdapter, oldest first: older pages are inserted at index 0 and new
     * messages are appended at the end.
     */
    List<ChatMessageModel> chatMessages;
    ChatAdapter chatAdapter;
    EmojiAdapter expressionAdapter;
    ConsultingAttachAdapter chatAddAdapter;
    //表情
    List<ConnectemojiOBean> expressions;
    /**
     * Both popups are created at the end of initView; showErrorTip uses chatAddPopup to show
     * permission errors.
     */
    TextHintPopup chatAddPopup;
    TextHintPopup locationPopup;
    /**
     * Public list, rebuilt after each change to chatMessages from the type 1 messages whose state
     * is 0 or 1.
     */
    public List<ChatMessageModel> imageMessages;
    @Override
    protected Presenter createPresenter() {
        // Delegates to buildPresenter, so the presenter is a ChatPresenterImpl bound to this view;
        // every presenter call in this class casts it to ChatContract.ChatPresenter.
        return buildPresenter();
    }


    /**
     * Returns the activity stored by initView; if none is stored yet, one is constructed with new,
     * under a lock on the class and a second null check.
     */
    public static CustomerServiceActivity getInstance() {

        if (null == instance) {
            synchronized (CustomerServiceActivity.class) {
                if (null == instance) {
                    instance = new CustomerServiceActivity();
                }
            }
        }

        return instance;

    }




    @Override
    protected int getLayoutId() {
        // Status bar styling is applied as a side effect here, before the layout id is returned.
        applyStatusBar(false, 0, this);

        StatusBarUtil.setLightMode(this, true);
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initView() {
        // The instance is stored first, so getInstance returns this activity from here on.
        instance = this;
        permissions = new RxPermissions(this);
        SpUtils.put("flag",0);
        imageMessages=new ArrayList<>();
        /*----------------底部操作-----------------------*/
        gvChatAdd.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view's message queue, so the adapter is created after initView
                // returns; it receives a height of 200 dp converted to pixels for this screen.
                chatAddAdapter = new ConsultingAttachAdapter(CustomerServiceActivity.this, DensityUtils.dpToPx(CustomerServiceActivity.this, 200.0F));
                gvChatAdd.setAdapter(chatAddAdapter);
            }
        });
        // Attachment grid clicks go to onItemClick, which branches on the item position.
        gvChatAdd.setOnItemClickListener(this);
        llChatAdd.setVisibility(View.GONE);
        /*----------------底部表情弹窗操作-----------------------*/
        expressions = new ArrayList<>();
        // Both bottom panels start hidden; the icons in onClick open them.
        llExpression.setVisibility(View.GONE);
        expressionAdapter = new EmojiAdapter(this, expressions);
        gvExpression.setAdapter(expressionAdapter);
        // Sends a type 6 message whose content is the picked emoji's url. The lambda uses
        // chatMessages, assigned further down in this method, which works because it runs only on
        // a later click.
        gvExpression.setOnItemClickListener((parent, view, position, id) -> {
            //发送表情
            ChatMessageModel chatMessage = new ChatMessageModel();
            // The creation time is the local clock in milliseconds as a string, set before the
            // server answers.
            chatMessage.setCreated(String.valueOf(System.currentTimeMillis()));
            chatMessage.setUser(((MyApplication) AppContext.getContext()).getPersonalInfo());
            chatMessage.setContent(expressions.get(position).getUrl());
            // User id and send id are both the current user's id, read again from the
            // application's personal info on each call.
            chatMessage.setUserId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
            chatMessage.setSendId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
            chatMessage.setType(6);
            // The message is shown locally before it is sent. onSendFailed or replaceMessage later
            // finds it again by equality.
            chatMessages.add(chatMessage);
            chatAdapter.setListAll(chatMessages);
            scrollToBottom();
            ((ChatContract.ChatPresenter) presenter).sendMessage(chatMessage);

        });

        /*-----------------消息展示-------------------*/
        chatMessages = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end makes a short list sit against the bottom of the view, so the
        // newest message is next to the input bar.
        linearLayoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(linearLayoutManager);
        rvChat.setRefreshProgressStyle(25);  //设置下拉刷新样式
        rvChat.setArrowImageView(R.mipmap.white_xiala);  //设置自定义下拉箭头
        rvChat.setRefreshText("");
        rvChat.setRefreshTextColor(Color.parseColor("#333333"));
        chatAdapter = new ChatAdapter(this, R.layout.item_char_right, R.layout.item_char_left);
        // Paging uses pull-to-refresh only; load-more at the bottom is off, and onLoadMore just
        // completes.
        rvChat.setLoadingMoreEnabled(false);
        rvChat.setAdapter(chatAdapter);
        // The adapter is given the same list object that the callbacks later change and pass in
        // again.
        chatAdapter.setListAll(chatMessages);
        // History is requested only when the music service reports a token; lastMessageId is still
        // 0 for this first page.
        if(MusicService.getInstance().hasToken())
            ((ChatContract.ChatPresenter) presenter).loadMessages(lastMessageId);

        // Any touch on the list closes the keyboard and panels; returning false lets the list
        // still handle the touch and scroll.
        rvChat.setOnTouchListener((v, event) -> {
            hideInputPanels();
            return false;
        });

        // Tapping a message item also closes the keyboard and both panels.
        chatAdapter.setOnItemClickListener((view, model, position) -> {

                hideInputPanels();
        });

        // Pull-to-refresh events go to onRefresh, which requests the next older page.
        rvChat.setLoadingListener(this);
        // Does nothing at this point, because scrollToBottom returns early while chatMessages is
        // empty.
        scrollToBottom();

        /*-----------------底部操作------------------------*/
        etImport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable etInput) {
                // Swaps the send and add buttons on every edit. Whitespace-only text counts as
                // non-empty here and shows tvConfirm, whose handler trims the text and then sends
                // nothing.
                if (etInput.toString().length() == 0) {
                    tvConfirm.setVisibility(View.GONE);
                    ivAdd.setVisibility(View.VISIBLE);
                } else {
                    tvConfirm.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.GONE);
                }
            }
        });
        etImport.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input box closes both bottom panels so the soft keyboard is the
                // only input shown.
                if (hasFocus) {
                    llChatAdd.setVisibility(View.GONE);
                    llExpression.setVisibility(View.GONE);
                }
            }
        });


        /*------------------功能弹窗------------------------*/
        chatAddPopup = new TextHintPopup(getContext(), view -> onChatAddDismiss(view));
        // Each popup's view callback only dismisses that same popup.
        locationPopup=new TextHintPopup(getContext(), view -> onLocationDismiss(view));
    }

    private void onChatAddDismiss(View view) {
        chatAddPopup.dismiss();
    }

    private void onLocationDismiss(View view) {
        locationPopup.dismiss();
    }


    /**
     * Asks the presenter for emojis, which arrive in showEmojis, and then configures the recorder.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ((ChatContract.ChatPresenter) presenter).loadEmojis();
        /*==========================初始化录音相关===================================*/
        initRecorder();
    }
    /**
     * Base name of the last recorded file, set in onRecordFinished; a file named abc.mp3 gives
     * abc.
     */
    String fileName;
    /**
     * Configures the shared RecordManager for MP3 output at 16000 Hz with 8-bit PCM encoding,
     * saved under the audiobooks path, and binds the volume, state and result listeners to this
     * activity.
     */
    private void initRecorder() {
        // 初始化Recorder
        RecordManager.getInstance().init(this.getApplication(), true);
        // 配置Recorder
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        // Each call reads the current config back, changes one field and applies it, so the sample
        // rate set here carries into the encoding change on the next line.
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setSampleRate(16000));
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));
        RecordManager.getInstance().changeRecordDir(StoragePaths.getAudiobooksPath());
        // 绑定音量变化监听
        RecordManager.getInstance().setRecordSoundSizeListener(db -> updateRecordIcon(db));
        // 绑定录音状态变化监听
        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState recordState) {
                // Only RECORDING and STOP record times; FINISH just logs, and the finished file
                // arrives through the result listener below.
                switch (recordState) {
                    case RECORDING:
                        LogUtil.log("录音开始");
                        recordStartTime = System.currentTimeMillis();
                        break;
                    case STOP:
                        LogUtil.log("录音停止");
                        recordStopTime = System.currentTimeMillis();
                        break;
                    case FINISH:
                        LogUtil.log("录音结束");

                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onError(String filePath) {
                // Recorder errors are only logged with the path the library passes.
                LogUtil.log(filePath);
            }
        });
        // 绑定录音结果监听
        RecordManager.getInstance().setRecordResultListener(file -> onRecordFinished(file));
    }

    /**
     * @apiNote 更新录音音量显示
     */
    private void updateRecordIcon(int db) {
        // While the finger is outside the button, record_10 shows whatever the volume. Otherwise
        // db picks one of nine images: below 35 gives record_1 and 65 or more gives record_9. For
        // example, db 50 falls in the 48 to 51 band and shows record_5.
        if (cancelRecording) {
            ivRecord.setImageResource(R.mipmap.record_10);
        } else {
            if (db < 35) {
                ivRecord.setImageResource(R.mipmap.record_1);
            } else if (db < 40) {
                ivRecord.setImageResource(R.mipmap.record_2);
            } else if (db < 44) {
                ivRecord.setImageResource(R.mipmap.record_3);
            } else if (db < 48) {
                ivRecord.setImageResource(R.mipmap.record_4);
            } else if (db < 52) {
                ivRecord.setImageResource(R.mipmap.record_5);
            } else if (db < 56) {
                ivRecord.setImageResource(R.mipmap.record_6);
            } else if (db < 60) {
                ivRecord.setImageResource(R.mipmap.record_7);
            } else if (db < 65) {
                ivRecord.setImageResource(R.mipmap.record_8);
            } else {
                ivRecord.setImageResource(R.mipmap.record_9);
            }

        }
    }

    /**
     * @apiNote 录音完成
     */
    private void onRecordFinished(File file) {
        // Keeps the part before the first dot; a name with no dot is kept whole.
        fileName = file.getName().split("\\.")[0];

        // A clip is sent only when the press began on the button and the finger was inside it on
        // the last move. Every other clip goes to the else branch and its file is deleted.
        if (recording && !cancelRecording) {
            // Clips shorter than two seconds return with a toast before any message is built; a
            // start at 1000 and a stop at 2500 give 1500 ms and are rejected.
            if(recordStopTime - recordStartTime < 2000){
                ToastUtil.showToast("录制时间太短");
                return;
            }
            ChatMessageModel chatMessage = new ChatMessageModel();
            chatMessage.setCreated(String.valueOf(System.currentTimeMillis()));
            chatMessage.setUser(((MyApplication) AppContext.getContext()).getPersonalInfo());
            // Voice messages are type 3 and carry the absolute path of the local MP3 as their
            // content.
            chatMessage.setContent(file.getAbsolutePath());
            chatMessage.setUserId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
            chatMessage.setSendId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
            chatMessage.setType(3);
            chatMessages.add(chatMessage);
            chatAdapter.setListAll(chatMessages);
            scrollToBottom();
            ((ChatContract.ChatPresenter) presenter).sendMessage(chatMessage);
        } else {
            //删除文件
            File existFile = new File(file.getAbsolutePath());
            // A new File is built from the absolute path and deleted; the result of delete is not
            // checked.
            existFile.delete();
        }
    }


    /**
     * The back icon simply closes the activity.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {

        finish();
    }

    /**
     * @param v
     * @apiNote 输入法相关操作
     */
    @OnClick({R.id.iv_add, R.id.iv_expression, R.id.iv_ischat, R.id.tv_confirm})
    public void onClick(View v) {
        // The add and emoji icons also leave voice mode, restoring the text box before toggling
        // their panel.
        switch (v.getId()) {
            case R.id.iv_add:
                voiceMode = false;
                ivIsChat.setImageResource(R.mipmap.consulting_voice);
                tvVoice.setVisibility(View.GONE);
                etImport.setVisibility(View.VISIBLE);
                scrollToBottom();
                // Tapping the icon while its own panel is open switches back to the keyboard;
                // otherwise the keyboard and the other panel close first and this panel opens.
                if (llChatAdd.getVisibility() == View.VISIBLE) {
                    KeyboardUtils.showKeyboard(CustomerServiceActivity.this);
                    etImport.requestFocus();
                } else {
                    hideInputPanels();
                    llChatAdd.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_expression:
                voiceMode = false;
                ivIsChat.setImageResource(R.mipmap.consulting_voice);
                tvVoice.setVisibility(View.GONE);
                etImport.setVisibility(View.VISIBLE);
                scrollToBottom();
                if (llExpression.getVisibility() == View.VISIBLE) {
                    KeyboardUtils.showKeyboard(CustomerServiceActivity.this);
                    etImport.requestFocus();
                } else {
                    hideInputPanels();
                    llExpression.setVisibility(View.VISIBLE);
                }
                break;
            // Switching between voice and keyboard needs RECORD_AUDIO; requestEach emits one
            // result per permission, handled in onRecordPermissionResult.
            case R.id.iv_ischat:
                permissions.requestEach(new String[]{"android.permission.RECORD_AUDIO"}).
                        subscribe(this::onRecordPermissionResult);
                break;
            case R.id.tv_confirm:
                // Only trimmed, non-empty text is sent as a type 0 message; the box is cleared in
                // both cases.
                if (!etImport.getText().toString().trim().equals("")) {
                    ChatMessageModel chatMessage = new ChatMessageModel();
                    chatMessage.setCreated(String.valueOf(System.currentTimeMillis()));
                    chatMessage.setUser(((MyApplication) AppContext.getContext()).getPersonalInfo());
                    chatMessage.setContent(etImport.getText().toString().trim());
                    chatMessage.setUserId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                    chatMessage.setSendId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                    chatMessage.setType(0);
                    chatMessages.add(chatMessage);
                    chatAdapter.setListAll(chatMessages);
                    ((ChatContract.ChatPresenter) presenter).sendMessage(chatMessage);
                }

                etImport.setText("");
                break;
            default:
                break;
        }

    }

    /*============================ 申请语音权限 ============================*/
   public RxPermissions permissions;
    /**
     * Flips voiceMode when the permission is granted; leaving voice mode restores the keyboard,
     * entering it shows the hold-to-talk view. Both denied branches show the same tip.
     */
    private void onRecordPermissionResult(Permission permission) throws Exception {
         if (permission.granted)
         {
          // permission granted
          if (voiceMode) {
           voiceMode = false;
           ivIsChat.setImageResource(R.mipmap.consulting_voice);
           tvVoice.setVisibility(View.GONE);
           etImport.setVisibility(View.VISIBLE);
           KeyboardUtils.showKeyboard(context);
           etImport.requestFocus();
           // The button state is set again here because the text watcher fires only when the text
           // changes, not when the box becomes visible again.
           if (etImport.getText().toString().length() == 0) {
            tvConfirm.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
           } else {
            tvConfirm.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
           }
           llChatAdd.setVisibility(View.GONE);
           llExpression.setVisibility(View.GONE);
          } else {
           // In voice mode the text box is hidden and ivAdd is shown, whatever text the box still
           // holds.
           voiceMode = true;
           ivIsChat.setImageResource(R.mipmap.consulting_keyboard);
           etImport.setVisibility(View.GONE);
           tvVoice.setVisibility(View.VISIBLE);
           tvConfirm.setVisibility(View.GONE);
           ivAdd.setVisibility(View.VISIBLE);
           hideInputPanels();
          }
          scrollToBottom();
         } else if (permission.shouldShowRequestPermissionRationale)
         {
          // Denied permission without ask never again
          showErrorTip("没有录音权限，无法发送语音");
         } else
         {
          // Denied permission with ask never again
          // Need to go to the settings
          showErrorTip("没有录音权限，无法发送语音");
         }
    }


    //语音按钮frame
    int voiceLeft, voiceTop, voiceRight, voiceBottom;

    /**
     * recording marks a press that began on tvVoice; cancelRecording marks a finger outside the
     * button. updateRecordIcon and onRecordFinished read both.
     */
    boolean recording = false;
    boolean cancelRecording = false;

    /**
     * Hold-to-talk handler: a press starts the recorder, moves update the cancel flag and release
     * stops it. Returning true consumes every event, so MOVE and UP keep arriving here.
     */
    @OnTouch({R.id.tv_voice})
    protected boolean voice(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The button bounds in its own coordinates, in which the touch is measured.
                voiceLeft = 0;
                voiceTop = 0;
                voiceRight = tvVoice.getWidth();
                voiceBottom = tvVoice.getHeight();
                // The bounds are inclusive: on a 300 by 100 view, a press at x 300 and y 50 counts
                // as inside.
                if (voiceLeft <= event.getX() && voiceRight >= event.getX()
                        && voiceTop <= event.getY() && voiceBottom >= event.getY()) {
                    recording = true;
                    cancelRecording = false;
                    RecordManager.getInstance().start();
                    ivRecord.setVisibility(View.VISIBLE);
                } else {
                    recording = false;
                    cancelRecording = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves change the cancel flag only for a press that started recording; dragging
                // back inside the button clears the cancel again.
                if (recording) {
                    if (voiceLeft <= event.getX() && voiceRight >= event.getX()
                            && voiceTop <= event.getY() && voiceBottom >= event.getY()) {
                        cancelRecording = false;
                    } else {
                        cancelRecording = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release stops the recorder in every case; the file then reaches
                // onRecordFinished, which sends it or deletes it.
                ivRecord.setVisibility(View.GONE);
                RecordManager.getInstance().stop();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Returns early on a null or empty list; otherwise scrolls to the position equal to the
     * message count.
     */
    private void scrollToBottom() {
        if (chatMessages == null || chatMessages.size() == 0) {
            return;
        }
        rvChat.scrollToPosition(chatMessages.size());
    }

    /**
     * Clears focus before hiding the keyboard, so the focus listener on the input box does not
     * reopen anything, then hides both panels.
     */
    private void hideInputPanels() {
        etImport.clearFocus();
        KeyboardUtils.hideKeyboard(CustomerServiceActivity.this, etImport);
        llChatAdd.setVisibility(View.GONE);
        llExpression.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Grid positions map to actions: 0 album, 1 camera, 2 video recording, 3 document, 4
        // location. Other positions do nothing.
        switch (position) {
            case 0:
                // The album picker allows up to 9 photos; each selected path becomes its own type
                // 1 message, sent one after another in the order returned.
                EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance())
                        .setFileProviderAuthority("com.torvinor.shuimian.fileProvider")
                        .setCount(9)
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> selectedPaths, boolean origin) {
                                for (String path : selectedPaths) {
                                    ChatMessageModel chatMessage = new ChatMessageModel();
                                    chatMessage.setCreated(String.valueOf(System.currentTimeMillis()));
                                    chatMessage.setUser(((MyApplication) AppContext.getContext()).getPersonalInfo());
                                    chatMessage.setContent(path);
                                    chatMessage.setUserId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                                    chatMessage.setSendId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                                    chatMessage.setType(1);
                                    chatMessages.add(chatMessage);
                                    chatAdapter.setListAll(chatMessages);
                                    scrollToBottom();
                                    ((ChatContract.ChatPresenter) presenter).sendMessage(chatMessage);

                                }


                            }
                        });
                break;
            case 1:
                EasyPhotos.createCamera(this)
                        .setFileProviderAuthority("com.torvinor.shuimian.fileProvider")
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> selectedPaths, boolean origin) {
                                // A camera result with no path is ignored; otherwise only the
                                // first path is sent.
                                if(selectedPaths.size()==0)
                                    return;
                                ChatMessageModel chatMessage = new ChatMessageModel();
                                chatMessage.setCreated(String.valueOf(System.currentTimeMillis()));
                                chatMessage.setUser(((MyApplication) AppContext.getContext()).getPersonalInfo());
                                chatMessage.setContent(selectedPaths.get(0));
                                chatMessage.setUserId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                                chatMessage.setSendId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                                chatMessage.setType(1);
                                chatMessages.add(chatMessage);
                                chatAdapter.setListAll(chatMessages);
                                scrollToBottom();
                                ((ChatContract.ChatPresenter) presenter).sendMessage(chatMessage);

                            }
                        });
                break;
            case 2:
                //调用录制视频
                AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").
                        onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                Intent intent = new Intent(CustomerServiceActivity.this, VideoRecordingActivity.class);
                               startActivityForResult(intent, 5);
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtil.showToast("权限被拒无法打开");
                    }
                }).start();


                break;
            case 3:
                // Storage permission leads to the document picker, whose result returns with
                // request code 4.
                permissions.requestEach(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(this::onFilePermissionResult);

                break;
            case 4:
                // Location permission leads to MapActivity, whose result returns with request code
                // 101.
                permissions.requestEach(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}).subscribe(this::onLocationPermissionResult);

                break;
        }


    }

    private void onFilePermissionResult(Permission permission) throws Exception {
        if (permission.granted)
        {
         // permission granted
         new LFilePicker().withActivity(this).withRequestCode(4).withIconStyle(1).
                 withTitle("文件选择").withTitleColor("#ffffff").
                 withFileFilter(new String[]{".docx", ".doc", ".xlsx", ".xls", ".pdf", ".ppt", ".pptx", ".txt"}).withMutilyMode(false).withBackIcon(0).start();
        } else if (permission.shouldShowRequestPermissionRationale)
        {
         // Denied permission without ask never again
         showErrorTip("没有SDK卡读写权限，无法打开");
        } else
        {
         // Denied permission with ask never again
         // Need to go to the settings
         showErrorTip("没有SDK卡读写权限，无法打开");
        }
    }

    private void onLocationPermissionResult(Permission permission) throws Exception {
        if (permission.granted)
        {
         // permission granted
            navigateForResult(MapActivity.class,null,101);
        } else if (permission.shouldShowRequestPermissionRationale)
        {
         // Denied permission without ask never again
         showErrorTip("没有访问位置权限，无法打开");
        } else
        {
         // Denied permission with ask never again
         // Need to go to the settings
         showErrorTip("没有访问位置权限，无法打开");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                if (data != null) {

                    // Only the first picked path is used, sent as a type 5 message with the local
                    // path as content.
                    List<String> selectedPhotos = data.getStringArrayListExtra("paths");

                    if (selectedPhotos.size() != 0) {

                        ChatMessageModel chatMessage = new ChatMessageModel();
                        chatMessage.setCreated(String.valueOf(System.currentTimeMillis()));
                        chatMessage.setUser(((MyApplication) AppContext.getContext()).getPersonalInfo());
                        chatMessage.setContent(selectedPhotos.get(0));
                        chatMessage.setUserId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                        chatMessage.setSendId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                        chatMessage.setType(5);
                        chatMessages.add(chatMessage);
                        chatAdapter.setListAll(chatMessages);
                        scrollToBottom();
                        ((ChatContract.ChatPresenter) presenter).sendMessage(chatMessage);


                    }

                }

                break;
            // Request code 5 matches the VideoRecordingActivity started for video recording. The "path"
            // extra becomes the content of a type 2 message.
            case 5:
                if (data != null) {
                    String path =data.getStringExtra("path");
                    ChatMessageModel chatMessage = new ChatMessageModel();
                    chatMessage.setCreated(String.valueOf(System.currentTimeMillis()));
                    chatMessage.setUser(((MyApplication) AppContext.getContext()).getPersonalInfo());
                    chatMessage.setContent(path);
                    chatMessage.setUserId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                    chatMessage.setSendId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                    chatMessage.setType(2);
                    chatMessages.add(chatMessage);
                    chatAdapter.setListAll(chatMessages);
                    scrollToBottom();
                    ((ChatContract.ChatPresenter) presenter).sendMessage(chatMessage);
                }

                break;
            case 101:

                if (data != null) {

                    // Location content joins longitude, latitude and address with commas, so a
                    // place at 116.4, 39.9 becomes 116.4,39.9,address.
                    PoiInfo poiInfo = data.getParcelableExtra("poiInfo");
                    ChatMessageModel chatMessage = new ChatMessageModel();
                    chatMessage.setCreated(String.valueOf(System.currentTimeMillis()));
                    chatMessage.setUser(((MyApplication) AppContext.getContext()).getPersonalInfo());
                    chatMessage.setContent(poiInfo.location.longitude+","+
                                            poiInfo.location.latitude+","+
                                            poiInfo.address);
                    chatMessage.setUserId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                    chatMessage.setSendId(((MyApplication)AppContext.getContext()).getPersonalInfo().getId());
                    chatMessage.setType(4);
                    chatMessages.add(chatMessage);
                    chatAdapter.setListAll(chatMessages);
                    scrollToBottom();
                    ((ChatContract.ChatPresenter) presenter).sendMessage(chatMessage);

                }
                break;

        }
    }

    @Override
    public void showError(int error, String errorMsg) {
        // Completes the refresh so a failed history load does not leave the pull-to-refresh
        // spinner running.
        super.showError(error, errorMsg);
        rvChat.refreshComplete();
    }

    @Override
    public void showMessages(List<ChatMessageModel> page) {
        // An empty page means no older history is left, so pull-to-refresh is turned off for the
        // rest of this screen.
        rvChat.refreshComplete();
        if (page.size() == 0) {
            rvChat.setPullRefreshEnabled(false);
            return;
        }
        // The first entry's id becomes the cursor passed to loadMessages on the next pull.
        lastMessageId = page.get(0).getId();
        //过滤
        List<ChatMessageModel> models = new ArrayList<>();
        for (ChatMessageModel item : page) {
            // Only entries in state 0, 1 or 4 are kept from the page.
            if (item.getState() == 0 || item.getState() == 1 || item.getState() == 4) {
                models.add(item);
            }
        }
        // A page filtered down to nothing leaves the list untouched, but lastMessageId has already
        // moved, so the next pull continues past it.
        if(models.size()==0)
            return;
        // The first load replaces whatever the list holds; later pages are inserted in front of
        // it.
        if (scrollOnLoad) {
            chatMessages.clear();
        }
        if (chatMessages.size() != 0) {
            chatMessages.addAll(0, models);
        } else {
            chatMessages.addAll(models);
        }
        chatAdapter.setListAll(chatMessages);
        // Jumps to the end of the inserted block, so after 20 older messages are added the list
        // sits at position 20.
        rvChat.scrollToPosition(models.size());
        // The first load ends at the bottom and clears the flag, so later pages keep the position
        // set just above.
        if (scrollOnLoad) {
            scrollToBottom();
            scrollOnLoad = false;
        }
        //添加到图片消息列表
        imageMessages.clear();
        // Only type 1 messages in state 0 or 1 count.
        for (ChatMessageModel model : chatMessages) {
            if (model.getType() == 1 && (model.getState() == 0 || model.getState() == 1)) {
                imageMessages.add(model);
            }
        }
    }

    @Override
    public void showEmojis(List<ConnectemojiOBean> emojis) {
        // A null or empty result keeps the emojis already shown.
        if(emojis==null || emojis.size()==0)
            return;
        // expressions is the list the adapter was built with, so it is cleared and refilled in
        // place rather than replaced.
        expressions.clear();
        expressions.addAll(emojis);
       expressionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSendFailed(ChatMessageModel chatMessage) {
        // indexOf relies on ChatMessageModel's equals; a message that is not in the list is
        // ignored.
        int index = chatMessages.indexOf(chatMessage);
        if (index == -1)
            return;
        //更新内容
        chatMessage.setIsSucceed(1);
        chatMessages.set(index, chatMessage);
        chatAdapter.setListAll(chatMessages);
        scrollToBottom();
        //添加到图片消息列表
        imageMessages.clear();
        for (ChatMessageModel model : chatMessages) {
            if (model.getType() == 1 && (model.getState() == 0 || model.getState() == 1)) {
                imageMessages.add(model);
            }
        }

    }

    @Override
    public void replaceMessage(ChatMessageModel chatMessageOld, ChatMessageModel chatMessageNew) {
        int index = chatMessages.indexOf(chatMessageOld);
        if (index == -1)
            return;
        // The server's copy takes the local user and content before replacing the old entry at the
        // same index.
        chatMessageNew.setUser(chatMessageOld.getUser());
        chatMessageNew.setContent(chatMessageOld.getContent());
        //更新内容
        chatMessages.set(index, chatMessageNew);
        chatAdapter.setListAll(chatMessages);
        scrollToBottom();
        //添加到图片消息列表
        imageMessages.clear();
        for (ChatMessageModel model : chatMessages) {
            if (model.getType() == 1 && (model.getState() == 0 || model.getState() == 1)) {
                imageMessages.add(model);
            }
        }

    }

    @Override
    public void onFileSaved(ChatMessageModel chatMessage) {
        // Only type 5 acts; every other type leaves the saved file as it is.
        switch (chatMessage.getType()) {
            case 0:
                break;
            case 1:
                break;
            case 2:

                break;
            case 3:

                break;
            case 4:
                break;
            case 5:
                //打开文件
                String[] urls = chatMessage.getContent().split("\\,");

                Intent intent = FileOpenUtils.getOpenFileIntent(StoragePaths.getDocumentsPath() + urls[urls.length - 1]);
                // No activity is started when FileOpenUtils returns no intent.
                if (intent != null) {
                    startActivity(intent);
                }
                break;
        }


    }

    @Override
    public void onMessageDeleted(ChatMessageModel chatMessage) {
        int index = chatMessages.indexOf(chatMessage);
        if (index == -1)
            return;
        // The object is removed only after indexOf has found it, so an unknown message changes
        // nothing.
        chatMessages.remove(chatMessage);
        chatAdapter.setListAll(chatMessages);
        scrollToBottom();
        //添加到图片消息列表
        imageMessages.clear();
        for (ChatMessageModel model : chatMessages) {
            if (model.getType() == 1 && (model.getState() == 0 || model.getState() == 1)) {
                imageMessages.add(model);
            }
        }

    }

    @Override
    public void onMessageWithdrawn(ChatMessageModel chatMessage) {
        int index = chatMessages.indexOf(chatMessage);
        if (index == -1)
            return;
        // The withdrawn entry stays in the list with state 4; since imageMessages keeps only
        // states 0 and 1, a withdrawn image leaves it.
        chatMessages.get(index).setState(4);
        chatAdapter.setListAll(chatMessages);
        scrollToBottom();
        //添加到图片消息列表
        imageMessages.clear();
        for (ChatMessageModel model : chatMessages) {
            if (model.getType() == 1 && (model.getState() == 0 || model.getState() == 1)) {
                imageMessages.add(model);
            }
        }
    }

    @Override
    public void showUnreadMessages(List<ChatMessageModel> unreadMessages) {
        // Unread entries are merged in arrival order, then the adapter is refreshed once for the
        // whole batch.
        for (ChatMessageModel item : unreadMessages) {
            // State 4 unread entries are skipped. Every other entry either replaces the message
            // with the same id or is appended at the end.
            if (item.getState() == 4)
                continue;
            boolean found = false;
            for (int i = 0; i < chatMessages.size(); i++) {
                // The check compares by id, not by equality, so an existing entry is overwritten
                // by the newer copy from the server.
                if (item.getId() == chatMessages.get(i).getId()) {
                    chatMessages.set(i, item);
                    found = true;
                    break;
                }
            }
            // An entry whose id is not in the list is appended at the end, as the newest message.
            if (!found) {
                chatMessages.add(item);
            }
        }
        chatAdapter.setListAll(chatMessages);
        scrollToBottom();
        //添加到图片消息列表
        imageMessages.clear();
        for (ChatMessageModel model : chatMessages) {
            if (model.getType() == 1 && (model.getState() == 0 || model.getState() == 1)) {
                imageMessages.add(model);
            }
        }
    }




    /**
     * Builds the chat presenter with this activity as its view.
     */
    protected ChatContract.ChatPresenter buildPresenter() {
        return new ChatPresenterImpl(this);

    }

    @Override
    public void onRefresh() {
        // Waits 800 ms on the main thread, then stops the spinner and requests the page before
        // lastMessageId; without a token the spinner just stops.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvChat.refreshComplete();
                if(MusicService.getInstance().hasToken())
                    ((ChatContract.ChatPresenter) presenter).loadMessages(lastMessageId);
            }
        }, 800);

    }

    @Override
    public void onLoadMore() {

        // Load-more is disabled in initView, so this only completes the call.
        rvChat.loadMoreComplete();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves a full-screen video player if one is current; otherwise the normal
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NiceVideoPlayer player = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
            if (player != null && player.isFullScreen()) {
                player.exitFullScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //最近一次触摸的屏幕坐标
    public int rawTouchX, rawTouchY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stores the raw screen coordinates of every touch before normal dispatch, in public
        // fields that other code can read.
        rawTouchX = (int) event.getRawX();
        rawTouchY = (int) event.getRawY();
        return super.dispatchTouchEvent(event);

    }


    @Override
    public void onDestroy() {
        // Stops and releases the static MusicPlayer after the base class has torn down.
        super.onDestroy();
        MusicPlayer.stop();
        MusicPlayer.release();
    }

    public void showErrorTip(String msg) {
        // Logs the same fixed text for every call, then shows msg in chatAddPopup anchored to the
        // root layout.
        LogUtil.log("没有读写权限");
        chatAddPopup.setContentText(msg);
        chatAddPopup.showAsDropDown(rootLayout, 17,0,0);
    }


}
