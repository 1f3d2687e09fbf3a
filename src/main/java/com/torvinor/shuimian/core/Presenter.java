/*
 * Contract that screens call when they are torn down, so the presenter drops its view.
 */
package com.torvinor.shuimian.core;

public interface Presenter {
    void detachView();
}
