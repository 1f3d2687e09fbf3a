package com.torvinor.shuimian.util;

import android.content.pm.PackageManager;
import android.os.Build;

import com.torvinor.shuimian.main.v.MainActivity;

public class PermissionUtils {

    static private StringBuffer cache = new StringBuffer();

    /**
     * 检测权限是否已被授予
     * @param permission 权限名称在 {@link android.Manifest.permission}
     * @return 具有授权，则返回 true，否则返回 false（低于 Android 6.0 时始终返回 false）
     */
    public static boolean hasPermission(String permission) {
        // The Android 6.0 check comes first, so checkSelfPermission is never called on older
        // devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && MainActivity.getInstance().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
