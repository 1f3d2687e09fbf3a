/*
 * Handles an alarm broadcast by pausing all playback in the shared MusicService, setting its
 * elapsed time back to zero and storing 20 under "musicTime".
 */
package com.torvinor.shuimian.sleep.m;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.m.service.MusicService;

//广播接收
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
       LogUtil.log("广播响起");
        //暂停播放
        MusicService.getInstance().pauseAll();
       //时间定位
        MusicService.getInstance().setElapsedSeconds(0);
        SpUtils.put("musicTime",20);

    }
}
