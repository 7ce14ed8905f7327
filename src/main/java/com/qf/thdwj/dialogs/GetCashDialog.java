/*
 * Shows a score with a coloured hint line. Tapping getRedBagIv opens GetRedBagSuccessDialog with
 * the same score and closes this dialog. setScore may be called before or after the view exists.
 * refreshScore writes only when contentView is present, and onCreateDialog calls it again, so a
 * score set before showing still appears.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.ViewUtils;

import java.util.Objects;

public class GetCashDialog extends BaseDialogFragment {
    public static GetCashDialog getNewInstance() {
        return new GetCashDialog();
    }

    private int score = 0;
    public void setScore(int score){
        this.score  = score;
        refreshScore();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireNonNull throws if the fragment is not attached to an activity when the dialog is
        // built.
        mDialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_red_bag, null);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        setBackEnable(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DpiUtils.getWidth();
        lp.height = DpiUtils.getHeight();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // With BOTTOM gravity, y offsets the window up from the bottom edge, here by 280 dp
        // converted to pixels.
        lp.y = DpiUtils.dipTopx(280);
        dialogWindow.setAttributes(lp);
        initView();
        refreshScore();
        return mDialog;
    }

    private void initView(){
        TextView tipsTv =  contentView.findViewById(R.id.tipsTv);
        // The hint is formatted with the fixed values 3000 and 0f, not with score.
        String tips = String.format(getString(R.string.get_redbag_dialog_tips),3000,0f);
        SpannableString spannableString = new SpannableString(tips);
        // The gold span starts one past the first '≈' and stops before the last character. For a
        // 10-character hint with '≈' at index 5, it colours indexes 6 to 8. Without '≈', indexOf
        // gives -1, so the span starts at 0.
        int index = tips.indexOf("≈")+1;
        int length = tips.length()-1;
        ForegroundColorSpan goldColorSpan = new ForegroundColorSpan(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.gold));
        spannableString.setSpan(goldColorSpan,index,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTv.setText(spannableString);
        contentView.findViewById(R.id.getRedBagIv).setOnClickListener(view -> {
            if(ViewUtils.isNotRepeatClick()){
                MyApplication.playWav(R.raw.click);
                // The score is handed over before show, so the success dialog has it when its view
                // is built.
                GetRedBagSuccessDialog getRedBagSuccessDialog = GetRedBagSuccessDialog.getNewInstance();
                getRedBagSuccessDialog.setScore(score);
                getRedBagSuccessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager());
                dismiss();
            }
        });
    }

    /**
     * Before onCreateDialog, contentView is null and the score is only stored.
     */
    private void refreshScore(){
        if(contentView!=null) {
            TextView tv2 = contentView.findViewById(R.id.tv2);
            tv2.setText(String.valueOf(score));
        }
    }

    @Override
    public void eventBusCall(MessageEvent event) {

    }
}
