/*
 * Robolectric tests of the profit tab. The first logs in as the demo agent and checks each row
 * against host.api("transaction/user/getIncome"), formatted as money does with
 * DateUtil.formatMoney plus 元. The second goes through splash and login with another account and
 * expects the withdrawable block to lead to real-name authentication. tap asserts the started
 * intent's class and returns the intent for its extras, and right reads the text in a row's second
 * child.
 */
package com.nj.syz.youcard.fragment;

import static com.nj.syz.youcard.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.ActiveCashBackActivity;
import com.nj.syz.youcard.activity.ActiveDetailActivity;
import com.nj.syz.youcard.activity.MainActivity;
import com.nj.syz.youcard.activity.MerchantsExpandActivity;
import com.nj.syz.youcard.activity.OtherRewardActivity;
import com.nj.syz.youcard.activity.RealAuthenNewActivity;
import com.nj.syz.youcard.activity.RecommendCardActivity;
import com.nj.syz.youcard.activity.SplashActivity;
import com.nj.syz.youcard.activity.TotalProfitActivity;
import com.nj.syz.youcard.activity.WithdrawalActivity;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profit tab: the figures the server sends, and where each tile leads. */
@RunWith(RobolectricTestRunner.class)
public class ProfitFragmentTest {

    @Test
    public void profitTabShowsTheIncomeAndEachTileOpensItsDetail() throws Exception {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_profit).performClick();
        host.pump(1500);

        JsonObject income = host.api("transaction/user/getIncome");
        // The reply's code must be 0000; if it isn't, the whole JSON becomes the assertion
        // message, so the server's error shows up in the failure.
        assertTrue(income.toString(), "0000".equals(income.get("code").getAsString()));
        // These two totals are fixed expected strings rather than values formatted from the reply;
        // 3280.5 is the same balance the withdrawal tests start from.
        assertEquals("3280.5元", text(main, R.id.profit_withdrawal_monkey));
        assertEquals("36.00元", text(main, R.id.profit_tv_statistical_monkey));
        assertEquals(money(income, "selfAmount"), right(main, R.id.profit_stv3));
        assertEquals(money(income, "teamAmount"), right(main, R.id.profit_stv4));
        assertEquals(money(income, "cardAmount"), right(main, R.id.profit_stv6));
        assertEquals(money(income, "otherAmount"), right(main, R.id.profit_stv7));
        assertEquals(DateUtil.formatMoney(income.getAsJsonObject("teamMap").get("with").getAsDouble()),
                text(main, R.id.tv_bottom_num3));

        assertEquals("1", tap(main, R.id.profit_stv3, MerchantsExpandActivity.class).getStringExtra("type"));
        // Own and team income both open MerchantsExpandActivity and are told apart by the type
        // extra, 1 or 2.
        assertEquals("2", tap(main, R.id.profit_stv4, MerchantsExpandActivity.class).getStringExtra("type"));
        tap(main, R.id.profit_stv5, ActiveCashBackActivity.class);
        tap(main, R.id.profit_stv6, RecommendCardActivity.class);
        tap(main, R.id.profit_stv7, OtherRewardActivity.class);
        tap(main, R.id.profit_stv8, ActiveDetailActivity.class);
        tap(main, R.id.profit_ll, TotalProfitActivity.class);
        // The demo agent is verified, so the withdrawable block opens the withdrawal screen.
        tap(main, R.id.profit_top_item_rl, WithdrawalActivity.class);
    }

    @Test
    public void unverifiedAgentIsSentToRealNameAuthentication() {
        Host host = Host.get();
        // With the first-run flag cleared before the splash opens, the activity that follows after
        // the 3500 pump is the login screen the next lines fill in.
        SharedPrefUtil.putBoolean2(RuntimeEnvironment.getApplication(), "isFirstEnterApp", false);
        host.open(SplashActivity.class, new Intent());
        host.pump(3500);
        Activity login = host.follow();
        ((EditText) login.findViewById(R.id.login_et_number)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(Host.DEMO_PASSWORD);
        // 13800000003 is an account the test expects to be unverified, unlike the demo agent.
        login.findViewById(R.id.btn_login).performClick();
        host.pump(1500);
        MainActivity main = (MainActivity) host.follow();
        main.findViewById(R.id.rb_profit).performClick();
        host.pump(1500);

        Intent auth = tap(main, R.id.profit_top_item_rl, RealAuthenNewActivity.class);
        // The FromToRealAuthen extra names the profit fragment as the place the authentication was
        // started from.
        assertEquals("fragment_profit", auth.getStringExtra("FromToRealAuthen"));
    }

    /** Taps the view and returns the screen it started, which must be of the given class. */
    private static Intent tap(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        // Nothing is cleared first, so each call reads the oldest intent not yet taken; the click
        // must start an activity, or started is null.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The amount a SuperTextView row shows at its end. */
    private static String right(Activity activity, int id) {
        // The row's amount is its second child, at index 1, which must be a TextView.
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private static String money(JsonObject reply, String key) {
        return DateUtil.formatMoney(reply.get(key).getAsDouble()) + "元";
    }
}
