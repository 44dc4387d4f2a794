/*
 * Measures and clears the app's cache directories, internal and, when external storage is mounted,
 * external. getCacheSize walks both trees, adds up file lengths and formats the total with a
 * binary unit. clearCache first empties Glide's memory and disk caches, then deletes whatever is
 * left in the same directories, so reading the size afterwards reflects the cleared state.
 */
package com.solletra.gmbw.util;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 应用缓存（内部、外部缓存目录，其中包括 Glide 的磁盘缓存 GlideModel.CACHE_NAME）的大小统计与清除
 */
public class CacheUtils {

    /**
     * Size is the sum of both trees; the external one is counted only when the media is mounted,
     * matching what clearCache deletes.
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        // Glide 的磁盘缓存须在后台线程清除，这里等它清完，调用方随后会重新读取大小
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
        thread.start();
        try {
            // join blocks the calling thread until Glide's disk cache is cleared; if interrupted,
            // it restores the interrupt flag and goes on deleting.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // deleteContents removes everything inside the directories but keeps the directories
        // themselves.
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Recursive sum of file lengths; a missing or null path counts 0, and an unlistable directory
     * counts as empty.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    /**
     * Children are emptied before being deleted because File.delete fails on a non-empty
     * directory.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Divides by 1024 until the value is under 1024 or GB is reached. For example 1536 bytes gives
     * 1.5 KB, and 3221225472 gives 3 GB.
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return FileUtil.formatFloat((float) value) + units[unit];
    }
}
