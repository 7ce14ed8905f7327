// Stand-in for the GroMore mediation SDK entry: the config counts as loaded once initialize has run.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GMMediationAdSdk {
    private static boolean sConfigLoaded;
    private static GMSettingConfigCallback sCallback;

    public static void initialize(Context context, GMAdConfig config) {
        // True right after initialize, unlike GroMore, whose config loads later over the network.
        sConfigLoaded = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sCallback != null) sCallback.configLoad();
        });
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        sCallback = callback;
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        if (sCallback == callback) sCallback = null;
    }
}
