package com.xiao.nicevideoplayer;

import android.app.Dialog;

public class ChangeClarityDialog extends Dialog {

    private OnClarityChangedListener a;

    public interface OnClarityChangedListener {
        void onClarityNotChanged();
    }

    public void setOnClarityCheckedListener(OnClarityChangedListener listener) {
        this.a = listener;
    }

    protected ChangeClarityDialog() {
        super(null);
    }

     @Override
     public void onBackPressed() {
         // The listener is optional; default back handling still runs after it.
         if (a != null) {
             a.onClarityNotChanged();
         }
         super.onBackPressed();
     }
}
