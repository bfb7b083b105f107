/*
 * Tests reach each detail screen by tapping a tile on the main screen's profit tab, and compare it
 * with the stub server's reply to the endpoint that screen uses. fromProfitTab logs in and stores
 * the main activity in the main field; fromTab reuses it, so fromTab must run after fromProfitTab
 * in the same test. Private fields of the app's fragments and bars are read by name through
 * reflection. pickType drives the terminal-type pop-up of the merchant-expansion screens.
 */
package com.nj.syz.youcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.fragment.TeamPromoteFragment;
import com.nj.syz.youcard.fragment.TeamPromoteKyFragment;
import com.nj.syz.youcard.fragment.TeamPromoteLsFragment;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.view.ProfitProgressBar;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail screens behind the profit tab's tiles, each reached from the tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfitDetailTest {

    @Test
    public void merchantExpansionDetailShowsTheDaysAndFiltersByTerminalType() throws Exception {
        Host host = Host.get();
        Activity screen = fromProfitTab(host, R.id.profit_stv3);

        // Types 1 is the merchant-expansion listing; its first month and that month's first day
        // must both appear.
        JsonObject month = first(host.api("transaction/user/queryTradeSeparationList", "types", "1"));
        List<String> texts = Host.visibleTexts(screen);
        assertTrue(texts.contains("商户拓展明细"));
        assertTrue(texts.contains(month.get("time").getAsString()));
        assertTrue(texts.contains(month.getAsJsonArray("objList").get(0).getAsJsonObject().get("dayTime").getAsString()));
        assertTrue(shown(screen) instanceof TeamPromoteFragment);

        // Confirming with nothing picked keeps the list; 乐刷 (type 5) has its own rows, other types share one kind.
        PopupWindow pop = pickType(host, screen, -1);
        assertTrue(shown(screen) instanceof TeamPromoteFragment);
        GridView grid = pop.getContentView().findViewById(R.id.merchant_list_gridview);
        assertEquals(7, grid.getCount());
        // Grid indices are one below the terminal type, so index 4 selects type 5 and index 1
        // selects type 2.
        pickType(host, screen, 4);
        assertEquals("乐刷", ((TextView) screen.findViewById(R.id.team_promote_left_tv)).getText().toString());
        assertTrue(shown(screen) instanceof TeamPromoteLsFragment);
        assertTrue(Host.visibleTexts(screen).contains("乐刷VIP闪付"));
        pickType(host, screen, 0);
        assertTrue(shown(screen) instanceof TeamPromoteKyFragment);
        assertTrue(Host.visibleTexts(screen).contains("(卡友闪付)"));

        // Pulling up at the list's end asks for the next page; an empty page keeps the rows shown.
        View refresh = shown(screen).getView().findViewById(R.id.team_promote_refresh);
        RecyclerView list = refresh.findViewById(R.id.team_promote_rv);
        // Scrolling to the last row first lets the upward pull count as loading more rather than
        // refreshing.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.pump(200);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag from y 300 to y 100 within 50 ms pulls the list up past its end.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        host.pump(1500);
        // pageNo is read by reflection and must be 1 after the pull, while the rows from before
        // stay in view.
        assertEquals(1, field(shown(screen), "pageNo"));
        assertTrue(Host.visibleTexts(screen).contains("(卡友闪付)"));

        // the team's 瑞和宝 rows earn under 1 yuan a month, and they still show
        Activity team = fromTab(host, R.id.profit_stv4);
        pickType(host, team, 1);
        JsonObject small = first(host.api("transaction/user/queryTradeSeparationList", "types", "2", "terminalType", "2"));
        // Checks that the stub month really is under 1 yuan before checking that it still shows.
        assertTrue(small.get("amount").getAsDouble() < 1);
        assertTrue(Host.visibleTexts(team).contains(small.get("time").getAsString()));
    }

    @Test
    public void cashBackAndOtherRewardsShowTheServerRows() throws Exception {
        Host host = Host.get();
        Activity cashBack = fromProfitTab(host, R.id.profit_stv5);
        JsonObject month = first(host.api("flow/user/queryActivInfoList"));
        // Takes the first month, then its first day's first terminal, whose serial and amount must
        // be listed.
        JsonObject term = month.getAsJsonArray("objList").get(0).getAsJsonObject()
                .getAsJsonArray("terminalList").get(0).getAsJsonObject();
        List<String> texts = Host.visibleTexts(cashBack);
        assertTrue(texts.contains("激活返现明细"));
        // Amounts are formatted by Java's double-to-string, e.g. 50.0 shows as "激活收入:50.0元".
        assertTrue(texts.contains("激活收入:" + month.get("amount").getAsDouble() + "元"));
        assertTrue(texts.contains(term.get("sn").getAsString()));
        assertTrue(texts.contains("+" + term.get("amount").getAsDouble() + "元"));

        Activity other = fromTab(host, R.id.profit_stv7);
        JsonObject reward = first(host.api("flow/user/queryOtherAmountList"));
        texts = Host.visibleTexts(other);
        assertTrue(texts.contains("其他奖励明细"));
        assertTrue(texts.contains(reward.get("createTime").getAsString()));
        // accountType 9 is the 拉卡拉 box reward, an income (supportType 2) shows with a plus.
        assertTrue(texts.contains("拉卡拉宝盒奖励"));
        assertTrue(texts.contains("+" + reward.get("amount").getAsDouble() + "元"));
    }

    @Test
    public void activityPageAndTotalProfitWithSixMonthBars() throws Exception {
        Host host = Host.get();
        Activity page = fromProfitTab(host, R.id.profit_stv8);
        String url = shadowOf((WebView) page.findViewById(R.id.active_detail_wv)).getLastLoadedUrl();
        // The page's URL must end with the stored login token, passed as a sessionid path segment.
        assertTrue(url, url.endsWith("/sessionid/" + SharedPrefUtil.getString(page, "token")));

        Activity total = fromTab(host, R.id.profit_ll);
        JsonObject reply = host.api("flow/user/queryMonthProfitSumList");
        // The total must use the app's own DateUtil.formatMoney, so the test does not pin the
        // money format.
        assertEquals(DateUtil.formatMoney(reply.get("totalAmount").getAsDouble()),
                ((TextView) total.findViewById(R.id.total_profit_tv_money)).getText().toString());
        JsonArray months = reply.getAsJsonArray("monthList");
        int[] bars = {R.id.profit_pb1, R.id.profit_pb2, R.id.profit_pb3, R.id.profit_pb4, R.id.profit_pb5, R.id.profit_pb6};
        // The tallest bar is the largest of the first six months; the reply must hold at least
        // six.
        double max = 0;
        for (int k = 0; k < 6; k++) {
            max = Math.max(max, months.get(k).getAsJsonObject().get("amount").getAsDouble());
        }
        for (int k = 0; k < 6; k++) {
            ProfitProgressBar bar = total.findViewById(bars[k]);
            double amount = months.get(k).getAsJsonObject().get("amount").getAsDouble();
            assertEquals(months.get(k).getAsJsonObject().get("month").getAsString(), field(bar, "dateText"));
            // A zero month shows "0" rather than "0.0"; other amounts use double-to-string, e.g.
            // 12.5 gives "12.5".
            assertEquals(amount == 0 ? "0" : amount + "", field(bar, "valueText"));
            // An empty month is a full grey bar; a small one still gets 40% so its label fits.
            int progress = (Integer) field(bar, "progress");
            // With amounts 0, 50 and 200, the 0 and 200 bars read 100, while 50 reads at least 40
            // and below 100.
            assertTrue(amount == 0 || amount == max ? progress == 100 : progress >= 40 && progress < 100);
        }
    }

    @Test
    public void cardReferralDetailByMonthAndDay() throws Exception {
        Host host = Host.get();
        Activity screen = fromProfitTab(host, R.id.profit_stv6);
        // This endpoint is asked for page 0, unlike the page 1 used elsewhere.
        JsonObject month = first(host.api("user/getRecommendCardList", "pageNo", "0"));
        JsonObject day = month.getAsJsonArray("objList").get(0).getAsJsonObject();
        List<String> texts = Host.visibleTexts(screen);
        assertTrue(texts.contains("推卡分润明细"));
        assertTrue(texts.contains(month.get("time").getAsString()));
        assertTrue(texts.contains("收入:" + month.get("amount").getAsDouble() + "元"));
        assertTrue(texts.contains(day.get("dayTime").getAsString()));
        assertTrue(texts.contains("自推办卡"));
        assertTrue(texts.contains(day.get("selfCount").getAsInt() + "张"));
    }

    /**
     * Set by fromProfitTab and read by fromTab; null until the first call.
     */
    private MainActivity main;

    /** Logs in, opens the profit tab and taps the tile; returns the screen it opens once loaded. */
    private Activity fromProfitTab(Host host, int tile) {
        // Each call logs in again before the profit tab is tapped.
        main = host.loginAsDemo();
        main.findViewById(R.id.rb_profit).performClick();
        host.pump(1000);
        return fromTab(host, tile);
    }

    private Activity fromTab(Host host, int tile) {
        // The tile's screen is followed from the started Intent and given time to load its first
        // reply.
        main.findViewById(tile).performClick();
        Activity screen = host.follow();
        host.pump(1500);
        return screen;
    }

    /** Opens the terminal-type pop-up, picks the type at the index (or none) and confirms. */
    private static PopupWindow pickType(Host host, Activity screen, int index) {
        screen.findViewById(R.id.team_promote_left_ll).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        // Clearing first means the earlier pick does not carry over into this one.
        content.findViewById(R.id.btn_merchant_list_clear).performClick();
        if (index >= 0) {
            GridView grid = content.findViewById(R.id.merchant_list_gridview);
            // A fresh cell view built by the adapter is passed, since the click listener may read
            // it.
            grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
        }
        content.findViewById(R.id.btn_merchant_list_confirm).performClick();
        host.pump(1500);
        // The pop-up is returned so the caller can inspect its grid after it closes.
        return pop;
    }

    /** The fragment the screen shows now. */
    private static Fragment shown(Activity screen) {
        Fragment shown = null;
        // Keeps the last non-hidden fragment in manager order, or null if all are hidden; the cast
        // means only MerchantsExpandActivity screens are accepted.
        for (Fragment f : ((MerchantsExpandActivity) screen).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }

    private static Object field(Object view, String name) throws Exception {
        // getDeclaredField searches only the object's own runtime class, so an inherited field
        // would throw NoSuchFieldException.
        Field f = view.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(view);
    }

    private static JsonObject first(JsonObject reply) {
        // Every reply checked here carries its rows under list, and an empty list throws rather
        // than failing an assertion.
        return reply.getAsJsonArray("list").get(0).getAsJsonObject();
    }
}
