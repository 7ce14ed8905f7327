// Stand-in for the CSJ (Pangle) SDK entry (TTAdSdk): there is nothing to set up.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static void init(Context context, String appId) {
    }
}
