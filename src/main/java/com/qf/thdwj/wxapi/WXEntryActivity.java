/*
 * Receives WeChat's reply to a login request as an intent, either when created or when reused, and
 * hands it to Constants.wx_api, which calls back into onResp; the activity finishes after each
 * response it handles.
 */
package com.qf.thdwj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qf.thdwj.Constants;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信授权回调：拿到 code 交给 NetWorkUtil.wxLogin，取消或拒绝只提示，登录弹窗留着。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.wx_api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Constants.wx_api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response carries a usable code; any other response type or
        // error code, including a success that is not an auth response, takes the toast branch.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            NetWorkUtil.wxLogin(((SendAuth.Resp) resp).code);
        } else {
            ToastUtils.showToast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信登录" : "微信授权失败");
        }
        finish();
    }
}
