package com.qf.thdwj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.activitys.SplashActivity;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.GameServer;

/**
 * Starts the stand-in game server for a test class and drives the app the way the program joins
 * it: SplashActivity → AdConfigManager → MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static GameServer server;

    @BeforeClass
    public static void startServer() {
        server = GameServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetState() {
        server.player = new GameServer.Player();
        NetWorkUtil.sBaseUrl = NetWorkUtil.sWxBaseUrl = server.baseUrl();
        Constants.sUserInfoBean = null;
        Constants.sGameToken = Constants.sUid = "";
        Constants.sConfigBean = null;
        Constants.sDownloadEntity = null;
        Constants.MainActivity = null;
        Constants.SplashActivity = null;
        Constants.DialogCount = 0;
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

    /** Waits for the splash to start MainActivity, then creates it from that intent. */
    protected static MainActivity toMain(SplashActivity splash) {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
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

    protected static void click(View v) {
        v.performClick();
        idle(100);
    }
}
