/*
 * Contract each presenter meets so base screens can release it on teardown.
 */
package com.privano.base.frame.mvp;

public interface Presenter {
    void detachView();
}
