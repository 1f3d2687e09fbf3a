/*
 * Pairs a presenter that loads the message list with a view that receives it; the presenter
 * implementation calls showMessages on success.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.MessageModel;

import java.util.List;

public interface MessageListContract {
    interface MessageListPresenter extends Presenter {
        void loadMessageList();
    }

    interface MessageListView extends MvpView {
        void showMessages(List<MessageModel> messageModels);
    }
}
