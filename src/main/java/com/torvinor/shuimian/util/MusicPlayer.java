/*
 * Plays audio files through one static MediaPlayer that every static method shares. play resets
 * the player, or creates one on first use or after release, then prepares the path synchronously
 * and starts it. It then posts a MessageEvent with code 777 that carries true and the file name.
 * isPaused records a pause so that resume only restarts a player paused here. release drops the
 * player, so the next play builds a new one.
 */
package com.torvinor.shuimian.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.torvinor.shuimian.m.service.messages.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * 播放音乐工具类
 */
public class MusicPlayer {
    private static MediaPlayer mediaPlayer;

    public static boolean isPaused = false;

    /**
     * 播放本地音乐
     * @param path 音乐路径
     */
    public static void play(String path, MediaPlayer.OnCompletionListener completionListener) {


        // 为了防止播放出错，建议先将播放器重置，避免播放出现异常
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns the player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
        }

        // 设置音频流的类型为进行播放
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The caller's completion listener replaces any earlier one on the shared player.
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                mediaPlayer.reset();
                // Returning false makes MediaPlayer also call the completion listener after the
                // error.
                return false;
            }
        });

        // 设置播放路径
        try {
            // prepare blocks the calling thread until the file is ready to play.
            mediaPlayer.setDataSource(path);
            //这里的prepare是MediaPlayer的预加载
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Only an IOException propagates, wrapped with its message. The other caught
            // exceptions are printed, and execution continues to start().
            throw new RuntimeException("读取文件异常：" + e.getMessage());
        }
        // 开始播放音乐
        mediaPlayer.start();
        isPaused = false;

        String pathName = DownloadUtils.getFileName(path);
        MessageEvent event = MessageEvent.of(777);
        // isPaused was just cleared, so obj is always true here.
        event.setObj(!isPaused);
        event.setObj2(pathName);
        EventBus.getDefault().post(event);
    }

    /**
     * 暂停音乐
     */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPaused = true;
        }
    }

    /**
     * 恢复音乐
     */
    public static void resume() {
        if (mediaPlayer != null && isPaused) {
            mediaPlayer.start();
            isPaused = false;
        }
    }

    /**
     * 释放音频资源
     */
    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            isPaused = false;
        }
    }

    /**
     * 结束播放
     */
    public static void stop() {
        // A paused player is not playing, so stop leaves it and its isPaused flag unchanged, and
        // resume can still restart it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            isPaused = false;
        }
    }

    public static boolean isPlaying(){
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }
}
