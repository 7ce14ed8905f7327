/*
 * Shared banner, native and interstitial display for networks whose subclasses supply the ad
 * object through ad(). The banner ad is kept so destroyBanner can release it, while native and
 * interstitial ads are created and shown without being kept. Banners and natives render into
 * AdConfigManager's root containers; interstitials get no container.
 */
package com.qf.thdwj.adUtils;

import android.app.Activity;

import com.qf.thdwj.entitys.AdInfoEntity;

import adstub.StubAd;

/**
 * 穿山甲、优量汇共用的 banner、信息流、插屏；ad() 造出各家的视图广告。
 */
public abstract class BaseAdControl {
    private StubAd mBannerAd;

    protected abstract StubAd ad(AdInfoEntity.AdBean bean);

    public void showBanner(Activity activity, AdInfoEntity.AdBean bean) {
        mBannerAd = ad(bean);
        mBannerAd.loadAndShow(AdListener.container(AdConfigManager.bannerRootFl), false);
    }

    public void destroyBanner() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    public void showNative(Activity activity, AdInfoEntity.AdBean bean) {
        ad(bean).loadAndShow(AdListener.container(AdConfigManager.nativeRootFl), false);
    }

    public void showInteraction(Activity activity, AdInfoEntity.AdBean bean) {
        ad(bean).loadAndShow(null, true);
    }
}
