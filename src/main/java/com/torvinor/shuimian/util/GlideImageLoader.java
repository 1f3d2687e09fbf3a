/*
 * Adapts Glide to the easyphotos ImageEngine interface through one lazily created shared instance.
 * The three display methods start asynchronous loads into an ImageView, while getCacheBitmap
 * fetches a decoded bitmap synchronously.
 */
package com.torvinor.shuimian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {
    private static GlideImageLoader instance;
    private GlideImageLoader(){}
    public static GlideImageLoader getInstance(){
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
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
    public void loadPhoto(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, String url, ImageView imageView) {
        // asBitmap decodes a GIF as a still bitmap, so no animation plays.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGif(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String url, int width, int height) throws Exception {
        // get() blocks the calling thread until the bitmap is decoded at the requested size and
        // throws if the load fails, so this must run off the main thread.
        return (Bitmap) Glide.with(context)
                .asBitmap()
                .load(url)
                .submit(width, height)
                .get();
    }
}
