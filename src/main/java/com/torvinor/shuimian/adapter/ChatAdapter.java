/*
 * Binds customer-service chat messages into RecyclerView rows, showing one content view per
 * message type and wiring taps and long presses to actions. For each row, HelperBindData runs in a
 * fixed order: bindMessageContent shows the view for the type, bindTypeActions adds tap handlers
 * for images, voice, files and locations, and bindClickListeners adds long presses that open a
 * popup menu. It then sets the avatar, the time header, the failure icon and the withdrawn state.
 * Resend, withdraw, delete and download go to the ChatPresenter of the hosting
 * CustomerServiceActivity, so the Context must be that activity. Voice playback state lives in
 * playingPosition and MusicPlayer.isPaused, and each change calls notifyDataSetChanged so every
 * row redraws its voice animation.
 */
package com.torvinor.shuimian.adapter;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import cn.andy.qpopuwindow.QPopuWindow;

import com.bumptech.glide.Glide;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.help.map.MapLocationActivity;
import com.torvinor.shuimian.help.chat.ChatContract.ChatPresenter;
import com.torvinor.shuimian.help.v.CustomerServiceActivity;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.ChatMessageModel;
import com.torvinor.shuimian.m.view.DiyCSGSYVideoPlayer;
import com.torvinor.shuimian.network.ServerUrl;
import com.torvinor.shuimian.util.FileOpenUtils;
import com.torvinor.shuimian.util.GlideUtils;
import com.torvinor.shuimian.util.MusicPlayer;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.StoragePaths;
import com.tbruyelle.rxpermissions2.Permission;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAnimAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends HelperRecyclerViewAnimAdapter<ChatMessageModel> {

    /**
     * Cast to CustomerServiceActivity wherever the presenter, imageMessages or navigateTo is
     * needed, so any other Context throws ClassCastException on those paths.
     */
    Context context;
    /**
     * Only the length is read, in checkLayout, to decide between one shared layout and a
     * sent/received split.
     */
    int[] itemLayouts;
    /**
     * Adapter position of the voice row now playing, or -1 when none is; bindTypeActions runs the
     * animation only on the row whose position matches.
     */
    int playingPosition = -1;
    /**
     * Zero means no bind has happened since the last setListAll call. The first bind after that
     * records the current time.
     */
    long lastLoadTime;

    /**
     * With one layout, every row uses the base class's view type. With more than one,
     * checkLayout(item, position) returns 0 for the user's own messages and 1 for all others.
     */
    public ChatAdapter(Context context, int... layoutResIds) {
        super(context, layoutResIds);
        this.context = context;
        itemLayouts = layoutResIds;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder helper, int position, ChatMessageModel item) {
        // bindMessageContent must run first because it hides every content view before showing the
        // one for this type, so a recycled row never keeps the previous message's view.
        bindMessageContent(helper, position, item);
        bindTypeActions(helper, position, item);
        bindClickListeners(helper, position, item);

        // A message whose sendId equals userId is the user's own and gets the user's avatar with a
        // placeholder; every other message gets the fixed service icon.
        if (item.getUserId() == item.getSendId()) {
            Glide.with(context)
                    .load(item.getUser().getAvatar())
                    .placeholder(R.mipmap.information_head)
                    .into((ImageView) helper.getView(R.id.iv_head));
            helper.setVisible(R.id.iv_head, true);

            if (position != 0 && getData(position - 1).getSendId() == getData(position).getSendId()) {
                helper.setVisible(R.id.iv_head, true);
            }
        } else {
            helper.setImageResource(R.id.iv_head, R.mipmap.consulting_service);
            helper.setVisible(R.id.iv_head, true);

            if (position != 0 && getData(position - 1).getSendId() == getData(position).getSendId()) {
                helper.setVisible(R.id.iv_head, true);
            }
        }

        if (lastLoadTime == 0)
            lastLoadTime = System.currentTimeMillis();

        // The time header shows on the first row and on any row whose timeStr differs from the row
        // above; with rows "10:01", "10:01", "10:05" it shows on rows 0 and 2 only.
        if (position == 0) {
            helper.setVisible(R.id.tv_time, true);
            helper.setText(R.id.tv_time, item.getTimeStr());
        } else {
            String time = item.getTimeStr();
            String lastTime = getData(position - 1).getTimeStr();
            if (time.equals(lastTime)) {
                helper.setVisible(R.id.tv_time, false);
            } else {
                helper.setVisible(R.id.tv_time, true);
                helper.setText(R.id.tv_time, item.getTimeStr());
            }
        }
        // Any nonzero isSucceed counts as a failed send and shows the error icon; tapping that
        // icon resends the message.
        if (item.getIsSucceed() != 0) {
            helper.setVisible(R.id.iv_error, true);
        } else {
            helper.setVisible(R.id.iv_error, false);
        }
        helper.setOnClickListener(R.id.iv_error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend(item, v);
            }
        });
        // State 4 replaces the whole bubble ll_chat with tv_withdraw; any other state shows the
        // bubble.
        if (item.getState() == 4) {
            helper.setVisible(R.id.tv_withdraw, true);
            helper.setVisible(R.id.ll_chat, false);
        } else {
            helper.setVisible(R.id.tv_withdraw, false);
            helper.setVisible(R.id.ll_chat, true);
        }
    }

    /**
     * Clearing isSucceed before sending hides the error icon on the redraw that
     * notifyDataSetChanged triggers, even before the presenter reports a result.
     */
    private void resend(ChatMessageModel item, View v) {
        item.setIsSucceed(0);
        ((ChatPresenter) ((CustomerServiceActivity) context).presenter).sendMessage(item);
        notifyDataSetChanged();
    }

    /**
     * Listeners go on all seven content views, including hidden ones, and each handler anchors the
     * popup at the view that was pressed.
     */
    private void bindClickListeners(HelperRecyclerViewHolder helper, int position, ChatMessageModel item) {
        helper.setOnLongClickListener(R.id.tv_content, v -> { return onTextLongClick(helper, position, item, v); });
        helper.setOnLongClickListener(R.id.cl_location, v -> { return onLocationLongClick(helper, position, item, v); });
        helper.setOnLongClickListener(R.id.cl_file, v -> { return onFileLongClick(helper, position, item, v); });
        helper.setOnLongClickListener(R.id.iv_image, v -> { return onImageLongClick(helper, position, item, v); });
        helper.setOnLongClickListener(R.id.iv_expression, v -> { return onExpressionLongClick(helper, position, item, v); });
        helper.setOnLongClickListener(R.id.cl_video, v -> { return onVideoLongClick(helper, position, item, v); });
        helper.setOnLongClickListener(R.id.tv_voice, v -> { return onVoiceLongClick(helper, position, item, v); });
    }

    /**
     * Returning true consumes the long press, so no click fires on the same view once the popup
     * opens.
     */
    private boolean onTextLongClick(HelperRecyclerViewHolder helper, int position, ChatMessageModel item, View v) {
        showPopupMenu(helper.getView(R.id.tv_content), position, item);
        return true;
    }

    private boolean onLocationLongClick(HelperRecyclerViewHolder helper, int position, ChatMessageModel item, View v) {
        showPopupMenu(helper.getView(R.id.cl_location), position, item);
        return true;
    }

    private boolean onFileLongClick(HelperRecyclerViewHolder helper, int position, ChatMessageModel item, View v) {
        showPopupMenu(helper.getView(R.id.cl_file), position, item);
        return true;
    }

    private boolean onImageLongClick(HelperRecyclerViewHolder helper, int position, ChatMessageModel item, View v) {
        showPopupMenu(helper.getView(R.id.iv_image), position, item);
        return true;
    }

    private boolean onExpressionLongClick(HelperRecyclerViewHolder helper, int position, ChatMessageModel item, View v) {
        showPopupMenu(helper.getView(R.id.iv_expression), position, item);
        return true;
    }

    private boolean onVideoLongClick(HelperRecyclerViewHolder helper, int position, ChatMessageModel item, View v) {
        showPopupMenu(helper.getView(R.id.cl_video), position, item);
        return true;
    }

    private boolean onVoiceLongClick(HelperRecyclerViewHolder helper, int position, ChatMessageModel item, View v) {
        showPopupMenu(helper.getView(R.id.tv_voice), position, item);
        return true;
    }

    /**
     * Builds a menu for the pressed message, places it above the anchor, and sends the chosen
     * label to the matching presenter call.
     */
    private void showPopupMenu(View anchor, int position, ChatMessageModel item) {
        List<String> items = new ArrayList<>();
        // Withdraw is offered only on the user's own messages. Image, video and file add save.
        // Voice, location and expression get only delete. Text and unknown types add copy.
        switch (item.getType()) {
            case 1://图片
            case 2://视频
            case 5://文件
                if (item.getUserId() == item.getSendId()) {
                    items.add("撤回");
                }
                items.add("删除");
                items.add("保存");
                break;
            case 3://语音
            case 4://位置
            case 6://表情
                if (item.getUserId() == item.getSendId()) {
                    items.add("撤回");
                }
                items.add("删除");
                break;
            default:
                if (item.getUserId() == item.getSendId()) {
                    items.add("撤回");
                }
                items.add("删除");
                items.add("复制");
                break;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup's y is raised to at least 350 px on screen unless the anchor is wider than
        // 1500 px; an anchor at y 200 and 600 px wide gives y 350, while one 1600 px wide keeps
        // 200.
        int y = location[1] < 350 ? 350 : location[1];
        y = anchor.getWidth() > 1500 ? location[1] : y;
        QPopuWindow.getInstance(context).builder
                .bindView(anchor, position)
                .setPopupItemList(items.toArray(new String[items.size()]))
                .setPointers(location[0] + anchor.getWidth() / 2, y)
                .setOnPopuListItemClickListener(new QPopuWindow.OnPopuListItemClickListener() {
                    @Override
                    public void onPopuListItemClick(View itemView, int anchorPosition, int position) {
                        // Here position is the index of the tapped popup item, not the row
                        // position, and items.get maps it back to its label.
                        switch (items.get(position)) {
                            case "撤回":
                                // An id of 0 means the message has no id yet while sending, so
                                // withdraw and delete both refuse it.
                                if (item.getId() == 0) {
                                    ToastUtil.showToast("消息发送中,无法撤回");
                                    break;
                                }
                                // getCreated is parsed as epoch milliseconds; withdrawal is
                                // refused once 300000 ms have passed, so a message created 299 s
                                // ago can still be withdrawn and one 300 s old cannot.
                                if (System.currentTimeMillis() - Long.parseLong(item.getCreated()) >= 1000 * 60 * 5) {
                                    ToastUtil.showToast("超过5分钟无法撤回");
                                    break;
                                }
                                ((ChatPresenter) ((CustomerServiceActivity) context).presenter).withdrawMessage(item);
                                break;
                            case "删除":
                                if (item.getId() == 0) {
                                    ToastUtil.showToast("消息发送中,无法删除");
                                    break;
                                }
                                ((ChatPresenter) ((CustomerServiceActivity) context).presenter).deleteMessage(item);
                                break;
                            case "复制":
                                ClipboardManager clipboard = (ClipboardManager)
                                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the raw content as plain text, which for the text and
                                // default types is the message body.
                                clipboard.setPrimaryClip(ClipData.newPlainText("Label", item.getContent()));
                                ToastUtil.showToast("复制成功");
                                break;
                            // Save downloads into the documents path with false as the second
                            // argument, while a file tap uses true.
                            case "保存":
                                ((ChatPresenter) ((CustomerServiceActivity) context).presenter).downloadFile(item, false, StoragePaths.getDocumentsPath());
                                break;
                        }
                    }
                })
                .show();
    }

    private void bindTypeActions(HelperRecyclerViewHolder helper, int position, ChatMessageModel item) {
        switch (item.getType()) {
            case 1://图片
                // The preview covers every message in the activity's imageMessages list, not only
                // the visible rows, and opens at this item's index, or at 0 when the item is
                // absent from that list.
                helper.setOnClickListener(R.id.iv_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                        for (ChatMessageModel chatMessageModel : ((CustomerServiceActivity) context).imageMessages) {
                            ImageInfo info = new ImageInfo();
                            info.setOriginUrl(ServerUrl.map(chatMessageModel.getContent()));
                            info.setThumbnailUrl(ServerUrl.map(chatMessageModel.getContent()));
                            imageInfo.add(info);
                        }
                        ImagePreview
                                .getInstance()
                                .setContext(context)
                                // 需要预览图片的索引
                                .setIndex(((CustomerServiceActivity) context).imageMessages.indexOf(item) == -1 ? 0 : ((CustomerServiceActivity) context).imageMessages.indexOf(item))
                                .setImageInfoList(imageInfo)
                                .setShowDownButton(true)
                                .setFolderName("Documents")
                                .setZoomTransitionDuration(500)
                                .start();
                    }
                });
                break;
            case 3://语音
                // Each bind resets the voice animation, running it only on the playing row and
                // parking every other row on frame 0, so a recycled row never keeps a running
                // animation.
                AnimationDrawable animationDrawable = (AnimationDrawable) (helper.getView(R.id.iv_voice).getBackground());
                if (playingPosition == position) {
                    animationDrawable.start();
                } else {
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                }
                helper.setOnClickListener(R.id.tv_voice, v -> { playVoice(position, item, v); });
                break;
            case 5://文件
                helper.setOnClickListener(R.id.cl_file, v -> { requestStoragePermission(item, v); });
                break;
            case 4://位置
                helper.setOnClickListener(R.id.cl_location, v -> { requestLocationPermission(item, v); });
                break;
        }
    }

    /**
     * MusicPlayer.isPaused acts here as a playing flag. Tapping the playing row stops it; tapping
     * another row while one plays switches to it; tapping with nothing playing starts it. Both
     * completion callbacks reset the flag and playingPosition.
     */
    private void playVoice(int position, ChatMessageModel item, View v) {
        if (MusicPlayer.isPaused) {
            if (position == playingPosition) {
                MusicPlayer.stop();
                playingPosition = -1;
                MusicPlayer.isPaused = false;
            } else {
                playingPosition = position;
                // Playing a new clip from this branch registers onVoiceCompleted, while the idle
                // branch below registers onVoiceStopped; both reset the same state.
                MusicPlayer.play(ServerUrl.map(item.getContent()), this::onVoiceCompleted);
                MusicPlayer.isPaused = true;
            }
        } else {
            playingPosition = position;
            MusicPlayer.play(ServerUrl.map(item.getContent()), this::onVoiceStopped);
            MusicPlayer.isPaused = true;
        }
        // Redraws all rows so the animation moves to the new playingPosition, or stops everywhere
        // when it is -1.
        notifyDataSetChanged();
    }

    private void onVoiceCompleted(MediaPlayer mp) {
        playingPosition = -1;
        MusicPlayer.isPaused = false;
        notifyDataSetChanged();
    }

    private void onVoiceStopped(MediaPlayer mp) {
        playingPosition = -1;
        MusicPlayer.isPaused = false;
        notifyDataSetChanged();
    }

    /**
     * requestEach emits one Permission result for the single requested permission; the map opens
     * only if it is granted.
     */
    private void requestLocationPermission(ChatMessageModel item, View v) {
        CustomerServiceActivity.getInstance()
                .permissions
                .requestEach(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(permission -> onLocationPermissionResult(item, permission));
    }

    private void onLocationPermissionResult(ChatMessageModel item,
                                            Permission permission) throws Exception {
        // Both refusal paths show the same tip, whether the system would show a rationale or the
        // user chose never to be asked again.
        if (permission.granted) {
            openLocation(item);
        } else if (permission.shouldShowRequestPermissionRationale) {
            CustomerServiceActivity.getInstance().showErrorTip("没有获取位置权限，该功能无法使用");
        } else {
            CustomerServiceActivity.getInstance().showErrorTip("没有获取位置权限，该功能无法使用");
        }
    }

    private void requestStoragePermission(ChatMessageModel item, View v) {
        CustomerServiceActivity.getInstance()
                .permissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        onStoragePermissionResult(item, permission);
                    }
                });
    }

    /**
     * Remote content, detected by "https", is downloaded into the documents path and then opened
     * from there; other content is treated as a local file path and opened directly.
     */
    private void onStoragePermissionResult(ChatMessageModel item, Permission permission) throws Exception {
        if (permission.granted) {
            if (item.getContent().contains("https")) {
                ((ChatPresenter) ((CustomerServiceActivity) context).presenter).downloadFile(item, true, StoragePaths.getDocumentsPath());
                // The local file name is the part after the last comma, so content "a,report.pdf"
                // opens documentsPath + "report.pdf".
                String[] fileName = item.getContent().split("\\,");
                Intent intent = FileOpenUtils.getOpenFileIntent(StoragePaths.getDocumentsPath() + fileName[fileName.length - 1]);
                // getOpenFileIntent can return null, and then nothing opens.
                if (intent != null) {
                    context.startActivity(intent);
                }
            } else {
                Intent intent = FileOpenUtils.getOpenFileIntent(item.getContent());
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            CustomerServiceActivity.getInstance().showErrorTip("没有获取SD卡权限，无法打开文件");
        } else {
            CustomerServiceActivity.getInstance().showErrorTip("没有获取SD卡权限，无法打开文件");
        }
    }

    /**
     * Location content is "longitude,latitude,address"; a part that is not numeric makes
     * Double.parseDouble throw, and fewer than three parts throws on indexing.
     */
    private void openLocation(ChatMessageModel item) {
        Bundle bundle = new Bundle();
        String[] location = item.getContent().split(",");
        LogUtil.log(item.getContent());
        bundle.putDouble("MAP_SEARCH_LONGITUDE", Double.parseDouble(location[0]));
        bundle.putDouble("MAP_SEARCH_LATITUDE", Double.parseDouble(location[1]));
        bundle.putString("MAP_SEARCH_ADDRESS", location[2]);
        ((CustomerServiceActivity) context).navigateTo(MapLocationActivity.class, bundle, false);
    }

    /**
     * Exactly one content view is made visible per known type; type values outside 0 to 6 leave
     * every content view hidden.
     */
    private void bindMessageContent(HelperRecyclerViewHolder helper, int position, ChatMessageModel item) {
        helper.setVisible(R.id.tv_content, false);
        helper.setVisible(R.id.cl_location, false);
        helper.setVisible(R.id.cl_file, false);
        helper.setVisible(R.id.ll_image, false);
        helper.setVisible(R.id.iv_expression, false);
        helper.setVisible(R.id.cl_video, false);
        helper.setVisible(R.id.cl_voice, false);
        switch (item.getType()) {
            case 0://文本
                helper.setVisible(R.id.tv_content, true);
                helper.setText(R.id.tv_content, item.getContent());
                break;
            case 1://图片
                helper.setVisible(R.id.ll_image, true);
                // Image URLs go through ServerUrl.map, and the image loads with rounded corners of
                // radius 20 and a placeholder image.
                GlideUtils.loadRoundImage(context, R.mipmap.consulting_image, ServerUrl.map(item.getContent()), 20, helper.getView(R.id.iv_image));
                break;
            case 2://视频
                helper.setVisible(R.id.cl_video, true);
                // The video row uses the same URL for the cover image and the stream, and hides
                // the player's title, share and back controls.
                DiyCSGSYVideoPlayer videoPlayer = helper.getView(R.id.cl_video);
                videoPlayer.loadCoverImage(ServerUrl.map(item.getContent()), R.mipmap.about_us_background);
                videoPlayer.setUp(ServerUrl.map(item.getContent()), true, null, null, null);
                videoPlayer.getTitleTextView().setVisibility(View.GONE);
                videoPlayer.getShare().setVisibility(View.INVISIBLE);
                videoPlayer.getBackButton().setVisibility(View.GONE);
                // The fullscreen button is rebound on each bind so it always refers to this row's
                // player instance.
                videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoPlayer.startWindowFullscreen(context, false, true);
                    }
                });
                videoPlayer.setPlayTag("TAG");
                videoPlayer.setPlayPosition(position);
                videoPlayer.setReleaseWhenLossAudio(false);
                videoPlayer.setIsTouchWiget(true);
                break;
            case 3://语音
                helper.setVisible(R.id.cl_voice, true);
                break;
            case 5://文件
                helper.setVisible(R.id.cl_file, true);
                // The file name is the part after the last comma when the content contains "http",
                // otherwise after the last slash; "a,report.pdf" and "/docs/report.pdf" both give
                // "report.pdf".
                String fileContent = "";
                if (item.getContent().contains("http")) {
                    String[] parts = item.getContent().split("\\,");
                    fileContent = parts[parts.length - 1];
                } else {
                    String[] parts = item.getContent().split("\\/");
                    fileContent = parts[parts.length - 1];
                }
                String[] split = fileContent.split("\\.");
                // Only names that split into exactly two parts on "." are labeled; "report.pdf"
                // gives name "report" and suffix "pdf", while "my.report.pdf" returns here and
                // leaves the name and suffix views unchanged.
                if (split.length != 2)
                    return;
                helper.setText(R.id.tv_file_name, split[0]);
                // Suffixes are matched case-sensitively, and any suffix not listed, including
                // "PDF", falls to the text icon and label.
                switch (split[1]) {
                    case "doc":
                    case "docx":
                        helper.setText(R.id.tv_file_suffix, "word文件");
                        helper.setImageResource(R.id.iv_file, R.mipmap.word);
                        break;
                    case "xls":
                    case "xlsx":
                        helper.setText(R.id.tv_file_suffix, "excel文件");
                        helper.setImageResource(R.id.iv_file, R.mipmap.excel);
                        break;
                    case "pdf":
                        helper.setText(R.id.tv_file_suffix, "pdf文件");
                        helper.setImageResource(R.id.iv_file, R.mipmap.pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        helper.setText(R.id.tv_file_suffix, "ppt文件");
                        helper.setImageResource(R.id.iv_file, R.mipmap.ppt);
                        break;
                    case "txt":
                        helper.setText(R.id.tv_file_suffix, "txt文件");
                        helper.setImageResource(R.id.iv_file, R.mipmap.text);
                        break;
                    default:
                        helper.setText(R.id.tv_file_suffix, "txt文件");
                        helper.setImageResource(R.id.iv_file, R.mipmap.text);
                        break;
                }
                break;
            case 4://位置
                helper.setVisible(R.id.cl_location, true);
                // The address label is set only when the content has exactly three comma-separated
                // parts, and it shows the third part.
                String[] content = item.getContent().split(",");
                if (content.length != 3)
                    return;
                helper.setText(R.id.tv_location, content[2]);
                break;
            case 6://表情
                helper.setVisible(R.id.iv_expression, true);
                // Unlike images and video, expression content is loaded as given, without
                // ServerUrl.map.
                GlideUtils.loadImage(context, item.getContent(), helper.getView(R.id.iv_expression));
                break;
        }
    }

    @Override
    public int checkLayout(ChatMessageModel item, int position) {
        if (itemLayouts.length == 1)
            return super.checkLayout(item, position);
        else if (item.getUserId() == item.getSendId())
            return 0;
        else return 1;
    }

    @Override
    public boolean setListAll(List<ChatMessageModel> items) {
        // Zeroing before the base call means the next bind after a full list replacement records a
        // fresh time.
        lastLoadTime = 0;
        return super.setListAll(items);
    }
}
