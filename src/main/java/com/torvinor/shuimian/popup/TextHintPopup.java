/*
 * Adds only setContentText to HintPopup. It writes into the inherited contentText view, so callers
 * can change the text after construction.
 */
package com.torvinor.shuimian.popup;

import android.content.Context;
import android.view.View;

/**
 * 提示弹窗，内容由调用方设置: HintPopup with its text set by the caller.
 **/
public class TextHintPopup extends HintPopup {

    public TextHintPopup(Context context, View.OnClickListener onClickListener) {
        super(context, onClickListener);
    }

    public void setContentText(String string) {
        contentText.setText(string);
    }
}
