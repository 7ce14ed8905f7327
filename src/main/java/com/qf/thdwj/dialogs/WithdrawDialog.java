/*
 * Sends the super-withdrawal request from a single button and shows the server's reply as a toast;
 * the dialog closes itself only after a successful request, so a failure leaves it open for
 * another try.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.interfaces.NetWorkListener;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.ToastUtils;
import com.qf.thdwj.utils.ViewUtils;

/**
 * 超级红包提现：说明和提现按钮，成功后关闭。
 */
public class WithdrawDialog extends BaseDialogFragment {

    public static WithdrawDialog getNewInstance() {
        return new WithdrawDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_super_withdraw, null);
        setContentView(R.style.MyDialog);
        contentView.findViewById(R.id.superWithdrawBtn).setOnClickListener(v -> {
            // The tap counts only when ViewUtils.isNotRepeatClick() returns true; otherwise no
            // sound plays and no request is sent.
            if (ViewUtils.isNotRepeatClick()) {
                MyApplication.playWav(R.raw.click);
                NetWorkUtil.superWithdraw(new NetWorkListener() {
                    @Override
                    public void fail(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void success(Object o) {
                        // By the time this runs, NetWorkUtil has already stored the new user info
                        // and posted Refresh_UserInfo; o is the server's msg text.
                        ToastUtils.showToast(String.valueOf(o));
                        dismiss();
                    }
                });
            }
        });
        return mDialog;
    }

    /**
     * Events reach this dialog but none of them changes it.
     */
    @Override
    public void eventBusCall(MessageEvent event) {

    }
}
