package com.briterel.cheyouhui.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's image cache (the disk cache folder in the app cache dir).
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * Size of the disk cache, e.g. "1.25M"; "" when it cannot be read.
     */
    public String getCacheSize(Context context) {
        try {
            File dir = new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR);
            return String.format(Locale.US, "%.2fM", getFolderSize(dir) / 1024.0 / 1024.0);
        } catch (Exception e) {
            LogUtils.e("GlideCacheUtil", "..." + e.getMessage());
            return "";
        }
    }

    /**
     * Called on the main thread: clears the memory cache at once and the disk cache on a worker
     * thread (Glide refuses to clear the disk on the main thread).
     */
    public void clearImageDiskCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    private long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
