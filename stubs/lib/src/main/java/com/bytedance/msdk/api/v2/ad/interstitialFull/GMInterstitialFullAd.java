// Stand-in for GroMore's interstitial-full ad.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMAd;

public class GMInterstitialFullAd extends GMAd {
    public GMInterstitialFullAd(String adUnitId, Listener listener) {
        super(adUnitId, listener);
    }

    /**
     * The activity argument is ignored.
     */
    public void showAd(Activity activity) {
        play(false);
    }
}
