/*
 * A Dialog subclass whose only added behaviour is its back press, which tells a listener set after
 * construction that the clarity was left unchanged.
 */
package com.xiao.nicevideoplayer;

import android.app.Dialog;

public class ChangeClarityDialog extends Dialog {

    private OnClarityChangedListener listener;

    public interface OnClarityChangedListener {
        void onClarityNotChanged();
    }

    /**
     * A later call replaces the earlier listener, and passing null turns the report off.
     */
    public void setOnClarityCheckedListener(OnClarityChangedListener listener) {
        this.listener = listener;
    }

    protected ChangeClarityDialog() {
        super(null);
    }

     @Override
     public void onBackPressed() {
         // The listener is optional; default back handling still runs after it.
         if (listener != null) {
             listener.onClarityNotChanged();
         }
         super.onBackPressed();
     }
}
