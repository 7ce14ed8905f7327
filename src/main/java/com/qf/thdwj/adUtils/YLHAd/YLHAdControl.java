package com.qf.thdwj.adUtils.YLHAd;

import android.app.Activity;

import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.adUtils.AdListener;
import com.qf.thdwj.entitys.AdInfoEntity;
import com.qq.e.ads.GDTAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 优量汇：激励、全屏、banner、信息流、开屏、插屏。SDK 回调都转给 AdConfigManager 的 on*Handler。
 */
public class YLHAdControl {
    private static final YLHAdControl sInstance = new YLHAdControl();

    public static YLHAdControl getInstance() {
        return sInstance;
    }

    private GDTAD mBannerAd;

    public void loadNewRewardVideoAd(AdInfoEntity.AdBean bean) {
        new RewardVideoAD(bean.getAdId(), new AdListener(bean)).loadAD();
    }

    public void loadFullVideoAd(Activity activity, AdInfoEntity.AdBean bean) {
        new UnifiedInterstitialAD(bean.getAdId(), new AdListener(bean)).loadAD();
    }

    public void showBanner(Activity activity, AdInfoEntity.AdBean bean) {
        mBannerAd = new GDTAD(bean.getAdId(), new AdListener(bean));
        mBannerAd.loadAndShow(AdListener.container(AdConfigManager.bannerRootFl), false);
    }

    public void destroyBanner() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    public void showNative(Activity activity, AdInfoEntity.AdBean bean) {
        new GDTAD(bean.getAdId(), new AdListener(bean)).loadAndShow(AdListener.container(AdConfigManager.nativeRootFl), false);
    }

    public void showSplash(Activity activity, AdInfoEntity.AdBean bean) {
        new GDTAD(bean.getAdId(), new AdListener(bean)).loadAndShow(AdConfigManager.mSplashFl, true);
    }

    public void showInteraction(Activity activity, AdInfoEntity.AdBean bean) {
        new GDTAD(bean.getAdId(), new AdListener(bean)).loadAndShow(null, true);
    }
}
