/*
 * Pangle singleton built on BaseAdControl: ad() supplies the view ad that the base class uses for
 * banner, native and interstitial slots, and showSplash reuses it for splash. Reward, full-screen
 * and draw ads are only loaded here, each with a fresh AdListener. The draw ad is also kept in
 * AdConfigManager.sCSJDrawAd.
 */
package com.qf.thdwj.adUtils.TTAd;

import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.adUtils.AdListener;
import com.qf.thdwj.adUtils.BaseAdControl;
import com.qf.thdwj.entitys.AdInfoEntity;

import adstub.StubAd;

/**
 * 穿山甲：激励、全屏、draw、开屏（banner、信息流、插屏见 BaseAdControl）。
 */
public class TTAdControl extends BaseAdControl {
    private static final TTAdControl sInstance = new TTAdControl();

    public static TTAdControl getInstance() {
        return sInstance;
    }

    @Override
    protected StubAd ad(AdInfoEntity.AdBean bean) {
        return new TTAd(bean.getAdId(), new AdListener(bean));
    }

    public void loadRewardVideoAd(AdInfoEntity.AdBean bean) {
        new TTRewardVideoAd(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public void loadFullVideoAd(AdInfoEntity.AdBean bean) {
        new TTFullScreenVideoAd(bean.getAdId(), new AdListener(bean)).loadAd();
    }

    public void loadDrawAd(AdInfoEntity.AdBean bean) {
        new TTNativeExpressAd(bean.getAdId(), new AdListener(bean) {
            @Override
            public void onLoad(StubAd ad) {
                // Stored before super.onLoad, so the cached draw ad is set by the time
                // AdConfigManager's cache handler runs.
                AdConfigManager.sCSJDrawAd = (TTNativeExpressAd) ad;
                super.onLoad(ad);
            }
        }).loadAd();
    }

    public void showSplash(AdInfoEntity.AdBean bean) {
        ad(bean).loadAndShow(AdConfigManager.mSplashFl, true);
    }
}
