/*
 * Shows short or long toasts from any thread using the application context, so no Activity is
 * needed; calls made off the main thread are posted to the main looper, so the toast can appear
 * after the caller has returned.
 */
package com.qf.thdwj.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qf.thdwj.MyApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    // 子线程（如定时任务）调用时转到主线程显示
    private static void show(String msg, int duration) {
        Runnable toast = () -> Toast.makeText(MyApplication.getContext(), msg, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
