/*
 * Drives the daily reward features of the main screen against the test server: tasks, sign-in, the
 * wheel, the online red bag, BP red bags and the super red-bag progress. Each test seeds the
 * server's player record, opens the screen with home(), taps through dialogs with the base class
 * helpers, and checks both what the UI shows and what the server recorded. Several tests also
 * cover refusals, countdown edges and taps on stale rows.
 */
package com.qf.thdwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.dialogs.BpDialog;
import com.qf.thdwj.dialogs.GetRedBagDialog;
import com.qf.thdwj.dialogs.GetRedBagSuccessDialog;
import com.qf.thdwj.dialogs.SignInDialog;
import com.qf.thdwj.dialogs.SuperGetRedBagDialog;
import com.qf.thdwj.dialogs.TaskDialog;
import com.qf.thdwj.dialogs.TurntableDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Tasks, sign-in, wheel, online red bag, BP red bags, super red-bag progress. */
public class DailyTest extends AppTestBase {

    /** Opens the main screen for a WeChat-bound player once login's follow-up calls have landed. */
    private View home() {
        main = bound();
        // The wait covers the four globals that the later dialogs read, all filled by calls made
        // after login.
        waitFor(() -> Constants.sBPBeanList != null && Constants.sOnlineSignEntity != null
                && Constants.sRedBagListBean != null && Constants.sConfigBean != null);
        idle(100);
        return main.getWindow().getDecorView();
    }

    /**
     * Set by home(), which every test calls before using it.
     */
    private MainActivity main;

    private static View row(DialogFragment d, int rvId, int i) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // may only ask for rows on screen; the short idle lets a pending redraw finish first.
        RecyclerView rv = (RecyclerView) dialogView(d, rvId);
        idle(50);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Claims through the open SuperGetRedBagDialog's plain button, waits for the success dialog. */
    private int claimPlain() {
        // The plain button claims without a video; the paid score is then read from the success
        // dialog.
        click(dialogView(await(main, SuperGetRedBagDialog.class), R.id.ptGetLl));
        return shownScore();
    }

