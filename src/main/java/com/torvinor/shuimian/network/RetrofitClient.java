/*
 * Assembles a Retrofit builder around an OkHttp client and lazily builds one Retrofit instance
 * that every subclass shares. Converters are tried in the order they were added, so String and
 * primitive types are handled by the scalars converter before Gson, which parses leniently.
 * Requests pass through the caller's interceptor first, then ServerUrl.INTERCEPTOR, then a logging
 * interceptor.
 */
package com.torvinor.shuimian.network;

import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import com.privano.base.frame.retroft.RetrofitHolder;

public class RetrofitClient {
    /**
     * Static, so whichever RetrofitClient first calls getRetrofit builds the instance. Every later
     * client, whatever its base URL or interceptor, receives that same one.
     */
    private static volatile Retrofit retrofit;

    protected Retrofit.Builder retrofitBuilder;
    protected OkHttpClient.Builder clientBuilder;

    public RetrofitClient(String baseUrl, Interceptor interceptor) {
        retrofitBuilder = new Retrofit.Builder();
        clientBuilder = new OkHttpClient.Builder();

        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create())
                       .addConverterFactory(
                               GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                       .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                       .client(clientBuilder.addInterceptor(interceptor)
                                            .addInterceptor(ServerUrl.INTERCEPTOR)
                                            .addInterceptor(createLoggingInterceptor())
                                            .build())
                       .baseUrl(baseUrl);
    }

    /**
     * 单例
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            // Double-checked locking: volatile makes the built instance visible to other threads,
            // and the second null check stops two threads that both passed the first check from
            // building it twice.
            synchronized (RetrofitHolder.class) {
                if (retrofit == null) {
                    retrofit = retrofitBuilder.build();
                }
            }
        }
        return retrofit;
    }

    public HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.HEADERS;

        // 日志输出被丢弃
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {

                    }
                });
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }
}
