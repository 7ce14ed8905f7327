/*
 * Builds the five-day sign-in dialog and claims the current day's reward. Each day's state comes
 * from status(), which combines Constants' online sign entries with the user info's last_sign
 * date. refresh() redraws the five day cells and the button text from those states. sign() claims
 * the first claimable day through NetWorkUtil, shows the success dialog and redraws. Event bus
 * messages are ignored.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.entitys.OnlineSignEntity;
import com.qf.thdwj.entitys.RedBagType;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.TimeUtil;
import com.qf.thdwj.utils.ToastUtils;

/**
 * 签到弹框：五天的奖励与状态，领取今天的那一天
 */
public class SignInDialog extends BaseDialogFragment {

    private LinearLayout mDaysLl;
    private TextView mSignTv;

    public static SignInDialog getInstance() {
        return new SignInDialog();
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign_in, null);
        setContentView(R.style.MyDialog);
        setMainTop();
        setNativeFl((RelativeLayout) rootView);
        mDaysLl = contentView.findViewById(R.id.sign_days_ll);
        mSignTv = contentView.findViewById(R.id.sign_tv);
        mSignTv.setOnClickListener(v -> sign());
        // refresh needs mDaysLl and mSignTv, so it runs only after both lookups.
        refresh();
        return mDialog;
    }

    /**
     * 0 未到, 1 今天可领, 2 已领取. sOnlineSignEntity is not refetched after a claim, so a claimable
     * day counts as claimed once the user info's last_sign is today.
     */
    private int status(int position) {
        OnlineSignEntity.OnLineBean bean = Constants.getItemBean(position);
        // A missing entry for the day counts as 0, not yet reached.
        int status = bean == null ? 0 : bean.getStatus();
        // Example: day 3 reported as 1 while last_sign is today becomes 2, so its cell reads
        // claimed and claimablePosition skips it.
        if (status == 1 && Constants.sUserInfoBean != null
                && TimeUtil.isToday(Constants.sUserInfoBean.getLast_sign())) {
            status = 2;
        }
        return status;
    }

    private int claimablePosition() {
        // Returns the first of the five days whose status is 1, or -1 when there is none; both the
        // button text and sign() read -1 as already signed today.
        for (int i = 0; i < 5; i++) {
            if (status(i) == 1) return i;
        }
        return -1;
    }

    private void refresh() {
        mDaysLl.removeAllViews();
        for (int i = 0; i < 5; i++) {
            int status = status(i);
            TextView dayTv = new TextView(getActivity());
            dayTv.setGravity(Gravity.CENTER);
            dayTv.setPadding(0, 12, 0, 12);
            // Each of the three states gets its own background colour.
            dayTv.setBackgroundColor(status == 1 ? 0xFFFFD54F : status == 2 ? 0xFFE0E0E0 : 0xFFFFF3E0);
            // Day numbers print 1-based, and the amount is the day's coin count divided by
            // Constants.RATIOF with two decimals; with a ratio of 100, 50 coins would show as
            // 0.50.
            dayTv.setText(String.format("第%d天\n%.2f元\n%s", i + 1, Constants.getOnlineCoinNumber(i) / Constants.RATIOF,
                    status == 2 ? "已领取" : status == 1 ? "可领取" : "待签到"));
            // Zero width with weight 1 gives the five cells equal widths.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(4, 0, 4, 0);
            mDaysLl.addView(dayTv, params);
        }
        mSignTv.setText(claimablePosition() < 0 ? "今日已签到" : "立即签到");
    }

    private void sign() {
        MyApplication.playWav(R.raw.click);
        int position = claimablePosition();
        if (position < 0) {
            ToastUtils.showToast("今日已签到，明天再来");
            return;
        }
        // The day is sent 1-based, so position 0 is sent as "1".
        NetWorkUtil.getRedBag(RedBagType.SIGN, String.valueOf(position + 1), false, false, (success, score) -> {
            if (!success) {
                // 服务器拒绝（同一天第二次签到）
                ToastUtils.showToast("今日已签到，明天再来");
                return;
            }
            // The callback can arrive after the dialog has lost its activity, so the success
            // dialog is shown only when checkActivityNotNull passes.
            if (checkActivityNotNull()) {
                GetRedBagSuccessDialog successDialog = GetRedBagSuccessDialog.getNewInstance();
                successDialog.setScore(score);
                successDialog.show(getActivity().getSupportFragmentManager());
            }
            // refresh re-reads status from Constants, so the cells and button change only once the
            // shared user info shows last_sign as today.
            refresh();
        });
    }
}
