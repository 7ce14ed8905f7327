/*
 * Runs the splash screen: it goes full screen, writes screen, OS and browser details into static
 * fields on NetWorkUtil, picks a channel into Constants.Channel, and hands the ad container to
 * AdConfigManager. It then drives the permission flow through GetPermissionDialog and
 * XXPermissions. Once permissions are held, hadPermission() waits for DeviceIdUtil to initialise
 * before it makes the network calls. While it is open, the activity is exposed through
 * Constants.SplashActivity. It leaves for MainActivity through hideSplash() only when
 * AdConfigManager.canSkip is set.
 */
package com.qf.thdwj.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qf.thdwj.Constants;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.dialogs.GetPermissionDialog;
import com.qf.thdwj.entitys.ChannelBean;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.AppUtils;
import com.qf.thdwj.utils.ChannelUtils;
import com.qf.thdwj.utils.DeviceIdUtil;
import com.qf.thdwj.utils.DpiUtils;
import com.qf.thdwj.utils.LogUtil;
import com.qf.thdwj.utils.SharedPreferencesUtil;

import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Both fields are rebuilt on every checkAllPermission() call, so they always hold the most
     * recent request.
     */
    private XXPermissions xxPermissions;
    private OnPermissionCallback onPermissionCallback;

    private FrameLayout mSplashAdFl; //广告

    public RelativeLayout mSplashRl;

    private ImageView sendSuggest;

    /**
     * Copied from the never flag of the last onDenied callback.
     */
    public boolean isNever = false;//权限是否被拒绝过

    /**
     * Set to true on both grant paths: the isGranted check in onCreate and onGranted in
     * checkAllPermission.
     */
    public boolean hadPermission = false;//权限是否已获得

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.fullScreen(this);
        AppUtils.hideStatusBar(this);

        setContentView(R.layout.activity_splash);
        Constants.SplashActivity = this;

        MyApplication.sendUMEvent("Splash");

        // initView() must run before setSplashFl below, because it is the step that assigns
        // mSplashAdFl; in the other order, setSplashFl would receive null.
        initView();
        getWebInfo();
        getChannel();

        AdConfigManager.setSplashFl(mSplashAdFl);

        // A missing key defaults to true, so a fresh install counts as the first launch.
        boolean isFirst = SharedPreferencesUtil.getBoolean("isFirst", true);
        if (isFirst) {//首次进入游戏
            LogUtil.d("首次进入游戏");
            // On the first launch the dialog is shown even if the permissions are already granted.
            // The flag is cleared right away, so every later launch goes through the isGranted
            // branch.
            showGetPermissionDialog();
            SharedPreferencesUtil.putBoolean("isFirst", false);
        } else if (XXPermissions.isGranted(this, Constants.Permissions)) {
            MyApplication.sendUMEvent("Check_Permissions_Success");
            hadPermission = true;
            //权限已经授予  初始化游戏资源
            hadPermission();
        } else {
            //某个权限未申请，打开权限弹窗
            showGetPermissionDialog();
        }

    }

    private void initView() {
        mSplashAdFl = findViewById(R.id.splash_fl);

        mSplashRl = findViewById(R.id.splashRl);
        mSplashRl.setVisibility(View.VISIBLE);
        sendSuggest = findViewById(R.id.post_msg);
        // The feedback button is hidden while the splash is showing.
        sendSuggest.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on the splash until gotoHome() runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hideSplash() {
        LogUtil.d("hideSplash");
        // When canSkip is false the call only logs, and the splash stays on screen.
        if (AdConfigManager.canSkip) gotoHome();
    }

    private void gotoHome() {
        startActivity(new Intent(mContext, MainActivity.class));
        // The static reference is cleared before finish() so that it does not outlive the
        // activity.
        Constants.SplashActivity = null;
        finish();

    }

    /**
     * 获取渠道信息
     */
    private void getChannel() {
        // If no channel bean can be built, the channel becomes "" and the clipboard or the default
        // takes over.
        ChannelBean channelBean = ChannelBean.getEntity(ChannelUtils.getChannelJsonDataFromApk(this, "channel_file"));
        String channel = channelBean != null ? channelBean.getQd() : "";

        String code = "";
        String clip_board = AppUtils.getStringFromClipboard(this);
        // The code is the text after the first '#'. For example, "x hbGame#abc#d" splits into ["x
        // hbGame","abc","d"] and gives "abc". "hbGame#" splits into ["hbGame"] because trailing
        // empties are dropped, so the length is 1 and the code stays "".
        if (!TextUtils.isEmpty(clip_board) && clip_board.contains("hbGame#")) {
            String[] codes = clip_board.split("#");
            if (codes.length >= 2) {
                code = codes[1];
            }
        }

        // Order of precedence: the APK channel, then the clipboard code, then "base_channel".
        if (!TextUtils.isEmpty(channel)) {
            Constants.Channel = channel;
        } else if (!TextUtils.isEmpty(code)) {
            Constants.Channel = code;
        } else {
            Constants.Channel = "base_channel";
        }
    }


    private void getWebInfo() {
        // A throwaway WebView is created only to read the default user agent, and it is destroyed
        // at once.
        WebView webView = new WebView(this);
        String ua = webView.getSettings().getUserAgentString();
        webView.destroy();
        // With an empty user agent, none of the NetWorkUtil fields are set, including w and h.
        if (!TextUtils.isEmpty(ua)) {
            NetWorkUtil.w = String.valueOf(DpiUtils.getScreenDPWidth());
            NetWorkUtil.h = String.valueOf(DpiUtils.getScreenDPHeight());
            NetWorkUtil.os = "android";
            NetWorkUtil.model = Build.MODEL;
            NetWorkUtil.os_ver = Build.VERSION.RELEASE;
            NetWorkUtil.webkit = "";
            // Example: for "... Chrome/99.0 Mobile Safari/537.36", pos points just past the marker
            // and no space follows, so end becomes the string length and webkit is "537.36". If
            // the marker is absent, webkit stays "".
            int index = ua.indexOf("Mobile Safari/");
            LogUtil.d("web index=" + index);
            if (index >= 0) {
                int pos = index + "Mobile Safari/".length();
                int end = ua.indexOf(" ", pos);
                if (end < 0) {
                    end = ua.length();
                }
                NetWorkUtil.webkit = ua.substring(pos, end);
            }

            LogUtil.d("web w:" + NetWorkUtil.w);
            LogUtil.d("web h:" + NetWorkUtil.h);
            LogUtil.d("web os:" + NetWorkUtil.os);
            LogUtil.d("web model:" + NetWorkUtil.model);
            LogUtil.d("web os_ver:" + NetWorkUtil.os_ver);
            LogUtil.d("web webkit:" + NetWorkUtil.webkit);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 1025 reruns the full permission request.
        if (requestCode == 1025) {
            //打开权限设置界面回调
            checkAllPermission();
        }
    }

    /**
     * 申请权限
     */
    public void showGetPermissionDialog() {
        MyApplication.sendUMEvent("Show_Permission_Dialog");
        GetPermissionDialog.getInstance().show(getSupportFragmentManager());
    }

    /**
     * 检查所有权限
     */
    public void checkAllPermission() {
        LogUtil.i("检查所有权限");
        // The request covers all of Constants.Permissions.
        xxPermissions = XXPermissions.with(this).permission(Constants.Permissions);
        onPermissionCallback = new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant, where all is false, does nothing here. Even a full grant is
                // ignored if any permission reports permanent denial; that case only logs.
                if (all) {
                    boolean permanentDenied = XXPermissions.isPermanentDenied(SplashActivity.this, Constants.Permissions);
                    if (permanentDenied) {
                        LogUtil.d("权限: 未获得 111");
                    } else {
                        LogUtil.d("权限: 已获得，初始化游戏");
                        MyApplication.sendUMEvent("Check_Permissions_Success");
                        hadPermission = true;
                        hadPermission();
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                LogUtil.d("权限: 未获得 123");
                // Each denied permission is matched against the first two entries of
                // Constants.Permissions. Anything else is reported as a position failure.
                for (String permission : permissions) {
                    LogUtil.d("权限: 未获得，" + permission);
                    if (permission.equals(Constants.Permissions[0])) {
                        MyApplication.sendUMEvent("Store_Permissions_Fail");
                    } else if (permission.equals(Constants.Permissions[1])) {
                        MyApplication.sendUMEvent("Tel_Permissions_Fail");
                    } else {
                        MyApplication.sendUMEvent("Position_Permissions_Fail");
                    }
                }
                isNever = never;
                // The dialog is reopened after each denial, so the user is brought back to it
                // until the request succeeds.
                SharedPreferencesUtil.putBoolean("isNever", true);
                showGetPermissionDialog();

            }
        };
        xxPermissions.request(onPermissionCallback);
    }

    /**
     * 权限已获得
     */
    public void hadPermission() {
        // dayLive() and then getToken() run only from the callback, that is, after DeviceIdUtil
        // has finished initialising.
        DeviceIdUtil.getInstance().init(this, () -> {
            NetWorkUtil.dayLive();
            NetWorkUtil.getToken();
        });
    }

}
