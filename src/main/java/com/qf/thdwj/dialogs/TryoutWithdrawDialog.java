/*
 * Shows a full-screen withdraw prompt that cannot be cancelled, built from dialog_withdraw, with a
 * close button and a pulsing open button. When isWx_bind is true, the open button starts a tryout
 * withdrawal through NetWorkUtil; otherwise it shows WxLoginDialog. An optional
 * DialogGetRedBagCallBack is told close() each time this dialog dismisses itself.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.interfaces.DialogGetRedBagCallBack;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.ViewUtils;

public class TryoutWithdrawDialog extends BaseDialogFragment {
    public static TryoutWithdrawDialog getNewInstance() {
        return new TryoutWithdrawDialog();
    }


    /**
     * Optional; when it is null, the close paths skip notification.
     */
    private DialogGetRedBagCallBack mDialogGetRedBagCallBack;

    /**
     * The click handlers read this field at click time, so setting it after show still takes
     * effect.
     */
    public void setDialogGetRedBagCallBack(DialogGetRedBagCallBack dialogGetRedBagCallBack) {
        mDialogGetRedBagCallBack = dialogGetRedBagCallBack;
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdraw, null);
        mDialog = new Dialog(getContext(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // Cancelling and outside touches are off, so only the two buttons end this dialog.
        setBackEnable(false);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpiUtils.getWidth();
        lp.height = DpiUtils.getHeight();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);

        initView();
        return mDialog;
    }

    private void initView() {
        contentView.findViewById(R.id.closeIv).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.closeIv).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            dismiss();
            // close() is called after dismiss, so the caller is notified once the dialog is
            // already closing.
            if (mDialogGetRedBagCallBack != null) {
                mDialogGetRedBagCallBack.close();
            }
        });
        View openView = contentView.findViewById(R.id.open);
        // The open button pulses between 1.0x and 1.3x scale over 1000 ms.
        ViewUtils.setViewScaleAnim(openView, 1.0f, 1.3f, 1000);
        openView.setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            // Reads the shared user info with no null check, so it must be loaded before this
            // button is pressed.
            if (Constants.sUserInfoBean.isWx_bind()) {
                // The withdrawal request is fired and the dialog closes at once, without waiting
                // for a result.
                NetWorkUtil.withdrawTryout();
                dismiss();
                if (mDialogGetRedBagCallBack != null) {
                    mDialogGetRedBagCallBack.close();
                }
            } else {
                // Without a binding, this dialog stays open under the login dialog and the
                // callback is not notified.
                if (checkActivityNotNull()) {
                    WxLoginDialog dialog = WxLoginDialog.getNewInstance();
                    dialog.show(getActivity().getSupportFragmentManager());
                }
            }
        });
    }

}
