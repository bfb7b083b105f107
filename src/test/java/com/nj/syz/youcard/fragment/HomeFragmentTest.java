/*
 * Robolectric tests of the home tab after a demo login. Many checks compare the screen with
 * host.api replies or with the session token saved through SharedPrefUtil. tap returns the intent
 * a click started, and screen reduces it to an activity name. The daily promotion pop-up depends
 * on the curDate preference: the first test sees the pop-up and then finds curDate set to today,
 * while the second stores today before login and sees none.
 */
package com.nj.syz.youcard.fragment;

import static com.nj.syz.youcard.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.MainActivity;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The home tab: what the server sends, and the screen each tap opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeShowsTheServerDataAndEachTapOpensItsScreen() throws Exception {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        String token = SharedPrefUtil.getString(main, "token");
        // The token is part of several expected URLs below, so an empty one would make those
        // checks meaningless.
        assertTrue(token.length() > 0);

        assertEquals(3, banner(main).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.home_rv)).getAdapter().getItemCount());
        List<String> texts = Host.visibleTexts(main);
        assertTrue(texts.containsAll(List.of("系统升级公告", "我的宝箱", "推荐办卡", "昨日数据")));
        JsonObject day = host.api("transaction/user/getIndexTransaction", "type", "1");
        assertEquals(DateUtil.formatMoney(day.get("teamAmountSum").getAsDouble()), text(main, R.id.home_child_tv1));
        assertEquals(day.get("merchantAddCount").getAsString(), text(main, R.id.home_child_tv3));
        // badge reads the message icon's num field, and 2 is the count expected from the test
        // server's data.
        assertEquals(2, badge(main.findViewById(R.id.img_home_msg)));
        assertEquals("李明", SharedPrefUtil.getString(main, "username"));

        // today's promotion pop-up leads to the shop
        Dialog promo = promoDialog();
        assertTrue(promo.isShowing());
        // Showing the pop-up stores today's date under curDate; the second test relies on this to
        // keep the pop-up hidden.
        assertEquals(DateUtil.formatDate(System.currentTimeMillis()), SharedPrefUtil.getString(main, "curDate"));
        assertEquals("MachineMaterialActivity", screen(tap(promo.findViewById(R.id.home_active_img))));
        assertFalse(promo.isShowing());

        Intent web = tap(banner(main).getChildAt(0));
        assertEquals("ActiveActivity", screen(web));
        assertEquals("bannerPage", web.getStringExtra("fromPageToActive"));
        // The expected URL is the server's base URL, then the banner path with the session token,
        // then cid 1 for the first banner.
        assertEquals(host.server.baseUrl() + "/index.php/Home/Banner/index/sessionid/" + token + "/cid/1",
                web.getStringExtra("ActiveUrl"));
        web = tap(((RecyclerView) main.findViewById(R.id.home_rv)).getChildAt(0).findViewById(R.id.home_rv_item_img));
        assertEquals("homeactive", web.getStringExtra("fromPageToActive"));
        assertTrue(web.getStringExtra("ActiveUrl").endsWith("/Home/Activity/index/sessionid/" + token));
        web = tap(main.findViewById(R.id.home_img4));
        assertEquals("保险专区", web.getStringExtra("HomeBankTitle"));
        assertTrue(web.getStringExtra("ActiveUrl").endsWith("/Home/Promo/index/id/4/uid/1001"));
        Intent notice = tap(main.findViewById(R.id.HomeMarqueeView));
        assertEquals("SystemInformDetailActivity", screen(notice));
        assertTrue(notice.getStringExtra("SystemDetailJumpUrL").endsWith("/sessionid/" + token + "/content_id/SN0001"));
        assertEquals("MessageManagerActivity", screen(tap(main.findViewById(R.id.img_home_msg))));

        RecyclerView grid = main.findViewById(R.id.home_gird_rv);
        List<String> opened = new ArrayList<>();
        Intent last = null;
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            // Each cell gets a fresh view holder of view type 0, bound to its position, so all
            // nine are tapped whether or not the grid has laid them out.
            RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(cell, position);
            last = tap(cell.itemView.findViewById(R.id.home_grid_rv_item));
            opened.add(screen(last));
        }
        assertEquals(List.of("UserTreasureActivity", "MyTradingNewActivity", "MerchantsReportedActivity",
                "MachineMaterialActivity", "MachinesBelongActivity", "CardFriendClassActivity", "SubmitRepairActivity",
                "QuickCardActivity", "ActiveActivity"), opened);
        // last holds the ninth cell's intent, which opens ActiveActivity with the title 商户进件.
        assertEquals("商户进件", last.getStringExtra("HomeBankTitle"));
    }

    @Test
    public void figuresToggleRefreshReloadsAndThePopUpComesOnceADay() throws Exception {
        Host host = Host.get();
        // Storing today as curDate before login marks the pop-up as already shown, so promoDialog
        // finds none.
        SharedPrefUtil.putString2(RuntimeEnvironment.getApplication(), "curDate",
                DateUtil.formatDate(System.currentTimeMillis()));
        MainActivity main = host.loginAsDemo();
        String token = SharedPrefUtil.getString(main, "token");

        assertNull(promoDialog());

        // the refresh icon switches between yesterday's and this month's figures
        main.findViewById(R.id.fragment_home_img_refresh).performClick();
        host.pump(1500);
        assertEquals("当月数据", text(main, R.id.fragment_home_tv_trading));
        JsonObject month = host.api("transaction/user/getIndexTransaction", "type", "2");
        assertEquals(DateUtil.formatMoney(month.get("teamAmountSum").getAsDouble()), text(main, R.id.home_child_tv1));
        assertEquals(month.get("agentAddCount").getAsString(), text(main, R.id.home_child_tv2));
        main.findViewById(R.id.fragment_home_img_refresh).performClick();
        host.pump(1500);
        assertEquals("昨日数据", text(main, R.id.fragment_home_tv_trading));

        // pull-to-refresh loads the head data again, in place of the old
        SmartRefreshLayout refresh = main.findViewById(R.id.home_smart_refresh);
        refresh.h();
        host.pump(1500);
        assertFalse(refresh.isRefreshing());
        // After the refresh the counts match the first load (9 grid cells, 2 activity items, 3
        // banners), so the reload replaced the lists instead of appending to them.
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.home_gird_rv)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.home_rv)).getAdapter().getItemCount());
        assertEquals(3, banner(main).getAdapter().getCount());

        // a banner without a page of its own leads to the shop
        assertEquals("MachineMaterialActivity", screen(tap(banner(main).getChildAt(1))));
    }

    private static ViewPager banner(MainActivity main) {
        // The first child of home_banner is the ViewPager whose adapter holds the banner pages.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
    }

    private static int badge(View numImage) {
        // Reads the view's private num field by reflection, as the icon shows the count only
        // through drawing.
        return ReflectionHelpers.getField(numImage, "num");
    }

    /** The daily promotion pop-up, when one was shown. */
    private static Dialog promoDialog() {
        // A dialog counts as the pop-up when it contains home_active_img; if no shown dialog does,
        // the method returns null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.home_active_img) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the view; returns the screen it started (null for none). */
    private static Intent tap(View view) {
        // drainStarted runs before the click, so getNextStartedActivity reports this tap's intent
        // and not one left by an earlier tap.
        Host.drainStarted();
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // For a component such as .activity.MachineMaterialActivity, the short class name loses
        // its .activity. prefix and leaves MachineMaterialActivity; the intent must not be null.
        return intent.getComponent().getShortClassName().replace(".activity.", "");
    }
}
