// Stand-in for CSJ's rewarded video ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd extends TTAd {
    public TTRewardVideoAd(String codeId, Listener listener) {
        super(codeId, listener);
    }

    /**
     * The activity goes unused.
     */
    public void showRewardVideoAd(Activity activity) {
        play(true);
    }
}
