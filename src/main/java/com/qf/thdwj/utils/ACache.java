package com.qf.thdwj.utils;

import android.content.Context;

import java.io.File;

/**
 * 以缓存目录下的一个子目录作为缓存
 */
public class ACache {
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context context, String cacheName) {
        return new ACache(new File(context.getCacheDir(), cacheName));
    }
}
