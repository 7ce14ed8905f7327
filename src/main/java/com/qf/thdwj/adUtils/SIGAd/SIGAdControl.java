/*
 * Singleton wrapper for Sigmob ads that creates a new SDK ad and AdListener on each call. Rewarded
 * video and full-screen ads only start loading here, and results reach AdConfigManager through the
 * listener. Splash ads load and show straight into AdConfigManager.mSplashFl.
 */
package com.qf.thdwj.adUtils.SIGAd;

import android.app.Activity;

import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.adUtils.AdListener;
import com.qf.thdwj.entitys.AdInfoEntity;
import com.sigmob.windad.WindAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

/**
 * Sigmob：激励、全屏、开屏。
 */
public class SIGAdControl {
    private static final SIGAdControl sInstance = new SIGAdControl();

    public static SIGAdControl getInstance() {
        return sInstance;
    }

    public void loadRewardVideoAd(Activity activity, AdInfoEntity.AdBean bean) {
        new WindRewardedVideoAd(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public void loadFullVideoAd(Activity activity, AdInfoEntity.AdBean bean) {
        // The full-screen slot is served by the Sigmob interstitial ad class.
        new WindInterstitialAd(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public void showSplash(Activity activity, AdInfoEntity.AdBean bean) {
        new WindAd(bean.getAdId(), new AdListener(bean)).loadAndShow(AdConfigManager.mSplashFl, true);
    }
}
