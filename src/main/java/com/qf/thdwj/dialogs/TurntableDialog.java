/*
 * Runs the daily spin wheel. start() asks the server for a prize index and animates the wheel to
 * that sector. pay() then opens a GetRedBagDialog whose callbacks call drop() to collect the
 * prize, single or doubled. canDismiss doubles as a busy flag: it is cleared for the whole request
 * and spin, and set again on failure or when the animation ends. The remaining-spins label is
 * recomputed from the shared user info after the spin request, after each drop result and on every
 * Refresh_UserInfo event.
 */
package com.qf.thdwj.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.entitys.UserInfoBean;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.interfaces.DialogGetRedBagCallBack;
import com.qf.thdwj.network.NetWorkUtil;

/**
 * 转盘弹框：服务器选出 0..7 的奖品，转盘停在该扇区后通过红包弹框领取
 */
public class TurntableDialog extends BaseDialogFragment {

    private View mWheelIv;
    private TextView mCountTv;

    public static TurntableDialog getNewInstance() {
        return new TurntableDialog();
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {
        if (messageEvent.getCode() == MessageEvent.EventCode.Refresh_UserInfo) {
            refreshCount();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_turntable, null);
        setContentView(R.style.MyDialog);
        setMainTop();
        setNativeFl((RelativeLayout) rootView);
        mWheelIv = contentView.findViewById(R.id.turntable_wheel_iv);
        mCountTv = contentView.findViewById(R.id.turntable_count_tv);
        contentView.findViewById(R.id.turntable_start_tv).setOnClickListener(v -> start());
        refreshCount();
        return mDialog;
    }

    /**
     * lp_count spins a day, tlp_count used today.
     */
    private void refreshCount() {
        UserInfoBean.InfoBean info = Constants.sUserInfoBean;
        int left = 0;
        // Without user info or a daily limit, the label shows 0.
        if (info != null && info.getLp_count() != null) {
            // Example: lp_count 5 and tlp_count 2 leave 3; a null used count counts as 0, and the
            // result never drops below 0.
            left = Math.max(0, info.getLp_count() - (info.getTlp_count() == null ? 0 : info.getTlp_count()));
        }
        mCountTv.setText("今日剩余抽奖次数：" + left);
    }

    private void start() {
        MyApplication.playWav(R.raw.click);
        // 转动中不能关闭，也不能再转
        if (!canDismiss) return;
        canDismiss = false;
        NetWorkUtil.getTurntableResult(result -> {
            // The label is refreshed on both success and failure; it changes only if the shared
            // user info has been updated by then.
            refreshCount();
            if (result < 0) {
                // NetWorkUtil has toasted the server's message
                canDismiss = true;
                return;
            }
            // 扇区 i 的中心在顺时针 i*45° 处，转回顶部的指针下
            ObjectAnimator animator = ObjectAnimator.ofFloat(mWheelIv, View.ROTATION,
                    mWheelIv.getRotation() % 360, 1800f - result * 45f);
            // The spin runs from the current angle reduced below 360 to 1800 minus 45 per sector.
            // Result 3 ends at 1800 - 135 = 1665 degrees, which is 225 mod 360, so the next spin
            // starts from 225 and turns four full times. The spin lasts 3000 ms and decelerates
            // into place.
            animator.setDuration(3000);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Closing is allowed again before the prize dialog opens, so the turntable can
                    // be closed once the red-bag flow takes over.
                    canDismiss = true;
                    pay();
                }
            });
            animator.start();
        });
    }

    private void pay() {
        // If the fragment lost its activity during the spin, no prize dialog is offered.
        if (!checkActivityNotNull()) return;
        GetRedBagDialog dialog = GetRedBagDialog.getNewInstance();
        dialog.setShowVideo(true);
        dialog.setDialogGetRedBagCallBack(new DialogGetRedBagCallBack() {
            @Override
            public void nextAction(boolean hasWatchAd, boolean superDouble) {
                // Doubling follows whether the ad was watched.
                drop(hasWatchAd);
            }

            @Override
            public void showSuccess() {
                // A plain success collects the single prize.
                drop(false);
            }

            @Override
            public void close() {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager());
    }

    private void drop(boolean isDouble) {
        // isDouble is passed on to the server. The success dialog shows the score it returns and
        // is skipped if the activity is gone, while the count refreshes either way.
        NetWorkUtil.refreshTurntable(isDouble, (success, score) -> {
            if (success && checkActivityNotNull()) {
                GetRedBagSuccessDialog successDialog = GetRedBagSuccessDialog.getNewInstance();
                successDialog.setScore(score);
                successDialog.show(getActivity().getSupportFragmentManager());
            }
            refreshCount();
        });
    }
}
