/*
 * Robolectric tests of the tryout offer, where the app downloads, installs, launches and pays for
 * a trial app, and of the version update prompt. The test class plays both the package installer
 * and the tried app. installer() waits for the install intent the app starts for a result, and
 * install() registers a package with the shadow PackageManager and returns a result. play()
 * records foreground time in usage stats, then pauses and resumes MainActivity so the app reads
 * it. A tryout test runs openOffer, taps the offer button, then installer and install, and once
 * installed a second tap and play, in that order; button() and image() need openOffer to have set
 * offer.
 */
package com.qf.thdwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.usage.UsageStatsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.dialogs.DownloadSuperGetRedBagDialog;
import com.qf.thdwj.dialogs.LoadingDialog;
import com.qf.thdwj.dialogs.TryoutWithdrawDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.File;

/** The tryout download and the version update. The installer and the tried app are played by the test. */
public class TryoutTest extends AppTestBase {
    /**
     * Package the server offers; one test installs a package with a different name to check that
     * only this one counts as installed.
     */
    static final String PKG = "com.demo.tryoutgame";
    MainActivity main;
    DownloadSuperGetRedBagDialog offer;

    @Before
    public void offerAndNoUpdate() {
        // A server version code equal to the build's own means no update is offered; tests that
        // need an update or no offer overwrite these fields after this runs.
        server.tryout_package = PKG;
        server.version_code = BuildConfig.VERSION_CODE;
        server.player.wx_bind = true;
    }

    View button() {
        return dialogView(offer, R.id.getRedBagIv);
    }

    /** Starts the app and taps the floating red bag the server's offer puts up. */
    void openOffer() {
        main = launch();
        waitFor(() -> main.mHBFloatLayout != null);
        // A tap is sent as raw down and up events at (1,1), both stamped with the same time,
        // straight to the floating layout.
        long t = SystemClock.uptimeMillis();
        main.mHBFloatLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        main.mHBFloatLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
        offer = dialog(main, DownloadSuperGetRedBagDialog.class);
    }

    /** Waits for the installer the app starts (request code 7754). */
    Intent installer() {
        // One-element array so the polling lambda can keep the match, since captured locals must
        // be effectively final.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Each poll takes the next started-for-result intent, so an intent with another
            // request code is consumed and skipped.
            ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
            if (r != null && r.requestCode == 7754) found[0] = r;
            return found[0] != null;
        });
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, found[0].intent.getAction());
        return found[0].intent;
    }

    /** Android's installer: installs a launchable package and returns to the app. */
    void install(Intent intent, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The package is added before the result is delivered, so the app already sees it
        // installed when it handles RESULT_OK.
        shadowOf(main.getPackageManager()).installPackage(info);
        install(pkg);
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        // Returns only once the LoadingDialog singleton is no longer added.
        waitFor(() -> !LoadingDialog.getInstance().isAdded());
    }

    /** The tried app: the player spends that many seconds in it, then comes back. */
    void play(long seconds) {
        long now = System.currentTimeMillis();
        // One usage entry for PKG with foreground time in milliseconds, for example play(400)
        // gives 400000; both timestamps are set to now.
        shadowOf(main.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(PKG).setFirstTimeStamp(now).setLastTimeStamp(now)
                        .setTotalTimeInForeground(seconds * 1000).build());
        Instrumentation in = new Instrumentation();
        // Pausing and then resuming runs MainActivity's resume path, where the app is expected to
        // react to the recorded time.
        in.callActivityOnPause(main);
        in.callActivityOnResume(main);
        idle(100);
    }

    int image() {
        return shadowOf(((ImageView) button()).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void offeredAppIsDownloadedInstalledPlayedAndPaid() {
        openOffer();
        // The progress text must appear while the lock is held; leaving the block lets the
        // download go on.
        synchronized (server) { // holds the download while its progress shows
            click(button());
            waitFor(() -> text(LoadingDialog.getInstance(), R.id.text).startsWith("下载中.."));
        }
        Intent intent = installer();
        assertEquals("content", intent.getData().getScheme()); // readable by the installer
        assertTrue(new File(main.getExternalFilesDir(null), "试玩小游戏.apk").length() > 0);
        install(intent, PKG);
        // After the offered package is installed, the button is expected to switch to the btn_tx03
        // image.
        assertEquals(R.mipmap.btn_tx03, image());

        click(button());
        assertEquals(PKG, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        play(400);
        TryoutWithdrawDialog withdraw = dialog(main, TryoutWithdrawDialog.class);
        click(dialogView(withdraw, R.id.open));
        waitFor(() -> server.player.tryout_paid);
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.player.tryout_downloaded);
        assertEquals("tryout", server.player.withdrawals.get(0).type);
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        server.tryout_package = null;
        server.version_code = BuildConfig.VERSION_CODE + 1;
        server.version_name = "1.0.4";
        main = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(update.getWindow().getDecorView(), android.R.id.message).startsWith("1.0.4"));
        click(update.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = installer();
        assertTrue(server.requests.contains("apk/update.apk"));
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null); // the player declines
        // Even when the install is declined, the loading dialog is expected to close.
        waitFor(() -> !LoadingDialog.getInstance().isAdded());
    }

    @Test
    public void anotherPackageAfterInstallKeepsTheOfferToInstall() {
        openOffer();
        click(button());
        install(installer(), "com.other.app");
        // Installing a package with another name leaves isHadInstall false, so the button keeps
        // its install image and stays enabled.
        assertFalse(Constants.sDownloadEntity.isHadInstall());
        assertNotEquals(R.mipmap.btn_tx03, image());
        assertTrue(button().isEnabled());
        // the downloaded file goes to the installer again, without a second download
        click(button());
        installer();
        // Exactly one apk request over the whole test shows that the second tap reused the
        // downloaded file.
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("apk/")).count());
    }

    @Test
    public void playUnderTheLimitFailsAndPaysNothing() {
        openOffer();
        click(button());
        install(installer(), PKG);
        // a reward video in between takes a new snapshot of the installed apps
        waitFor(() -> !AdConfigManager.cacheRewardAdList.isEmpty());
        AdConfigManager.showRewardVideoAd(main, (got, amount, platform) -> {
        });
        idle(100);
        click(button());
        assertEquals(PKG, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        // 300 seconds is expected to fail the task here, unlike the 400 played in the paid test.
        play(300);
        assertEquals("试玩时间不足，任务失败", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(main, TryoutWithdrawDialog.class));
        assertNull(dialog(main, DownloadSuperGetRedBagDialog.class));
        assertFalse(server.player.tryout_paid);
    }

    @Test
    public void noNewerVersionAndNoOfferShowNothing() {
        server.tryout_package = null;
        main = launch();
        waitFor(() -> Constants.sUpdateBean != null);
        // The extra second of idling means a dialog or floating layout shown late would still be
        // caught by the checks below.
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(main.mHBFloatLayout);
    }
}
