/*
 * Shows short toasts through one shared Toast built on the application context. Later calls
 * replace its text and show it again instead of creating a new Toast.
 */
package com.torvinor.shuimian.core;

import android.widget.Toast;

import com.privano.base.util.AppContext;

public class ToastUtil {


    private static Toast toast;

    public static void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

}
