/*
 * Reaches the merchant list from the ally tab's grid. It checks the list, its search, its
 * drop-down filters and one merchant's detail against the server API, queried with the same
 * parameters the screen should send. pick, tab, shownPopup and find walk the window's view tree to
 * work the drop-down tabs, which are found by their current labels. tapDay turns a day of the
 * current month into touch coordinates on the calendar's month view, so a date range can be picked
 * by tapping.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.row;
import static com.nj.syz.youcard.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrafen.calendarlibrary.CalendarView;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.DateUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My merchants from the ally tab: the list with its filters and search, and one merchant's detail and trades. */
@RunWith(RobolectricTestRunner.class)
public class MerchantListTest {

    @Test
    public void allyMerchantsListsMySearchFindsOneRefreshShowsAllAndRowOpensDetail() {
        Host host = Host.get();
        Activity list = openList(host);
        RecyclerView rows = list.findViewById(R.id.partner_list_rv);
        // The unfiltered query gives the expected count and order for the list as first shown.
        JsonArray all = host.api("merchant/user/queryMerchantMap").getAsJsonArray("list");
        assertEquals(all.size(), rows.getAdapter().getItemCount());
        assertEquals(String.valueOf(all.size()), text(list, R.id.partner_list_tv_all_merchants));
        assertEquals(all.get(0).getAsJsonObject().get("merchantName").getAsString(),
                text(row(rows, 0), R.id.merchant_list_merchant_name));

        EditText search = list.findViewById(R.id.merchant_list_et_search);
        search.setText("花店");
        // The search runs on the IME search action, not on the text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.pump(1500);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("悦心花店", text(row(rows, 0), R.id.merchant_list_merchant_name));
        assertEquals("已激活", text(row(rows, 0), R.id.merchant_list_state));

        row(rows, 0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the found merchant's reportId and terminal_type as string extras.
        assertEquals("4", detail.getStringExtra("reportId"));
        assertEquals("1", detail.getStringExtra("terminal_type"));

        // Pulling to refresh keeps the filters but not the search.
        ((SmartRefreshLayout) list.findViewById(R.id.partner_list_refresh)).h();
        host.pump(1500);
        // After the refresh the count is back to the full list, because the search text no longer
        // applies.
        assertEquals(all.size(), rows.getAdapter().getItemCount());
    }

    @Test
    public void merchantDetailShowsTheMerchantAndItsTradesThenTheTradesOfAPickedRange() {
        Host host = Host.get();
        Activity list = openList(host);
        EditText search = list.findViewById(R.id.merchant_list_et_search);
        search.setText("花店");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.pump(1500);
        row(list.findViewById(R.id.partner_list_rv), 0).performClick();
        MerchantDetailActivity detail = (MerchantDetailActivity) host.follow();
        host.pump(1000);

        // The detail is checked against the server, queried with the same reportId extra the
        // screen received.
        JsonObject info = host.api("merchant/user/queryMerchantByReportId",
                "reportId", detail.getIntent().getStringExtra("reportId")).getAsJsonObject("info");
        String sn = info.get("sn").getAsString();
        assertEquals(info.get("merchantName").getAsString(), text(detail, R.id.merchant_detail_tv_name));
        // isActivation 2 shows (已激活); any other value shows (未激活).
        assertEquals(sn + (info.get("isActivation").getAsInt() == 2 ? "(已激活)" : "(未激活)"),
                text(detail, R.id.merchant_detail_tv_sn));
        assertEquals(DateUtil.formatMoney(info.get("historyAmount").getAsDouble()),
                text(detail, R.id.merchant_detail_tv_histroy_monkey));
        // Empty dates mean no range. The total is kept so that the picked range below can be shown
        // to change it.
        assertTrades(host, detail, sn, "", "");
        String allTotal = text(detail, R.id.merchant_detail_tv_total);

        // The range from the first of this month to today, tapped in the calendar sheet.
        detail.findViewById(R.id.merchant_detail_rl_search).performClick();
        host.pump(300);
        // The calendar sheet is a DialogFragment added under the tag bottom_dialog.
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        CalendarView calendar = sheet.getDialog().findViewById(R.id.calendar_view);
        // The test takes the first child of the calendar's second child as the month pages, and
        // the last page as this month.
        ViewGroup months = (ViewGroup) ((ViewGroup) calendar.getChildAt(1)).getChildAt(0);
        View thisMonth = months.getChildAt(months.getChildCount() - 1);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        tapDay(thisMonth, 1);
        tapDay(thisMonth, today);
        host.pump(1000);
        // Dates are sent as yyyy-MM-dd; with today being the 7th, %02d pads the day to "07".
        String month = new SimpleDateFormat("yyyy-MM-").format(new Date());
        assertTrades(host, detail, sn, month + "01", month + String.format("%02d", today));
        // This holds only while this month's trades total differs from all of the merchant's
        // trades.
        assertNotEquals(allTotal, text(detail, R.id.merchant_detail_tv_total));
    }

    @Test
    public void filtersSortAndClearReachTheServerAndANameNotFoundShowsTheEmptyPageAndRowsCall() {
        Host host = Host.get();
        Activity list = openList(host);
        RecyclerView rows = list.findViewById(R.id.partner_list_rv);

        // 类型: the server's terminal types; the second one picked.
        JsonObject type = host.api("terminal/user/queryTerminalTypeList").getAsJsonArray("typeList").get(1).getAsJsonObject();
        pick(host, list, "类型", 1);
        assertTrue(Host.visibleTexts(list).contains(type.get("terminalName").getAsString()));
        // 交易: 月交易高到底 shows the month's amounts, highest first.
        pick(host, list, "交易", 0);
        JsonArray sorted = host.api("merchant/user/queryMerchantMap", "terminalType", type.get("terminalType").getAsString(),
                "thisMonthAmount", "DESC").getAsJsonArray("list");
        assertEquals(sorted.size(), rows.getAdapter().getItemCount());
        assertEquals(sorted.get(0).getAsJsonObject().get("merchantName").getAsString(),
                text(row(rows, 0), R.id.merchant_list_merchant_name));
        assertEquals("当月交易: ", text(row(rows, 0), R.id.merchant_list_tv_type));
        // The row shows the amount as Java's double-to-string of the server value.
        assertEquals(sorted.get(0).getAsJsonObject().get("thisMonthAmount").getAsDouble() + "",
                text(row(rows, 0), R.id.merchant_list_day_monkey));

        // Clearing the type and confirming lists every type again, still sorted.
        ((View) tab(list, type.get("terminalName").getAsString()).getParent()).performClick();
        shownPopup(list).findViewById(R.id.btn_merchant_list_clear).performClick();
        shownPopup(list).findViewById(R.id.btn_merchant_list_confirm).performClick();
        host.pump(1500);
        assertTrue(Host.visibleTexts(list).contains("类型"));
        JsonArray all = host.api("merchant/user/queryMerchantMap", "thisMonthAmount", "DESC").getAsJsonArray("list");
        assertEquals(all.size(), rows.getAdapter().getItemCount());
        // 已激活, then 全部商户, lists every merchant again.
        pick(host, list, "全部", 4);
        assertTrue(rows.getAdapter().getItemCount() < all.size());
        pick(host, list, "已激活", 2);
        assertEquals(all.size(), rows.getAdapter().getItemCount());

        // Here the permission is granted on the application, not on the activity as in
        // LegacyScreensTest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(rows, 0).findViewById(R.id.merchant_list_phone).performClick();
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + all.get(0).getAsJsonObject().get("phone").getAsString(), call.getDataString());

        EditText search = list.findViewById(R.id.merchant_list_et_search);
        search.setText("无此商户");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.pump(1500);
        // A name with no match shows the empty-page text, not an empty list alone.
        assertTrue(Host.visibleTexts(list).contains("暂未查询到商户数据"));

        // A merchant that is not mine: the detail shows the server's refusal.
        Intent other = new Intent().putExtra("reportId", "999").putExtra("terminal_type", "1");
        host.open(MerchantDetailActivity.class, other);
        host.pump(1000);
        assertEquals("商户不存在", text(ShadowToast.getLatestToast().getView(), R.id.tv_toast));
    }

