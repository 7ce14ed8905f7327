package com.qf.thdwj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.activitys.SplashActivity;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.SharedPreferencesUtil;
import com.qf.thdwj.utils.ViewUtils;
import com.qf.thdwj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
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

    /** A fresh server and ad state for each test: app statics outlive a test here. */
    @Before
    public void resetState() throws Exception {
        server = GameServer.start(0);
        AdConfigManager.index = 0;
        AdConfigManager.setCanShowAd(true);
        AdConfigManager.cacheRewardAdList.clear();
        AdConfigManager.cacheRewardAdInfoList.clear();
        AdConfigManager.cacheFullAdList.clear();
        AdConfigManager.cacheFullAdInfoList.clear();
        for (String name : new String[]{"isLoading", "canShowFullAd"}) {
            Field f = AdConfigManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("canShowFullAd"));
        }
        NetWorkUtil.sBaseUrl = NetWorkUtil.sWxBaseUrl = server.baseUrl();
        Constants.sUserInfoBean = null;
        Constants.sGameToken = Constants.sUid = "";
        Constants.sConfigBean = null;
        Constants.sDownloadEntity = null;
        Constants.MainActivity = null;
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

    /** A later start: permissions granted before, so the splash goes straight on. */
    protected static MainActivity launch() {
        SharedPreferencesUtil.putBoolean("isFirst", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.Permissions);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return toMain(splash);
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

    protected static View dialogView(DialogFragment fragment, int id) {
        return fragment.getDialog().findViewById(id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap, as a user makes it: well after the last one (the app's repeat-click guard). */
    protected static void click(View v) {
        try {
            Field last = ViewUtils.class.getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        idle(100);
    }
}
