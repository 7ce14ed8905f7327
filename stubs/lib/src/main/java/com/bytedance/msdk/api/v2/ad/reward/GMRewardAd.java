// Stand-in for GroMore's rewarded video ad.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMAd;

public class GMRewardAd extends GMAd {
    public GMRewardAd(String adUnitId, Listener listener) {
        super(adUnitId, listener);
    }

    /**
     * Ignores the activity argument.
     */
    public void showRewardAd(Activity activity) {
        play(true);
    }
}
