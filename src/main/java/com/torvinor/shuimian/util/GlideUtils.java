package com.torvinor.shuimian.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e;
import com.bumptech.glide.request.h;
import com.torvinor.shuimian.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtils {
    public static void loadImage(Context context, String url, ImageView imageView){
        h options = new h()
                .g()
                .a (R.color.white)
                .b(R.color.white)
                .a(com.bumptech.glide.load.engine.h.a);
        // Placeholder and error images are both the white color resource.
        e.b(context).a(url).a(options).a(imageView);
    }
    //加载圆角图片
    public static void loadRoundImage(Context context, int placeholderRes, Object obj, int roundRadius, ImageView imageView){
        h options = new h()
                .g().j()
                .a(placeholderRes)
                .b(placeholderRes);
        // Every corner gets roundRadius, with a margin of 0.
        h transform = h.b(new RoundedCornersTransformation(roundRadius, 0, RoundedCornersTransformation.CornerType.ALL)).a(com.bumptech.glide.load.engine.h.a);
        e.b(context)
                .a(obj)
                .a(transform)
                .a(imageView);
    }
    //加载圆角图片
    public static void loadRoundImageWithCorner(Context context, Object obj, int roundRadius, ImageView imageView){
        h options = new h()
                .g().j()
                .a (R.color.white)
                .b(R.color.white);
        h transform = h.b(new RoundedCornersTransformation(roundRadius, 0, RoundedCornersTransformation.CornerType.ALL)).a(com.bumptech.glide.load.engine.h.a);
        e.b(context)
                .a(obj)
                .a(transform)
                .a(imageView);
    }
}
