/*
 * Renders the music track list. Each row shows its 1-based number and name. A download icon
 * appears only when no file with that name is in the music storage folder. Three int fields hold
 * playback state: highlightedPosition picks the row showing the playing icon, and playingPosition
 * with progress picks the row whose progress bar is filled. updateProgress, setPlayingPosition and
 * setHighlightPosition change that state and redraw. The icon and the progress are set separately,
 * so they can point at different rows.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.MusicInfoBean;
import com.torvinor.shuimian.m.view.MyView;
import com.torvinor.shuimian.util.common.tools.StoragePaths;

import java.io.File;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {
    private Context context;
    private List<MusicInfoBean> musicList;
    private LayoutInflater inflater;

    /**
     * -1 matches no row, so at first no icon is highlighted and every bar is 0.
     */
    private int playingPosition = -1;
    private int progress = -1;
    private int highlightedPosition = -1;
    /**
     * Resolved once in the constructor and reused for every file check.
     */
    private final String cacheDirectory;

    public MusicListAdapter(Context context, List<MusicInfoBean> musicList) {
        this.context = context;
        this.musicList = musicList;
        inflater = LayoutInflater.from(context);
        cacheDirectory = StoragePaths.getMusicPath();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a row.
        if (musicList == null) {
            return 0;
        }
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lv_music, parent, false);
            holder.positionText = convertView.findViewById(R.id.tv_position);
            holder.nameText = convertView.findViewById(R.id.tv_music_name);
            holder.positionIcon = convertView.findViewById(R.id.iv_position);
            holder.downloadIcon = convertView.findViewById(R.id.iv_music_download);
            holder.progressView = convertView.findViewById(R.id.mview_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MusicInfoBean musicInfoBean = musicList.get(position);
        // Position 0 shows "1".
        holder.positionText.setText(String.valueOf(position + 1));
        holder.nameText.setText(musicInfoBean.getMusicName());

        // 检查文件夹下是否存在该音乐文件
        File file = new File(cacheDirectory, musicInfoBean.getMusicName());
        // The path is the folder plus the music name as is. The check runs on every bind, so a
        // finished download hides the icon on the next refresh.
        if (file.exists() && file.isFile()) {
            // 已下载，隐藏下载按钮
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            // 未下载，显示下载按钮
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

        // Every row gets the same playing image; the visibility below decides whether it is seen.
        Glide.with(context).load(R.mipmap.music_paly).into(holder.positionIcon);

        // Show "playing" icon if this item is selected
        if (highlightedPosition == position) {
            // INVISIBLE keeps the number's space, while the icon uses GONE otherwise.
            holder.positionIcon.setVisibility(View.VISIBLE);
            holder.positionText.setVisibility(View.INVISIBLE);
        } else {
            holder.positionIcon.setVisibility(View.GONE);
            holder.positionText.setVisibility(View.VISIBLE);
        }

        // The else branch resets to 0 because a recycled view may still show another row's
        // progress.
        if (playingPosition == position) {
            holder.progressView.setProgress(progress);
        } else {
            holder.progressView.setProgress(0);
        }


        return convertView;
    }

    public void updateProgress(int position, int progress) {
        playingPosition = position;
        this.progress = progress;
        this.notifyDataSetChanged();
    }

    /**
     * This moves the highlight, not playingPosition. Zeroing progress makes the last row passed to
     * updateProgress show 0 until updateProgress is called again.
     */
    public void setPlayingPosition(int position) {
        highlightedPosition = position;
        progress = 0;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike setPlayingPosition, this leaves progress untouched.
     */
    public void setHighlightPosition(int position) {
        highlightedPosition = position;
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView positionText;
        TextView nameText;
        ImageView positionIcon;

        ImageView downloadIcon;
        MyView progressView;
    }
}
