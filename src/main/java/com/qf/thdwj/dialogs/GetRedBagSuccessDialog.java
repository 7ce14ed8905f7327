/*
 * Shows the amount just won and closes itself after 5000 ms or on a close tap. setScore and
 * setSuperGet store values only; refreshScore runs once, from initView, so both must be set before
 * the dialog is shown. With superGet set, fixed text replaces the formatted hint. onCreate sets
 * canShowInteractionAd and the global Constants.PlayHbAnim flag to true.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.utils.DpiUtils;

import java.util.Objects;

public class GetRedBagSuccessDialog extends BaseDialogFragment {

    public static GetRedBagSuccessDialog getNewInstance() {
        return new GetRedBagSuccessDialog();
    }

    private boolean superGet = false;
    public void setSuperGet(boolean superGet) {
        this.superGet = superGet;
    }

    private int score = 0;
    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags are set every time the dialog is created, before its view exists.
        canShowInteractionAd = true;
        Constants.PlayHbAnim = true;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_red_bag_success, null);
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
        contentView.findViewById(R.id.closeIv).setOnClickListener(view -> {
            MyApplication.playWav(R.raw.click);
            dismiss();
        });
        // Dismisses 5000 ms after the view is built, even without a tap, unless the view is
        // destroyed first (onDestroyView drops it).
        dismissHandler.postDelayed(() -> {
            dismiss();
        }, 5000);
        refreshScore();
    }

    /**
     * The Handler is built when the fragment is constructed and binds to that thread's Looper,
     * which is where the delayed dismiss runs.
     */
    private final Handler dismissHandler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing every pending message here stops the auto-dismiss from firing on a fragment
        // whose view is gone.
        dismissHandler.removeCallbacksAndMessages(null);
    }

    private void refreshScore(){
        if(contentView!=null) {
            TextView tv1 = contentView.findViewById(R.id.tv1);
            tv1.setText(String.valueOf(score));
            TextView tv2 = contentView.findViewById(R.id.tv2);
            // The hint is formatted from score divided by Constants.RATIOF, and it is built even
            // when superGet is set.
            String tips = String.format(getString(R.string.get_redbag_success_tips),score/Constants.RATIOF);
            SpannableString spannableString = new SpannableString(tips);
            // superGet picks fixed text for tv2. Otherwise tv2 shows the formatted hint, while tv1
            // always shows the raw score.
            if(superGet){
                tv2.setText("恭喜获得红包");
            }else{
                tv2.setText(spannableString);
            }
        }
    }

    @Override
    public void eventBusCall(MessageEvent event) {

    }
}
