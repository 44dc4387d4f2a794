/*
 * Configures Glide for the whole app: a disk cache named glidegmbw limited to 500 MB, placed on
 * external storage when available, and ARGB_8888 decoding as the default for every request.
 */
package com.solletra.gmbw.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideModel extends AppGlideModule {
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
     */
    public static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;
    public static final String CACHE_NAME = "glidegmbw";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory(context, CACHE_NAME, DISK_CACHE_SIZE));
        // ARGB_8888 uses 4 bytes per pixel, twice RGB_565, in exchange for full color and alpha.
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
