package com.qf.thdwj.adUtils.SIGAd;

import android.app.Activity;

import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.entitys.AdInfoEntity;
import com.sigmob.windad.WindAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

/**
 * Sigmob：激励、全屏、开屏。SDK 回调都转给 AdConfigManager 的 on*Handler。
 */
public class SIGAdControl {
    private static final SIGAdControl sInstance = new SIGAdControl();

    public static SIGAdControl getInstance() {
        return sInstance;
    }

    public void loadRewardVideoAd(Activity activity, AdInfoEntity.AdBean bean) {
        new WindRewardedVideoAd(bean.getAdId(), new Listener(bean)).loadAd();
    }

    public void loadFullVideoAd(Activity activity, AdInfoEntity.AdBean bean) {
        new WindInterstitialAd(bean.getAdId(), new Listener(bean)).loadAd();
    }

    public void showSplash(Activity activity, AdInfoEntity.AdBean bean) {
        new WindAd(bean.getAdId(), new Listener(bean)).loadAndShow(AdConfigManager.mSplashFl);
    }

    private static class Listener implements WindAd.Listener {
        private final AdInfoEntity.AdBean mBean;

        Listener(AdInfoEntity.AdBean bean) {
            mBean = bean;
        }

        @Override
        public void onLoad(WindAd ad) {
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
