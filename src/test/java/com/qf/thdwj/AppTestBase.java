package com.qf.thdwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.activitys.SplashActivity;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.dialogs.LoadingDialog;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.uiMgr.RedBagGroupManager;
import com.qf.thdwj.utils.SharedPreferencesUtil;
import com.qf.thdwj.utils.ViewUtils;
import com.qf.thdwj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.GameServer;

/**
 * Starts the stand-in game server for each test and drives the app the way the program joins
 * it: SplashActivity → AdConfigManager → MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static GameServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** A fresh server and app state for each test: app statics outlive a test here. */
    @Before
    public void resetState() {
        server = GameServer.start(0);
        AdConfigManager.splashIndex = 0;
        AdConfigManager.setCanShowAd(true);
        AdConfigManager.cacheRewardAdList.clear();
        AdConfigManager.cacheRewardAdInfoList.clear();
        AdConfigManager.cacheFullAdList.clear();
        AdConfigManager.cacheFullAdInfoList.clear();
        ReflectionHelpers.setStaticField(AdConfigManager.class, "isLoading", false);
        AdConfigManager.returnNum_full = AdConfigManager.totalReturnNum_full = 0;
        ReflectionHelpers.setStaticField(AdConfigManager.class, "canShowFullAd", true);
        AdConfigManager.interactionRate = 2;
        AdConfigManager.showInteractionTimes = 0;
        // a new default bus: the activities and dialogs of earlier tests stay subscribed to the old one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(RedBagGroupManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LoadingDialog.class, "sLoadingDialog", null);
        // each test has its own data dirs; FileProvider keeps the roots it first read
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        NetWorkUtil.sBaseUrl = NetWorkUtil.sWxBaseUrl = server.baseUrl();
        Constants.sUserInfoBean = null;
        Constants.sGameToken = Constants.sUid = "";
        Constants.sConfigBean = null;
        Constants.sDownloadEntity = null;
        Constants.sUpdateBean = null;
        Constants.sBPBeanList = null;
        Constants.sOnlineSignEntity = null;
        Constants.sRedBagListBean = null;
        Constants.MainActivity = null;
        Constants.GroupActivity = null;
        Constants.SplashActivity = null;
        Constants.DialogCount = 0;
    }

    /**
     * WeChat's part: it answers the SendAuth request through its SDK channel, which starts the app's
     * WXEntryActivity, sent from a context that names WeChat's package as the real sender's does.
     * WeChat puts its token (wx_token_key) in the bundle itself: MMessageActV2 does not add it, and
     * handleIntent refuses an intent without it ("intent not from weixin msg").
     */
    protected static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.qf.thdwj";
        args.targetClassName = "com.qf.thdwj.wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=" + Constants.WX_APP_ID;
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 20 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The device's part: the user answers the permission request. */
    protected static void answerPermissions(SplashActivity splash, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(100);
    }

    /** A launchable app of that package is on the device. */
    protected static void install(String pkg) {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(c);
        pm.addIntentFilterForActivity(c, f);
    }

    /** A later start of a WeChat-bound player. */
    protected static MainActivity bound() {
        server.player.wx_bind = true;
        return launch();
    }

    /** A later start: permissions granted before, so the splash goes straight on. */
    protected static MainActivity launch() {
        SharedPreferencesUtil.putBoolean("isFirst", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.Permissions);
        return toMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Waits for the splash to start MainActivity (skipping Android's permission screen), then creates it. */
    protected static MainActivity toMain(SplashActivity splash) {
        Intent[] intent = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && MainActivity.class.getName().equals(next.getComponent().getClassName())) intent[0] = next;
            return intent[0] != null;
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent[0]).setup().get();
        idle(500);
        return main;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return (T) f;
        }
        return null;
    }

    protected static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) {
        waitFor(() -> dialog(activity, type) != null);
        idle(100);
        return dialog(activity, type);
    }

    /** Starts the activity `from` has just asked for, of that class. */
    protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(300);
        return controller;
    }

    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** The requests so far whose text holds all those parts. */
    protected static long count(String... parts) {
        return server.requests.stream().filter(r -> {
            for (String p : parts) if (!r.contains(p)) return false;
            return true;
        }).count();
    }

    protected static View dialogView(DialogFragment fragment, int id) {
        return fragment.getDialog().findViewById(id);
    }

    /** The text in the last view of a dialog's root: the ad a dialog put below its content ("广告"). */
    protected static String adUnder(DialogFragment d) {
        ViewGroup root = (ViewGroup) dialogView(d, R.id.main).getParent();
        ViewGroup ad = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        return ad.getChildCount() == 0 ? "" : ((TextView) ad.getChildAt(0)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(DialogFragment d, int id) {
        return text(d.getDialog().getWindow().getDecorView(), id);
    }

    /** A tap, as a user makes it: well after the last one (the app's repeat-click guard). */
    protected static void click(View v) {
        ReflectionHelpers.setStaticField(ViewUtils.class, "sLastClickTime", 0L);
        v.performClick();
        idle(100);
    }
}
