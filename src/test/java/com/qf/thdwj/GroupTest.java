/*
 * Drives the group screen reached from the main screen's msg view, letting robot posts arrive
 * between checks and reading group state straight from the RedBagGroupManager singleton to compare
 * with what the rows show. The helpers poll at the robots' pace, find a group whose last message
 * is a red bag, and find a bag's row again inside a chat list. The tests use them to claim a group
 * bag and check the score paid, to follow unread badges inside, outside and after an open chat and
 * on a scrolled list, and to check that a claimed or server-paid bag pays nothing more.
 */
package com.qf.thdwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.activitys.GroupActivity;
import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.activitys.RedBagGroupActivity;
import com.qf.thdwj.dialogs.GetRedBagSuccessDialog;
import com.qf.thdwj.entitys.GroupBean;
import com.qf.thdwj.entitys.MessageBean;
import com.qf.thdwj.uiMgr.RedBagGroupManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameServer;

/** Red-bag groups, their chats, robots and group red bags. */
public class GroupTest extends AppTestBase {

    /**
     * Starts from a bound main screen and taps its msg view; the group screen is taken as the next
     * activity that main screen started.
     */
    private static GroupActivity openGroups() {
        MainActivity main = bound();
        click(main.findViewById(R.id.msg));
        return next(main, GroupActivity.class);
    }

