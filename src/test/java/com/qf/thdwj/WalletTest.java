/*
 * Robolectric tests of the withdraw list, the limited withdrawal and the piggy bank. Each test
 * presets fields of server.player, starts MainActivity through bound(), and drives the dialogs by
 * taps. It then checks both the shown text and the player state the server holds: score,
 * withdrawals, limit_process and piggy_wallet. Where a tap must send nothing, the test records the
 * size of server.requests before the tap and inspects only the requests added after it. The shown
 * amounts follow 10000 points per yuan, so 12000 points shows as about 1.20元.
 */
package com.qf.thdwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.dialogs.GetRedBagDialog;
import com.qf.thdwj.dialogs.GetRedBagSuccessDialog;
import com.qf.thdwj.dialogs.LimitDialog;
import com.qf.thdwj.dialogs.PigDialog;
import com.qf.thdwj.dialogs.WithdrawListDialog;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The withdraw list, the limited withdrawal and the piggy bank. */
public class WalletTest extends AppTestBase {

    private static WithdrawListDialog openWithdrawList(MainActivity main) {
        click(main.findViewById(R.id.hbRl));
        return await(main, WithdrawListDialog.class);
    }

    /** Taps the amount at index i, then the withdraw button, and waits for the answer's toast. */
    private static void withdraw(WithdrawListDialog list, int i) {
        RecyclerView rv = (RecyclerView) dialogView(list, R.id.withdraw_rv);
        // findViewHolderForAdapterPosition gives null when the cell at i has no laid-out view
        // holder, and this line then throws.
        click(rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.root_view));
        // Cleared before the tap so the wait below ends on this withdrawal's toast, not an earlier
        // one.
        ShadowToast.reset();
        click(dialogView(list, R.id.withdraw_btn));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void redBagIconOpensTheListAndWithdrawsTheChosenAmount() {
        server.player.score = 12000;
        MainActivity main = bound();
        WithdrawListDialog list = openWithdrawList(main);
        assertEquals("我的红包：12000（约1.20元）", text(list, R.id.withdraw_score_tv));
        assertEquals(4, ((RecyclerView) dialogView(list, R.id.withdraw_rv)).getAdapter().getItemCount());
        assertEquals("广告", adUnder(list)); // a banner at the bottom
        // Index 1 is the 10000-point cell, as the recorded withdrawal amount shows.
        withdraw(list, 1);
        // the cells are redrawn for the new score
        waitFor(() -> "还差0.80元".equals(text(list, R.id.can_tx_tv)));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 12000 minus the 10000 withdrawn leaves 2000, which is 0.20元, and so 0.80元 short of the
        // 1元 cell.
        assertEquals(2000, server.player.score);
        assertEquals(10000, server.player.withdrawals.get(0).amount);
        assertEquals("我的红包：2000（约0.20元）", text(list, R.id.withdraw_score_tv));
        assertEquals("2000", text(main, R.id.hbMoneyTv));
    }