    private int shownScore() {
        // tv1 of the success dialog holds the paid score as plain digits; parseInt throws if it
        // holds anything else.
        return Integer.parseInt(text(await(main, GetRedBagSuccessDialog.class), R.id.tv1));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tasksClaimALevelAndADailyTaskAndRedrawTheCounts() {
        // Level 3 and a sign-in recorded now give two claimable tasks, so the home red point reads
        // 2.
        server.player.level = 3;
        server.player.sign_days = 1;
        server.player.last_sign = System.currentTimeMillis() / 1000;
        View home = home();
        assertEquals("2", text(home, R.id.red_point_tv));
        click(home.findViewById(R.id.taskRL));
        TaskDialog tasks = await(main, TaskDialog.class);
        View levelRow = row(tasks, R.id.task_rv, 0);
        assertEquals("领取", text(levelRow, R.id.task_state));
        click(levelRow.findViewById(R.id.task_state));
        // The level task pays 1000 through the plain claim.
        assertEquals(1000, claimPlain());
        // The row is fetched again because the list redraws after a claim.
        assertEquals("已领取", text(row(tasks, R.id.task_rv, 0), R.id.task_state));
        assertEquals(View.GONE, dialogView(tasks, R.id.task_1_red_point_tv).getVisibility());
        assertEquals("1", text(home, R.id.red_point_tv));
        click(dialogView(dialog(main, GetRedBagSuccessDialog.class), R.id.closeIv)); // before its 5 s run out

        click(dialogView(tasks, R.id.daily_task));
        View signRow = row(tasks, R.id.task_rv, 0);
        click(signRow.findViewById(R.id.task_state));
        // The daily sign task goes through the red-bag dialog rather than the super dialog, and
        // pays 300.
        click(dialogView(await(main, GetRedBagDialog.class), R.id.getRedBagIv));
        assertEquals(300, shownScore());
        assertEquals("已领取", text(row(tasks, R.id.task_rv, 0), R.id.task_state));
        assertEquals(View.GONE, home.findViewById(R.id.red_point_tv).getVisibility());
        // The server total is the sum of both claims: 1000 + 300 = 1300.
        assertEquals(1000 + 300, server.player.score);
    }

    private static String day(DialogFragment d, int i) {
        // Each child of sign_days_ll is one day's TextView, with three lines of text: the day, the
        // amount and the state.
        return ((TextView) ((ViewGroup) dialogView(d, R.id.sign_days_ll)).getChildAt(i)).getText().toString();
    }

    @Test
    public void signInShowsTheDaysAndClaimsToday() {
        View home = home();
        click(home.findViewById(R.id.signInRL));
        SignInDialog sign = await(main, SignInDialog.class);
        assertEquals("广告", adUnder(sign)); // a native ad under the days
        // A player who has never signed sees day 1 as claimable and day 2 as waiting.
        assertEquals("第1天\n0.10元\n可领取", day(sign, 0));
        assertEquals("第2天\n0.15元\n待签到", day(sign, 1));
        click(dialogView(sign, R.id.sign_tv));
        assertEquals(1000, shownScore());
        assertEquals(1, server.player.sign_days);
        assertEquals("第1天\n0.10元\n已领取", day(sign, 0));
        assertEquals("今日已签到", text(sign, R.id.sign_tv));
        // A second tap is refused locally with a toast, and sign_days stays at 1.
        click(dialogView(sign, R.id.sign_tv));
        assertEquals("今日已签到，明天再来", toast());
        assertEquals(1, server.player.sign_days);
        sign.dismiss();
        click(home.findViewById(R.id.signInRL));
        // The wait asks for a new dialog instance, so the check reads a freshly built dialog, not
        // the dismissed one.
        waitFor(() -> dialog(main, SignInDialog.class) != sign && dialog(main, SignInDialog.class) != null);
        assertEquals("第1天\n0.10元\n已领取", day(dialog(main, SignInDialog.class), 0));
    }

    @Test
    public void wheelStopsOnTheServersPrizeAndPaysIt() {
        // A Random that always returns 3 fixes the server's prize index.
        server.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 3;
            }
        };
        View home = home();
        click(home.findViewById(R.id.zpRl));
        TurntableDialog wheel = await(main, TurntableDialog.class);
        assertEquals("今日剩余抽奖次数：10", text(wheel, R.id.turntable_count_tv));
        click(dialogView(wheel, R.id.turntable_start_tv));
        waitFor(() -> "今日剩余抽奖次数：9".equals(text(wheel, R.id.turntable_count_tv)));
        // 3.5 s of looper time covers the spin animation, after which the result dialog appears.
        idle(3500);
        // The wheel turns 1800 degrees, five full turns, less 45 degrees per slot, so index 3
        // stops at 1800 − 135 = 1665 degrees.
        assertEquals(1800f - 3 * 45f, dialogView(wheel, R.id.turntable_wheel_iv).getRotation(), 0.1f);
        assertEquals("今日剩余抽奖次数：9", text(wheel, R.id.turntable_count_tv));
        click(dialogView(await(main, GetRedBagDialog.class), R.id.getRedBagIv));
        assertEquals(2000, shownScore());
        // The server clears the pending prize to -1 once it has been claimed.
        assertEquals(-1, server.player.pending_lp);
        assertEquals(2000, server.player.score);
    }

    @Test
    public void onlineRedBagOpensAtZeroAndRestarts() {
        View home = home();
        TextView label = home.findViewById(R.id.online_hb);
        // Idling past the countdown makes the label switch to the claim text.
        idle(61_000);
        assertEquals("可领取", label.getText().toString());
        click(home.findViewById(R.id.onlineHbRl));
        assertEquals(500, claimPlain());
        idle(1000);
        // One second after the claim the countdown has restarted, showing 00:5x with a space on
        // each side.
        assertTrue(label.getText().toString().matches(" 00:5\\d "));
    }

    @Test
    public void bpBagAtZeroClaimsAndRestarts() {
        View home = home();
        click(home.findViewById(R.id.bpRl));
        BpDialog bp = await(main, BpDialog.class);
        // Row 0 starts claimable, so its timer is hidden; row 3 is still counting down, with
        // between one and three minutes left.
        assertEquals(View.GONE, row(bp, R.id.bp_rv, 0).findViewById(R.id.time_tv).getVisibility());
        assertTrue(text(row(bp, R.id.bp_rv, 3), R.id.time_tv).matches("00:0[12]:\\d\\d"));
        click(row(bp, R.id.bp_rv, 0));
        // A BP bag pays 350 through the plain claim.
        assertEquals(350, claimPlain());
        waitFor(() -> row(bp, R.id.bp_rv, 0).findViewById(R.id.time_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void superRedBagClaimsAtFullProgress() {
        // A progress of 1 is shown as 100%.
        server.player.su_processing = 1;
        View home = home();
        assertEquals("100%", text(home, R.id.su_progress_tv));
        click(home.findViewById(R.id.su_redbag_rl));
        assertEquals(2000, claimPlain());
        idle(200);
        // The claim resets progress to 0%, so the next tap is refused with a toast.
        assertEquals("0%", text(home, R.id.su_progress_tv));
        click(home.findViewById(R.id.su_redbag_rl));
        assertEquals("进度未满，看视频可增加进度", toast());
    }

    @Test
    public void aTaskIsPaidOnceAndIdsFollowTheRow() {
        // Level 20 reaches the third level task, which pays 3000.
        server.player.level = 20;
        View home = home();
        click(home.findViewById(R.id.taskRL));
        TaskDialog tasks = await(main, TaskDialog.class);
        View third = row(tasks, R.id.task_rv, 2).findViewById(R.id.task_state);
        click(third);
        assertEquals(3000, claimPlain());
        assertTrue(server.player.mission_claimed[2]);
        click(third); // the row as it stood before the redraw: a second claim of the same task
        click(dialogView(await(main, SuperGetRedBagDialog.class), R.id.ptGetLl));
        waitFor(() -> "任务未完成或已领取".equals(toast()));
        // The refused second claim pays nothing: the score stays at 3000 and the red point still
        // reads 2.
        assertEquals(3000, server.player.score);
        assertEquals("2", text(home, R.id.red_point_tv));

        click(dialogView(tasks, R.id.daily_task));
        click(row(tasks, R.id.task_rv, 1).findViewById(R.id.task_state)); // 转盘抽奖 去完成
        assertNotNull(await(main, TurntableDialog.class));
        // Going to the wheel closes the task dialog.
        assertNull(dialog(main, TaskDialog.class));
    }

    /** On a short screen the task list scrolls: a claimed row drawn in a claimable row's view claims nothing. */
    @Test
    @Config(qualifiers = "h200dp")
    public void aClaimedRowScrolledIntoViewClaimsNothing() {
        // Level 100 makes every level task reachable, while the tasks at indexes 3 and 4 are
        // already claimed, so the list mixes claimable and claimed rows.
        server.player.level = 100;
        server.player.mission_claimed[3] = server.player.mission_claimed[4] = true;
        View home = home();
        click(home.findViewById(R.id.taskRL));
        TaskDialog tasks = await(main, TaskDialog.class);
        RecyclerView rv = (RecyclerView) dialogView(tasks, R.id.task_rv);
        // Scrolling to the end in 20 px steps makes the RecyclerView rebind reused views to later
        // rows.
        while (rv.canScrollVertically(1)) {
            rv.scrollBy(0, 20);
            idle(20);
        }
        View last = row(tasks, R.id.task_rv, 4);
        assertEquals("已领取", text(last, R.id.task_state));
        // Row 4 is a claimed row drawn in a reused view; tapping it must open no claim dialog.
        click(last.findViewById(R.id.task_state));
        idle(500);
        assertNull(dialog(main, SuperGetRedBagDialog.class));
    }

    @Test
    public void onlineCountdownEdgesAndAServerRefusal() {
        // A 10 s online countdown lets the test reach the last second quickly.
        server.online_time = 10;
        View home = home();
        TextView label = home.findViewById(R.id.online_hb);
        waitFor(() -> label.getText().toString().equals(" 00:01 "));
        click(home.findViewById(R.id.onlineHbRl));
        // A tap at 00:01 is refused locally with a toast, and no dialog opens.
        assertEquals("未到领取时间，请稍后再试", toast());
        assertNull(dialog(main, SuperGetRedBagDialog.class));
        idle(1000);
        assertEquals("可领取", label.getText().toString());
        server.player.last_sec_claim = server.now(); // claimed on another device
        ShadowToast.reset();
        click(home.findViewById(R.id.onlineHbRl));
        click(dialogView(await(main, SuperGetRedBagDialog.class), R.id.ptGetLl));
        waitFor(() -> toast() != null);
        // The server refuses the claim: the score stays at 0 and the label still shows the claim
        // text.
        assertEquals("未到领取时间，请稍后再试", toast());
        assertEquals(0, server.player.score);
        assertEquals("可领取", label.getText().toString());
    }

    @Test
    public void bpBagOpensWhenItsCountdownEndsAndPaysOnceWithoutSuperDouble() {
        // With withdraw_su_able off, tapping the bag leads to GetRedBagDialog instead of the super
        // dialog.
        server.player.withdraw_su_able = false;
        // Row 0 becomes claimable 10 s from now by the device clock.
        server.player.bp_next[0] = System.currentTimeMillis() + 10_000;
        View home = home();
        click(home.findViewById(R.id.bpRl));
        BpDialog bp = await(main, BpDialog.class);
        waitFor(() -> text(row(bp, R.id.bp_rv, 0), R.id.time_tv).equals("00:00:01"));
        click(row(bp, R.id.bp_rv, 0));
        assertEquals("未到领取时间", toast());
        assertNull(dialog(main, SuperGetRedBagDialog.class));
        idle(1000);
        assertEquals(View.GONE, row(bp, R.id.bp_rv, 0).findViewById(R.id.time_tv).getVisibility());
        // timeShift moves the server's clock 10 s ahead, so that on the server row 0's time has
        // come.
        server.timeShift = 10_000;
        click(row(bp, R.id.bp_rv, 0));
        click(dialogView(await(main, GetRedBagDialog.class), R.id.getRedBagIv)); // rfree and free, both sent
        // Both requests pay 350, so the success dialog shows 700.
        assertEquals(350 * 2, shownScore());
        waitFor(() -> row(bp, R.id.bp_rv, 0).findViewById(R.id.time_tv).getVisibility() == View.VISIBLE);
        assertEquals(350 * 2, server.player.score);
    }

    @Test
    public void bpListClosedBeforeTheClaimReturnsShowsNoSuccess() {
        server.player.withdraw_su_able = false;
        View home = home();
        click(home.findViewById(R.id.bpRl));
        BpDialog bp = await(main, BpDialog.class);
        click(row(bp, R.id.bp_rv, 0));
        // The count is taken before the claim, so that a later getFreeStatus request can be told
        // apart.
        long lists = count("getFreeStatus");
        synchronized (server) { // the claim waits while the player closes the list
            click(dialogView(await(main, GetRedBagDialog.class), R.id.getRedBagIv));
            bp.dismiss();
            idle(100);
        }
        waitFor(() -> count("getFreeStatus") > lists); // the claim's reply has been handled
        // With the list gone, no success dialog appears, yet the server has still paid both
        // requests, 700 in total.
        assertNull(dialog(main, GetRedBagSuccessDialog.class));
        assertEquals(350 * 2, server.player.score);
    }

    @Test
    public void wheelWithNoSpinsLeftSaysSo() {
        // Setting the used count equal to the daily allowance leaves zero spins.
        server.player.tlp_count = server.player.lp_count;
        View home = home();
        click(home.findViewById(R.id.zpRl));
        TurntableDialog wheel = await(main, TurntableDialog.class);
        assertEquals("今日剩余抽奖次数：0", text(wheel, R.id.turntable_count_tv));
        click(dialogView(wheel, R.id.turntable_start_tv));
        waitFor(() -> "今日抽奖次数已用完".equals(toast()));
        // Idling past the spin time shows that no spin started and no prize dialog came up.
        idle(3500);
        assertNull(dialog(main, GetRedBagDialog.class));
        assertEquals(0, server.player.score);
    }
}
