/*
 * Robolectric test of the ally tab after a demo login. Each figure on screen is compared with the
 * same request sent directly to the test server through host.api, with type 1 for yesterday and
 * type 2 for this month. assertFigures formats amounts with DateUtil.formatMoney so that both
 * sides match, and the period and label texts show which request the tab made.
 */
package com.nj.syz.youcard.fragment;

import static com.nj.syz.youcard.Host.text;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.MainActivity;
import com.nj.syz.youcard.util.DateUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ally tab: own and team figures of yesterday or this month, as the server counts them. */
@RunWith(RobolectricTestRunner.class)
public class AllyFragmentTest {

    @Test
    public void allyTabShowsYesterdayTogglesToTheMonthAndRefreshesToYesterday() {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_ally).performClick();
        host.pump(1500);
        assertFigures(main, "昨日数据", "昨日自营商户交易总额 (元)", host.api("transaction/user/getEdxpand", "type", "1"));

        // ally_img_refresh switches from yesterday to this month, so the expected figures are now
        // fetched with type 2.
        main.findViewById(R.id.ally_img_refresh).performClick();
        host.pump(1500);
        assertFigures(main, "当月数据", "当月自营商户交易总额 (元)", host.api("transaction/user/getEdxpand", "type", "2"));

        ((SmartRefreshLayout) main.findViewById(R.id.ally_smart_refresh)).h();
        // After h() and a pump the tab shows yesterday again, even though the toggle last chose
        // the month.
        host.pump(1500);
        assertEquals("昨日数据", text(main, R.id.ally_tv_des));
    }

    private static void assertFigures(MainActivity main, String period, String ownLabel, JsonObject server) {
        JsonObject own = server.getAsJsonObject("personal");
        JsonObject team = server.getAsJsonObject("team");
        assertEquals(period, text(main, R.id.ally_tv_des));
        assertEquals(ownLabel, text(main, R.id.ally_item1_tv_des));
        // Amounts are compared as formatted money strings, and counts as the raw JSON values read
        // as strings.
        assertEquals(DateUtil.formatMoney(own.get("amount").getAsDouble()), text(main, R.id.ally_item1_tv_num));
        assertEquals(own.get("agentCount").getAsString(), text(main, R.id.ally_item1_tv_left_top));
        assertEquals(own.get("merchantCount").getAsString(), text(main, R.id.ally_item1_tv_right_top));
        assertEquals(DateUtil.formatMoney(team.get("amount").getAsDouble()), text(main, R.id.ally_item2_tv_num));
        assertEquals(team.get("agentCount").getAsString(), text(main, R.id.ally_item2_tv_left_top));
        assertEquals(team.get("merchantCount").getAsString(), text(main, R.id.ally_item2_tv_right_top));
    }
}
