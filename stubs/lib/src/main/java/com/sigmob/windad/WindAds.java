// Stand-in for the Sigmob SDK entry (WindAds): there is nothing to set up.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    public static void init(Context context, String appId, String appKey) {
    }
}
