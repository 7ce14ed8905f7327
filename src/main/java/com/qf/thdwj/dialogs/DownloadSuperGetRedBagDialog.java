/*
 * Shows a red-bag offer with two ways to claim it, and reports every outcome to a
 * DialogSuperRedBagListener. The ptGetLl button plays a rewarded video and pays through getAward.
 * The getRedBagIv button works in one of two modes, switched by gotoApp. Before the app is
 * installed it only asks the listener to showVideo. After refreshHadInstalledView it opens the
 * downloaded package through MonitorUtil and reports withdraw or close, depending on how long the
 * app ran. The install state lives in the shared Constants.sDownloadEntity, so the mode carries
 * over to later instances.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.interfaces.DialogSuperRedBagListener;
import com.qf.thdwj.interfaces.MonitorListener;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.LogUtil;
import com.qf.thdwj.utils.MonitorUtil;
import com.qf.thdwj.utils.ToastUtils;
import com.qf.thdwj.utils.ViewUtils;

public class DownloadSuperGetRedBagDialog extends BaseDialogFragment {

    private ImageView getRedBagIv;
    DialogSuperRedBagListener mDialogSuperRedBagListener;
    boolean isHadResult = false;
    /**
     * Only refreshHadInstalledView sets this to true. It moves getRedBagIv from the download path
     * to the open-app path.
     */
    boolean gotoApp = false;
    private Handler mHandler;
    private ImageView tips_bg;

    public static DownloadSuperGetRedBagDialog getNewInstance() {
        return new DownloadSuperGetRedBagDialog();
    }

    public void setDialogSuperRedBagListener(DialogSuperRedBagListener mDialogSuperRedBagListener) {
        this.mDialogSuperRedBagListener = mDialogSuperRedBagListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built. If the user info exists and reports the feature used
        // up, the listener hears cantSuperDouble and the fragment dismisses at once. The listener
        // must therefore be set before showing, or this notice is lost. A null sUserInfoBean lets
        // the dialog show.
        if (Constants.sUserInfoBean != null && !Constants.sUserInfoBean.isWithdraw_su_able()) {
            LogUtil.d("今日超级加倍用完");
            if (mDialogSuperRedBagListener != null) {
                mDialogSuperRedBagListener.cantSuperDouble();
            }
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
        // The dialog cannot be cancelled and back is disabled, so it only closes through its own
        // buttons or callbacks.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        setBackEnable(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DpiUtils.getWidth();
        lp.height = DpiUtils.getHeight();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);
        ViewGroup contentRl = contentView.findViewById(R.id.dialog_content_rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentRl.setLayoutParams(layoutParams);
        initView();
        return mDialog;
    }

    /**
     * Swaps both images to the installed state, sets gotoApp, and writes the shared install flag,
     * so new instances start in this mode through the check at the end of initView. It uses views
     * found in initView, so it must run after onCreateDialog.
     */
    public void refreshHadInstalledView() {
        getRedBagIv.setImageResource(R.mipmap.btn_tx03);
        tips_bg.setImageResource(R.mipmap.hbwz_tip4);
        gotoApp = true;
        Constants.sDownloadEntity.setHadInstall(true);
    }

    private void initView() {
        // The close button starts hidden and is revealed after Constants.Dialog_Close_Delay_Time
        // by the post below.
        contentView.findViewById(R.id.closeIv).setVisibility(View.INVISIBLE);
        getRedBagIv = contentView.findViewById(R.id.getRedBagIv);
        ViewUtils.setViewScaleAnim(getRedBagIv, 1f, 1.3f, 1000);
        // A Handler built with no arguments binds to the current thread's Looper, here the UI
        // thread that builds the dialog. onDismiss clears its pending reveal.
        mHandler = new Handler();
        mHandler.postDelayed(() -> contentView.findViewById(R.id.closeIv).setVisibility(View.VISIBLE), Constants.Dialog_Close_Delay_Time);
        contentView.findViewById(R.id.closeIv).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            if (mDialogSuperRedBagListener != null) {
                mDialogSuperRedBagListener.close();
            }
            dismiss();
        });
        contentView.findViewById(R.id.ptGetLl).setOnClickListener(v -> {
            // isNotRepeatClick filters rapid double taps, so one tap starts at most one video.
            if (ViewUtils.isNotRepeatClick()) {
                MyApplication.playWav(R.raw.click);
                if (mDialogSuperRedBagListener != null) {
                    mDialogSuperRedBagListener.showVideo();
                }
                MyApplication.sendUMEvent("SuperPtGet");
                // Only isReward == true calls getAward and dismisses. A failed or skipped video
                // leaves the dialog open and pays nothing.
                AdConfigManager.showRewardVideoAd(getActivity(), (isReward, hadResult, appInstalled) -> {
                    if (isReward) {
                        if (mDialogSuperRedBagListener != null) {
                            mDialogSuperRedBagListener.getAward(hadResult);
                        }
                        dismiss();
                    } else {
                        LogUtil.d("普通领取，未领取成功");
                    }
                });
            }
        });
        tips_bg = contentView.findViewById(R.id.tips_bg);
        getRedBagIv.setOnClickListener(v -> {
            if (ViewUtils.isNotRepeatClick()) {
                MyApplication.playWav(R.raw.click);
                // With gotoApp set, the tap opens the installed app. Otherwise it only forwards
                // showVideo.
                if (gotoApp) {
                    MyApplication.sendUMEvent("Click_Download_Dialog_Open");
                    // The package name comes from the shared download entity, which must already
                    // hold data in this mode.
                    if (checkActivityNotNull()) {
                        MonitorUtil.getInstance().openApp(getActivity(), Constants.sDownloadEntity.getData().getPackage_name(), new MonitorListener() {
                            @Override
                            public void error(String msg) {
                                // An open error only shows a toast. The dialog stays open, so the
                                // user can tap again.
                                ToastUtils.showToast(msg);
                            }

                            @Override
                            public void opened() {
                            }

                            @Override
                            public void finish(Long time) {
                                // the task only counts when the app was used longer than this
                                if (time > 300) {
                                    if (mDialogSuperRedBagListener != null) {
                                        mDialogSuperRedBagListener.withdraw();
                                        MyApplication.sendUMEvent("Download_Task_Success");
                                    }
                                } else {
                                    if (mDialogSuperRedBagListener != null) {
                                        mDialogSuperRedBagListener.close();
                                        ToastUtils.showToast("试玩时间不足，任务失败");
                                        MyApplication.sendUMEvent("Download_Task_Fail");
                                    }
                                }
                                // Both timing outcomes close the dialog, whether the time passed
                                // the threshold or not.
                                dismiss();
                            }
                        });
                    }

                } else {
                    // Not-installed path: the dialog stays open, and only a call to
                    // refreshHadInstalledView switches it to the open-app path.
                    if (mDialogSuperRedBagListener != null) {
                        mDialogSuperRedBagListener.showVideo();
                    }
                    MyApplication.sendUMEvent("Click_Download_Dialog_Download");
                }
            }
        });
        // Restores the installed look when an earlier instance already recorded the install.
        if (Constants.sDownloadEntity.isHadInstall()) {
            refreshHadInstalledView();
        }
    }

    @Override
    public void eventBusCall(MessageEvent event) {

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the pending close-button reveal so it cannot touch the view after dismissal.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Toggles only getRedBagIv; the close button and ptGetLl keep working.
     */
    public void seBtnEnable(boolean enable){
        getRedBagIv.setEnabled(enable);
    }
}
