/*
 * A TextHintPopup whose text is fixed to a pending-refund notice. The click listener passes to the
 * parent unchanged.
 */
package com.torvinor.shuimian.popup;

import android.content.Context;
import android.view.View;

/**
 * 退款告知弹窗
 **/
public class RefundPopup extends TextHintPopup {

    public RefundPopup(Context context, View.OnClickListener onClickListener) {
        super(context, onClickListener);
        setContentText("您有一笔退款待确认");
    }
}
