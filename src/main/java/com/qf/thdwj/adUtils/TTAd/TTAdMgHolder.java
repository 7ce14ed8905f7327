/*
 * Initialises the Pangle ad SDK with the given app id.
 */
package com.qf.thdwj.adUtils.TTAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdMgHolder {
    public static void init(Context context, String appId) {
        TTAdSdk.init(context, appId);
    }
}
