package com.qf.thdwj.utils;

import android.util.DisplayMetrics;

import com.qf.thdwj.MyApplication;

public class DpiUtils {

    private static DisplayMetrics dm() {
        return MyApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int dipTopx(float dp) {
        return (int) (dp * dm().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * dm().scaledDensity + 0.5f);
    }

    public static int getWidth() {
        return dm().widthPixels;
    }

    public static int getHeight() {
        return dm().heightPixels;
    }

    public static int getScreenDPWidth() {
        return (int) (getWidth() / dm().density);
    }

    public static int getScreenDPHeight() {
        return (int) (getHeight() / dm().density);
    }

    /**
     * 长屏（高宽比大于 16:9 较多，一般带刘海）
     */
    public static boolean isFull() {
        return getHeight() > getWidth() * 1.86f;
    }
}
