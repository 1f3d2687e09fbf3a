/*
 * Shows the user's message list and routes taps on it. Each onResume asks the presenter to load
 * messages, and the presenter answers through showMessages, showReadMessage and
 * showDeletedMessage. The fragment keeps one list, messages, and passes it to the adapter again
 * after every change. A tap opens customer service for type 1. For types 2 and 3 it opens payment
 * or refund at once when mark is 1, and otherwise asks the presenter to mark the message read
 * first. A long press drops a type 1 message locally, and for other types offers a one-entry popup
 * that asks the presenter to delete the message.
 */
package com.torvinor.shuimian.sleep.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.MessageAdapter;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.help.v.CustomerServiceActivity;
import com.torvinor.shuimian.m.model.MessageModel;
import com.torvinor.shuimian.sleep.mvp.MessageContract;
import com.torvinor.shuimian.sleep.mvp.MessagePresenterImpl;
import com.zhouyou.recyclerview.XRecyclerView;

import cn.andy.qpopuwindow.QPopuWindow;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseMvpFragment implements MessageContract.MessageView {

    @BindView(R.id.view_statusBarHeight)
    TextView viewStatusBarHeight;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.rv_message)
    XRecyclerView rv_message;
    MessageAdapter adapter;
    List<MessageModel> messages;

    @Override
    protected Presenter createPresenter() {
        return createMessagePresenter();
    }

    public static MessageFragment newInstance(Bundle args) {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initView() {
        setupList();
    }
    protected void setupList() {
        messages = new ArrayList<>();
        // A staggered grid with one span and gap handling turned off lays out as a plain vertical
        // list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_message.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are off, so the list reloads only through onResume.
        rv_message.setPullRefreshEnabled(false);
        rv_message.setLoadingMoreEnabled(false);
        adapter = new MessageAdapter(getContext(), R.layout.item_message);
        rv_message.setAdapter(adapter);
        // The adapter gets the same list object, so each later change is pushed by calling
        // setListAll again.
        adapter.setListAll(messages);
        adapter.setOnItemClickListener((view, item, position) -> handleItemClick(view, item, position));
        adapter.setOnItemLongClickListener((view, item, position) -> showItemMenu(view, item, position));
    }

    private void handleItemClick(View view, MessageModel item, int position) {
        // The bundle is built for every type, but only the payment and refund routes read
        // orderInfoId.
        Bundle bundle = new Bundle();
        bundle.putInt("orderInfoId", item.getTargetId());
        switch (item.getMessageType()) {
            case 1:
                startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                break;
            case 2:
                // A mark of 1 opens the target page at once. Any other mark goes through
                // readMessage, and showReadMessage navigates once the presenter replies.
                if (item.getMark() == 1) {
                    Navigator.showPayment(bundle);
                } else {
                    ((MessageContract.MessagePresenter) presenter).readMessage(item);
                }
                break;
            case 3:
                if (item.getMark() == 1) {
                    Navigator.showRefund(bundle);
                } else {
                    ((MessageContract.MessagePresenter) presenter).readMessage(item);
                }
                break;
        }
    }

    private void showItemMenu(View view, MessageModel item, int position) {
        // Type 1 messages are removed from the local list only, with no popup and no presenter
        // call, and "flag" is stored as 1.
        if (item.getMessageType() == 1) {
            SpUtils.put("flag", 1);
            messages.remove(item);
            adapter.setListAll(messages);
            return;
        }
        List<String> dataLists = new ArrayList<>();
        dataLists.add("删除");
        int[] outLocation = new int[2];
        // The popup points at the horizontal centre of the row's top edge. For example, a row at
        // x=0 with width 1080 gives a pointer x of 540.
        view.getLocationOnScreen(outLocation);
        QPopuWindow.getInstance(getContext()).builder.bindView(view, position)
                .setPopupItemList(dataLists.toArray(new String[dataLists.size()])).setPointers(outLocation[0] + view.getWidth() / 2, outLocation[1])
                .setOnPopuListItemClickListener(new QPopuWindow.OnPopuListItemClickListener() {
                    @Override
                    public void onPopuListItemClick(View anchor, int anchorPosition, int itemPosition) {
                        ((MessageContract.MessagePresenter) presenter).deleteMessage(item);
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MessageContract.MessagePresenter) presenter).loadMessages();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        pop();
    }

    @Override
    public void showMessages(List<MessageModel> messages) {
        // Null keeps whatever is shown. An empty list empties the page and shows the hint.
        if (messages == null)
            return;
        llHint.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
        // clear() empties the previously held list object before the field is pointed at the
        // presenter's list. From then on, that list is the one that removals and replacements
        // edit.
        this.messages.clear();
        this.messages = messages;
        adapter.setListAll(this.messages);
    }

    @Override
    public void showReadMessage(MessageModel oldModel, MessageModel newModel) {
        // Expects oldModel to still be in messages, since indexOf returns -1 otherwise and set at
        // -1 throws. The updated model replaces the old row before the same navigation that
        // handleItemClick uses.
        int position = messages.indexOf(oldModel);
        messages.set(position, newModel);
        adapter.setListAll(messages);
        Bundle bundle = new Bundle();
        bundle.putInt("orderInfoId", oldModel.getTargetId());
        switch (oldModel.getMessageType()) {
            case 1:
                startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                break;
            case 2:
                Navigator.showPayment(bundle);
                break;
            case 3:
                Navigator.showRefund(bundle);
                break;
        }
    }

    @Override
    public void showDeletedMessage(MessageModel message) {
        // Removal relies on MessageModel equality to find the row that the presenter reports
        // deleted.
        messages.remove(message);
        adapter.setListAll(messages);
        ToastUtil.showToast("已删除");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    /**
     * Overridable factory that createPresenter delegates to.
     */
    protected MessageContract.MessagePresenter createMessagePresenter() {
        return new MessagePresenterImpl(this);
    }
}
