/*
 * Initialises the Sigmob SDK with the given app id and app key.
 */
package com.qf.thdwj.adUtils.SIGAd;

import android.content.Context;

import com.sigmob.windad.WindAds;

public class SIGAdMgHolder {
    public static void init(Context context, String appId, String appKey) {
        WindAds.init(context, appId, appKey);
    }
}
