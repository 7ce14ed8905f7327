/*
 * Shows a centered, untitled dialog holding one large QR code image that encodes the invite link
 * from Constants.sInviteInfoEntity, and the dialog closes when touched outside. onCreateDialog
 * stores the Dialog and the inflated layout in the inherited mDialog and contentView fields, then
 * initView fills the image.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.ZXingUtils;

import java.util.Objects;

/**
 * 动态二维码大图弹框
 */

public class BigQrCodeDialog extends BaseDialogFragment {

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the inherited canShowAd flag for this dialog before the dialog is built.
        canShowAd = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mDialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.BigQRCodeDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_big_qr_code, null);
        mDialog.setContentView(contentView);

        mDialog.setCanceledOnTouchOutside(true);   //外部点击取消

        Window window = mDialog.getWindow();    //设置窗口从中央弹出
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        initView();

        return mDialog;
    }

    private void initView() {

        //显示生成的当前页面二维码
        ImageView qrCodeIv = contentView.findViewById(R.id.big_qr_code_iv);

        // The link is encoded at 280 dp converted to pixels; Constants.sInviteInfoEntity and its
        // data must already be loaded, since the chain is dereferenced without checks.
        qrCodeIv.setImageBitmap(ZXingUtils.createQRCode(Constants.sInviteInfoEntity.getData().getLink(), DpiUtils.dipTopx(280)));

    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
