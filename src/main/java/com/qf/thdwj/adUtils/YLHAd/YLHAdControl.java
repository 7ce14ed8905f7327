/*
 * Youlianghui singleton on BaseAdControl: ad() returns the view ad the base class uses for banner,
 * native and interstitial slots. showSplash shows the same kind of ad in
 * AdConfigManager.mSplashFl. Rewarded and full-screen ads are only loaded, and they reach
 * AdConfigManager through AdListener.
 */
package com.qf.thdwj.adUtils.YLHAd;

import android.app.Activity;

import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.adUtils.AdListener;
import com.qf.thdwj.adUtils.BaseAdControl;
import com.qf.thdwj.entitys.AdInfoEntity;
import com.qq.e.ads.GDTAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import adstub.StubAd;

/**
 * 优量汇：激励、全屏、开屏（banner、信息流、插屏见 BaseAdControl）。
 */
public class YLHAdControl extends BaseAdControl {
    private static final YLHAdControl sInstance = new YLHAdControl();

    public static YLHAdControl getInstance() {
        return sInstance;
    }

    @Override
    protected StubAd ad(AdInfoEntity.AdBean bean) {
        return new GDTAD(bean.getAdId(), new AdListener(bean));
    }

    public void loadNewRewardVideoAd(AdInfoEntity.AdBean bean) {
        new RewardVideoAD(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public void loadFullVideoAd(Activity activity, AdInfoEntity.AdBean bean) {
        // The full-screen slot loads a unified interstitial ad.
        new UnifiedInterstitialAD(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public void showSplash(Activity activity, AdInfoEntity.AdBean bean) {
        ad(bean).loadAndShow(AdConfigManager.mSplashFl, true);
    }
}
