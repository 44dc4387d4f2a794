/*
 * Static shortcuts over Glide: cache folders, the Glide singleton, its set-up and tear-down, and
 * request managers for each host type. The with methods cast Glide.with results to the app's
 * GlideRequests type, the request manager produced by Glide's generated API for an annotated app
 * module.
 */
package com.solletra.gmbw.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {

    /**
     * Private so the class is used only through its static methods.
     */
    private GlideHelper() {
    }

    /**
     * @see Glide#getPhotoCacheDir(Context)
     *
     * @param context Context
     * @return File
     */
    @Nullable
    public static File getCacheDir(Context context) {
        // Null when the cache folder cannot be obtained.
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * @see Glide#getPhotoCacheDir(Context, String)
     *
     * @param context Context
     * @param cacheName String
     * @return File
     */
    @Nullable
    public static File getCacheDirNamed(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * @see Glide#get(Context)
     *
     * @param context Context
     * @return Glide
     */
    public static Glide getRequestManager(Context context) {
        // Returns the Glide singleton, building it on first use with the app's module options.
        return Glide.get(context);
    }

    /**
     * @see Glide#init(Glide)
     *
     * @param glide {@link com.bumptech.glide.Glide}
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlideInstance(Glide glide) {
        // Replaces the Glide singleton; meant for tests.
        Glide.init(glide);
    }

    /**
     * @see Glide#init(Context, GlideBuilder)
     *
     * @param context Context
     * @param builder GlideBuilder
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setupGlide(Context context, GlideBuilder builder) {
        // Builds the singleton from a custom builder; it has to run before Glide.get first creates
        // one.
        Glide.init(context, builder);
    }

    /**
     * @see Glide#tearDown()
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * @see Glide#with(Context)
     */
    public static GlideRequests withContext(Context applicationContext) {
        // The request lifetime follows the context given; an application context ties loads to the
        // whole process.
        return (GlideRequests) Glide.with(applicationContext);
    }

    /**
     * @see Glide#with(Activity)
     */
    public static GlideRequests withActivity(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * @see Glide#with(FragmentActivity)
     */
    public static GlideRequests withFragmentActivity(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * @see Glide#with(Fragment)
     */
    public static GlideRequests withFragment(Fragment fragment) {
        // Requests are tied to the fragment's lifecycle and paused or cleared with it.
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * @see Glide#with(android.support.v4.app.Fragment)
     */
    public static GlideRequests withSupportFragment(android.support.v4.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * @see Glide#with(View)
     */
    public static GlideRequests withView(View view) {
        // Glide finds the fragment or activity hosting the view and ties requests to it.
        return (GlideRequests) Glide.with(view);
    }
}
