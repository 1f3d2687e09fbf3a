/*
 * Rewrites request addresses. The OkHttp interceptor and the Qiniu url converter both go through
 * map. map reads and parses the setting on each call and replaces only the scheme, host and port,
 * so the path and query stay as they were.
 */
package com.torvinor.shuimian.network;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The server setting: system property shuimian.server (e.g. http://127.0.0.1:34567), read on every
 * request. When set, a request keeps its path and goes to that scheme, host and port; unset, the
 * code's own addresses stay.
 */
public class ServerUrl {

    /**
     * Add this to an OkHttp client to send each of its requests through map before it goes out.
     */
    public static final Interceptor INTERCEPTOR = chain -> chain.proceed(chain.request().newBuilder()
            .url(map(chain.request().url())).build());

    public static String map(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        // A string that OkHttp can't parse is returned unchanged.
        return parsed == null ? url : map(parsed).toString();
    }

    static HttpUrl map(HttpUrl url) {
        String setting = System.getProperty("shuimian.server");
        // A setting that can't be parsed is treated the same as no setting.
        HttpUrl server = setting == null ? null : HttpUrl.parse(setting);
        return server == null ? url
                : url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** Qiniu uploads: a fixed zone (no zone query), each upload URL mapped through the setting. */
    public static UploadManager uploadManager() {
        return new UploadManager(new Configuration.Builder().zone(FixedZone.zone0)
                .urlConverter(ServerUrl::map).build());
    }
}
