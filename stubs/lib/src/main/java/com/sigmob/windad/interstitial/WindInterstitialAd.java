// Stand-in for Sigmob's interstitial (full-screen) ad.
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.sigmob.windad.WindAd;

import java.util.HashMap;

public class WindInterstitialAd extends WindAd {
    public WindInterstitialAd(String placementId, Listener listener) {
        super(placementId, listener);
    }

    /**
     * Activity and options are both ignored.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        play(false);
    }
}
