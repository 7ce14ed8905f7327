/*
 * A blocking dialog whose one action starts a WeChat authorization request. The close button is
 * hidden and setCancelable(false) blocks back presses and outside taps, so its own code dismisses
 * it only when a Bind_Wx event arrives after NetWorkUtil.wxLogin finishes the binding.
 */
package com.qf.thdwj.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信登录门槛：不能关闭，绑定成功（Bind_Wx）后才消失。微信的回调在 wxapi.WXEntryActivity。
 */
public class WxLoginDialog extends BaseDialogFragment {

    public static WxLoginDialog getNewInstance() {
        return new WxLoginDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wx_login, null);
        setContentView(R.style.MyDialog);
        rootView.findViewById(R.id.close).setVisibility(View.GONE);
        setCancelable(false);
        contentView.findViewById(R.id.wx_login_btn).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope lets the returned code be used to fetch the profile fields
            // that wxLogin sends to the bind request; WeChat returns the state value with the
            // response.
            req.scope = "snsapi_userinfo";
            req.state = "wx_login";
            Constants.wx_api.sendReq(req);
        });
        return mDialog;
    }

    @Override
    public void eventBusCall(MessageEvent event) {
        // TryoutWithdrawDialog 打开的实例没人持有，绑定后自己关闭
        if (event.getCode() == MessageEvent.EventCode.Bind_Wx) {
            dismiss();
        }
    }
}
