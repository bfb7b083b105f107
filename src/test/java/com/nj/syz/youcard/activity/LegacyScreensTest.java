package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.SharePlatform.lastShare;
import static com.nj.syz.youcard.Host.toastText;
import static com.nj.syz.youcard.activity.HomeMenuSteps.next;
import static com.nj.syz.youcard.activity.HomeMenuSteps.serverRows;
import static com.nj.syz.youcard.activity.MachineStockTest.row;
import static com.nj.syz.youcard.activity.ShopSteps.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The legacy wx/*.do screens that nothing starts: my terminals, my merchants, the QR card and the card promotion (native graphics, so that the QR pictures keep their pixels). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.SharePlatform.class, instrumentedPackages = "cn.sharesdk")
public class LegacyScreensTest {

    /**
     * Opens a new terminal screen on each call, so each query starts from an empty screen, then
     * fills in the start and end numbers and runs the query.
     */
    private static MyMachineActivity queryRange(Host host, String start, String end) {
        MyMachineActivity machines = host.open(MyMachineActivity.class, new Intent());
        host.pump(1000);
        // The screen shows a dialog on opening (the first test accepts it instead). It is
        // dismissed here before the fields are filled.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) machines.findViewById(R.id.my_machine_start_num)).setText(start);
        EditText endField = machines.findViewById(R.id.my_machine_end_num);
        endField.setText(end);
        endField.requestFocus();
        machines.findViewById(R.id.activity_btn_query).performClick();
        host.pump(1500);
        return machines;
    }

    @Test
    public void myTerminalsAreQueriedAndARangeAllottedToAPartner() {
        Host host = Host.get();
        host.loginAsDemo();
        MyMachineActivity machines = host.open(MyMachineActivity.class, new Intent());
        host.pump(1000);
        assertTrue(Host.visibleTexts(machines).containsAll(Arrays.asList("600000001", "星POS-N910")));
        AlertDialog receive = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the opening dialog leads to AllotInformActivity with fromPage set
        // to "2".
        receive.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(100);
        AllotInformActivity inform = next(host);
        assertEquals("2", inform.fromPage);

        // The range 600000001 to 600000003 is inclusive, so it holds 3 terminals; terNumber checks
        // this below.
        machines = queryRange(host, "600000001", "600000003");
        assertTrue(Host.visibleTexts(machines).containsAll(Arrays.asList("600000001", "600000003")));
        machines.findViewById(R.id.activity_btn_assign).performClick();
        host.pump(1500);
        RecyclerView partners = sheet(machines).findViewById(R.id.my_machine_dialog_rv);
        // The sheet's list is measured and laid out by hand at 1000 by 1000, so getChildAt(0) has
        // a row to return.
        partners.measure(1000, 1000);
        partners.layout(0, 0, 1000, 1000);
        RadioButton first = partners.getChildAt(0).findViewById(R.id.my_machine_dialog_rb);
        String partner = first.getText().toString();
        first.performClick();
        sheet(machines).findViewById(R.id.my_machine_btn_reported).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation text names the partner read from the first radio button.
        assertEquals("您确定要将以下机具划拨给 " + partner + "?",
                ((TextView) confirm.findViewById(R.id.my_machine_allot_dialog_name)).getText().toString());
        confirm.findViewById(R.id.my_machine_allot_dialog_confirm).performClick();
        host.pump(1500);

        assertEquals("机具分配成功", toastText());
        List<JsonObject> allotments = serverRows(host, "allotments");
        // The last allotments row is the one just made. Its acceptAgentId must match the agents
        // row whose name is the picked partner.
        JsonObject notice = allotments.get(allotments.size() - 1);
        assertEquals("600000001", notice.get("startSn").getAsString());
        assertEquals(row(host, "agents", "name", partner).get("agentId").getAsInt(), notice.get("acceptAgentId").getAsInt());
        assertEquals(3, notice.get("terNumber").getAsInt());
    }

    @Test
    public void aReversedRangeAWrongPhoneOrNoPartnerIsRefused() {
        Host host = Host.get();
        host.loginAsDemo();
        MyMachineActivity machines = queryRange(host, "600000003", "600000001");
        // A reversed range is refused before any rows load, so the list stays empty.
        assertEquals("机具的起始编号应小于机具的终止编号", toastText());
        assertEquals(0, ((RecyclerView) machines.findViewById(R.id.my_machine_rv)).getAdapter().getItemCount());

        machines = queryRange(host, "600000001", "600000002");
        machines.findViewById(R.id.activity_btn_assign).performClick();
        host.pump(1500);
        // Submitting with no partner chosen is refused with 请选择合伙人.
        sheet(machines).findViewById(R.id.my_machine_btn_reported).performClick();
        assertEquals("请选择合伙人", toastText());
        EditText phone = sheet(machines).findViewById(R.id.my_machine_dialog_et);
        // A 7-digit number fails the local phone check. The 11-digit one passes it and reaches the
        // server, which finds no subordinate agent.
        phone.setText("1380000");
        sheet(machines).findViewById(R.id.my_machine_dialog_btn_search).performClick();
        assertEquals("请输入正确的手机号", toastText());
        phone.setText("13900000000");
        sheet(machines).findViewById(R.id.my_machine_dialog_btn_search).performClick();
        host.pump(1500);
        assertEquals("未找到该手机号的下级代理", toastText());
    }

    @Test
    public void myMerchantsShowTheMonthAndTheirTerminals() {
        Host host = Host.get();
        host.loginAsDemo();
        MyMerchantActivity merchants = host.open(MyMerchantActivity.class, new Intent());
        host.pump(1500);
        // Counts the server's merchants with agentId 1001, the id the QR screens show for the demo
        // user.
        int mine = 0;
        for (JsonObject m : serverRows(host, "merchants")) {
            mine += m.get("agentId").getAsInt() == 1001 ? 1 : 0;
        }
        assertEquals(String.valueOf(mine), ((TextView) merchants.findViewById(R.id.my_merchant_tv_right_top)).getText().toString());
        // The month amount is formatted by Java's double-to-string, so for example 1234.5 gives
        // "1234.5".
        String month = host.api("transaction/user/getEdxpand", "type", "2").getAsJsonObject("personal").get("amount").getAsDouble() + "";
        assertTrue(Host.visibleTexts(merchants).containsAll(Arrays.asList("老街茶馆", "KY00010006", month)));
        RecyclerView rows = merchants.findViewById(R.id.activity_my_merchant_rv);
        // The list shows at most 5 merchants: with 7 of them it holds 5, with 3 it holds 3.
        assertEquals(Math.min(mine, 5), rows.getAdapter().getItemCount());

        // With CALL_PHONE granted, the phone button starts an ACTION_CALL intent instead of asking
        // for the permission.
        shadowOf(merchants).grantPermissions(Manifest.permission.CALL_PHONE);
        rows.getChildAt(0).findViewById(R.id.merchant_list_phone).performClick();
        Intent call = shadowOf(merchants).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + row(host, "merchants", "merchantName", "老街茶馆").get("phone").getAsString(),
                call.getDataString());
    }

    /**
     * Opens the screen's share sheet, taps its wechat button and returns the text that the shadow
     * share platform recorded.
     */
    private static String shareToWechat(Host host, FragmentActivity screen, int shareButton) {
        screen.findViewById(shareButton).performClick();
        host.pump(500);
        sheet(screen).findViewById(R.id.qr_share_wechat).performClick();
        return lastShare();
    }

    @Test
    public void theQrCardsShowAndShareMyAddresses() throws Exception {
        Host host = Host.get();
        host.loginAsDemo();
        QrCardActivity card = host.open(QrCardActivity.class, new Intent());
        host.pump(1500);
        assertTrue(Host.visibleTexts(card).containsAll(Arrays.asList("李明", "1001")));
        // the code shown is the invite address that the card shares
        assertEquals("http://partner.example/index.php/Home/index/reg/u/1001", Host.qrText(card.findViewById(R.id.qr_card_img)));
        // The shared text ends with a space followed by the same address that the QR code holds.
        assertTrue(shareToWechat(host, card, R.id.qr_card_share).endsWith(" http://partner.example/index.php/Home/index/reg/u/1001"));

        CardPromotionActivity promotion = host.open(CardPromotionActivity.class, new Intent());
        host.pump(1500);
        assertTrue(Host.visibleTexts(promotion).contains("1001"));
        assertEquals("http://share.example/index.php/Order/Index/lists/uid/1001",
                Host.qrText(promotion.findViewById(R.id.card_promotion_qr)));
        assertTrue(shareToWechat(host, promotion, R.id.card_promotion_share).endsWith(" http://share.example/index.php/Order/Index/lists/uid/1001"));
    }
}
