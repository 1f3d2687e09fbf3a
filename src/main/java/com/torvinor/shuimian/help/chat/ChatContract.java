/*
 * Splits the chat screen into a presenter that issues network and file requests and a view that
 * receives their outcomes through callbacks; ChatPresenterImpl is the presenter that calls them.
 */
package com.torvinor.shuimian.help.chat;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.ChatMessageModel;
import com.torvinor.shuimian.m.model.ConnectemojiOBean;

import java.util.List;

public interface ChatContract {
    interface ChatView extends MvpView {

        /**
         * Called with the local, unsent message when a send step fails, so the view can mark that
         * same object.
         */
        void onSendFailed(ChatMessageModel message);

        /**
         * After a successful send, localMessage is the object passed to sendMessage and
         * remoteMessage is the copy the server returned.
         */
        void replaceMessage(ChatMessageModel localMessage, ChatMessageModel remoteMessage);

        void showMessages(List<ChatMessageModel> chatMessageModelList);

        void onFileSaved(ChatMessageModel message);

        void showEmojis(List<ConnectemojiOBean> emojis);

        void onMessageDeleted(ChatMessageModel message);

        void showUnreadMessages(List<ChatMessageModel> chatMessageModels);

        void onMessageWithdrawn(ChatMessageModel message);
    }

    interface ChatPresenter extends Presenter {

        void loadEmojis();

        void sendMessage(ChatMessageModel messageModel);

        /**
         * With openAfterSave true, a successful save also calls onFileSaved for the same
         * message.
         */
        void downloadFile(ChatMessageModel messageModel, boolean openAfterSave, String path);

        void loadMessages(Integer id);

        void loadUnreadMessages();

        void deleteMessage(ChatMessageModel messageModel);

        void withdrawMessage(ChatMessageModel messageModel);
    }
}