    /** Waits in the robots' pace (seconds apart), for at most 200 robot seconds. */
    private static void waitRobots(BooleanSupplier condition) {
        // The condition is checked before each idle, so a condition already true returns at once;
        // 400 rounds of idle(500) make 200,000 in all, the 200 seconds named above.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 400);
            idle(500);
        }
    }

    /** Waits until a robot's red bag is the last message of a group, returns that group's index. */
    private static int waitForRedBag() {
        // A one-element array because the lambda can only capture effectively final locals, yet
        // must hand the index back.
        int[] found = {-1};
        waitRobots(() -> {
            // Only groups 0 to 2 are scanned, and each pass keeps the highest index whose last
            // message has msg_type 1: with bags last in groups 0 and 2 the result is 2.
            for (int i = 0; i < 3; i++) {
                GroupBean g = RedBagGroupManager.getInstance().getGroup(i);
                if (g.getLastMsg() != null && g.getLastMsg().getMsg_type() == 1) found[0] = i;
            }
            return found[0] >= 0;
        });
        return found[0];
    }

    private static View redBagRow(RecyclerView rv) {
        // Walks the attached rows from the last child back, so the lowest red-bag row on screen
        // wins; null when no laid-out row shows the type_hb_rl block.
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            View row = rv.getChildAt(i);
            if (row.findViewById(R.id.type_hb_rl).getVisibility() == View.VISIBLE) return row;
        }
        return null;
    }

    /** The row of that message, scrolled into view: robots may post meanwhile. */
    private static View rowOf(RecyclerView rv, GroupBean group, MessageBean m) {
        // Scroll first: findViewByPosition gives null for a position that is not laid out, and the
        // idle lets that layout pass run.
        int pos = group.getMsgList().indexOf(m);
        rv.scrollToPosition(pos);
        idle(100);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    @Test
    public void robotsPostIntoGroupsAndAGroupRedBagIsClaimedThroughAVideo() {
        // The coin label shows score / 10000, so 12000 is what the "1.2" below expects.
        server.player.score = 12000;
        GroupActivity groups = openGroups();
        RecyclerView list = groups.findViewById(R.id.group_rv);
        assertEquals(3, list.getChildCount());
        assertEquals("1.2", text(groups, R.id.red_coin_tv));

        int g = waitForRedBag();
        // Child index g equals adapter position g only because all three rows fit on this screen,
        // unlike the short-screen test.
        View row = list.getChildAt(g);
        GroupBean group = RedBagGroupManager.getInstance().getGroup(g);
        assertEquals(String.valueOf(group.getUnreadMsgCount()), text(row, R.id.group_red_tv));
        assertTrue(text(row, R.id.group_msg).contains("[红包]"));

        click(row);
        // The badge hides on the tap itself, before the chat activity is even fetched.
        assertEquals(View.GONE, row.findViewById(R.id.group_red_tv).getVisibility());
        RedBagGroupActivity chat = next(groups, RedBagGroupActivity.class);
        RecyclerView msgs = chat.findViewById(R.id.msg_rv);
        View bag = redBagRow(msgs);
        assertEquals("看视频领红包", text(bag, R.id.video_tv));
        int before = server.player.score;
        // The claimed message is kept as an object, mapped from the row's adapter position, so its
        // row can be found again later.
        MessageBean claimed = group.getMsgList().get(msgs.getChildAdapterPosition(bag));
        click(bag);
        waitFor(() -> dialog(chat, GetRedBagSuccessDialog.class) != null);
        // The claim pays twice the group amount: with GROUP_COINS as c and level L the score rises
        // by 2 × (c + 10L), e.g. c 100 and L 3 give 260.
        assertEquals(before + 2 * (GameServer.GROUP_COINS + server.player.level * 10), server.player.score);
        assertEquals("已领取", text(rowOf(msgs, group, claimed), R.id.video_tv));
        // The group screen's label follows the new score, divided by 10000 as a float and printed
        // by String.valueOf.
        assertEquals(String.valueOf(server.player.score / 10000f), text(groups, R.id.red_coin_tv));
    }

    /**
     * Sums the unread counts of groups 0 to 2 except index g; passing -1 excludes none.
     */
    private static int unreadElsewhere(int g) {
        int n = 0;
        for (int i = 0; i < 3; i++) if (i != g) n += RedBagGroupManager.getInstance().getGroup(i).getUnreadMsgCount();
        return n;
    }

    @Test
    public void unreadCountsSkipTheOpenChatAndRiseAgainAfterLeavingIt() {
        GroupActivity groups = openGroups();
        RecyclerView list = groups.findViewById(R.id.group_rv);
        // Waiting for any unread message first means the loop below stops at a group that has
        // some.
        waitRobots(() -> unreadElsewhere(-1) > 0);
        int g = 0;
        while (RedBagGroupManager.getInstance().getGroup(g).getUnreadMsgCount() == 0) g++;
        GroupBean group = RedBagGroupManager.getInstance().getGroup(g);
        click(list.getChildAt(g));
        // The controller is kept so the chat's lifecycle can be driven by hand when leaving it.
        ActivityController<RedBagGroupActivity> controller = start(groups, RedBagGroupActivity.class);
        RedBagGroupActivity chat = controller.get();
        // open copies g because g is changed in the loop above and a lambda needs an effectively
        // final local.
        int seen = group.getMsgList().size(), others = unreadElsewhere(g), open = g;
        // One wait covers both cases: the open group grew and some other group gained unread
        // messages.
        waitRobots(() -> group.getMsgList().size() > seen && unreadElsewhere(open) > others);
        // The open group's list grew, yet its unread count stays 0.
        assertEquals(0, group.getUnreadMsgCount());
        idle(100);
        RecyclerView msgs = chat.findViewById(R.id.msg_rv);
        // The chat adapter holds the group's whole list, and its last row shows the last message's
        // sender.
        assertEquals(group.getMsgList().size(), msgs.getAdapter().getItemCount());
        View lastRow = msgs.getLayoutManager().findViewByPosition(msgs.getAdapter().getItemCount() - 1);
        assertEquals(group.getLastMsg().getUser_name(), text(lastRow, R.id.user_name));

        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        // The finished chat is driven through destroy so whatever it does on leaving has run
        // before the count is taken.
        controller.pause().stop().destroy();
        int left = group.getMsgList().size();
        waitRobots(() -> group.getMsgList().size() > left);
        // After leaving, the test expects each new message to count as unread: 40 messages at
        // leaving and 42 now give 2.
        assertEquals(group.getMsgList().size() - left, group.getUnreadMsgCount());
        assertEquals(String.valueOf(group.getUnreadMsgCount()), text(list.getChildAt(g), R.id.group_red_tv));
    }

    /** On a short screen the list scrolls: a tap and a post still reach that group's own row. */
    @Test
    @Config(qualifiers = "h200dp")
    public void aScrolledGroupListKeepsEachBadgeOnItsOwnRow() {
        GroupActivity groups = openGroups();
        RecyclerView list = groups.findViewById(R.id.group_rv);
        // Group 2 is the last row, which the h200dp screen pushes out of view.
        GroupBean last = RedBagGroupManager.getInstance().getGroup(2);
        waitRobots(() -> last.getUnreadMsgCount() > 0);
        list.scrollToPosition(2);
        idle(100);
        View row = list.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.group_red_tv).getVisibility());
        // performClick on the view bound to position 2, not on child index 2, which on a scrolled
        // list may be another group.
        row.performClick();
        assertEquals(View.GONE, row.findViewById(R.id.group_red_tv).getVisibility());

        // a post into the group while its row is scrolled off shows when it scrolls back in
        list.scrollToPosition(0);
        idle(100);
        // Scrolled back to the top first, so the post arrives while row 2's view may be detached
        // or rebound to another position.
        waitRobots(() -> last.getUnreadMsgCount() > 0);
        list.scrollToPosition(2);
        idle(100);
        // Fetched again, because the earlier view may now be bound to another position.
        row = list.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.group_red_tv).getVisibility());
        assertEquals(String.valueOf(last.getUnreadMsgCount()), text(row, R.id.group_red_tv));
    }

    @Test
    public void aGroupRedBagPaysOncePerMessageEvenWhileTheOnlineCountdownRuns() {
        // last_sec_claim set to the server's now keeps the online countdown running through these
        // claims.
        server.player.last_sec_claim = server.now();
        GroupActivity groups = openGroups();
        int g = waitForRedBag();
        click(((RecyclerView) groups.findViewById(R.id.group_rv)).getChildAt(g));
        RedBagGroupActivity chat = next(groups, RedBagGroupActivity.class);
        RecyclerView msgs = chat.findViewById(R.id.msg_rv);
        GroupBean group = RedBagGroupManager.getInstance().getGroup(g);
        View row = redBagRow(msgs);
        MessageBean claimed = group.getMsgList().get(msgs.getChildAdapterPosition(row));
        click(row);
        waitFor(() -> dialog(chat, GetRedBagSuccessDialog.class) != null);
        int paid = server.player.score;
        // Requests carrying type=group so far, to prove the repeat tap sends none.
        long asked = count("type=group");

        idle(600);
        click(rowOf(msgs, group, claimed));
        idle(500);
        // The repeat tap on the claimed message is refused by the app with a toast, so neither
        // score nor request count moves.
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        assertEquals(paid, server.player.score);
        assertEquals(asked, count("type=group"));

        // A bag the server has paid already (claimed before a restart) is refused and stays open.
        MessageBean first = group.getLastMsg();
        // Waits for a new bag, compared by reference, so the claimed one is not picked again.
        waitRobots(() -> group.getLastMsg() != first && group.getLastMsg().getMsg_type() == 1);
        MessageBean bag = group.getLastMsg();
        // The id is marked paid on the server only; the app still sees the bag unclaimed.
        server.player.group_claimed.add(String.valueOf(bag.getId()));
        idle(600);
        click(rowOf(msgs, group, bag));
        waitFor(() -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(paid, server.player.score);
        assertEquals("看视频领红包", text(rowOf(msgs, group, bag), R.id.video_tv));
        assertFalse(bag.isGet());
        // This time one request goes out, and its refusal leaves isGet false and the button text
        // unchanged.
        assertEquals(asked + 1, count("type=group"));
    }
}
