// Stand-in for Kuaishou's full-screen video ad.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends KsAd {
    public KsFullScreenVideoAd(String posId, Listener listener) {
        super(posId, listener);
    }

    /**
     * Ignores both activity and config.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        play(false);
    }
}
