package com.qf.thdwj.utils;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Bundle;

import com.qf.thdwj.interfaces.MonitorListener;

public class MonitorUtil {
    private static final MonitorUtil sInstance = new MonitorUtil();

    public static MonitorUtil getInstance() {
        return sInstance;
    }

    /**
     * 打开应用；用户回到本应用时，用使用情况统计算出该应用在前台的秒数并回调 finish
     */
    public void openApp(Activity activity, String packageName, MonitorListener listener) {
        long start = System.currentTimeMillis();
        if (!AppUtils.openApp(activity, packageName)) {
            listener.error("应用未安装");
            return;
        }
        Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                app.unregisterActivityLifecycleCallbacks(this);
                UsageStatsManager usm = (UsageStatsManager) a.getSystemService(Context.USAGE_STATS_SERVICE);
                long ms = 0;
                for (UsageStats stats : usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, start, System.currentTimeMillis())) {
                    if (packageName.equals(stats.getPackageName())) ms += stats.getTotalTimeInForeground();
                }
                listener.finish(ms / 1000);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        listener.opened();
    }
}
