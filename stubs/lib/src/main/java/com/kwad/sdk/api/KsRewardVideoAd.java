// Stand-in for Kuaishou's rewarded video ad.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd extends KsAd {
    public KsRewardVideoAd(String posId, Listener listener) {
        super(posId, listener);
    }

    public boolean isAdEnable() {
        // Fixed true, unlike Kuaishou's real check.
        return true;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        play(true);
    }
}
