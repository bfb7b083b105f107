/*
 * Robolectric tests open the 提交报修 hub from the home menu and fill in each work-order form. They
 * then check the toast, whether the form finishes, and the row the test server stored. openHub and
 * tapAndFollow lead from a hub tile to its form activity. lastWorkOrder reads the newest entry of
 * the server's workOrders rows, so its assertions rely on each successful submission appending one
 * row at the end. Refused submissions are checked by comparing the row count before and after.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.toastText;
import static com.nj.syz.youcard.Host.type;
import static com.nj.syz.youcard.activity.HomeMenuSteps.next;
import static com.nj.syz.youcard.activity.HomeMenuSteps.openFromHomeMenu;
import static com.nj.syz.youcard.activity.HomeMenuSteps.serverRows;
import static com.nj.syz.youcard.activity.HomeMenuSteps.tapAndFollow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The work-order hub (提交报修) and its forms: recall, transfer, unbind, and the problem reports. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {

    /**
     * The cast expects the 提交报修 menu entry to start SubmitRepairActivity; any other activity
     * throws ClassCastException.
     */
    private static SubmitRepairActivity openHub(Host host) {
        return (SubmitRepairActivity) openFromHomeMenu(host, "提交报修");
    }

    private static JsonObject lastWorkOrder(Host host) {
        List<JsonObject> rows = serverRows(host, "workOrders");
        // Takes the last row as the newest, or null when the server has none; callers read it only
        // after a 工单提交成功 toast.
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    @Test
    public void hubOpensTheFormsAndTheAnswersWhichAreRatedOnce() {
        Host host = Host.get();
        SubmitRepairActivity hub = openHub(host);
        assertTrue(Host.visibleTexts(hub).containsAll(java.util.Arrays.asList("终端回拨", "终端转移", "终端解绑",
                "交易丢失", "分润错误", "提现异常")));
        hub.findViewById(R.id.submit_repair_grid7).performClick();
        // Tapping grid7 leaves next(host) null, so that tile opens no form screen.
        assertNull(next(host));

        SubmitQuestionActivity answer = tapAndFollow(host, hub.findViewById(R.id.stv_question2));
        assertEquals("提现问题", ((TextView) answer.findViewById(R.id.common_tv1)).getText().toString());
        assertEquals(answer.getString(R.string.question2_tv1),
                ((TextView) answer.findViewById(R.id.question_tv2)).getText().toString());
        // The first rating, positive, is accepted; the negative one right after it is refused with
        // the toast below, so each answer can be rated once.
        answer.findViewById(R.id.rl_positive).performClick();
        answer.findViewById(R.id.rl_negative).performClick();
        assertEquals("您已评价过此问题", toastText());
    }

    @Test
    public void recallSendsEveryTypedSnOfTheSubAgent() {
        Host host = Host.get();
        TerminalBackActivity form = tapAndFollow(host, openHub(host).findViewById(R.id.submit_repair_grid1));
        LinearLayout snFields = form.findViewById(R.id.ll_group);
        form.findViewById(R.id.img_terminal_back_add).performClick();
        form.findViewById(R.id.img_terminal_back_add).performClick();
        form.findViewById(R.id.img_terminal_back_del).performClick();
        // The form opens with one SN field, so two adds and one delete leave 1 + 2 − 1 = 2.
        assertEquals(2, snFields.getChildCount());
        type(form, R.id.terminal_back_et_phone, "13800000002");
        ((EditText) snFields.getChildAt(0)).setText("KY00010104");
        ((EditText) snFields.getChildAt(1)).setText("KY00010105");
        form.findViewById(R.id.btn_terminal_back_submit).performClick();
        host.pump(1500);

        assertEquals("工单提交成功", toastText());
        assertTrue(form.isFinishing());
        JsonObject order = lastWorkOrder(host);
        assertEquals("TER_BACK", order.get("kind").getAsString());
        // The stored sns joins the typed SNs with a comma, in field order.
        assertEquals("KY00010104,KY00010105", order.get("sns").getAsString());
    }

    @Test
    public void transferRequestReachesTheServer() {
        Host host = Host.get();
        TerminalTransferActivity form = tapAndFollow(host, openHub(host).findViewById(R.id.submit_repair_grid2));
        type(form, R.id.terminal_accept_name, "陈晨");
        type(form, R.id.terminal_accept_phone, "13800000002");
        type(form, R.id.terminal_agent_name, "李明");
        type(form, R.id.terminal_agent_phone, "13800000000");
        type(form, R.id.terminal_accept_sn, "KY00010007");
        form.findViewById(R.id.terminal_btn_submit).performClick();
        host.pump(1500);

        assertEquals("工单提交成功", toastText());
        assertTrue(form.isFinishing());
        JsonObject order = lastWorkOrder(host);
        assertEquals("TER_TRANSFER", order.get("kind").getAsString());
        assertEquals("KY00010007", order.get("sn").getAsString());
        assertEquals("13800000002", order.get("acceptPhone").getAsString());
        // None of the typed fields carries deptId, yet the stored row holds 1, which the server
        // fills in.
        assertEquals("1", order.get("deptId").getAsString());
    }

    @Test
    public void unbindRequestReachesTheServer() {
        Host host = Host.get();
        TerminalUnbindActivity form = tapAndFollow(host, openHub(host).findViewById(R.id.submit_repair_grid3));
        type(form, R.id.terminal_unbind_sn, "KY00010001");
        type(form, R.id.terminal_unbind_name, "鑫源便利店");
        type(form, R.id.terminal_unbind_phone, "13953464097");
        form.findViewById(R.id.terminal_unbind_btn_submit).performClick();
        host.pump(1500);

        assertEquals("工单提交成功", toastText());
        assertTrue(form.isFinishing());
        assertEquals("TER_UNTIE", lastWorkOrder(host).get("kind").getAsString());
    }

    @Test
    public void problemReportsCarryTheirType() {
        Host host = Host.get();
        SubmitRepairActivity hub = openHub(host);
        // The grid tiles and titles are paired by index, and the stored types is the index plus
        // one, e.g. grid5 (n = 1) gives "2".
        int[] grid = {R.id.submit_repair_grid4, R.id.submit_repair_grid5, R.id.submit_repair_grid6};
        String[] titles = {"交易丢失", "分润错误", "提现异常"};
        for (int n = 0; n < 3; n++) {
            ProfitErrorActivity form = tapAndFollow(host, hub.findViewById(grid[n]));
            assertEquals(titles[n], ((TextView) form.findViewById(R.id.common_tv1)).getText().toString());
            form.findViewById(R.id.profit_error_tv_data).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The month in updateDate counts from zero, so (2024, 0, 5) is shown as 2024年1月5日.
            picker.updateDate(2024, 0, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A short pump lets the picker's callback write the date before it is read.
            host.pump(100);
            assertEquals("2024年1月5日", ((TextView) form.findViewById(R.id.profit_error_tv_data)).getText().toString());
            type(form, R.id.profit_error_phone, Host.DEMO_PHONE);
            type(form, R.id.feedback_edit, "问题" + (n + 1));
            form.findViewById(R.id.profit_error_btn_submit).performClick();
            host.pump(1500);

            assertEquals("工单提交成功", toastText());
            assertTrue(form.isFinishing());
            JsonObject order = lastWorkOrder(host);
            assertEquals(String.valueOf(n + 1), order.get("types").getAsString());
            assertEquals("问题" + (n + 1), order.get("content").getAsString());
        }
    }

    @Test
    public void formsStopAtAnEmptyFieldAndShowTheServersRefusal() {
        Host host = Host.get();
        SubmitRepairActivity hub = openHub(host);
        // Counted before any form is sent, so the final check proves that none of the four refused
        // attempts added a row.
        int orders = serverRows(host, "workOrders").size();

        TerminalTransferActivity transfer = tapAndFollow(host, hub.findViewById(R.id.submit_repair_grid2));
        type(transfer, R.id.terminal_accept_name, "陈晨");
        transfer.findViewById(R.id.terminal_btn_submit).performClick();
        // Only the receiver name is typed; the first empty field after it stops the form with no
        // pump and no request.
        assertEquals("请输入终端合伙人帐号", toastText());

        ProfitErrorActivity report = tapAndFollow(host, hub.findViewById(R.id.submit_repair_grid4));
        type(report, R.id.profit_error_phone, Host.DEMO_PHONE);
        report.findViewById(R.id.profit_error_btn_submit).performClick();
        // A phone without a description is stopped the same way, before any request.
        assertEquals("请输入具体的描述信息", toastText());

        TerminalBackActivity recall = tapAndFollow(host, hub.findViewById(R.id.submit_repair_grid1));
        type(recall, R.id.terminal_back_et_phone, "13800000002");
        ((EditText) ((LinearLayout) recall.findViewById(R.id.ll_group)).getChildAt(0)).setText("KY00010007");
        recall.findViewById(R.id.btn_terminal_back_submit).performClick();
        host.pump(1500);
        // KY00010007 passes the form's checks, but the server rejects it for this agent, and the
        // form stays open so it can be corrected.
        assertEquals("机具KY00010007不属于该代理", toastText());
        assertFalse(recall.isFinishing());

        TerminalUnbindActivity unbind = tapAndFollow(host, hub.findViewById(R.id.submit_repair_grid3));
        type(unbind, R.id.terminal_unbind_sn, "KY00010007");
        type(unbind, R.id.terminal_unbind_name, "无");
        type(unbind, R.id.terminal_unbind_phone, "13900000001");
        unbind.findViewById(R.id.terminal_unbind_btn_submit).performClick();
        host.pump(1500);
        // This refusal also comes from the server, after the pump.
        assertEquals("该机具未绑定商户", toastText());
        assertEquals(orders, serverRows(host, "workOrders").size());
    }
}
