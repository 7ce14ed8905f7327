package com.qf.thdwj.utils;

import android.content.Context;

/**
 * Constants 只创建实例，不读写缓存
 */
public class ACache {

    public static ACache get(Context context, String cacheName) {
        return new ACache();
    }
}
