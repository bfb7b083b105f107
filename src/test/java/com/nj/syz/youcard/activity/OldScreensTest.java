/*
 * Robolectric tests open two groups of screens straight from Intents after a demo login, and check
 * what each one shows. The trading checks compare against the stub server's reply to the same call
 * the screen makes, so no volume figure is written into the test. page turns the screen's
 * ViewPager and gathers the texts of one fragment class. firstPeriod builds the two texts the
 * first row should read. The plain pages are checked for their exact texts, an edit that keeps the
 * screen open, and a date picker result.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.fragment.trade.DayTradingFragment;
import com.nj.syz.youcard.fragment.trade.MonthTradingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Screens of an older version that nothing starts: the old trading screen and the plain pages. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /** Turns the old trading screen to the tab and returns the texts its page shows. */
    private static List<String> page(Host host, MyTradingActivity screen, int tab, Class<? extends Fragment> type) {
        ((ViewPager) screen.findViewById(R.id.activity_my_trade_vp)).setCurrentItem(tab);
        // Pumping lets the newly selected page attach and its request return before its views are
        // read.
        host.pump(1500);
        List<String> texts = new ArrayList<>();
        // Every fragment of the requested class in the manager adds its texts, in manager order,
        // so callers compare only the first two entries.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                texts.addAll(Host.visibleTexts(f.getView()));
            }
        }
        return texts;
    }


    /** The first period of the server's trade volume list and its total, as the screen writes them. */
    private static List<String> firstPeriod(Host host, String types, String agentId) {
        // Asks the same endpoint for page 1 and takes map.list[0]; an empty list throws here
        // instead of failing an assertion.
        JsonObject first = host.api("transaction/user/queryTransactionTimeList", "types", types,
                "pageNo", "1", "agentId", agentId).getAsJsonObject("map").getAsJsonArray("list").get(0).getAsJsonObject();
        // The amount goes through Double.toString and BigDecimal before 元 is appended, e.g. 1234.5
        // becomes "1234.5元", matching the screen's text for the first row.
        return Arrays.asList(first.get("time").getAsString(),
                new java.math.BigDecimal(Double.toString(first.get("amount").getAsDouble())) + "元");
    }

    @Test
    public void oldTradingScreenShowsTheVolumeByMonthAndDayOfTheAgentOrOneBelow() {
        Host host = Host.get();
        host.loginAsDemo();
        // With no UserId extra the screen's figures must equal the server's answer for agentId
        // "0".
        MyTradingActivity mine = host.open(MyTradingActivity.class, new Intent());
        host.pump(1500);
        // Besides the title, the screen must show both tab labels before any tab is turned.
        assertTrue(Host.visibleTexts(mine).containsAll(Arrays.asList("我的交易", "月", "日")));
        // Tab 0 holds the monthly fragment and tab 1 the daily one; subList(0, 2) is the first
        // row's period and amount.
        List<String> months = page(host, mine, 0, MonthTradingFragment.class);
        assertEquals(firstPeriod(host, "month", "0"), months.subList(0, 2));
        List<String> days = page(host, mine, 1, DayTradingFragment.class);
        assertEquals(firstPeriod(host, "day", "0"), days.subList(0, 2));

        // A UserId extra moves the request to that agent; the differing amount below shows the
        // screen did not reuse the first screen's figures.
        MyTradingActivity partner = host.open(MyTradingActivity.class, new Intent().putExtra("UserId", "1002"));
        List<String> partnerMonths = page(host, partner, 0, MonthTradingFragment.class);
        assertEquals(firstPeriod(host, "month", "1002"), partnerMonths.subList(0, 2));
        assertTrue(!months.get(1).equals(partnerMonths.get(1)));

        // An agent outside the team: the server refuses, the page stays empty.
        MyTradingActivity stranger = host.open(MyTradingActivity.class, new Intent().putExtra("UserId", "1"));
        List<String> refused = page(host, stranger, 0, MonthTradingFragment.class);
        // The refusal reaches the user only as a toast, and the list falls back to its empty text.
        assertEquals("该代理不在您的团队中", toastText());
        assertTrue(refused.contains("暂无交易"));
    }

    @Test
    public void plainPagesShowTheirTitlesAndTheWithdrawalProblemTakesADate() {
        Host host = Host.get();
        host.loginAsDemo();
        // Each of these pages must show exactly its title and nothing else.
        assertEquals(Arrays.asList("星辰成长史"), Host.visibleTexts(host.open(BaiYiGrowActivity.class, new Intent())));
        assertEquals(Arrays.asList("商户收款"), Host.visibleTexts(host.open(MerchantGatherActivity.class, new Intent())));
        assertEquals(Arrays.asList("交易丢失"), Host.visibleTexts(host.open(TerminalTradingActivity.class, new Intent())));
        // The title comes from the profit_item_title extra, and with no rows the empty-state text
        // follows it.
        TeamBuildActivity empty = host.open(TeamBuildActivity.class, new Intent().putExtra("profit_item_title", "团队建设"));
        assertEquals(Arrays.asList("团队建设", "暂无团队建设"), Host.visibleTexts(empty));

        ChangeInfoActivity edit = host.open(ChangeInfoActivity.class, new Intent());
        ((EditText) edit.findViewById(R.id.change_info_edit)).setText("新昵称");
        // Submitting must leave the screen open and keep the typed name in view; only the
        // common_img tap finishes it.
        edit.findViewById(R.id.change_info_btn_submit).performClick();
        assertTrue(!edit.isFinishing() && Host.visibleTexts(edit).containsAll(Arrays.asList("修改信息", "新昵称")));
        edit.findViewById(R.id.common_img).performClick();
        assertTrue(edit.isFinishing());

        WithdrawUnNormalActivity problem = host.open(WithdrawUnNormalActivity.class, new Intent());
        assertEquals("提现异常", ((TextView) problem.findViewById(R.id.common_tv1)).getText().toString());
        // Tapping the date field opens a DatePickerDialog, found as the latest dialog.
        problem.findViewById(R.id.withdrawal_unnormal_tv_data).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picker months start at zero, so month 2 is expected back as 3月 in the field's text.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(100);
        assertEquals("2024年3月5日", ((TextView) problem.findViewById(R.id.withdrawal_unnormal_tv_data)).getText().toString());
    }
}
