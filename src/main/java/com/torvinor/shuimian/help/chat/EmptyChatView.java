/*
 * Declares a view contract that adds nothing to MvpView.
 */
package com.torvinor.shuimian.help.chat;

import com.torvinor.shuimian.core.MvpView;

public interface EmptyChatView extends MvpView {

}
