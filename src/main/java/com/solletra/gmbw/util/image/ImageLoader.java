/*
 * Glide loader held as a single instance. load picks a URL string or a File as the source, and
 * when caching is off it skips both the memory and disk caches, so an image that changed at the
 * same path is fetched again. loadNetworkImage and loadImage forward to load unchanged.
 */
package com.solletra.gmbw.util.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载单例（Glide）
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * @param fromNetwork true 时 path 为网络地址，否则为本地文件路径
     * @param useCache    false 时不读写内存与磁盘缓存（如头像）
     */
    public void load(String path, ImageView imageView, boolean fromNetwork, boolean useCache) {
        // A local path is wrapped in a File, which needs a non-null path.
        Object source = fromNetwork ? path : new File(path);
        RequestOptions options = useCache ? new RequestOptions()
                : new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        // The request is tied to the ImageView's context, so it follows that screen's lifecycle.
        Glide.with(imageView.getContext()).load(source).apply(options).into(imageView);
    }

    public void loadNetworkImage(String path, ImageView imageView, boolean fromNetwork, boolean useCache) {
        load(path, imageView, fromNetwork, useCache);
    }

    public void loadImage(String path, ImageView imageView, boolean fromNetwork, boolean useCache) {
        load(path, imageView, fromNetwork, useCache);
    }
}
