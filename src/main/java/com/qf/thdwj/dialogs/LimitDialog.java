/*
 * Shows a full-screen dialog that offers a time-limited withdrawal, built from the limit data in
 * the global user info held in Constants. The button either withdraws once progress has reached
 * 100 or plays a rewarded video, then requests more progress and redraws. setPro reads the same
 * global data again after each reward and whenever a Refresh_Limite event arrives, and it stores
 * the clamped value in a field. The click handler reads that field to choose its path.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.entitys.RedBagType;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.ToastUtils;
import com.qf.thdwj.utils.ViewUtils;

public class LimitDialog  extends BaseDialogFragment{
    /**
     * Last progress drawn by setPro, clamped to at most 100; the click handler reads it rather
     * than the user info.
     */
    private float pro = 0;
    private ProgressBar lProgressBar;
    private TextView lProTv;
    private ImageView getIv;

    public static LimitDialog getInstance(){
        return new LimitDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_limit, null);
        mDialog = new Dialog(getContext(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = DpiUtils.getWidth();
        lp.height = DpiUtils.getHeight();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mWindow.setAttributes(lp);

        // Without user info, dismiss is called but the dialog is still returned, and none of its
        // views get listeners or values.
        if(Constants.sUserInfoBean != null){
            initView();
        }else{
            dismiss();
        }
        return mDialog;
    }

    private void initView() {
        contentView.findViewById(R.id.closeIv).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            dismiss();
        });
        TextView view = contentView.findViewById(R.id.tv2);
        // Integer division: 25000 gives 2 and 9999 gives 0.
        int limit = Constants.sUserInfoBean.getLimit_withdraw_data().getMoney() / Constants.RATIO;
        // The label shows the whole-yuan result from the division above.
        view.setText(limit + "元红包");

        getIv = contentView.findViewById(R.id.limit);
        ViewUtils.setViewScaleAnim(getIv, 1.0f, 1.2f, 1000);
        lProgressBar = contentView.findViewById(R.id.pro);
        lProTv = contentView.findViewById(R.id.pro_tv);

        setPro();

        getIv.setOnClickListener(v -> {
            // The analytics event is sent before the repeat-click check, so rapid repeat taps are
            // still counted.
            MyApplication.sendUMEvent("Click_Limit_Btn");
            if(ViewUtils.isNotRepeatClick()){
                // Since setPro caps pro at 100, this test and setPro's equality check pick the
                // same case: with a process of 130, pro is 100, the icon switches, and a tap
                // withdraws.
                if(pro >= 100){
                    NetWorkUtil.withdrawLimit();
                }else{
                    AdConfigManager.showRewardVideoAd(getActivity(), (isReward, hadResult, appInstalled) -> {
                        // Progress is requested only when the ad callback reports isReward; other
                        // outcomes do nothing.
                        if(isReward){
                            NetWorkUtil.getRedBag(RedBagType.LIMIT_WITHDRAW, "",false,false, (success,score) -> {
                                if (success) ToastUtils.showToast("领取进度成功");
                                // Redraws even on failure, showing whatever the user info holds
                                // when the callback runs.
                                setPro();
                            });
                        }
                    });
                }
            }
        });
    }

    private void setPro(){
        if(Constants.sUserInfoBean != null){
            // Caps the progress at 100, so a process of 130 shows 100. Because pro is a float, the
            // label reads "100.0%" rather than "100%".
            pro = Math.min(Constants.sUserInfoBean.getLimit_withdraw_data().getProcess(),100);
            // The cast truncates: 45.7 would fill the bar to 45 while the label shows 45.7%.
            lProgressBar.setProgress((int)pro);
            lProTv.setText(pro + "%");
            if(pro == 100){
                getIv.setImageResource(R.mipmap.pig_get);
            }else{
                getIv.setImageResource(R.mipmap.limit_get);
            }
        }
    }

    @Override
    public void eventBusCall(MessageEvent event) {
        if (event.getCode() == MessageEvent.EventCode.Refresh_Limite) {//限时提现
            setPro();
        }
    }
}