    @Test
    public void firstRedBagReachingThe3000OpensTheListByItselfAndPlaysTheFlyIn() {
        MainActivity main = bound();
        click(main.findViewById(R.id.answer_1));
        click(dialogView(await(main, GetRedBagDialog.class), R.id.getRedBagIv));
        // The counter sits in an array so the listener can increment it; the listener is set
        // before the success dialog closes, so it counts the fly-in view added to hb_anim_root,
        // and exactly one is expected.
        int[] flyIns = {0};
        ((ViewGroup) main.findViewById(R.id.hb_anim_root)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                flyIns[0]++;
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        click(dialogView(await(main, GetRedBagSuccessDialog.class), R.id.closeIv));
        assertEquals(1, flyIns[0]);
        WithdrawListDialog list = await(main, WithdrawListDialog.class);
        assertEquals("可提现", text(list, R.id.can_tx_tv));
        // getBoolean falls back to true here, so false proves the flag was written, not merely
        // absent.
        assertFalse(SharedPreferencesUtil.getBoolean("auto_show_withdraw", true)); // only the first time
    }

    @Test
    public void withdrawalTheScoreDoesNotCoverIsRefusedAndAFailedListIsReported() {
        server.player.score = 5000;
        MainActivity main = bound();
        WithdrawListDialog list = openWithdrawList(main);
        // 5000 points cannot cover the 10000-point cell: the cell shows 0.50元 short, and the
        // server keeps the score and records no withdrawal.
        withdraw(list, 1);
        assertEquals("还差0.50元", text(list, R.id.can_tx_tv));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, server.player.score);
        assertTrue(server.player.withdrawals.isEmpty());
        list.dismiss();
        idle(500);

        // Port 1 on the local host is expected to refuse the connection, so fetching the withdraw
        // info fails and the list stays closed.
        NetWorkUtil.sBaseUrl = "http://127.0.0.1:1/";
        ShadowToast.reset();
        click(main.findViewById(R.id.hbRl));
        waitFor(() -> "提现信息获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog(main, WithdrawListDialog.class));
    }

    @Test
    public void limitButtonWatchesAVideoToRaiseTheProgress() {
        MainActivity main = bound();
        assertEquals("5元", text(main, R.id.invite_tx_number_tv));
        click(main.findViewById(R.id.tx_rl));
        LimitDialog limit = await(main, LimitDialog.class);
        assertEquals("5元红包", text(limit, R.id.tv2));
        assertEquals("0.0%", text(limit, R.id.pro_tv));
        click(dialogView(limit, R.id.limit));
        // One video is expected to raise the progress by 20 from 0, shown with one decimal as
        // 20.0%.
        waitFor(() -> "20.0%".equals(text(limit, R.id.pro_tv)));
        assertEquals(20, server.player.limit_process);
        assertEquals(20, ((ProgressBar) dialogView(limit, R.id.pro)).getProgress());
        assertTrue(server.player.withdrawals.isEmpty());
    }

    @Test
    public void progressAt100WithdrawsInsteadOfAnotherVideo() {
        // 80 plus the video's 20 reaches 100, where the button changes to a withdraw button.
        server.player.limit_process = 80;
        MainActivity main = bound();
        click(main.findViewById(R.id.tx_rl));
        LimitDialog limit = await(main, LimitDialog.class);
        click(dialogView(limit, R.id.limit));
        waitFor(() -> "100.0%".equals(text(limit, R.id.pro_tv)));
        ImageView get = (ImageView) dialogView(limit, R.id.limit);
        assertEquals(R.mipmap.pig_get, shadowOf(get.getDrawable()).getCreatedFromResId());
        // Request count taken before the withdraw tap, so the check below sees only the requests
        // sent after it.
        int requests = server.requests.size();
        click(get);
        waitFor(() -> "0.0%".equals(text(limit, R.id.pro_tv)));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("limit", server.player.withdrawals.get(0).type);
        // 50000 points is 5元 at 10000 points per yuan, matching the 5元 shown on the main screen
        // and in the dialog.
        assertEquals(50000, server.player.withdrawals.get(0).amount);
        assertFalse(server.requests.subList(requests, server.requests.size()).stream()
                .anyMatch(r -> r.contains("limit_withdraw")));
    }

    @Test
    public void piggyBankMovesTheWalletIntoTheScore() {
        server.player.piggy_wallet = 1000;
        MainActivity main = bound();
        assertEquals("可领取", text(main, R.id.cqg_tv));
        click(main.findViewById(R.id.cqg));
        PigDialog pig = await(main, PigDialog.class);
        assertEquals("1000", text(pig, R.id.pig_count));
        assertEquals("立即领取", text(pig, R.id.get));
        click(dialogView(pig, R.id.get));
        GetRedBagSuccessDialog success = await(main, GetRedBagSuccessDialog.class);
        assertEquals("1000", text(success, R.id.tv1));
        assertNull(dialog(main, PigDialog.class));
        assertEquals(1000, server.player.score);
        assertEquals(0, server.player.piggy_wallet);
        assertTrue(text(main, R.id.cqg_tv).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void emptyPiggyBankIsGreyAndShowsTheTimeToMidnight() {
        server.player.piggy_wallet = 0;
        // A piggy_score of 12.8 is expected to show as 12, cut rather than rounded.
        server.player.piggy_score = 12.8f;
        MainActivity main = bound();
        assertTrue(text(main, R.id.cqg_tv).matches("\\d\\d:\\d\\d:\\d\\d"));
        click(main.findViewById(R.id.cqg));
        PigDialog pig = await(main, PigDialog.class);
        assertEquals("明天再来领取", text(pig, R.id.get));
        assertEquals("12", text(pig, R.id.pig_count));
        assertEquals(R.drawable.shape_c_15_gray,
                shadowOf(dialogView(pig, R.id.get).getBackground()).getCreatedFromResId());
        int requests = server.requests.size();
        // With an empty wallet the tap is expected to send no piggy request and to leave the
        // dialog open.
        click(dialogView(pig, R.id.get));
        idle(500);
        assertFalse(server.requests.subList(requests, server.requests.size()).stream()
                .anyMatch(r -> r.startsWith("Api/ApiEnvelope/piggy")));
        assertNotNull(dialog(main, PigDialog.class));
    }
}
