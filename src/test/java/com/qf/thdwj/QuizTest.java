/*
 * Exercises the main quiz screen against the GameServer behind server: the WeChat login dialog
 * that closes only once an auth code binds the player, then answers at several levels and the
 * red-bag, promo, super-bag and withdraw dialogs that follow, checked against server.player.
 * levelCoins rebuilds the level payout the tests compare with, answer maps 0 and 1 to the two
 * answer views, and assertMarked checks how a chosen answer is drawn. The last test reads a dump
 * of the main Looper's queue to count queued Runnables by the method that declared them, checking
 * a recreated screen keeps one icon loop and that a ticker's timer is cleared.
 */
package com.qf.thdwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.customView.ScrollTextLayout;
import com.qf.thdwj.dialogs.GetRedBagDialog;
import com.qf.thdwj.dialogs.GetRedBagSuccessDialog;
import com.qf.thdwj.dialogs.GzhDialog;
import com.qf.thdwj.dialogs.SuperGetRedBagDialog;
import com.qf.thdwj.dialogs.TaoBaoDialog;
import com.qf.thdwj.dialogs.WithdrawDialog;
import com.qf.thdwj.dialogs.WxLoginDialog;
import com.qf.thdwj.fragments.BaseDialogFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Pattern;

import stubserver.GameServer;

/** The WeChat login gate, and the quiz with its red-bag dialogs and the video double. */
public class QuizTest extends AppTestBase {

    private static View answer(MainActivity main, int i) {
        return main.findViewById(i == 0 ? R.id.answer_1 : R.id.answer_2);
    }

    private static int levelCoins(int level) {
        // * and % bind tighter than +, so this is 200 + ((level × 37) % 300): level 4 gives 148 %
        // 300 = 148, hence 348.
        return 200 + level * 37 % 300;
    }

