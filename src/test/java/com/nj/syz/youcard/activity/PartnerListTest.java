/*
 * Tests open the team list from the main screen's ally tab and check it against direct calls to
 * sys/user/queryPartnerMap and sys/user/queryAgentInfo, made with the parameters each screen
 * action is expected to send. openList does the login and navigation, filter drives the pop-up's
 * ListView, and assertFigures with right reads the four figure rows of a detail fragment. The last
 * test stops the stub server and starts a new one on the same port, reassigning host.server, so
 * the reload must reach the new instance.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.row;
import static com.nj.syz.youcard.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.fragment.PartnerDetailFragment;
import com.nj.syz.youcard.fragment.PartnerMonthFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** My team from the ally tab: the list with its filter pop-up and search, and one partner's figures by day and month. */
@RunWith(RobolectricTestRunner.class)
public class PartnerListTest {

    @Test
    public void allyTeamListsMyPartnersSearchAndFilterReachTheServerAndRowsOpenAndCall() {
        Host host = Host.get();
        Activity list = openList(host);
        RecyclerView rows = list.findViewById(R.id.partner_list_rv);
        // The unfiltered reply carries both the total in banseMap.allCount and the rows, and the
        // screen must agree on each.
        JsonObject all = host.api("sys/user/queryPartnerMap");
        assertTrue(Host.visibleTexts(list).contains(
                "总计人数: " + all.getAsJsonObject("banseMap").get("allCount").getAsInt() + "位"));
        assertEquals(all.getAsJsonArray("list").size(), rows.getAdapter().getItemCount());

        EditText search = list.findViewById(R.id.partner_list_et_search);
        search.setText("陈晨");
        // Search fires from the keyboard's search action, not a button, and must narrow the list
        // to the single match.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.pump(1500);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("陈晨", text(row(rows, 0), R.id.partner_list_item_name));

        // 未实名 sends the Chinese filter value in the query string.
        filter(host, list, 5);
        // Entry 5 must send realName 未认证, while the rows and the header label show 未实名.
        JsonArray unverified = host.api("sys/user/queryPartnerMap", "realName", "未认证").getAsJsonArray("list");
        assertEquals(unverified.size(), rows.getAdapter().getItemCount());
        assertEquals(unverified.get(0).getAsJsonObject().get("agentName").getAsString(),
                text(row(rows, 0), R.id.partner_list_item_name));
        assertEquals("未实名", text(row(rows, 0), R.id.partner_list_item_tv_des));
        // The header label takes the chosen filter's name, which tells the user which filter is
        // on.
        assertEquals("未实名", ((TextView) list.findViewById(R.id.common_tv2)).getText().toString());

        ((SmartRefreshLayout) list.findViewById(R.id.partner_list_refresh)).h();
        host.pump(1500);
        assertEquals(unverified.size(), rows.getAdapter().getItemCount());

        JsonObject partner = unverified.get(0).getAsJsonObject();
        row(rows, 0).findViewById(R.id.partner_list_item).performClick();
        // The row hands its agentId and headImg to the detail screen as pld_ extras.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PartnerListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(partner.get("agentId").getAsString(), detail.getStringExtra("pld_agentId"));
        assertEquals(partner.get("headImg").getAsString(), detail.getStringExtra("pld_icon_url"));

        // With CALL_PHONE granted, the phone icon must start ACTION_CALL directly on the partner's
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(rows, 0).findViewById(R.id.partner_list_item_img_phone).performClick();
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + partner.get("phone").getAsString(), call.getDataString());
    }

    @Test
    public void partnerDetailShowsTheHeaderAndTheFiguresOfADayAndAMonthAndCalls() {
        Host host = Host.get();
        Activity list = openList(host);
        row(list.findViewById(R.id.partner_list_rv), 0).findViewById(R.id.partner_list_item).performClick();
        PartnerListDetailActivity detail = (PartnerListDetailActivity) host.follow();
        host.pump(1000);
        // The agent is taken from the extra the row passed, so the expectations follow whichever
        // partner sits first.
        String agentId = detail.getIntent().getStringExtra("pld_agentId");
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());

        // The header and the day fragment first show today's figures, so the expected reply is
        // asked for today's date.
        JsonObject today = host.api("sys/user/queryAgentInfo", "agentId", agentId, "types", "day",
                "time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(today.get("agentName").getAsString(), text(detail, R.id.partner_detail_name));
        assertEquals(today.get("realName").getAsString(), text(detail, R.id.partner_detail_certification));
        assertEquals(today.get("agentCount").getAsString(), text(detail, R.id.partner_detail_order_num));
        assertEquals(today.get("merchantCount").getAsString(), text(detail, R.id.partner_detail_merchant_num));
        assertEquals(today.get("lv").getAsString(), text(detail, R.id.partner_detail_level));
        Fragment days = fragment(detail, PartnerDetailFragment.class);
        assertFigures(today, days);

        ((TabLayout) days.getView().findViewById(R.id.partner_detail_tablayout1)).getTabAt(0).select();
        host.pump(1000);
        assertFigures(host.api("sys/user/queryAgentInfo", "agentId", agentId, "types", "day", "time", month + "-01"), days);

        // The month button switches to PartnerMonthFragment, whose figures come from types month
        // and a yyyy-MM time.
        detail.findViewById(R.id.partner_detail_btn_month).performClick();
        host.pump(1000);
        assertFigures(host.api("sys/user/queryAgentInfo", "agentId", agentId, "types", "month", "time", month),
                fragment(detail, PartnerMonthFragment.class));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.partner_detail_img_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String phone = today.get("phone").getAsString();
        // The dialog splits the number 3-4-rest, e.g. 12345678901 becomes "123 4567 8901"; a
        // number under seven digits would throw here.
        assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7),
                ((TextView) dialog.findViewById(R.id.partner_dialog_phone)).getText().toString());
        dialog.findViewById(R.id.partner_dialog_call).performClick();
        assertEquals("tel:" + phone, shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void filtersLabelRowsANameNotFoundIsEmptyStrangersAreRefusedAndANetworkFailureOffersReload() {
        Host host = Host.get();
        Activity list = openList(host);
        RecyclerView rows = list.findViewById(R.id.partner_list_rv);

        // Entry 1 must sort by partnerCount DESC, and each row shows that count with the unit 人.
        filter(host, list, 1);
        JsonObject biggest = host.api("sys/user/queryPartnerMap", "partnerCount", "DESC")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(biggest.get("agentName").getAsString(), text(row(rows, 0), R.id.partner_list_item_name));
        assertEquals(biggest.get("partnerCount").getAsString(), text(row(rows, 0), R.id.partner_list_item_tv_des));
        assertEquals("人", text(row(rows, 0), R.id.partner_list_item_tv_type));
        // Entry 6 sends realName "slient" as written, and its rows show 唤醒.
        filter(host, list, 6);
        assertEquals(host.api("sys/user/queryPartnerMap", "realName", "slient").getAsJsonArray("list").size(),
                rows.getAdapter().getItemCount());
        assertEquals("唤醒", text(row(rows, 0), R.id.partner_list_item_tv_des));
        filter(host, list, 0);
        // With entry 0 the row's item_ll block is hidden.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.partner_list_item_ll).getVisibility());

        EditText search = list.findViewById(R.id.partner_list_et_search);
        search.setText("无此人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.pump(1500);
        // A name the server does not know leaves the list empty and shows the not-found text.
        assertTrue(Host.visibleTexts(list).contains("暂未查询到合伙人数据"));

        // A partner outside my team: the detail shows the server's refusal.
        host.open(PartnerListDetailActivity.class, new Intent().putExtra("pld_agentId", "1"));
        host.pump(1000);
        assertEquals("该伙伴不在您的团队中", Host.toastText());

        // The server goes away: the error page offers a reload, which reaches the server once it is back.
        int port = host.server.port();
        host.server.stop();
        filter(host, list, 0);
        // With no server, a filter request fails and shows the network toast while the error page
        // appears.
        assertEquals("网络连接失败,请检查网络设置", Host.toastText());
        host.server = StubServer.start(port);
        list.findViewById(R.id.btn_reload).performClick();
        host.pump(1500);
        // The login-expired reply can only come from the new server, which proves the reload sent
        // a fresh request.
        assertEquals("登录已失效，请重新登录", Host.toastText());
    }

    /**
     * Logs in, taps the ally tab, then the third grid tile, and waits for the list to load.
     */
    private static Activity openList(Host host) {
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_ally).performClick();
        host.pump(500);
        main.findViewById(R.id.ally_grid3).performClick();
        Activity list = host.follow();
        host.pump(1500);
        return list;
    }

    /** Opens the filter pop-up and taps the entry at the position. */
    private static void filter(Host host, Activity list, int position) {
        list.findViewById(R.id.common_tv2).performClick();
        // The pop-up is found as the application's latest PopupWindow, so it must be the last one
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = popup.getContentView().findViewById(R.id.partner_list_popup_list);
        // No row view is passed; the position doubles as the item id.
        entries.performItemClick(null, position, position);
        host.pump(1500);
    }

    /**
     * Counts get the units 人 and 户, while amounts must read as String.valueOf of the double, e.g.
     * 12.0 shows "12.0".
     */
    private static void assertFigures(JsonObject server, Fragment figures) {
        assertEquals(server.get("addAgentCount").getAsInt() + "人", right(figures, R.id.stv_pld_tv1));
        assertEquals(server.get("addMerchantCount").getAsInt() + "户", right(figures, R.id.stv_pld_tv2));
        assertEquals(String.valueOf(server.get("addSelfAmount").getAsDouble()), right(figures, R.id.stv_pld_tv3));
        assertEquals(String.valueOf(server.get("addTeamAmount").getAsDouble()), right(figures, R.id.stv_pld_tv4));
    }

    /** The right-hand text of a SuperTextView row. */
    private static String right(Fragment figures, int id) {
        // A row's second child holds its right-hand text.
        return ((TextView) ((ViewGroup) figures.getView().findViewById(id)).getChildAt(1)).getText().toString();
    }

    /**
     * Returns the first fragment of the class in manager order, or null when none is attached, in
     * which case assertFigures fails with a NullPointerException.
     */
    private static Fragment fragment(PartnerListDetailActivity detail, Class<? extends Fragment> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

}
