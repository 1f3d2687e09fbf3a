// Stand-in for the ZlwAudioRecorder library (not served here): directory helper.
package com.zlw.main.recorderlib.utils;

import java.io.File;

public class FileUtils {

    /** true when the path is (now) a directory. */
    public static boolean createOrExistsDir(String path) {
        File dir = new File(path);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }
}
