package com.qf.thdwj.adUtils.TTAd;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.entitys.AdInfoEntity;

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
        new TTRewardVideoAd(bean.getAdId(), new Listener(bean)).loadAd();
    }

    public void loadFullVideoAd(AdInfoEntity.AdBean bean) {
        new TTFullScreenVideoAd(bean.getAdId(), new Listener(bean)).loadAd();
    }

    public void loadDrawAd(AdInfoEntity.AdBean bean) {
        new TTNativeExpressAd(bean.getAdId(), new Listener(bean) {
            @Override
            public void onLoad(TTAd ad) {
                AdConfigManager.sCSJDrawAd = (TTNativeExpressAd) ad;
                super.onLoad(ad);
            }
        }).loadAd();
    }

    public void showBanner(Activity activity, AdInfoEntity.AdBean bean) {
        mBannerAd = new TTAd(bean.getAdId(), new Listener(bean));
        mBannerAd.loadAndShow(container(AdConfigManager.bannerRootFl), false);
    }

    public void destroyBanner() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    public void showNative(Activity activity, AdInfoEntity.AdBean bean) {
        new TTAd(bean.getAdId(), new Listener(bean)).loadAndShow(container(AdConfigManager.nativeRootFl), false);
    }

    public void showSplash(AdInfoEntity.AdBean bean) {
        new TTAd(bean.getAdId(), new Listener(bean)).loadAndShow(AdConfigManager.mSplashFl, true);
    }

    public void showInteraction(Activity activity, AdInfoEntity.AdBean bean) {
        new TTAd(bean.getAdId(), new Listener(bean)).loadAndShow(null, true);
    }

    private static FrameLayout container(FrameLayout fl) {
        fl.removeAllViews();
        fl.setVisibility(View.VISIBLE);
        return fl;
    }

    private static class Listener implements TTAd.Listener {
        private final AdInfoEntity.AdBean mBean;

        Listener(AdInfoEntity.AdBean bean) {
            mBean = bean;
        }

        @Override
        public void onLoad(TTAd ad) {
            AdConfigManager.onAdCacheHandler(ad, mBean);
        }

        @Override
        public void onError() {
            AdConfigManager.onAdLoadFailHandler(mBean);
        }

        @Override
        public void onShow() {
            AdConfigManager.onAdShowHandler(mBean);
        }

        @Override
        public void onClick() {
            AdConfigManager.onAdClickHandler(mBean);
        }

        @Override
        public void onReward() {
            AdConfigManager.recordIsGetReward(true);
        }

        @Override
        public void onClose() {
            AdConfigManager.onAdClosedHandler(mBean);
        }
    }
}
