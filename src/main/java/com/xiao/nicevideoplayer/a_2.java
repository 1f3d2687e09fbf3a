package com.xiao.nicevideoplayer;

import android.app.Dialog;

public class a_2 extends Dialog {

    private a_3 a;

    public interface a_3 {
        void a();
    }

    public void setOnClarityCheckedListener(a_3 listener) {
        this.a = listener;
    }

    protected a_2() {
        super(null);
    }

     @Override
     public void onBackPressed() {
         // The listener is optional; default back handling still runs after it.
         if (a != null) {
             a.a();
         }
         super.onBackPressed();
     }
}
