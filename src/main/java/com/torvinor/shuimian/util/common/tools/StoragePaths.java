/*
 * Chooses directories for the app's pictures, podcasts, music, audiobooks and documents, and lists
 * the files in the music one. init must run first: it stores the application context and calls
 * initPaths, which fills the five static path strings, each ending in a slash. Before that the
 * getters return null and listMusicFiles throws, because new File(null) raises
 * NullPointerException.
 */
package com.torvinor.shuimian.util.common.tools;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.torvinor.shuimian.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 文件存储路径
 *
 *  使用示例：
 *          //初始化存储路径
 *          StoragePaths.init();
 *
 *          //获取已存储的音频文件列表
 *          List<String> stringList = StoragePaths.listMusicFiles();
 */

public class StoragePaths {
    /**
     * Application context set by init; every path built in initPaths is read from it.
     */
    private static Context context;
    private static String picturesPath;
    private static String podcastsPath;
    private static String musicPath;
    private static String audiobooksPath;
    private static String documentsPath;

    public static void init(){
        context = MyApplication.getContext();
        initPaths();
    }

    /**
     * Calling this before init dereferences a null context. Internal storage is chosen only when
     * external storage is both unmounted and removable; any other state takes the external branch.
     */
    public static void initPaths() {
        //判断是否有外置存储,并且是否可以挂载
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.isExternalStorageRemovable()) {
            picturesPath = context.getFilesDir().getPath() + "/Pictures/";
            podcastsPath = context.getFilesDir().getPath() + "/Podcasts/";
            musicPath = context.getFilesDir().getPath() + "/Music/";
            audiobooksPath = context.getFilesDir().getPath() + "/Audiobooks/";
            documentsPath = context.getFilesDir().getPath() + "/Documents/";
        }else{//如果sd卡存在可以挂载
            // DIRECTORY_AUDIOBOOKS is only defined from Android 10, so it can be used only in this
            // branch; the five paths are the standard type folders of the app-specific external
            // files directory.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10.0 以上
                //创建目录的类型要跟创建的地址保持一致！
                picturesPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/";
                podcastsPath = context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS).getPath() + "/";
                musicPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/";
                audiobooksPath = context.getExternalFilesDir(Environment.DIRECTORY_AUDIOBOOKS).getPath() + "/";
                documentsPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/";
            }else {//android 10.0 以下
                // Below Android 10 the same five folder names are built under the external cache
                // directory instead.
                picturesPath = context.getExternalCacheDir().getPath() + "/Pictures/";
                podcastsPath = context.getExternalCacheDir().getPath() + "/Podcasts/";
                musicPath = context.getExternalCacheDir().getPath() + "/Music/";
                audiobooksPath = context.getExternalCacheDir().getPath() + "/Audiobooks/";
                documentsPath = context.getExternalCacheDir().getPath() + "/Documents/";
            }
        }
    }

    //获取已存储的音频文件列表
    public static List<String> listMusicFiles(){
        // listFiles returns null when the folder is missing, is not a directory or hits an I/O
        // error, which gives an empty list; subdirectories are included and the order is whatever
        // the file system returns.
        File file = new File(musicPath);
        // 得到该文件下面的所有文件（文件夹+文件）
        File[] files = file.listFiles();
        if(files == null){
            return new ArrayList<>();
        }
        List<String> args = new ArrayList<>();
        for (int i=0; i<files.length; i++) {
            args.add(files[i].getAbsolutePath());
        }

        return args;
    }

    /**
     * Each getter returns null until init has run; the set paths end with a slash, so a file name
     * can be appended directly.
     */
    public static String getPicturesPath() {
        return picturesPath;
    }

    public static String getPodcastsPath() {
        return podcastsPath;
    }

    public static String getMusicPath() {
        return musicPath;
    }

    public static String getAudiobooksPath() {
        return audiobooksPath;
    }

    public static String getDocumentsPath() {
        return documentsPath;
    }
}
