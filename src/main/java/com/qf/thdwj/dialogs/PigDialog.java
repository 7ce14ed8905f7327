/*
 * Shows a full-screen piggy-bank dialog built from the global user info held in Constants, and
 * logs an analytics event each time it is created. If the wallet holds more than zero, the dialog
 * shows that amount, remembers it and enables a pulsing button that calls NetWorkUtil.getPiggy.
 * Otherwise it shows the piggy score with a grey button that has no listener. When a
 * Refresh_UserInfo event arrives, it opens GetRedBagSuccessDialog with the remembered amount and
 * closes itself.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.ViewUtils;

public class PigDialog  extends BaseDialogFragment{
    /**
     * Amount passed to the success dialog. It is set only when the wallet is positive and stays 0
     * otherwise.
     */
    private int score = 0;
    public static PigDialog getNewInstance() {
        return new PigDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.sendUMEvent("Click_CQG");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pig, null);
        mDialog = new Dialog(getContext(), R.style.ShareDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = DpiUtils.getWidth();
        lp.height = DpiUtils.getHeight();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mWindow.setAttributes(lp);
        initView();

        return mDialog;
    }

    private void initView() {
        contentView.findViewById(R.id.closeIv).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            dismiss();
        });
        Button get = contentView.findViewById(R.id.get);
        TextView count = contentView.findViewById(R.id.pig_count);
        // Requires Constants.sUserInfoBean and its piggy wallet to be non-null. This first text is
        // overwritten in both branches below.
        count.setText(String.valueOf(Constants.sUserInfoBean.getPiggy_wallet().intValue()));
        if(Constants.sUserInfoBean.getPiggy_wallet().intValue() > 0){
            ViewUtils.setViewScaleAnim(get,1.0f,1.1f,1000);
            // Copied when the dialog opens, so the success dialog shows this amount even if the
            // refreshed user info has changed the wallet by the time the event arrives.
            score = Constants.sUserInfoBean.getPiggy_wallet();
            count.setText(String.valueOf(Constants.sUserInfoBean.getPiggy_wallet().intValue()));
            get.setBackgroundResource(R.drawable.shape_c_15_light_acc);
            get.setText("立即领取");
            get.setOnClickListener(v -> {
                // The dialog does not change here; the next step happens in eventBusCall when user
                // info is refreshed.
                NetWorkUtil.getPiggy();
            });
        }else{
            // The int cast drops any fraction, so a score of 12.9 displays as 12.
            count.setText(String.valueOf((int)Constants.sUserInfoBean.getPiggy_score()));
            get.setBackgroundResource(R.drawable.shape_c_15_gray);
            get.setText("明天再来领取");
        }
    }

    @Override
    public void eventBusCall(MessageEvent event) {
        // Any Refresh_UserInfo event triggers the success dialog, whether or not the button was
        // tapped. Without a tap, score is the amount captured when the dialog opened, or 0.
        if (event.getCode() == MessageEvent.EventCode.Refresh_UserInfo) {
            if(checkActivityNotNull()){
                GetRedBagSuccessDialog dialog = GetRedBagSuccessDialog.getNewInstance();
                dialog.setScore(score);
                dialog.show(getActivity().getSupportFragmentManager());
                // The success dialog is shown from the activity's fragment manager first, so it
                // remains after this dialog closes.
                dismiss();
            }
        }
    }
}
