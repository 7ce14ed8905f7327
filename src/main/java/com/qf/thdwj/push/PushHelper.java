/*
 * Wraps Umeng common SDK setup in two steps: preInit registers the app key and channel, and init
 * completes setup with the push secret and device type. preInit calls init at once only outside
 * the main process, so the main process has to call init separately after preInit.
 */
package com.qf.thdwj.push;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

public class PushHelper {

    private static final String TAG = PushHelper.class.getSimpleName();

    /**
     * 预初始化
     */
    public static void preInit(Context context) {
        /**
         * 预初始化
         * 参数1：上下文
         * 参数2：appKey, 常量PushConstants.APP_KEY
         * 参数3：渠道
         */
        UMConfigure.preInit(context, PushConstants.APP_KEY, "base_channel");
        /**
         * 若当前不是主进程，直接进行初始化操作
         */
        if (!isMainProcess(context)) {
            // Outside the main process this is the only place this class calls init, so setup
            // finishes here.
            init(context);
        }
    }

    /**
     * 客户端 app 的初始化，主要是进行推送 sdk 的初始化
     */
    public static void init(Context context) {
        /**
         * 客户端初始化：
         * 参数1：上下文
         * 参数2：appKey, 常量PushConstants.APP_KEY
         * 参数3：渠道
         * 参数4：设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子
         * 参数5：Push推送业务的secret， 常量PushConstants.MESSAGE_SECRET
         */
        UMConfigure.init(context, PushConstants.APP_KEY, "base_channel", UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);
        // Turns on SDK logging on every init, whatever the build.
        UMConfigure.setLogEnabled(true);
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    public static void initPush(Context context) {
    }

    private static void registerDeviceChannel(Context context) {

    }
}
