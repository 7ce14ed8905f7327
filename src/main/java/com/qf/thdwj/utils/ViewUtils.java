/*
 * Holds view helpers: a 500 ms click debounce shared by every caller through one static timestamp,
 * and scale and vertical-translation animators that all go through one starter, which sets reverse
 * repeat mode, auto-cancel and an optional start delay.
 */
package com.qf.thdwj.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewUtils {
    private static long sLastClickTime;

    /**
     * 距上次有效点击超过 500ms 才算新的点击
     */
    public static boolean isNotRepeatClick() {
        long now = System.currentTimeMillis();
        // The window is global, not per view: a tap on any view within 500 ms of the last accepted
        // tap is rejected, and a rejected tap does not extend the window.
        if (now - sLastClickTime < 500) return false;
        sLastClickTime = now;
        return true;
    }

    /**
     * 在 from 和 to 之间来回缩放，不停止
     */
    public static void setViewScaleAnim(View view, float from, float to, long duration) {
        start(ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to)), duration, ValueAnimator.INFINITE, 0);
    }

    /**
     * 上下来回浮动 dy，不停止
     */
    public static void setViewTranslationAnim(View view, float dy, long duration) {
        start(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, dy), duration, ValueAnimator.INFINITE, 0);
    }

    /**
     * 延时 startDelay 后移动 dy 再回来一次（调用方定时重复调用）
     */
    public static void setViewTranslationAnim(View view, float dy, long duration, long startDelay) {
        // A repeat count of 1 with REVERSE mode plays 0→dy and then dy→0, so one call lasts 2 ×
        // duration after the delay.
        start(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, dy), duration, 1, startDelay);
    }

    private static void start(ObjectAnimator anim, long duration, int repeatCount, long startDelay) {
        // 同一个 View 上同属性的旧动画会被取消，避免重复绑定时叠加
        anim.setAutoCancel(true);
        anim.setDuration(duration);
        anim.setRepeatCount(repeatCount);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setStartDelay(startDelay);
        anim.start();
    }
}