    @Test
    public void weChatAuthCodeBindsThePlayerAndClosesTheGate() {
        MainActivity main = launch();
        WxLoginDialog gate = dialog(main, WxLoginDialog.class);
        click(dialogView(gate, R.id.wx_login_btn));
        // The reward-ad cache is still empty before login; it is expected filled only after the
        // version request that follows binding.
        assertTrue(AdConfigManager.cacheRewardAdList.isEmpty());
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "stand-in-code");
        waitFor(() -> dialog(main, WxLoginDialog.class) == null);
        assertTrue(server.player.wx_bind);
        assertTrue(Constants.sUserInfoBean.isWx_bind());
        // Requests are logged as path-and-query strings and matched here by prefix.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("Api/ApiVersion")));
        assertFalse(AdConfigManager.cacheRewardAdList.isEmpty());
    }

    @Test
    public void cancelledRefusedOrInvalidLoginLeavesTheGateUp() {
        MainActivity main = launch();
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        idle(500);
        // Cancel and denial send nothing under sns/; the empty code below does reach sns/oauth2,
        // whose refusal leaves wx_bind false and the dialog up.
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("sns/")));
        weChatAnswers(BaseResp.ErrCode.ERR_OK, ""); // WeChat's API refuses an empty code
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("sns/oauth2")));
        idle(500);
        assertFalse(server.player.wx_bind);
        assertNotNull(dialog(main, WxLoginDialog.class));
    }

    @Test
    public void rightAnswerAtLevelOnePaysTheRedBagAndShowsLevelTwo() {
        MainActivity main = bound();
        assertEquals("第1关", text(main, R.id.levelTv));
        click(answer(main, 0));
        // At level 1 answer 0 is right: the row turns green, shows the right icon and is disabled.
        assertMarked(answer(main, 0), "#199804", R.mipmap.icon_right);
        click(dialogView(await(main, GetRedBagDialog.class), R.id.getRedBagIv));
        GetRedBagSuccessDialog success = await(main, GetRedBagSuccessDialog.class);
        assertEquals("3000", text(success, R.id.tv1));
        click(dialogView(success, R.id.closeIv));
        // The server level went to 1 while the label reads 第2关: the label shows the server level
        // plus one, as 3 and 第4关 below also show.
        assertEquals("第2关", text(main, R.id.levelTv));
        assertEquals("一年有多少个月？", text(main, R.id.questionTv));
        assertEquals("3000", text(main, R.id.hbMoneyTv));
        assertEquals(1, server.player.level);
    }

    @Test
    public void superRedBagDoublesThroughTheRewardVideo() {
        server.player.level = 3;
        MainActivity main = bound();
        assertEquals("第4关", text(main, R.id.levelTv));
        click(answer(main, 1));
        click(dialogView(await(main, SuperGetRedBagDialog.class), R.id.getRedBagIv));
        GetRedBagSuccessDialog success = await(main, GetRedBagSuccessDialog.class);
        assertEquals(4, server.player.level);
        // Claiming through the video pays the level-4 amount twice: 2 × 348 = 696, the score the
        // assertion expects.
        assertEquals(2 * levelCoins(4), server.player.score);
        assertEquals(String.valueOf(server.player.score), text(success, R.id.tv1));
        click(dialogView(success, R.id.closeIv));
        assertEquals("第5关", text(main, R.id.levelTv));
        assertEquals(String.valueOf(server.player.score), text(main, R.id.hbMoneyTv));
    }

    @Test
    public void aRedBagDialogShownUnderATagOpensOnce() {
        MainActivity main = bound();
        // A fresh dialog under the tag redbag; the fragment manager must hold that same instance
        // and its dialog must be showing.
        GetRedBagDialog d = GetRedBagDialog.getNewInstance();
        d.show(main.getSupportFragmentManager(), "redbag");
        idle(100);
        assertEquals(d, main.getSupportFragmentManager().findFragmentByTag("redbag"));
        assertTrue(d.getDialog().isShowing());
    }

    /**
     * Checks the text colour, that tips_iv_2 shows the drawable created from icon, and that the
     * option can no longer be tapped.
     */
    private static void assertMarked(View answer, String color, int icon) {
        assertEquals(Color.parseColor(color), ((TextView) answer.findViewById(R.id.answer_tv)).getCurrentTextColor());
        ImageView mark = answer.findViewById(R.id.tips_iv_2);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(icon, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertFalse(answer.isEnabled());
    }

    @Test
    public void wrongAnswerTurnsRedAndLeavesTheOtherOptionOpen() {
        MainActivity main = bound();
        ImageView hint = answer(main, 0).findViewById(R.id.tips_iv);
        // The hint's visibility before answering; waiting for it to flip shows the blink is
        // running.
        boolean shown = hint.getVisibility() == View.VISIBLE;
        waitFor(() -> (hint.getVisibility() == View.VISIBLE) != shown); // the hint blinks at level 1
        click(answer(main, 1));
        assertMarked(answer(main, 1), "#B8042E", R.mipmap.icon_wrong);
        assertTrue(answer(main, 0).isEnabled());
        idle(500);
        // The regex covers the envelope path with or without /level, with the query's ? right
        // after it; a wrong answer requests neither.
        assertFalse(server.requests.stream().anyMatch(r -> r.matches("Api/ApiEnvelope(/level)?\\?.*")));
        assertNull(dialog(main, GetRedBagDialog.class));
    }

    @Test
    public void todaysLevelsTwoAndFiveShowTheirDialogFirstThenThePlainClaimPaysSingle() {
        server.player.level = 3;
        MainActivity main = null;
        // Two passes at server level 3 with today_level 2 then 5: each freshly bound screen shows
        // TaoBaoDialog or GzhDialog first, holding the super bag back until the promo closes; main
        // keeps the second screen.
        for (int today : new int[]{2, 5}) {
            server.player.today_level = today;
            main = bound();
            click(answer(main, 1));
            Class<? extends BaseDialogFragment> type = today == 2 ? TaoBaoDialog.class : GzhDialog.class;
            BaseDialogFragment promo = await(main, type);
            assertNull(dialog(main, SuperGetRedBagDialog.class));
            click(dialogView(promo, R.id.close));
        }
        // The plain claim ptGetLl pays the level-4 amount once, 348.
        click(dialogView(await(main, SuperGetRedBagDialog.class), R.id.ptGetLl));
        await(main, GetRedBagSuccessDialog.class);
        assertEquals(levelCoins(4), server.player.score);
        assertEquals("第5关", text(main, R.id.levelTv));
    }

    @Test
    public void usedUpSuperDoubleFallsBackToTheVideoRedBag() {
        server.player.level = 3;
        // With withdraw_su_able false the super bag gives way to the plain video red bag.
        server.player.withdraw_su_able = false;
        MainActivity main = bound();
        // Two cached reward ads before answering, so the video can play from the cache.
        waitFor(() -> AdConfigManager.cacheRewardAdList.size() == 2);
        click(answer(main, 1));
        GetRedBagDialog fallback = await(main, GetRedBagDialog.class);
        assertNull(dialog(main, SuperGetRedBagDialog.class));
        click(dialogView(fallback, R.id.getRedBagIv));
        await(main, GetRedBagSuccessDialog.class);
        assertEquals(2 * levelCoins(4), server.player.score);
        // count is given several request parts; one level claim with is_video=1 for id 4 is
        // expected.
        assertEquals(1, count("type=level", "is_video=1", "id=4"));
        assertEquals("第5关", text(main, R.id.levelTv));
        waitFor(() -> count("type=reward", "platform=csj", "action=reveal") == 1);
        waitFor(() -> AdConfigManager.cacheRewardAdList.size() == 2); // the shown ad is replaced
    }

    @Test
    public void superWithdrawPaysOnlyWhenCoveredAndClosingGoesOnWithoutAClaim() {
        server.player.level = 3;
        // 1000 is refused by the super withdraw and 5000 covers it, leaving 5000 - SU_WITHDRAW.
        server.player.score = 1000;
        MainActivity main = bound();
        click(answer(main, 1));
        SuperGetRedBagDialog superBag = await(main, SuperGetRedBagDialog.class);
        click(dialogView(superBag, R.id.withdrawTv));
        WithdrawDialog withdraw = await(main, WithdrawDialog.class);
        click(dialogView(withdraw, R.id.superWithdrawBtn));
        // The refusal keeps WithdrawDialog open, so the second tap below goes to the same
        // instance.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(dialog(main, WithdrawDialog.class));
        server.player.score = 5000;
        click(dialogView(withdraw, R.id.superWithdrawBtn));
        waitFor(() -> dialog(main, WithdrawDialog.class) == null);
        assertEquals(5000 - GameServer.SU_WITHDRAW, server.player.score);
        // Closing the super bag without a claim still moves the label to the fifth level, while
        // the server level stays 3.
        click(dialogView(superBag, R.id.closeIv));
        assertEquals("第5关", text(main, R.id.levelTv));
        assertEquals(3, server.player.level);
    }

    /** How many messages in the main queue run a Runnable declared in that method of GameManager. */
    private static long loopsOf(String method) {
        // dump writes one line per queued message, whose callback= token is read as a class name.
        StringBuilder queue = new StringBuilder();
        Looper.getMainLooper().dump(queue::append, "");
        return Pattern.compile("callback=(\\S+)").matcher(queue).results().filter(m -> {
            try {
                // getEnclosingMethod names the method whose body declared an anonymous or local
                // class; a lambda's class has none, so it counts as nothing.
                Method declaredIn = Class.forName(m.group(1)).getEnclosingMethod();
                return declaredIn != null && declaredIn.getName().equals(method);
            } catch (ClassNotFoundException e) {
                return false;
            }
        }).count();
    }

    @Test
    public void aRecreatedQuizScreenRunsOneIconLoopAndStopsItsTicker() {
        MainActivity main = bound();
        // One queued Runnable from startAnim before the screen is recreated.
        assertEquals(1, loopsOf("startAnim"));
        // The ticker is added to this screen's content, so it goes away with the old activity on
        // recreate.
        ScrollTextLayout ticker = new ScrollTextLayout(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(ticker);
        ticker.setTextList(Arrays.asList("恭喜 小红 提现 0.3元"));
        main.recreate();
        idle(500);
        // Still one after recreate: the old screen's loop must not stay queued beside the new one.
        assertEquals(1, loopsOf("startAnim"));
        // The ticker's private timer field must be null once its screen was destroyed.
        assertNull(ReflectionHelpers.getField(ticker, "timer"));
    }
}
