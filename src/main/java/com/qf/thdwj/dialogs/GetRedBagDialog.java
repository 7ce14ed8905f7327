/*
 * Shows a red bag with close and claim buttons, reporting to a DialogGetRedBagCallBack. A claim
 * pays directly through showSuccess. If setShowVideo(true) was called before the tap, it first
 * gates on a rewarded video and passes that result to nextAction. Closing notifies the callback,
 * dismisses, and on about half of the closes shows a full-screen video ad.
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

import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.interfaces.DialogGetRedBagCallBack;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.ViewUtils;

import java.util.Objects;

public class GetRedBagDialog extends BaseDialogFragment {
    public static GetRedBagDialog getNewInstance() {
        return new GetRedBagDialog();
    }

    private DialogGetRedBagCallBack mDialogGetRedBagCallBack;
    /**
     * Defaults to false, so a claim takes the direct showSuccess path unless setShowVideo(true) is
     * called first.
     */
    private boolean showVideo = false;

    public void setShowVideo(boolean show) {
        this.showVideo = show;
    }

    public void setDialogGetRedBagCallBack(DialogGetRedBagCallBack mDialogGetRedBagCallBack) {
        this.mDialogGetRedBagCallBack = mDialogGetRedBagCallBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_red_bag2, null);
        mDialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        setBackEnable(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DpiUtils.getWidth();
        lp.height = DpiUtils.getHeight();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);
        initView();
        return mDialog;
    }

    private void initView() {
        ViewUtils.setViewScaleAnim(contentView.findViewById(R.id.getRedBagIv), 1f, 1.3f, 1000);

        // Unlike DownloadSuperGetRedBagDialog, the close button is visible straight away, with no
        // delay.
        contentView.findViewById(R.id.closeIv).setVisibility(View.VISIBLE);

        contentView.findViewById(R.id.closeIv).setOnClickListener(view -> {
            MyApplication.playWav(R.raw.click);
            if (mDialogGetRedBagCallBack != null) {
                mDialogGetRedBagCallBack.close();
            }
            dismiss();
            // Math.random returns a value in [0, 1), so the full-screen ad runs with a 50% chance
            // on each close.
            if(Math.random() < 0.5){
                AdConfigManager.showFullVideoAd(getActivity());
            }
        });
        contentView.findViewById(R.id.getRedBagIv).setOnClickListener(view -> {
            // isNotRepeatClick filters double taps, so one tap starts at most one video or one
            // payout.
            if (ViewUtils.isNotRepeatClick()) {
                MyApplication.sendUMEvent("PtDialogGet");
                MyApplication.playWav(R.raw.click);
                if (showVideo) {
                    // Only a completed video (isReward true) passes the other two flags on and
                    // dismisses. Otherwise the dialog stays open for another try.
                    AdConfigManager.showRewardVideoAd(getActivity(), (isReward,hadResult,appInstalled) ->{
                        if(isReward){
                            if (mDialogGetRedBagCallBack != null) {
                                mDialogGetRedBagCallBack.nextAction(hadResult, appInstalled);
                            }
                            dismiss();
                        }
                    });
                } else {
                    // Direct path: no video, showSuccess fires, and the dialog closes.
                    if (mDialogGetRedBagCallBack != null) {
                        mDialogGetRedBagCallBack.showSuccess();
                    }
                    dismiss();
                }
            }
        });
    }


    @Override
    public void eventBusCall(MessageEvent event) {

    }
}
