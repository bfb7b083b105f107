/*
 * Robolectric tests of the merchant report form, opened from the home menu. pickModel opens the
 * model wheel, sets it by display name and confirms it. The first test scans an SN through
 * CustomScanActivity and feeds the scanner's result back to the form. It then submits, checks the
 * server's merchants rows and follows the success dialog to the history list, where it checks the
 * filter drop-down. The second test trips the form's checks one missing field at a time until the
 * server refuses an SN that was already reported, then opens the history from its link.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.toastText;
import static com.nj.syz.youcard.Host.type;
import static com.nj.syz.youcard.activity.HomeMenuSteps.find;
import static com.nj.syz.youcard.activity.HomeMenuSteps.openFromHomeMenu;
import static com.nj.syz.youcard.activity.HomeMenuSteps.serverRows;
import static com.nj.syz.youcard.activity.HomeMenuSteps.tapAndFollow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Reporting a merchant (商户报备): the model picker, the SN scanned or typed, the report and its history. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsReportedTest {

    /** Opens the model picker and picks the model with the given name. */
    private static void pickModel(Activity screen, String model) {
        screen.findViewById(R.id.activity_report_type).performClick();
        // The picker is taken as the last child of the window's decor view, so it must be the view
        // that the click above has just added.
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        View picker = decor.getChildAt(decor.getChildCount() - 1);
        NumberPicker wheel = find(picker, NumberPicker.class);
        // The wheel is set by position in its displayed names, so the model must appear there
        // exactly as spelled.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(model));
        // Every touchable TextView labelled 确定 is clicked, which confirms the wheel's choice.
        for (View v : picker.getTouchables()) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        assertEquals(model, ((TextView) screen.findViewById(R.id.activity_report_type)).getText().toString());
    }

    @Test
    public void reportsAMerchantWithAScannedSnAndShowsItInTheHistory() {
        Host host = Host.get();
        MerchantsReportedActivity form = (MerchantsReportedActivity) openFromHomeMenu(host, "商户报备");
        pickModel(form, "卡友KYM7");
        // The camera permission is granted before the tap, so the scanner opens instead of asking
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CustomScanActivity scan = tapAndFollow(host, form.findViewById(R.id.machine_reported_img_scan));
        // Tapping linear1 toggles the light, and its label then reads 轻触关闭.
        scan.findViewById(R.id.linear1).performClick();
        assertEquals("轻触关闭", ((TextView) scan.findViewById(R.id.tv_light)).getText().toString());
        // The camera sees the code on the terminal's label: "8001", the SN, a check character.
        scan.scanResultListener.a(null, "8001KY000100081");
        // Delivering a scan finishes the scanner, so its result code and intent are passed to the
        // form by hand, as the framework would do on return.
        assertTrue(scan.isFinishing());
        shadowOf(form).receiveResult(new Intent(form, CustomScanActivity.class),
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The form drops the leading "8001" and shows the SN followed by "*" in place of the check
        // character; the server later stores the SN without the "*".
        assertEquals("KY00010008*", ((EditText) form.findViewById(R.id.merchant_report_num)).getText().toString());
        type(form, R.id.merchant_report_name, "新华书店");
        type(form, R.id.merchant_report_phone, "13911112222");
        form.findViewById(R.id.btn_reported).performClick();
        host.pump(1500);

        // serverRows reads the server's merchants table, and the new report must be its last row.
        List<JsonObject> merchants = serverRows(host, "merchants");
        assertEquals("KY00010008", merchants.get(merchants.size() - 1).get("sn").getAsString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("报备商户成功", ((TextView) done.findViewById(R.id.message)).getText().toString());
        Activity history = tapAndFollow(host, done.findViewById(R.id.sure));
        host.pump(1000);
        assertTrue(history instanceof MerchantListActivity);
        assertTrue(Host.visibleTexts(history).containsAll(Arrays.asList("新华书店", "KY00010008")));

        // The status picked in its popup is not taken for the level popup's choice when that one is confirmed.
        ViewGroup menu = history.findViewById(R.id.dropDownMenu);
        // Views are found by position: the menu's child 0 holds the tab headers, and its child 2
        // holds the popups in its own child 2; tab 6 goes with popup 3 and tab 4 with popup 2.
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        ViewGroup popups = (ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2);
        tabs.getChildAt(6).performClick();
        ((GridView) popups.getChildAt(3).findViewById(R.id.merchant_list_gridview)).performItemClick(null, 4, 4);
        tabs.getChildAt(4).performClick();
        popups.getChildAt(2).findViewById(R.id.btn_merchant_list_confirm).performClick();
        host.pump(1500);
        // The level tab keeps its default label 筛选, so nothing was taken over from the status
        // grid.
        assertEquals("筛选", ((TextView) ((ViewGroup) tabs.getChildAt(4)).getChildAt(0)).getText().toString());
    }

    @Test
    public void theFormChecksItsFieldsAndShowsTheServersRefusal() {
        Host host = Host.get();
        MerchantsReportedActivity form = (MerchantsReportedActivity) openFromHomeMenu(host, "商户报备");
        // common_img1 shows the tip panel, and its delete image hides it again.
        form.findViewById(R.id.common_img1).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.merchants_reported_rl_tip).getVisibility());
        form.findViewById(R.id.merchants_reported_img_del).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.merchants_reported_rl_tip).getVisibility());

        // With every field empty, the merchant name is the first field checked.
        form.findViewById(R.id.btn_reported).performClick();
        assertEquals("请输入商户名称", toastText());

        type(form, R.id.merchant_report_name, "乐刷商户");
        type(form, R.id.merchant_report_phone, "13911114444");
        // Picking 乐刷电签Q6 shows the bottom section, whose receipt terminal number then becomes
        // required.
        pickModel(form, "乐刷电签Q6");
        assertEquals(View.VISIBLE, form.findViewById(R.id.merchant_report_ll_bottom).getVisibility());
        type(form, R.id.merchant_report_num, "LQ00070001");
        form.findViewById(R.id.btn_reported).performClick();
        assertEquals("请输入小票上的终端编号", toastText());

        type(form, R.id.merchant_report_no, "T0001");
        form.findViewById(R.id.btn_reported).performClick();
        host.pump(1500);
        // All local checks pass at this point, so the request goes out and the server's refusal
        // comes back as a toast.
        assertEquals("该机具已报备", toastText());

        assertTrue(tapAndFollow(host, form.findViewById(R.id.merchant_report_tv_histroy)) instanceof MerchantListActivity);
    }
}
