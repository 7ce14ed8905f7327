/*
 * Singleton wrapper for Kuaishou ads that builds a new SDK ad with an AdListener for the given
 * bean on each call. Reward, full-screen and draw ads only load here, and their loaded ads reach
 * AdConfigManager through the listener. Native, splash and interstitial ads load and show at once:
 * into the native container, the splash container, or no container.
 */
package com.qf.thdwj.adUtils.KSAd;

import android.app.Activity;

import com.kwad.sdk.api.KsAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.adUtils.AdListener;
import com.qf.thdwj.entitys.AdInfoEntity;

import adstub.StubAd;

/**
 * 快手：激励、全屏、draw、信息流、开屏、插屏。
 */
public class KSAdControl {
    private static final KSAdControl sInstance = new KSAdControl();

    public static KSAdControl getInstance() {
        return sInstance;
    }

    public void loadRewardVideoAd(AdInfoEntity.AdBean bean) {
        new KsRewardVideoAd(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public void loadFullVideoAd(AdInfoEntity.AdBean bean) {
        new KsFullScreenVideoAd(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public void loadDrawVideoAd(AdInfoEntity.AdBean bean) {
        // The draw ad is also stored in AdConfigManager.sKSDrawAd before the shared handler runs,
        // so the field is already set when AdConfigManager's cache handler is notified.
        new KsDrawAd(bean.getAdId(), new AdListener(bean) {
            @Override
            public void onLoad(StubAd ad) {
                AdConfigManager.sKSDrawAd = (KsDrawAd) ad;
                super.onLoad(ad);
            }
        }).loadAd();
    }

    public void showNative(AdInfoEntity.AdBean bean) {
        new KsAd(bean.getAdId(), new AdListener(bean)).loadAndShow(AdListener.container(AdConfigManager.nativeRootFl), false);
    }

    public void showSplash(Activity activity, AdInfoEntity.AdBean bean) {
        new KsAd(bean.getAdId(), new AdListener(bean)).loadAndShow(AdConfigManager.mSplashFl, true);
    }

    public void showInteraction(Activity activity, AdInfoEntity.AdBean bean) {
        new KsAd(bean.getAdId(), new AdListener(bean)).loadAndShow(null, true);
    }
}
