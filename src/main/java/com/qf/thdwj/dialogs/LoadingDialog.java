/*
 * Provides one shared loading overlay that covers the screen and cannot be cancelled, and starts
 * with the text 加载中.... After that the text is driven by Refresh_Download_Progress events: it
 * shows a percentage with one decimal place, then 请稍等 at exactly 100. The single instance outlives
 * each showing, so onDestroyView drops its window and view references.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.utils.DpiUtils;

import java.text.DecimalFormat;

public class LoadingDialog extends BaseDialogFragment {
    /**
     * Created on first request and never cleared in this class, so getInstance returns the same
     * object every time.
     */
    private static LoadingDialog sLoadingDialog;
    private static String text;
    private TextView mTextView;

    public static LoadingDialog getInstance() {
        if (sLoadingDialog == null) {
            sLoadingDialog = new LoadingDialog();
        }
        return sLoadingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canShowAd = false;
    }

    @Override
    public void eventBusCall(MessageEvent event) {
        if(event.getCode() == MessageEvent.EventCode.Refresh_Download_Progress){
            Float pro = (Float) event.getData();
            // The Float is unboxed for this comparison, so only exactly 100 switches the text;
            // 99.95 still goes through the formatter.
            if(pro == 100){
                mTextView.setText("请稍等");
            }else{
                // The ".0" pattern requires no integer digit and one fractional digit: 37.46
                // becomes "37.5" and 0.5 becomes ".5".
                DecimalFormat format = new DecimalFormat(".0");
                mTextView.setText("下载中.." + format.format(pro) + "%");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        mDialog = new Dialog(getContext(), R.style.ShareDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = DpiUtils.getWidth();
        lp.height = DpiUtils.getHeight();
        mWindow.setAttributes(lp);
        setCancelable(false);
        mTextView = contentView.findViewById(R.id.text);
        mTextView.setText("加载中...");
        return mDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept instance lets go of the dialog and views built on the activity it was shown in.
        mDialog = null;
        contentView = null;
        mTextView = null;
    }
}
