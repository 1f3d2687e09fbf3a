/*
 * Static helpers that load an image into an ImageView with Glide, center-cropped and with every
 * cached form kept on disk. loadImage uses white as both placeholder and error image. The two
 * rounded variants add a corner transformation and turn off the fade animation. loadRoundImage
 * lets the caller choose the placeholder, while loadRoundImageWithCorner fixes it to white. Both
 * rounded variants accept any model Glide can load, not only a URL string.
 */
package com.torvinor.shuimian.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvinor.shuimian.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtils {
    public static void loadImage(Context context, String url, ImageView imageView){
        // The same white resource shows while loading and when the load fails, so a failed image
        // looks blank.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.white)
                .error(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
        Glide.with(context).load(url).apply(options).into(imageView);
    }
    //加载圆角图片
    public static void loadRoundImage(Context context, int placeholderRes, Object image, int roundRadius, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .centerCrop().dontAnimate()
                .placeholder(placeholderRes)
                .error(placeholderRes);
        // RoundedCornersTransformation rounds all four corners by roundRadius pixels with no
        // margin. The disk cache setting travels on this second options object and is merged in by
        // the later apply call.
        RequestOptions transform = RequestOptions.bitmapTransform(new RoundedCornersTransformation(roundRadius, 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(image)
                .apply(options)
                .apply(transform)
                .into(imageView);
    }
    //加载圆角图片
    public static void loadRoundImageWithCorner(Context context, Object image, int roundRadius, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .centerCrop().dontAnimate()
                .placeholder(R.color.white)
                .error(R.color.white);
        RequestOptions transform = RequestOptions.bitmapTransform(new RoundedCornersTransformation(roundRadius, 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(image)
                .apply(options)
                .apply(transform)
                .into(imageView);
    }
}
