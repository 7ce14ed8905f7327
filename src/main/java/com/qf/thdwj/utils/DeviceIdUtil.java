package com.qf.thdwj.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {
    private static final DeviceIdUtil sInstance = new DeviceIdUtil();
    private String mAndroidId;

    public static DeviceIdUtil getInstance() {
        return sInstance;
    }

    /**
     * 取得并保存设备 id，然后执行回调
     */
    public void init(Context context, Runnable callback) {
        getAndroidId(context);
        callback.run();
    }

    public String getAndroidId(Context context) {
        if (mAndroidId == null) {
            mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mAndroidId;
    }
}
