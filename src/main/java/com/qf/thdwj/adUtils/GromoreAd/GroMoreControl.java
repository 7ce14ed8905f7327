/*
 * Static entry points for GroMore ads, each creating a fresh SDK ad with an AdListener bound to
 * the given bean. Reward and full-screen ads are split into load and show steps. The load methods
 * only start loading, and the loaded ad reaches AdConfigManager through the listener's onLoad, so
 * the show methods take that loaded instance. Banner, native and splash ads load and show in one
 * call into the matching AdConfigManager container.
 */
package com.qf.thdwj.adUtils.GromoreAd;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.adUtils.AdListener;
import com.qf.thdwj.entitys.AdInfoEntity;

/**
 * GroMore：激励、全屏、banner、信息流、开屏。
 */
public class GroMoreControl {

    public static void loadRewardAd(Activity activity, AdInfoEntity.AdBean bean) {
        new GMRewardAd(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public static void showRewardAd(Activity activity, GMRewardAd ad, AdInfoEntity.AdBean bean) {
        ad.showRewardAd(activity);
    }

    public static void loadItFullAd(Activity activity, AdInfoEntity.AdBean bean) {
        new GMInterstitialFullAd(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public static void showItFullAd(Activity activity, GMInterstitialFullAd ad, AdInfoEntity.AdBean bean) {
        ad.showAd(activity);
    }

    public static void showBannerAd(Activity activity, AdInfoEntity.AdBean bean) {
        new GMAd(bean.getAdId(), new AdListener(bean)).loadAndShow(AdListener.container(AdConfigManager.bannerRootFl), false);
    }

    public static void showNativeAd(Activity activity, AdInfoEntity.AdBean bean) {
        new GMAd(bean.getAdId(), new AdListener(bean)).loadAndShow(AdListener.container(AdConfigManager.nativeRootFl), false);
    }

    public static void showSplashAd(Activity activity, AdInfoEntity.AdBean bean) {
        // Splash uses AdConfigManager.mSplashFl and passes true as the second argument, where
        // banner and native pass false.
        new GMAd(bean.getAdId(), new AdListener(bean)).loadAndShow(AdConfigManager.mSplashFl, true);
    }
}