    private static Activity openList(Host host) {
        // Starts from a fresh demo login; ally_grid2 on the ally tab opens the list, and the
        // activity that follow() returns is that list.
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_ally).performClick();
        host.pump(500);
        main.findViewById(R.id.ally_grid2).performClick();
        Activity list = host.follow();
        host.pump(1500);
        return list;
    }

    private static void assertTrades(Host host, MerchantDetailActivity detail, String sn, String from, String to) {
        // Empty from and to strings query the merchant's trades without a range, as the detail
        // shows them first.
        JsonObject trades = host.api("transaction/user/queryTranListBySn", "sn", sn, "startDate", from, "endDate", to);
        assertEquals(trades.getAsJsonArray("list").size(),
                ((RecyclerView) detail.findViewById(R.id.merchant_detail_rv)).getAdapter().getItemCount());
        assertEquals(DateUtil.formatMoney(trades.get("totalAmount").getAsDouble()), text(detail, R.id.merchant_detail_tv_total));
    }

    /** Opens the drop-down of the tab, taps the option at the position and confirms. */
    private static void pick(Host host, Activity list, String tabText, int position) {
        ((View) tab(list, tabText).getParent()).performClick();
        View popup = shownPopup(list);
        GridView options = popup.findViewById(R.id.merchant_list_gridview);
        // The option view is built from the grid's adapter at the position, and the position also
        // serves as the row id.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        popup.findViewById(R.id.btn_merchant_list_confirm).performClick();
        host.pump(1500);
    }

    private static View tab(Activity list, String text) {
        // Returns the first TextView in depth-first order whose text equals the label. If there is
        // none, callers fail on getParent with a NullPointerException.
        return find(list.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static View shownPopup(Activity list) {
        // isShown skips grids that are not on screen, so only the open drop-down's grid is found;
        // its parent holds the clear and confirm buttons.
        View grid = find(list.getWindow().getDecorView(), v -> v.getId() == R.id.merchant_list_gridview && v.isShown());
        return (View) grid.getParent();
    }

    /**
     * Searches depth-first, parent before children, and returns the first match, or null when
     * nothing in the tree matches.
     */
    private static View find(View view, java.util.function.Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the day in the calendar's month view, whose weeks start on the calendar's first day of the week. */
    private static void tapDay(View month, int day) {
        // Uses the current month, so it matches only while the last calendar page taken as this
        // month really is the current month.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The first term is how many days the 1st is past the first day of the week. For example,
        // a month starting on Wednesday (4) with weeks starting on Sunday (1) gives (4 - 1 + 7) %
        // 7 = 3, so day 10 has index 12.
        int index = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7 + day - 1;
        // index - day + 1 is that same offset, so this is the ceiling of (offset + days in month)
        // / 7. An offset of 3 with 31 days gives (3 + 31 + 6) / 7 = 5 week rows.
        int rows = (index - day + 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // Aims at the middle of the day's cell: index 12 lands in column 12 % 7 = 5 at 5.5/7 of
        // the width, and week row 12 / 7 = 1 at 1.5/5 of the height.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
        float y = (index / 7 + 0.5f) * month.getHeight() / rows;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, dispatched straight to the month
        // view.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
