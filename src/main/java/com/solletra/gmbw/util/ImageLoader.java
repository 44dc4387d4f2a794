/*
 * Loads a URL into an ImageView through Glide with no extra request options; loadImage, loadThumb
 * and loadBannerImage all forward to the same load.
 */
package com.solletra.gmbw.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 把网络图片加载到 ImageView
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadThumb(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadBannerImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }
}
