package com.qf.thdwj.adUtils.KSAd;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.entitys.AdInfoEntity;

/**
 * 快手：激励、全屏、draw、信息流、开屏、插屏。SDK 回调都转给 AdConfigManager 的 on*Handler。
 */
public class KSAdControl {
    private static final KSAdControl sInstance = new KSAdControl();

    public static KSAdControl getInstance() {
        return sInstance;
    }

    public void loadRewardVideoAd(AdInfoEntity.AdBean bean) {
        new KsRewardVideoAd(bean.getAdId(), new Listener(bean)).loadAd();
    }

    public void loadFullVideoAd(AdInfoEntity.AdBean bean) {
        new KsFullScreenVideoAd(bean.getAdId(), new Listener(bean)).loadAd();
    }

    public void loadDrawVideoAd(AdInfoEntity.AdBean bean) {
        new KsDrawAd(bean.getAdId(), new Listener(bean) {
            @Override
            public void onLoad(KsAd ad) {
                AdConfigManager.sKSDrawAd = (KsDrawAd) ad;
                super.onLoad(ad);
            }
        }).loadAd();
    }

    public void showNative(AdInfoEntity.AdBean bean) {
        new KsAd(bean.getAdId(), new Listener(bean)).loadAndShow(container(AdConfigManager.nativeRootFl), false);
    }

    public void showSplash(Activity activity, AdInfoEntity.AdBean bean) {
        new KsAd(bean.getAdId(), new Listener(bean)).loadAndShow(AdConfigManager.mSplashFl, true);
    }

    public void showInteraction(Activity activity, AdInfoEntity.AdBean bean) {
        new KsAd(bean.getAdId(), new Listener(bean)).loadAndShow(null, true);
    }

    private static FrameLayout container(FrameLayout fl) {
        fl.removeAllViews();
        fl.setVisibility(View.VISIBLE);
        return fl;
    }

    private static class Listener implements KsAd.Listener {
        private final AdInfoEntity.AdBean mBean;

        Listener(AdInfoEntity.AdBean bean) {
            mBean = bean;
        }

        @Override
        public void onLoad(KsAd ad) {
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
