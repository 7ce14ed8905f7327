// Stand-in for Umeng's UMConfigure: no statistics or push service here, the calls are only logged.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        Log.d("UMConfigure", "preInit " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.d("UMConfigure", "setLogEnabled " + enabled);
    }
}
