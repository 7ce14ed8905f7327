/*
 * Starts the mediation SDK at most once per process and decides when ads may be preloaded. init()
 * stores the app id, and doInit() initialises the SDK with the config from buildConfig(). While it
 * builds the config, buildConfig() checks whether the SDK's setting config has already loaded. If
 * it has, hadInitConfig is set and preloading starts at once. If not, mSettingConfigCallback is
 * registered and does the same later. In both paths, preloading also requires a user bean whose
 * isWx_bind() is true. destroy() unregisters the callback.
 */
package com.qf.thdwj.adUtils.GromoreAd;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.qf.thdwj.Constants;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.utils.DeviceIdUtil;

public class GroMoreHolder {

    //是否初始化了
    private static boolean sInit;

    private static String app_id = "";

    //是否初始化请求了广告配置
    public static boolean hadInitConfig = false;

    public static void init(Context context, String app_id) {
        // The id is overwritten on every call, but after the first successful init it no longer
        // reaches the SDK.
        GroMoreHolder.app_id = app_id;
        doInit(context);
    }


    private static void doInit(Context context) {
        if (!sInit) {
            //初始化GroMore SDK
            GMMediationAdSdk.initialize(context, buildConfig(context));
            sInit = true;
        }
    }

    public static void destroy() {
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }


    private static GMAdConfig buildConfig(Context context) {
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        userInfoForSegment.setUserId(Constants.sGameToken);

        // Reset first so that it reads true only after a confirmed config load, whether here or in
        // the callback.
        hadInitConfig = false;
        if (GMMediationAdSdk.configLoadSuccess()) {
            //配置已加载成功，直接加载广告
            hadInitConfig = true;
            if (Constants.sUserInfoBean != null && Constants.sUserInfoBean.isWx_bind()) {
                AdConfigManager.prepareLoadAds();
            }
        } else {
            //配置未加载完成，需要在config 回调接口中加载广告
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
        return new GMAdConfig.Builder()
                .setAppId(String.valueOf(app_id))
                .setAppName(MyApplication.getContext().getString(R.string.app_name))
                .setPublisherDid(DeviceIdUtil.getInstance().getAndroidId(context))
                .setDebug(false)
                .setConfigUserInfoForSegment(userInfoForSegment)
                .build();
    }


    /**
     * Initialised when the class loads, so the field is already non-null when buildConfig() or
     * destroy() passes it to the SDK.
     */
    private static GMSettingConfigCallback mSettingConfigCallback = () -> {
        Log.e("TTAdManagerHolder", "load ad " + "在config " + "回调中加载广告");
        hadInitConfig = true;
        if (Constants.sUserInfoBean != null && Constants.sUserInfoBean.isWx_bind()) {
            AdConfigManager.prepareLoadAds();
        }

    };

}
