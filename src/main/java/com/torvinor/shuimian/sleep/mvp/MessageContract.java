/*
 * Declares the two interfaces of the message screen: the presenter loads, reads and deletes
 * messages, and reports each result back through the matching show method of the view.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.MessageModel;

import java.util.List;

public interface MessageContract {
    interface MessageView extends MvpView {
        void showMessages(List<MessageModel> messageModels);

        void showDeletedMessage(MessageModel deleteMessageModel);

        void showReadMessage(MessageModel readMessageModel, MessageModel messageModel);
    }

    interface MessagePresenter extends Presenter {
        void loadMessages();

        void readMessage(MessageModel messageModel);


        void deleteMessage(MessageModel messageModel);
    }
}
