/*
 * Runs the app under Robolectric against the test server and checks AdConfigManager's ad flows:
 * splash, banner, native and interaction ads, the reward and full-screen caches, batch loading by
 * price, retry rounds, and the click and install limits. Each test edits the bundled ad config
 * through config(), starts the app with the base class helpers, calls the SDK callback handlers
 * directly, and counts the requests the server saw to check what was reported.
 */
package com.qf.thdwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.dialogs.GetRedBagDialog;
import com.qf.thdwj.dialogs.GetRedBagSuccessDialog;
import com.qf.thdwj.entitys.AdInfoEntity;
import com.qf.thdwj.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The ads on the SDK stand-ins, driven by AdConfigManager. */
public class AdsTest extends AppTestBase {

    /** The bundled config with some top-level values replaced (key, raw JSON value pairs). */
    private static String config(String... pairs) {
        String json = AppUtils.getFileFromAssets(RuntimeEnvironment.getApplication(), "ad_info_2.json");
        // Each pair rewrites the first match of its key. The value pattern takes either a
        // bracketed array up to its first closing bracket, or everything up to the next comma or
        // newline, so config("maxDownloadNum", "1") replaces whatever followed "maxDownloadNum":
        // with 1. The key must be followed directly by a colon with no space, or nothing is
        // replaced. An odd number of arguments throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            json = json.replaceFirst("\"" + pairs[i] + "\":(\\[[^\\]]*\\]|[^,\\n]*)", "\"" + pairs[i] + "\":" + pairs[i + 1]);
        }
        return json;
    }

    @Test
    public void splashAdShowsAtStartAndClosesIntoTheGame() {
        MainActivity main = launch(); // waits for the splash to start MainActivity
        // The splash container still holds the ad view, whose first child reads 广告, after it has
        // been hidden; its reveal must reach the server exactly once.
        assertEquals("广告", ((TextView) AdConfigManager.mSplashFl.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, AdConfigManager.mSplashFl.getVisibility());
        waitFor(() -> count("type=splash", "platform=csj", "action=reveal") == 1);

        // Banner and native ads go into the containers they are given.
        FrameLayout banner = new FrameLayout(main), nativeFl = new FrameLayout(main);
        // Each call adds one child to the container it is given once the main looper has run.
        AdConfigManager.showBanner(main, banner);
        AdConfigManager.showNative(main, nativeFl);
        idle(100);
        assertEquals(1, banner.getChildCount());
        assertEquals(1, nativeFl.getChildCount());
    }

    @Test
    public void redBagSuccessShowsAnInteractionAdAtTheConfiguredRate() {
        // Lowered from the base default of 2 to 1, so that a single claim is expected to show one
        // interaction ad.
        AdConfigManager.interactionRate = 1;
        MainActivity main = bound();
        // Answering opens the red-bag dialog; tapping its claim image leads on to the success
        // dialog.
        click(main.findViewById(R.id.answer_1));
        click(dialogView(await(main, GetRedBagDialog.class), R.id.getRedBagIv));
        assertNotNull(await(main, GetRedBagSuccessDialog.class));
        waitFor(() -> count("type=interaction", "platform=csj", "action=reveal") == 1);
    }

    @Test
    public void appInstalledWhileARewardVideoPlaysReachesTheInstallLimit() {
        // With an install limit of 1, a single install detected while a reward video plays is
        // enough to reach the limit.
        server.adConfig = config("maxDownloadNum", "1");
        MainActivity main = bound();
        waitFor(() -> AdConfigManager.cacheRewardAdList.size() == 2);
        // Calling the show handler directly acts as the SDK reporting that the first cached reward
        // ad is on screen.
        AdConfigManager.onAdShowHandler(AdConfigManager.cacheRewardAdInfoList.get(0)); // a reward video plays
        PackageInfo info = new PackageInfo();
        info.packageName = "com.demo.installed";
        // The app only notices the new package on its own timer, so the next step polls for the
        // toast instead of idling for a fixed time.
        shadowOf(main.getPackageManager()).installPackage(info);
        // the install check runs on a timer thread; its toast still shows
        waitFor(() -> "由于您频繁点击广告，今日广告已暂停，请明日再来".equals(ShadowToast.getTextOfLatestToast()));
        // Once the limit is reached, ads are blocked locally and the server gets one install
        // report and one setReqStatus request.
        assertFalse(AdConfigManager.isCanShowAd());
        waitFor(() -> count("action=install") == 1 && count("setReqStatus") == 1);
    }

    @Test
    public void aboutHalfOfTheRedBagDialogClosesShowAFullScreenAd() {
        // An interval of 0 makes a full-screen ad allowed at every close, so only the app's random
        // choice decides.
        server.adConfig = config("fullAdIntervalTime", "0");
        MainActivity main = bound();
        int shown = 0;
        // With 40 closes and a chance near one half the expected count is 20; the accepted range
        // of 8 to 32 leaves room for random spread.
        for (int i = 0; i < 40; i++) {
            waitFor(() -> AdConfigManager.cacheFullAdList.size() == 2);
            // A shown ad leaves the cache and a new one is loaded, so once the cache has refilled,
            // the absence of the former top ad marks a show.
            Object top = AdConfigManager.cacheFullAdList.get(0);
            GetRedBagDialog d = GetRedBagDialog.getNewInstance();
            d.show(main.getSupportFragmentManager());
            idle(100);
            click(dialogView(d, R.id.closeIv));
            // Closing must dismiss the red-bag dialog whether or not an ad was shown.
            assertNull(dialog(main, GetRedBagDialog.class));
            waitFor(() -> AdConfigManager.cacheFullAdList.size() == 2);
            if (!AdConfigManager.cacheFullAdList.contains(top)) shown++;
        }
        assertTrue("shown " + shown, shown >= 8 && shown <= 32);
        int n = shown;
        waitFor(() -> count("type=full", "platform=csj", "action=reveal") == n);
    }

    @Test
    public void rewardSlotsLoadInBatchesUntilTheCacheIsFullOrderedByPrice() {
        // Two slots a batch, three ads to cache; an invalid slot counts as a failed result.
        server.adConfig = config("maxThreadNum", "2", "concurrentLoadNum", "3", "rewardList", "["
                + "{\"platform\":\"ks\",\"adId\":\"r_ks\",\"price\":100},{\"platform\":\"csj\",\"adId\":\"\",\"price\":900},"
                + "{\"platform\":\"ylh\",\"adId\":\"r_ylh\",\"price\":300},{\"platform\":\"gm\",\"adId\":\"r_gm\",\"price\":200},"
                + "{\"platform\":\"sigmob\",\"adId\":\"r_sm\",\"price\":400}]");
        bound();
        waitFor(() -> AdConfigManager.cacheRewardAdList.size() == 3);
        idle(500);
        List<String> ids = AdConfigManager.cacheRewardAdInfoList.stream().map(AdInfoEntity.AdBean::getAdId).collect(Collectors.toList());
        // The cache is ordered by price, highest first: ylh 300, gm 200, ks 100. Trace: the first
        // batch [ks, csj] caches one ad, and the second batch [ylh, gm] brings the count to three,
        // so the sigmob slot at 400 never gets its turn and no request mentions r_sm.
        assertEquals("[r_ylh, r_gm, r_ks]", ids.toString());
        assertEquals(0, count("ad_id=r_sm"));
        // The top entry is the ylh slot, so its cached object is a RewardVideoAD from that SDK.
        assertTrue(AdConfigManager.cacheRewardAdList.get(0) instanceof com.qq.e.ads.rewardvideo.RewardVideoAD);
    }

    @Test
    public void fullScreenAdsInRewardSlotsPlayAndReward() {
        // Both reward slots are declared as full-screen ads; each must still play and grant the
        // award.
        server.adConfig = config("rewardList", "[{\"platform\":\"csj\",\"adId\":\"r_csj\",\"adType\":\"full\",\"price\":200},"
                + "{\"platform\":\"ylh\",\"adId\":\"r_ylh\",\"adType\":\"full\",\"price\":100}]");
        MainActivity main = bound();
        Boolean[] award = {null};
        waitFor(() -> AdConfigManager.cacheRewardAdList.size() == 2);
        AdConfigManager.showRewardVideoAd(main, (got, b, c) -> award[0] = got);
        // The wait also requires the cache to be back at two before the next show.
        waitFor(() -> award[0] != null && AdConfigManager.cacheRewardAdList.size() == 2);
        assertTrue(award[0]);
        // the SDK drops the cached CSJ ad: the YLH one plays next
        AdConfigManager.onAdRemoveCacheHandler(AdConfigManager.cacheRewardAdInfoList.get(0));
        award[0] = null;
        AdConfigManager.showRewardVideoAd(main, (got, b, c) -> award[0] = got);
        waitFor(() -> award[0] != null);
        assertTrue(award[0]);
        // Each ad id must be reported as revealed exactly once, which shows that both platforms
        // played.
        waitFor(() -> count("ad_id=r_csj", "action=reveal") == 1 && count("ad_id=r_ylh", "action=reveal") == 1);
    }

    @Test
    public void aReloadWaitsWhileTheRetryRoundLoads() {
        // With a single slot, each loading round requests only r_a, adding exactly one to
        // todayCount.
        server.adConfig = config("rewardList", "[{\"platform\":\"csj\",\"adId\":\"r_a\",\"price\":100}]");
        MainActivity main = bound();
        waitFor(() -> AdConfigManager.cacheRewardAdList.size() == 1);
        idle(500);
        AdInfoEntity.AdBean bean = AdConfigManager.cacheRewardAdInfoList.get(0);
        AdConfigManager.onAdRemoveCacheHandler(bean); // the SDK drops the cached ad
        int requests = AdConfigManager.todayCount;
        AdConfigManager.showRewardVideoAd(main, (got, b, c) -> {
        }); // empty cache: a round requests the slot
        AdConfigManager.onAdLoadFailHandler(bean); // the SDK reports that load failed: the retry round requests it again
        AdConfigManager.showRewardVideoAd(main, (got, b, c) -> {
        }); // asked again while the retry loads: no new round
        // The two increments are the round started by the empty-cache show and the retry after the
        // failure; a third would mean the second show started a round of its own.
        assertEquals(requests + 2, AdConfigManager.todayCount);
    }

    @Test
    public void clickAndInstallLimitsBlockAdsReportTheBlockAndRefuseRewards() {
        MainActivity main = bound();
        waitFor(() -> AdConfigManager.cacheRewardAdList.size() == 2);
        AdInfoEntity.AdBean bean = AdConfigManager.cacheRewardAdInfoList.get(0);

        // Limit 3: the second click on one shown ad sends the user back to the home screen.
        AdConfigManager.mAdInfoEntity = new Gson().fromJson(config("limit3_SingleToastClickNum", "1", "limit3_SingleMaxClickNum", "2"), AdInfoEntity.class);
        AdConfigManager.showRewardVideoAd(main, (got, b, c) -> {
        });
        idle(100);
        AdConfigManager.onAdClickHandler(bean);
        assertEquals("请勿频繁点击广告，否则无法领取红包", ShadowToast.getTextOfLatestToast());
        AdConfigManager.onAdClickHandler(bean);
        // At this limit the user is sent to MainActivity, while ads stay allowed.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AdConfigManager.isCanShowAd());

        // Limits 1 (clicks), 4 (clicks while reveals are few), 5 (click rate), 2 (installs):
        // the first event passes, the second blocks and reports the block.
        String[][] limits = {{"maxClickNum", "2"}, {"limit4_ShowNum", "5", "limit4_ToastClickNum", "1", "limit4_MaxClickNum", "2"},
                {"limit5_ShowNum", "1", "limit5_ToastClickPercent", "50", "limit5_MaxClickPercent", "100"}, {"maxDownloadNum", "2"}};
        for (int i = 0; i < limits.length; i++) {
            // Each limit starts from the same state: ads allowed, no installs, no clicks and two
            // reveals, so only the configured limit decides. For limit 5, two reveals make the
            // first click a 50% rate, which warns, and the second a 100% rate, which blocks.
            AdConfigManager.mAdInfoEntity = new Gson().fromJson(config(limits[i]), AdInfoEntity.class);
            AdConfigManager.setCanShowAd(true);
            AdConfigManager.dailyInstallTimes = 0;
            Constants.sUserInfoBean.setAd_click_num(0);
            Constants.sUserInfoBean.setAd_reveal_num(2);
            long reports = count("setReqStatus");
            for (int n = 0; n < 2; n++) {
                assertTrue(limits[i][0], AdConfigManager.isCanShowAd());
                // Index 3 is the install limit, which counts opened installs instead of clicks.
                if (i == 3) AdConfigManager.onOpenHandler();
                else AdConfigManager.onAdClickHandler(bean);
            }
            assertFalse(limits[i][0], AdConfigManager.isCanShowAd());
            // Each block sends exactly one more setReqStatus request.
            waitFor(() -> count("setReqStatus") == reports + 1);
        }
        // After the blocks, the server's player record holds the blocked status.
        assertFalse(server.player.ad_req_status);

        ShadowToast.reset();
        Boolean[] award = {null};
        // With ads blocked, the reward callback runs at once with false, before any idling, and
        // the toast mentions frequent clicks.
        AdConfigManager.showRewardVideoAd(main, (got, b, c) -> award[0] = got);
        assertEquals(Boolean.FALSE, award[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("频繁点击"));

        // The server's flag keeps the next start blocked: no splash, no loading.
        AdConfigManager.setCanShowAd(true);
        // Clearing the request log lets the last check show that a fresh start sends no
        // Api/ApiAdPv request, even though the local flag was set back to true.
        server.requests.clear();
        launch();
        assertFalse(AdConfigManager.isCanShowAd());
        assertEquals(0, count("Api/ApiAdPv"));
    }
}
