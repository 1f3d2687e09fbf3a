package com.torvinor.shuimian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.e;

public class GlideImageLoader implements com.huantansheng.easyphotos.b.a_2 {
    private static GlideImageLoader instance;
    private GlideImageLoader(){}
    /**
     * Checked twice so the lock is taken only while the instance is unset. Two threads that both
     * pass the first check still construct only one.
     */
    public static GlideImageLoader getInstance(){
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }
    @Override
    public void a(Context context, String url, ImageView imageView) {
        e.b(context)
                .a(url)
                .a(com.bumptech.glide.load.resource.b.c.c())
                .a(imageView);
    }

    @Override
    public void b(Context context, String url, ImageView imageView) {
        e.b(context)
                .f()
                .a(url)
                .a(imageView);
    }

    @Override
    public void c(Context context, String url, ImageView imageView) {
        e.b(context)
                .g()
                .a(url)
                .a(com.bumptech.glide.load.resource.b.c.c())
                .a(imageView);
    }

    @Override
    public Bitmap a(Context context, String url, int width, int height) throws Exception {
        return (Bitmap) e.b(context)
                .f()
                .a(url)
                .a(width, height)
                .get();
    }
}
