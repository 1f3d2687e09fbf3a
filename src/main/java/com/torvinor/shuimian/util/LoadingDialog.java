/*
 * Shows a modal progress dialog with a message as soon as it is constructed, using an inflated
 * layout and a custom dialog style. show and dismiss pass through to the Dialog, so the same
 * dialog can be hidden and shown again.
 */
package com.torvinor.shuimian.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvinor.shuimian.R;

public class LoadingDialog {
    private String message;
    private Context context;
    Dialog dialog;
    private ProgressBar progressBar;
    private TextView titleView;

    private int stepSize = 1;
    private int progressOffset = 0;
    private int progress = 0;
    private int secondaryProgress = 0;
    private int maxProgress = 100;
    private int dismissDelay = 0;

    public LoadingDialog(Context context, String message){
        this.context = context;
        this.message = message;

        View layout= LayoutInflater.from(context).inflate(R.layout.login_prgdlg_layout, (ViewGroup) null);
        dialog = new Dialog(context, R.style.MNCustomProgressDialog);
        // The back key cancels the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // The dialog is already visible when the constructor returns, so show is needed only after
        // dismiss.
        dialog.show();
        // These views are looked up in the dialog window after setContentView, so both ids must
        // exist in that layout.
        progressBar = (ProgressBar) window.findViewById(R.id.progressBar);
        titleView = (TextView) window.findViewById(R.id.progressTitle);
        titleView.setText(message);
    }

    private Thread progressThread = new Thread() {
        public void run() {
            while (progress < 100) {
                progress += 1;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            dismiss();
        }
    };

    /**
     * 弹出框显示
     */
    public void show() {
        dialog.show();
    }

    /**
     * 弹出框取消
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
