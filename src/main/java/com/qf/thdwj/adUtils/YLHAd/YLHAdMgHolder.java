/*
 * Initialises the Youlianghui ad SDK with the given app id.
 */
package com.qf.thdwj.adUtils.YLHAd;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

public class YLHAdMgHolder {
    public static void init(Context context, String appId) {
        GDTAdSdk.init(context, appId);
    }
}
