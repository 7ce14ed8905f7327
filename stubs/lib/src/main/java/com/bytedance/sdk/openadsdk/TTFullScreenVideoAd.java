// Stand-in for CSJ's full-screen video ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd extends TTAd {
    public TTFullScreenVideoAd(String codeId, Listener listener) {
        super(codeId, listener);
    }

    /**
     * The activity goes unused here.
     */
    public void showFullScreenVideoAd(Activity activity) {
        play(false);
    }
}
