// Stand-in for Sigmob's rewarded video ad.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAd;

import java.util.HashMap;

public class WindRewardedVideoAd extends WindAd {
    public WindRewardedVideoAd(String placementId, Listener listener) {
        super(placementId, listener);
    }

    /**
     * Activity and options go unused.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        play(true);
    }
}
