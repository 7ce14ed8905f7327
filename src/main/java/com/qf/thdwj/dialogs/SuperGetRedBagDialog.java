/*
 * Full-screen, non-cancelable dialog that offers a super red bag. Tapping the bag plays a rewarded
 * video and claims double only if a reward is granted, while the plain option claims without
 * doubling. Separate views forward withdraw and close. All outcomes go through a
 * DialogSuperRedBagListener, so setDialogSuperRedBagListener must be called before any tap. When
 * the shared user info forbids super doubling, setting the listener hands over to cantSuperDouble
 * and dismisses at once.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.interfaces.DialogSuperRedBagListener;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.LogUtil;
import com.qf.thdwj.utils.ViewUtils;

/**
 * 超级红包：看视频翻倍领取、普通领取或提现。监听在 show 之后才设置，所以只在点击时使用。
 */
public class SuperGetRedBagDialog extends BaseDialogFragment {

    private DialogSuperRedBagListener mDialogSuperRedBagListener;

    public static SuperGetRedBagDialog getNewInstance() {
        return new SuperGetRedBagDialog();
    }

    public void setDialogSuperRedBagListener(DialogSuperRedBagListener listener) {
        mDialogSuperRedBagListener = listener;
        // 今日超级加倍用完：交给调用方的普通领取，自己关闭（show 已把本弹窗交给 FragmentManager）
        if (Constants.sUserInfoBean != null && !Constants.sUserInfoBean.isWithdraw_su_able()) {
            // Reached only on an explicit false from isWithdraw_su_able; with no user info loaded,
            // doubling stays offered.
            LogUtil.d("今日超级加倍用完");
            listener.cantSuperDouble();
            canShowAd = false;
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_surper_get_red_bag, null);
        mDialog = new Dialog(getContext(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        // Back presses and outside taps cannot close it, so it leaves only through closeIv, which
        // informs the listener, or through a claim.
        setCancelable(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is sized to the screen width and height from DpiUtils and anchored to the
        // bottom centre.
        lp.width = DpiUtils.getWidth();
        lp.height = DpiUtils.getHeight();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);
        initView();
        return mDialog;
    }

    private void initView() {
        View getRedBagIv = contentView.findViewById(R.id.getRedBagIv);
        ViewUtils.setViewScaleAnim(getRedBagIv, 1f, 1.3f, 1000);
        getRedBagIv.setOnClickListener(v -> {
            if (ViewUtils.isNotRepeatClick()) {
                MyApplication.playWav(R.raw.click);
                // showVideo is reported before the ad is requested, so the listener hears of it
                // even when no reward follows.
                mDialogSuperRedBagListener.showVideo();
                // 只有看完视频才翻倍领取，否则弹窗留着
                AdConfigManager.showRewardVideoAd(getActivity(), (isReward, hadResult, appInstalled) -> {
                    // Without a reward the dialog stays open, so the user can still take the plain
                    // claim or close.
                    if (isReward) {
                        award(true);
                    }
                });
            }
        });
        contentView.findViewById(R.id.ptGetLl).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            // The plain claim uses the same path as the doubled one, with isDouble false.
            award(false);
        });
        // 下载弹窗共用此布局但不提现，所以默认隐藏；提现弹窗盖在上面，关掉后还能领取
        View withdrawTv = contentView.findViewById(R.id.withdrawTv);
        withdrawTv.setVisibility(View.VISIBLE);
        withdrawTv.setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            mDialogSuperRedBagListener.withdraw();
        });
        contentView.findViewById(R.id.closeIv).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            mDialogSuperRedBagListener.close();
            dismiss();
        });
    }

    /**
     * Each claim reports to the listener first and then dismisses, so the listener runs while the
     * dialog is still attached.
     */
    private void award(boolean isDouble) {
        mDialogSuperRedBagListener.getAward(isDouble);
        dismiss();
    }

    @Override
    public void eventBusCall(MessageEvent event) {

    }
}
