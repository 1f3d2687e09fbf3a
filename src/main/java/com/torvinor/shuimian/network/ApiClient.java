/*
 * Builds the app's shared Retrofit client on a fixed base URL and hands out ApiService proxies.
 * Every request passes through an interceptor that rebuilds it with an added sign header.
 */
package com.torvinor.shuimian.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient extends RetrofitClient {

    private static ApiClient instance = new ApiClient("https://203.0.113.10:8084/");

    public static int signValue = 1;

    public ApiClient(final String baseUrl) {
        super(baseUrl, new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldRequest = chain.request();
                // Sets the sign header to the literal 1 on every request, keeping the original
                // method and body.
                Request.Builder builder = oldRequest.newBuilder()
                                            .header("sign", String.valueOf(1));
                Request newRequest = builder.method(oldRequest.method(), oldRequest.body())
                                            .build();
                return chain.proceed(newRequest);
            }
        });

    }

    public static ApiService getApi() {
        // Creates a new proxy on each call, but over the single static Retrofit held by
        // RetrofitClient.
        return instance.getRetrofit().create(ApiService.class);
    }

}
