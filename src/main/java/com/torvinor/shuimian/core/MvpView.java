/*
 * Calls a presenter makes on its screen: a Context, the loading indicator and error reporting.
 */
package com.torvinor.shuimian.core;

import android.content.Context;

public interface MvpView {

    Context getContext();

    void hideLoading();

    void showLoading(String message);

    void showError(int code, String message);
}
