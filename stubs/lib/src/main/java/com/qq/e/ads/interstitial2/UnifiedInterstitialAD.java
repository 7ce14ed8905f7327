// Stand-in for GDT's unified interstitial ad (full-screen use).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.GDTAD;

public class UnifiedInterstitialAD extends GDTAD {
    public UnifiedInterstitialAD(String posId, Listener listener) {
        super(posId, listener);
    }

    public void showFullScreenAD(Activity activity) {
        play(false);
    }
}
