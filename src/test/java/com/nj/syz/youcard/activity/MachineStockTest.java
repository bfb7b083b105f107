/*
 * Tests the terminal screens by opening them directly and checking them against the server's
 * tables. row finds a table row by one field, and total sums a pie chart's values. The first test
 * runs a whole cycle: the stock view accepts the pending allotment NT0003 through its notices,
 * then queries a serial range, allots it to a partner and checks the new allotment row. The other
 * tests cover refused queries and allotments, accepting from the message list, counts by type and
 * the activation statistics links. Screens are chained with tapAndFollow, or next after a tap, and
 * pumped before their text is read.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.toastText;
import static com.nj.syz.youcard.activity.HomeMenuSteps.next;
import static com.nj.syz.youcard.activity.HomeMenuSteps.serverRows;
import static com.nj.syz.youcard.activity.HomeMenuSteps.tapAndFollow;
import static com.nj.syz.youcard.activity.ShopSteps.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The terminal screens that nothing starts: stock and allotment, accepting an allotment, counts by type, activation. */
@RunWith(RobolectricTestRunner.class)
public class MachineStockTest {

    /**
     * Returns the first row that has the key and whose value as a string equals the given one, or
     * null; rows without the key are skipped.
     */
    static JsonObject row(Host host, String table, String key, String value) {
        for (JsonObject r : serverRows(host, table)) {
            if (r.has(key) && value.equals(r.get(key).getAsString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void stockIsQueriedByRangeAndAllottedToAPartner() {
        Host host = Host.get();
        host.loginAsDemo();
        MachineManagerActivity manager = host.open(MachineManagerActivity.class, new Intent());
        host.pump(1000);
        // Before accepting NT0003 the stock shows 30 and 15 and lists KY00010001.
        assertTrue(Host.visibleTexts(manager).containsAll(Arrays.asList("30", "15", "KY00010001")));
        // NT0003 waits for the demo agent: 接收 opens the notices, and accepting it there closes them and reloads the stock
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        AllotInformActivity notices = next(host);
        host.pump(1000);
        // The first notice row's detail button opens the allotment detail.
        AllotDetailActivity detail = tapAndFollow(host, Host.row(notices.findViewById(R.id.recycleview), 0).findViewById(R.id.allot_detail));
        detail.findViewById(R.id.common_tv2).performClick();
        host.pump(1500);
        // Accepting from the detail finishes both the detail and the notices list opened from the
        // stock screen.
        assertTrue(detail.isFinishing() && notices.isFinishing());
        // The five terminals of NT0003 are added, so 30 becomes 35 and 15 becomes 20.
        assertTrue(Host.visibleTexts(manager).containsAll(Arrays.asList("35", "20")));

        MachineQueryActivity query = tapAndFollow(host, manager.findViewById(R.id.common_tv2));
        ((EditText) query.findViewById(R.id.my_machine_popup_start_num)).setText("KY00010007");
        ((EditText) query.findViewById(R.id.my_machine_popup_end_num)).setText("KY00010009");
        // The range KY00010007 to KY00010009 is inclusive, so the allot screen shows 3台.
        query.findViewById(R.id.machine_manager_btn_query).performClick();
        host.pump(1500);
        MachineAllotActivity allot = next(host);
        assertTrue(Host.visibleTexts(allot).containsAll(Arrays.asList("KY00010007", "KY00010009", "3台")));

        allot.findViewById(R.id.common_tv2).performClick();
        host.pump(1500);
        RecyclerView partners = sheet(allot).findViewById(R.id.my_machine_dialog_rv);
        // The partner list is measured and laid out by hand so it creates its rows; without it
        // getChildAt(0) finds no child.
        partners.measure(1000, 1000);
        partners.layout(0, 0, 1000, 1000);
        RadioButton first = partners.getChildAt(0).findViewById(R.id.my_machine_dialog_rb);
        String partner = first.getText().toString();
        first.performClick();
        // The reported button in the sheet opens a confirmation that names the chosen partner.
        sheet(allot).findViewById(R.id.my_machine_btn_reported).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(partner, ((TextView) confirm.findViewById(R.id.my_machine_allot_dialog_name)).getText().toString());
        confirm.findViewById(R.id.my_machine_allot_dialog_confirm).performClick();
        host.pump(1500);

        assertEquals("机具分配成功", toastText());
        assertTrue(allot.isFinishing());
        // The new allotment is found by its start serial; its receiver must be the chosen
        // partner's agentId and its count the 3 terminals.
        JsonObject notice = row(host, "allotments", "startSn", "KY00010007");
        assertEquals(row(host, "agents", "name", partner).get("agentId").getAsInt(), notice.get("acceptAgentId").getAsInt());
        assertEquals(3, notice.get("terNumber").getAsInt());
    }

    @Test
    public void aQueryWithoutHitsOrAnAllotWithoutPartnerIsRefused() {
        Host host = Host.get();
        host.loginAsDemo();
        MachineQueryActivity query = host.open(MachineQueryActivity.class, new Intent());
        host.pump(1000);
        ((EditText) query.findViewById(R.id.my_machine_popup_start_num)).setText("KY99990001");
        ((EditText) query.findViewById(R.id.my_machine_popup_end_num)).setText("KY99990009");
        query.findViewById(R.id.machine_manager_btn_query).performClick();
        host.pump(1500);
        // A range with no terminals is refused with a toast, and no allot screen follows.
        assertEquals("未查询到机具", toastText());

        // reported terminals can be listed but the server keeps them: a range of them is refused
        ((EditText) query.findViewById(R.id.my_machine_popup_start_num)).setText("KY00010001");
        ((EditText) query.findViewById(R.id.my_machine_popup_end_num)).setText("KY00010002");
        query.findViewById(R.id.machine_manager_btn_query).performClick();
        host.pump(1500);
        MachineAllotActivity allot = next(host);
        allot.findViewById(R.id.common_tv2).performClick();
        host.pump(1500);
        View sheet = sheet(allot);
        sheet.findViewById(R.id.my_machine_btn_reported).performClick();
        // Sending with no partner chosen is refused, and searching with an empty phone is refused
        // too.
        assertEquals("请选择合伙人", toastText());
        sheet.findViewById(R.id.my_machine_dialog_btn_search).performClick();
        assertEquals("请输入手机号", toastText());
        ((EditText) sheet.findViewById(R.id.my_machine_dialog_et)).setText("13800000006");
        sheet.findViewById(R.id.my_machine_dialog_btn_search).performClick();
        host.pump(1500);
        // A phone search shows a single result radio button with the partner's name.
        RadioButton found = sheet.findViewById(R.id.my_machine_dialog_search_rb);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("周杰", found.getText().toString());
        sheet.findViewById(R.id.my_machine_btn_reported).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_machine_allot_dialog_confirm).performClick();
        host.pump(1500);
        // The server refuses the allotment for this range, and the allot screen stays open.
        assertEquals("该区间内没有可划拨的机具", toastText());
        assertFalse(allot.isFinishing());
    }

    @Test
    public void anAllotmentIsAcceptedFromItsDetail() {
        Host host = Host.get();
        // This time the notices are reached from the home message icon and then the message list.
        MessageManagerActivity messages = tapAndFollow(host, host.loginAsDemo().findViewById(R.id.img_home_msg));
        AllotInformActivity list = tapAndFollow(host, messages.findViewById(R.id.activity_msg_allot_inform));
        host.pump(1000);
        assertTrue(Host.visibleTexts(list).containsAll(Arrays.asList("分配者: 总部", "接收者: 李明", "共计: 5台")));

        AllotDetailActivity detail = tapAndFollow(host, Host.row(list.findViewById(R.id.recycleview), 0).findViewById(R.id.allot_detail));
        host.pump(1000);
        assertTrue(Host.visibleTexts(detail).containsAll(Arrays.asList("确认", "总部", "李明", "5台", "KY00019005", "未激活")));
        detail.findViewById(R.id.common_tv2).performClick();
        host.pump(1500);

        assertTrue(detail.isFinishing());
        // Reached this way, accepting closes only the detail; the list stays open, unlike the
        // notices opened from the stock screen.
        assertFalse(list.isFinishing());
        // The allotment is marked with isAccept 2, and its terminal KY00019001 now belongs to
        // agent 1001.
        assertEquals(2, row(host, "allotments", "noticeTerNo", "NT0003").get("isAccept").getAsInt());
        assertEquals(1001, row(host, "terminals", "sn", "KY00019001").get("agentId").getAsInt());
    }

    /**
     * Adds the values of the chart's single data set; an empty set gives 0.
     */
    static float total(PieChart chart) {
        float sum = 0;
        for (PieEntry e : chart.getData().getDataSet().getEntries()) {
            sum += e.getValue();
        }
        return sum;
    }

    @Test
    public void terminalCountsByTypeOpenTheTerminalsOfAType() {
        Host host = Host.get();
        host.loginAsDemo();
        MachineAllActivity all = host.open(MachineAllActivity.class, new Intent().putExtra("machine_state", ""));
        host.pump(1000);
        assertTrue(Host.visibleTexts(all).contains("机具总数量"));
        // The pie's values add up to the 30 terminals, within 0.01.
        assertEquals(30f, total(all.findViewById(R.id.machine_all_piechart)), 0.01f);

        MachineDetailActivity detail = tapAndFollow(host, all.findViewById(R.id.stv_machine_all_ky_detail));
        host.pump(1000);
        assertTrue(Host.visibleTexts(detail).containsAll(Arrays.asList("KY00010001", "已激活")));
        assertEquals(14, ((RecyclerView) detail.findViewById(R.id.machine_detail_rv)).getAdapter().getItemCount()); // 卡友 KYM7 and TY711

        MachineAllActivity inactive = host.open(MachineAllActivity.class, new Intent().putExtra("machine_state", "1"));
        host.pump(1000);
        assertTrue(Host.visibleTexts(inactive).contains("未激活数量"));
        // Opened with machine_state 1 the screen shows 15, the same figure the stock screen shows
        // as its second count.
        assertEquals(15f, total(inactive.findViewById(R.id.machine_all_piechart)), 0.01f);
    }

    @Test
    public void activationStatisticsLeadToHistoryAndTeam() {
        Host host = Host.get();
        host.loginAsDemo();
        MachineActivateActivity activate = host.open(MachineActivateActivity.class, new Intent());
        // Each statistics link is followed one screen at a time and checked by a text it shows.
        HistoryDetailActivity history = tapAndFollow(host, activate.findViewById(R.id.machine_active_num));
        assertTrue(Host.visibleTexts(history).contains("历史达标详情"));
        HistoryParticularActivity particular = tapAndFollow(host, history.findViewById(R.id.stv_history_particular));
        assertTrue(Host.visibleTexts(particular).contains("总计：100台"));
        TeamDetailActivity team = tapAndFollow(host, activate.findViewById(R.id.img_team_detail));
        assertTrue(Host.visibleTexts(team).contains("团队详情"));
        // The inactive screen is opened directly, and its detail link must lead to a screen
        // showing 详情.
        MachineInactiveActivity inactive = host.open(MachineInactiveActivity.class, new Intent());
        assertTrue(Host.visibleTexts(tapAndFollow(host, inactive.findViewById(R.id.stv_machine_inactive_ky_detail)))
                .contains("详情"));
    }
}
