/*
 * Binds message-list rows for three message types: customer-service messages with an unread-count
 * badge, and payment and refund notices with a mark indicator. Every branch sets both badge and
 * mark visibility explicitly, because rows are reused across items.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.MessageModel;
import com.torvinor.shuimian.util.DateUtils;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAnimAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

public class MessageAdapter extends HelperRecyclerViewAnimAdapter<MessageModel> {
    Context context;

    public MessageAdapter(Context context, int... layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder ryViewHolder, int location, MessageModel item) {
        ryViewHolder.setText(R.id.tv_message_content, item.getContent());
        ryViewHolder.setText(R.id.tv_message_time, DateUtils.formatDate(item.getCreateTime() == 0 ? System.currentTimeMillis() : item.getCreateTime()));
        // A type other than 1, 2 or 3 matches no case, so icon, title, badge and mark keep their
        // previous binding.
        switch (item.getMessageType()) {
            case 1:
                ryViewHolder.setImageResource(R.id.iv_message, R.mipmap.information_icon);
                ryViewHolder.setText(R.id.tv_message_title, "客服消息");
                ryViewHolder.setVisible(R.id.tv_number, true);
                ryViewHolder.setVisible(R.id.tv_mark, false);
                // Badge rules: 0 hides it, 1 to 99 shows the number, and above 99 the number is
                // overwritten with an ellipsis, so 150 shows ···.
                if (item.getUnreadNumber() == 0) {
                    ryViewHolder.setVisible(R.id.tv_number, false);
                } else {
                    ryViewHolder.setText(R.id.tv_number, String.valueOf(item.getUnreadNumber()));
                    if (item.getUnreadNumber() > 99) {
                        ryViewHolder.setText(R.id.tv_number, "···");
                    }
                }
                break;
            case 2:
                ryViewHolder.setImageResource(R.id.iv_message, R.mipmap.pay_icon);
                ryViewHolder.setText(R.id.tv_message_title, "支付告知单");
                ryViewHolder.setVisible(R.id.tv_number, false);
                ryViewHolder.setVisible(R.id.tv_mark, true);
                // The mark stays visible unless getMark() is exactly 1; type 3 below follows the
                // same rule.
                if (item.getMark()==1) {
                    ryViewHolder.setVisible(R.id.tv_mark, false);
                }
                break;
            case 3:
                ryViewHolder.setImageResource(R.id.iv_message, R.mipmap.refund_iocn);
                ryViewHolder.setText(R.id.tv_message_title, "退款告知单");
                ryViewHolder.setVisible(R.id.tv_number, false);
                ryViewHolder.setVisible(R.id.tv_mark, true);
                if (item.getMark()==1) {
                    ryViewHolder.setVisible(R.id.tv_mark, false);
                }
                break;
        }
    }
}
