/*
 * Adapts the StubAd listener callbacks to AdConfigManager's static handlers. It passes along the
 * ad configuration bean given at construction, so each event is tied to its slot. The reward
 * callback only records that a reward was earned. The static container helper clears a FrameLayout
 * and makes it visible before an ad is shown in it.
 */
package com.qf.thdwj.adUtils;

import android.view.View;
import android.widget.FrameLayout;

import com.qf.thdwj.entitys.AdInfoEntity;

import adstub.StubAd;

/**
 * 各家广告 SDK 共用的回调：都转给 AdConfigManager 的 on*Handler。
 */
public class AdListener implements StubAd.Listener {
    private final AdInfoEntity.AdBean mBean;

    public AdListener(AdInfoEntity.AdBean bean) {
        mBean = bean;
    }

    public static FrameLayout container(FrameLayout fl) {
        fl.removeAllViews();
        fl.setVisibility(View.VISIBLE);
        return fl;
    }

    @Override
    public void onLoad(StubAd ad) {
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
