package com.qf.thdwj.adUtils.GromoreAd;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.GMAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.entitys.AdInfoEntity;

/**
 * GroMore：激励、全屏、banner、信息流、开屏。SDK 回调都转给 AdConfigManager 的 on*Handler。
 */
public class GroMoreControl {

    public static void loadRewardAd(Activity activity, AdInfoEntity.AdBean bean) {
        new GMRewardAd(bean.getAdId(), new Listener(bean)).loadAd();
    }

    public static void showRewardAd(Activity activity, GMRewardAd ad, AdInfoEntity.AdBean bean) {
        ad.showRewardAd(activity);
    }

    public static void loadItFullAd(Activity activity, AdInfoEntity.AdBean bean) {
        new GMInterstitialFullAd(bean.getAdId(), new Listener(bean)).loadAd();
    }

    public static void showItFullAd(Activity activity, GMInterstitialFullAd ad, AdInfoEntity.AdBean bean) {
        ad.showAd(activity);
    }

    public static void showBannerAd(Activity activity, AdInfoEntity.AdBean bean) {
        new GMAd(bean.getAdId(), new Listener(bean)).loadAndShow(container(AdConfigManager.bannerRootFl), false);
    }

    public static void showNativeAd(Activity activity, AdInfoEntity.AdBean bean) {
        new GMAd(bean.getAdId(), new Listener(bean)).loadAndShow(container(AdConfigManager.nativeRootFl), false);
    }

    public static void showSplashAd(Activity activity, AdInfoEntity.AdBean bean) {
        new GMAd(bean.getAdId(), new Listener(bean)).loadAndShow(AdConfigManager.mSplashFl, true);
    }

    private static FrameLayout container(FrameLayout fl) {
        fl.removeAllViews();
        fl.setVisibility(View.VISIBLE);
        return fl;
    }

    private static class Listener implements GMAd.Listener {
        private final AdInfoEntity.AdBean mBean;

        Listener(AdInfoEntity.AdBean bean) {
            mBean = bean;
        }

        @Override
        public void onLoad(GMAd ad) {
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
