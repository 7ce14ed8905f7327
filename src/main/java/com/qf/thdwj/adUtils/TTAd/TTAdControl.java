package com.qf.thdwj.adUtils.TTAd;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.adUtils.AdListener;
import com.qf.thdwj.entitys.AdInfoEntity;

import adstub.StubAd;

/**
 * 穿山甲：激励、全屏、draw、banner、信息流、开屏、插屏。SDK 回调都转给 AdConfigManager 的 on*Handler。
 */
public class TTAdControl {
    private static final TTAdControl sInstance = new TTAdControl();

    public static TTAdControl getInstance() {
        return sInstance;
    }

    private TTAd mBannerAd;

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
                AdConfigManager.sCSJDrawAd = (TTNativeExpressAd) ad;
                super.onLoad(ad);
            }
        }).loadAd();
    }

    public void showBanner(Activity activity, AdInfoEntity.AdBean bean) {
        mBannerAd = new TTAd(bean.getAdId(), new AdListener(bean));
        mBannerAd.loadAndShow(AdListener.container(AdConfigManager.bannerRootFl), false);
    }

    public void destroyBanner() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    public void showNative(Activity activity, AdInfoEntity.AdBean bean) {
        new TTAd(bean.getAdId(), new AdListener(bean)).loadAndShow(AdListener.container(AdConfigManager.nativeRootFl), false);
    }

    public void showSplash(AdInfoEntity.AdBean bean) {
        new TTAd(bean.getAdId(), new AdListener(bean)).loadAndShow(AdConfigManager.mSplashFl, true);
    }

    public void showInteraction(Activity activity, AdInfoEntity.AdBean bean) {
        new TTAd(bean.getAdId(), new AdListener(bean)).loadAndShow(null, true);
    }
}
