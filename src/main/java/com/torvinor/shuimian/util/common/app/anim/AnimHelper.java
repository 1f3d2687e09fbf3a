/*
 * Turns an array resource of drawables into an AnimationDrawable, sets it on an ImageView, and
 * returns a LoadingAnimator that can only start and stop it. Call order: create, then bind, then
 * start.
 */
package com.torvinor.shuimian.util.common.app.anim;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * A frame animation over the drawables of an array resource, fps frames a second.
 */
public class AnimHelper {

    private final int arrayRes;
    private final int fps;

    private AnimHelper(int arrayRes, int fps) {
        this.arrayRes = arrayRes;
        this.fps = fps;
    }

    public static AnimHelper create(int arrayRes, int fps) {
        return new AnimHelper(arrayRes, fps);
    }

    /**
     * Each bind builds a new drawable, so one helper can serve several image views.
     */
    public LoadingAnimator bind(ImageView imageView) {
        Resources resources = imageView.getResources();
        TypedArray frames = resources.obtainTypedArray(arrayRes);
        AnimationDrawable animation = new AnimationDrawable();
        for (int i = 0; i < frames.length(); i++) {
            // Each frame lasts 1000 / fps ms in integer math, so fps 12 gives 83 ms. fps 0 throws
            // ArithmeticException.
            animation.addFrame(frames.getDrawable(i), 1000 / fps);
        }
        // The drawables have already been taken out, so the TypedArray can be recycled here.
        frames.recycle();
        imageView.setImageDrawable(animation);
        return new LoadingAnimator(animation);
    }

    public static class LoadingAnimator {

        private final AnimationDrawable animation;

        LoadingAnimator(AnimationDrawable animation) {
            this.animation = animation;
        }

        public void start() {
            animation.start();
        }

        public void stop() {
            animation.stop();
        }
    }
}
