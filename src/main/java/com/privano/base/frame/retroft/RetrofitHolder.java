/*
 * Keeps one shared Retrofit instance in a static volatile field, so all threads see its latest
 * value.
 */
package com.privano.base.frame.retroft;

import retrofit2.Retrofit;

public class RetrofitHolder {
    private static volatile Retrofit retrofit;
}
