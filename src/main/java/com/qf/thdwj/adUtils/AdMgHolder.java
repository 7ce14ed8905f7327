/*
 * Starts each ad platform SDK from the platform list the server sends. It walks the list and sends
 * each entry's app id to the matching holder's init. Each call is gated by the matching open flag
 * on AdConfigManager, so a platform that is present in the data but switched off is skipped.
 */
package com.qf.thdwj.adUtils;

import android.content.Context;

import com.qf.thdwj.Constants;
import com.qf.thdwj.adUtils.GromoreAd.GroMoreHolder;
import com.qf.thdwj.adUtils.KSAd.KSAdMgHolder;
import com.qf.thdwj.adUtils.SIGAd.SIGAdMgHolder;
import com.qf.thdwj.adUtils.TTAd.TTAdMgHolder;
import com.qf.thdwj.adUtils.YLHAd.YLHAdMgHolder;
import com.qf.thdwj.entitys.AdInfoEntity;

import java.util.List;

public class AdMgHolder {

    public static void init(Context context, List<AdInfoEntity.PlatformDataBean> networkData) {
        // A null or empty list returns before any SDK is touched.
        if (networkData == null || networkData.isEmpty()) return;
        for (AdInfoEntity.PlatformDataBean platformDataBean : networkData) {
            // Platforms outside the five cases have no default branch and are skipped. A platform
            // listed twice reaches its holder's init twice.
            switch (platformDataBean.getPlatform()) {
                case AdConfigManager.KS:
                    if (AdConfigManager.isKSOpen)
                        KSAdMgHolder.init(context, platformDataBean.getApp_id());
                    break;
                case AdConfigManager.SM:
                    if (AdConfigManager.isSMOpen) {
                        // This platform takes Constants.MainActivity instead of the passed context
                        // and also needs the app key, so MainActivity must already be set when
                        // this runs.
                        SIGAdMgHolder.init(Constants.MainActivity, platformDataBean.getApp_id(), platformDataBean.getApp_key());
                    }
                    break;
                case AdConfigManager.CSJ:
                    if (AdConfigManager.isCSJOpen)
                        TTAdMgHolder.init(context, platformDataBean.getApp_id());
                    break;
                case AdConfigManager.YLH:
                    if (AdConfigManager.isYLHOpen)
                        YLHAdMgHolder.init(context, platformDataBean.getApp_id());
                    break;
                case AdConfigManager.GM:
                    if (AdConfigManager.isGMOpen)
                        GroMoreHolder.init(context, platformDataBean.getApp_id());
                    break;
            }

        }
    }
}
