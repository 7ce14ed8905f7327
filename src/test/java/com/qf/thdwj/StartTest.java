/*
 * Robolectric tests of the launch path from SplashActivity to MainActivity. The first test grants
 * permissions through the permission dialog. It then checks that the quiz screen shows level one,
 * a question and the server's score, with login, user and ad data filled in, and that a second
 * launch skips the dialog. The second test denies permissions for good and expects the same dialog
 * button to open the app's settings page. The third expects ad config to be present even when the
 * server sends none.
 */
package com.qf.thdwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.activitys.SplashActivity;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.dialogs.GetPermissionDialog;
import com.qf.thdwj.dialogs.WxLoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, from the launcher activity to the quiz screen. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartAsksPermissionsThenShowsLevelOneAndTheLoginGate() {
        // Set before the splash is built, so the "1234" expected on hbMoneyTv later can only come
        // from this server value.
        server.player.score = 1234;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GetPermissionDialog permissionDialog = dialog(splash, GetPermissionDialog.class);
        assertNotNull(permissionDialog);
        click(dialogView(permissionDialog, R.id.btn));
        answerPermissions(splash, true);

        MainActivity main = toMain(splash);
        assertEquals("10001", Constants.sUid);
        assertNotNull(Constants.sUserInfoBean);
        assertNotNull(AdConfigManager.mAdInfoEntity);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("Api/ApiPv")));
        assertEquals("第1关", text(main, R.id.levelTv));
        assertTrue(text(main, R.id.questionTv).length() > 0);
        assertEquals("1234", text(main, R.id.hbMoneyTv));
        assertNotNull(dialog(main, WxLoginDialog.class));

        // A second start skips the permission dialog.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(dialog(again, GetPermissionDialog.class));
        toMain(again);
    }

    @Test
    public void permanentlyDeniedPermissionOpensTheSettingsFromTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(dialogView(dialog(splash, GetPermissionDialog.class), R.id.btn));
        // Answering false is expected to mark the denial as permanent through isNever, which
        // changes what the dialog's button does on the next tap.
        answerPermissions(splash, false);
        assertTrue(splash.isNever);
        click(dialogView(dialog(splash, GetPermissionDialog.class), R.id.btn));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void adConfigFallsBackToTheBundledAssetWhenTheServerSendsNone() {
        // With no ad config from the server, AdConfigManager is still expected to hold 5 platform
        // entries.
        server.adConfig = null;
        launch();
        assertEquals(5, AdConfigManager.mAdInfoEntity.getPlatformData().size());
    }
}
