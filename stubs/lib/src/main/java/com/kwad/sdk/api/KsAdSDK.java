// Stand-in for the Kuaishou SDK entry (KsAdSDK): there is nothing to set up.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static void init(Context context, String appId) {
    }
}
