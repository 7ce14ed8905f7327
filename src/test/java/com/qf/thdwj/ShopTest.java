/*
 * Checks the shop path from the main screen through category tabs, the item list and an item's
 * detail, which copies a code and hands off to the shop app, then the promo dialogs at today's
 * levels, feedback with its ten-minute throttle, the about page and the two exit paths. Helpers
 * stand between the tests and Android: clip reads the system clipboard, row forces a very tall
 * layout so a given position has a view, exitDuring swaps in a SecurityManager so System.exit can
 * be observed, list and detail build activities from intents, and countdown flattens the coupon
 * line. The last tests cover paging with its footer, the coupon countdown's format and its stop on
 * destroy, a failed category request, and the wrapping pager.
 */
package com.qf.thdwj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.qf.thdwj.activitys.AboutUsActivity;
import com.qf.thdwj.activitys.MainActivity;
import com.qf.thdwj.activitys.SuggestActivity;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.commodity.ClassifyInfoEntity;
import com.qf.thdwj.commodity.ClassifyListActivity;
import com.qf.thdwj.commodity.CommodityClassifyActivity;
import com.qf.thdwj.commodity.CommodityDetailActivity;
import com.qf.thdwj.commodity.CycleViewPager;
import com.qf.thdwj.commodity.DetailVpAdapter;
import com.qf.thdwj.dialogs.GzhDialog;
import com.qf.thdwj.dialogs.SuperGetRedBagDialog;
import com.qf.thdwj.dialogs.TaoBaoDialog;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The shop, promo dialogs, feedback, about-us and exit. */
public class ShopTest extends AppTestBase {

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Expects something copied already: the first item of the primary clip is read as text.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Row `pos`, laid out on a long page. */
    private static View row(RecyclerView rv, int pos) {
        // 480 | EXACTLY builds a MeasureSpec by hand, size in the low bits and mode in the top
        // ones; the 100000 px height lets every row lay out, so even position 30 of the paged list
        // has a view holder.
        rv.measure(480 | View.MeasureSpec.EXACTLY, 100000 | View.MeasureSpec.EXACTLY);
        rv.layout(0, 0, 480, 100000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void shopShowsTabsCategoriesPagesAndDetail() {
        MainActivity main = bound();
        click(main.findViewById(R.id.taobao));
        CommodityClassifyActivity shop = next(main, CommodityClassifyActivity.class);
        ViewPager vp = shop.findViewById(R.id.vp);
        waitFor(() -> vp.getAdapter() != null);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals("精选", vp.getAdapter().getPageTitle(0));
        RecyclerView cats = vp.getChildAt(0).findViewById(R.id.rv);
        waitFor(() -> cats.getAdapter() != null);
        assertEquals(3, cats.getAdapter().getItemCount());
        View first = row(cats, 0);
        // The first category row holds six items in its nested list.
        assertEquals(6, ((RecyclerView) first.findViewById(R.id.item_rv)).getAdapter().getItemCount());

        click(first.findViewById(R.id.more_tv));
        ClassifyListActivity list = next(shop, ClassifyListActivity.class);
        RecyclerView rv = list.findViewById(R.id.list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // The first page of a category list holds ten items.
        assertEquals(10, rv.getAdapter().getItemCount());

        click(row(rv, 1));
        CommodityDetailActivity detail = next(list, CommodityDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // The indicator starts at the first of the item's two images.
        assertEquals("1/2", text(detail, R.id.vp_indicate_tv));
        assertEquals("热卖中", text(detail, R.id.state_tv));
        assertTrue(text(detail, R.id.from).length() > 0);

        install("com.taobao.taobao");
        // The reward-ad cache is awaited before tapping skip.
        waitFor(() -> !AdConfigManager.cacheRewardAdList.isEmpty());
        click(detail.findViewById(R.id.skip));
        // skip copies a code beginning with ￥, then starts an activity in the installed package.
        assertTrue(clip().startsWith("￥"));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("com.taobao.taobao", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void promoDialogsOpenTheShopOrCopyForWeChatAndLeadOnToTheRedBag() {
        // Level and today_level both 2, so the right answer brings TaoBaoDialog before the super
        // bag.
        server.player.level = server.player.today_level = 2;
        MainActivity main = bound();
        click(main.findViewById(R.id.answer_1)); // A, then B: one of them is right
        click(main.findViewById(R.id.answer_2));
        assertNull(dialog(main, SuperGetRedBagDialog.class));
        click(dialogView(dialog(main, TaoBaoDialog.class), R.id.goto_wx));
        next(main, CommodityClassifyActivity.class);
        // The super bag follows once the promo has sent the user to the shop.
        waitFor(() -> dialog(main, SuperGetRedBagDialog.class) != null);

        click(main.findViewById(R.id.gzh));
        GzhDialog gzh = dialog(main, GzhDialog.class);
        click(dialogView(gzh, R.id.goto_wx));
        // Without com.tencent.mm installed, goto_wx only copies the name and starts nothing; once
        // installed, the same button also launches it.
        assertEquals("巅峰之港", clip());
        assertNull(shadowOf(main).getNextStartedActivity());
        install("com.tencent.mm");
        click(dialogView(gzh, R.id.goto_wx));
        assertEquals("com.tencent.mm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void feedbackIsSentAndKeptThenThrottled() {
        MainActivity main = bound();
        click(main.findViewById(R.id.kefu));
        SuggestActivity suggest = next(main, SuggestActivity.class);
        click(suggest.findViewById(R.id.post));
        // Empty text is refused with a toast and nothing is sent.
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        ((TextView) suggest.findViewById(R.id.et)).setText("题目太少");
        click(suggest.findViewById(R.id.post));
        assertTrue(suggest.isFinishing());
        // Sending finishes the screen at once, while the request lands later, hence the wait on
        // the server's stored feedback.
        waitFor(() -> server.player.feedback.size() == 1);
        assertEquals("题目太少", server.player.feedback.get(0)[0]);
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("Api/ApiFeedBack")).count());

        click(main.findViewById(R.id.kefu));
        // A second open inside the throttle only toasts and starts nothing.
        assertEquals("反馈已收到，请不要重复提交", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void feedbackOpensAgainAfterTenMinutes() {
        MainActivity main = bound();
        // 600_000 ms is ten minutes: a post 9 min 58 s ago still blocks, while one 10 min and 1 ms
        // ago lets the screen open.
        SharedPreferencesUtil.putLong("last_post_suggest", System.currentTimeMillis() - 600_000 + 2000);
        click(main.findViewById(R.id.kefu));
        assertNull(shadowOf(main).getNextStartedActivity());
        SharedPreferencesUtil.putLong("last_post_suggest", System.currentTimeMillis() - 600_000 - 1);
        click(main.findViewById(R.id.kefu));
        next(main, SuggestActivity.class);
    }

    @Test
    public void headerOpensAboutUs() {
        MainActivity main = bound();
        click(main.findViewById(R.id.headRl));
        AboutUsActivity about = next(main, AboutUsActivity.class);
        View v = about.getWindow().getDecorView();
        // The window's whole text holds the app name, and the version view holds VERSION_NAME.
        assertTrue(shadowOf(v).innerText().contains(main.getString(R.string.app_name)));
        assertTrue(text(v, R.id.about_version_tv).contains(BuildConfig.VERSION_NAME));
        click(about.findViewById(R.id.about_back));
        assertTrue(about.isFinishing());
    }

    /** Runs `run` with System.exit turned into an exception; gives "exit <status>", or null when nothing exited. */
    private static String exitDuring(ThrowingRunnable run) {
        // The previous manager is kept and restored in finally, so later tests run without the
        // throwing one.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only exit is stopped.
            @Override public void checkPermission(Permission perm) {}

            // The status goes into the message, so exit(0) comes back as "exit 0".
            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } catch (Throwable t) {
            // Anything but the exit, a failed assertion inside run included, is rethrown as
            // AssertionError and fails the test.
            throw new AssertionError(t);
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void backTwiceExitsAndClearTopReportsTheAdLimitThenExits() {
        MainActivity main = bound();
        assertFalse(main.findViewById(R.id.debug_view).isShown()); // isTestModel is false
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press toasts; after more than a second the next press counts as a first press
        // and toasts again; the third, straight after, finishes the screen and exits with status
        // 0.
        assertEquals("exit 0", exitDuring(() -> {
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
            Thread.sleep(1100); // the app reads the real clock
            ShadowToast.reset();
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(main.isFinishing());
            // The exit comes after the finish, so idle lets that queued work run while the exit is
            // still guarded.
            idle(600);
        }));

        MainActivity again = bound();
        Intent intent = new Intent(again, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("exit 0", exitDuring(() -> {
            // onNewIntent is protected, so a CLEAR_TOP intent is delivered by reflection; this
            // path also exits 0 and leaves ad_req_status false on the server.
            ReflectionHelpers.callInstanceMethod(again, "onNewIntent", ClassParameter.from(Intent.class, intent));
            waitFor(again::isFinishing);
        }));
        assertTrue(again.isFinishing());
        assertFalse(server.player.ad_req_status);
    }

    private static void toBottom(RecyclerView rv) {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // 3000 of idle lets the smooth scroll finish and any load at the end of the list run.
        idle(3000);
    }

    private static ClassifyListActivity list(String id, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClassifyListActivity.class);
        // Without extras the list gets no category id or name, which the last part of the paging
        // test uses.
        if (id != null) i.putExtra("classify_id", id).putExtra("classify_name", name);
        return Robolectric.buildActivity(ClassifyListActivity.class, i).setup().get();
    }

    @Test
    public void pagingStopsAtTheEndWithAFooterAndNoExtrasShowTheError() {
        ClassifyListActivity list = list("21", "厨具");
        RecyclerView rv = list.findViewById(R.id.list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        List<String> inserted = new ArrayList<>();
        // Each insertion is logged as start+count, to tell new rows from changed ones.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // n of 20, 30 and 40 expects 20, 30 and then 31 rows, as Math.min caps 40 at 31: 30 items
        // plus the footer at position 30.
        for (int n = 20; n <= 40; n += 10) {
            int count = Math.min(n, 31);
            toBottom(rv);
            waitFor(() -> rv.getAdapter().getItemCount() == count);
        }
        assertEquals(Arrays.asList("10+10", "20+10"), inserted); // later pages are new rows, not changed ones
        assertEquals("没有更多了", ((TextView) row(rv, 30)).getText().toString());
        // One more scroll at the end adds nothing and sends no page=5 request.
        toBottom(rv);
        idle(500);
        assertEquals(31, rv.getAdapter().getItemCount());
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("page=5")));

        ClassifyListActivity none = list(null, null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.error_tv).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.list_rv).getVisibility());
        // Tapping the error view finishes the screen.
        click(none.findViewById(R.id.error_tv));
        assertTrue(none.isFinishing());
    }

    /** The detail page of an item whose coupon ends `left` ms from now, once the server answered. */
    private static ActivityController<CommodityDetailActivity> detail(long left) {
        // Gson reads the unquoted keys and single quotes leniently; coupon_end_time is the current
        // time plus left, in milliseconds.
        ClassifyInfoEntity e = new Gson().fromJson("{id:'11001',sort_url:'s',pict_url:'//127.0.0.1/img/1.png',small_images:[],coupon_end_time:"
                + (System.currentTimeMillis() + left) + "}", ClassifyInfoEntity.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("BEAN", e);
        ActivityController<CommodityDetailActivity> d = Robolectric.buildActivity(CommodityDetailActivity.class, i).setup();
        waitFor(() -> d.get().findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        return d;
    }

    /** The coupon line as shown, e.g. "热卖中12天03:04:45". */
    private static String countdown(ActivityController<CommodityDetailActivity> d) {
        // The parent's whole text with spaces dropped, so parts held in separate views read as one
        // string.
        return shadowOf((View) d.get().findViewById(R.id.state_tv).getParent()).innerText().replace(" ", "");
    }

    @Test
    public void countdownSplitsEachUnitIntoTwoDigitsOrShowsEnded() {
        // the app reads the real clock: a minute's slack for the seconds
        assertEquals("热卖中12天03:04:", countdown(detail(((12 * 24 + 3) * 60 + 5) * 60_000L - 100)).substring(0, 12));
        // (62+1) minutes less 100 ms is 1 h 2 min 59.9 s; with no days the line starts at the
        // hours, and 9 characters hold the label, 01: and 02:.
        assertEquals("热卖中01:02:", countdown(detail((62 + 1) * 60_000L - 100)).substring(0, 9));
        // An end time already past shows the ended label with all zeros.
        assertEquals("已结束00:00:00", countdown(detail(-1000)));
    }

    @Test
    public void leavingTheDetailPageStopsItsCountdown() {
        ActivityController<CommodityDetailActivity> d = detail(3_600_000);
        // The private handler and runnable are read by reflection to check the tick is queued
        // before destroy and gone after.
        Handler h = ReflectionHelpers.getField(d.get(), "mHandler");
        Runnable tick = ReflectionHelpers.getField(d.get(), "mRunnable");
        assertTrue(h.hasCallbacks(tick));
        d.pause().stop().destroy();
        assertFalse(h.hasCallbacks(tick));
    }

    @Test
    public void aFailedCategoryListIsReported() {
        NetWorkUtil.sBaseUrl = "http://127.0.0.1:1/"; // nothing listens there: the request fails as offline
        Robolectric.buildActivity(CommodityClassifyActivity.class).setup();
        // The failure arrives asynchronously, so the toast is polled for.
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cyclePagerWrapsOverItsEndPagesWithMorePagesThanViews() {
        CycleViewPager vp = new CycleViewPager(RuntimeEnvironment.getApplication());
        // five pages and a wrap page at each end
        vp.setAdapter(new DetailVpAdapter(RuntimeEnvironment.getApplication(), Collections.nCopies(7, "//127.0.0.1/img/1.png")));
        // Set as the content of a started activity so the pager measures and lays out.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(vp);
        idle(100);
        // Page 1 is the first real page.
        vp.setCurrentItem(1, false);
        // Scrolling to wrap page 0 must land on the last real page 5, and to wrap page 6 on the
        // first real page 1.
        for (int[] wrap : new int[][]{{0, 5}, {6, 1}}) {
            vp.setCurrentItem(wrap[0], true);
            idle(1000);
            vp.computeScroll(); // nothing draws here: the scroll's last step,
            vp.computeScroll(); // then its end
            idle(100);
            assertEquals(wrap[1], vp.getCurrentItem());
        }
    }
}
