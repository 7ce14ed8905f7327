/*
 * Initialises the Kuaishou ad SDK with the given app id.
 */
package com.qf.thdwj.adUtils.KSAd;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;

public class KSAdMgHolder {
    public static void init(Context context, String appId) {
        KsAdSDK.init(context, appId);
    }
}
