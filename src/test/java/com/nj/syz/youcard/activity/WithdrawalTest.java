/*
 * Robolectric tests drive the withdrawal screen reached from the profit tab after a demo login.
 * withdrawalScreen logs in, switches to the profit tab and follows the tap. amount types into the
 * amount field, and typePayPassword presses keypad keys on the bottom sheet, found by its fragment
 * tag. The main field holds the MainActivity from the latest login, so withdrawalFromTab works
 * only after withdrawalScreen has run in the same test.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.text;
import static com.nj.syz.youcard.Host.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Withdrawing from the profit tab: fee and net amount, the pay password, the records, resetting the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

    /**
     * Set by withdrawalScreen and read by withdrawalFromTab and by the reloaded-balance check; it
     * is null until a test logs in.
     */
    private MainActivity main;

    @Test
    public void withdrawShowsFeeAndNetThenTakesTheMoneyWithThePayPassword() {
        Host host = Host.get();
        Activity screen = withdrawalScreen(host);
        assertEquals("3280.5", text(screen, R.id.withdrawal_balance));
        assertEquals("招商银行", text(screen, R.id.withdrawal_bank_card_type));
        assertEquals("622588*********5678", text(screen, R.id.tv_withdrawal_card_num));

        // 6% and 2 yuan a withdrawal, as the server's settings say.
        amount(screen, "100");
        // With 100 typed: 100 × 6% = 6, plus the flat 2 gives 8.0元, and 100 − 8 leaves 92.0元.
        assertEquals("8.0元", text(screen, R.id.withdrawal_poundage));
        assertEquals("92.0元", text(screen, R.id.withdrawal_arrival_amount));
        // withdrawal_img opens a tip dialog; the test takes the latest dialog, checks that its
        // message names the 6% rate, and dismisses it with sure.
        screen.findViewById(R.id.withdrawal_img).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(R.id.message)).getText().toString().contains("6%"));
        tip.findViewById(R.id.sure).performClick();

        screen.findViewById(R.id.btn_withdrawal).performClick();
        // The pump lets the pay-password sheet appear before typePayPassword looks it up by tag.
        host.pump(300);
        typePayPassword(host, screen, "123456");
        assertEquals("提现成功", toastText());
        assertTrue(screen.isFinishing());
        // The profit tab reloads the withdrawable amount; the records show the new withdrawal first.
        assertEquals("3180.5元", text(main, R.id.profit_withdrawal_monkey));
        // 3280.5 minus the 100 withdrawn gives the 3180.5元 above. A second trip to the screen is
        // needed because the first one has finished.
        Activity again = withdrawalFromTab(host);
        again.findViewById(R.id.common_tv2).performClick();
        Activity records = host.follow();
        host.pump(1500);
        List<String> texts = Host.visibleTexts(records);
        assertEquals("账户明细", texts.get(0));
        // Index 0 of the record page is its title, and index 3 is expected to be the newest
        // amount, shown negative as -100.0元.
        assertEquals("-100.0元", texts.get(3));
    }

    @Test
    public void withdrawChecksTheAmountThenTheServerChecksThePayPassword() {
        Host host = Host.get();
        Activity screen = withdrawalScreen(host);
        screen.findViewById(R.id.btn_withdrawal).performClick();
        assertEquals("请输入提现金额", toastText());
        // A lone dot and an amount above the 3280.5 balance both leave the fee field empty, so no
        // fee is shown for input that can't be withdrawn.
        amount(screen, ".");
        assertEquals("", text(screen, R.id.withdrawal_poundage));
        amount(screen, "5000");
        assertEquals("", text(screen, R.id.withdrawal_poundage));
        screen.findViewById(R.id.btn_withdrawal).performClick();
        assertEquals("输入的提现金额应不大于可提余额", toastText());
        amount(screen, "20");
        screen.findViewById(R.id.btn_withdrawal).performClick();
        // 20 is within the balance but below the 50.0元 minimum for each withdrawal.
        assertEquals("每笔最低提取50.0元", toastText());

        amount(screen, "100");
        screen.findViewById(R.id.btn_withdrawal).performClick();
        host.pump(300);
        typePayPassword(host, screen, "111111");
        // 111111 is not the demo pay password, so the server's refusal comes back as a toast and
        // the screen stays open.
        assertEquals("支付密码错误", toastText());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void resetThePayPasswordBySmsCodeThenWithdrawWithIt() {
        Host host = Host.get();
        Activity screen = withdrawalScreen(host);
        amount(screen, "100");
        screen.findViewById(R.id.btn_withdrawal).performClick();
        host.pump(300);
        sheet(screen).getView().findViewById(R.id.tv_forget_pwd).performClick();
        Activity forget = host.follow();

        ((EditText) forget.findViewById(R.id.forget_pwd_phone)).setText(Host.DEMO_PHONE);
        // smsCodeAfterTapping returns the code the server sent. The next line types a code chosen
        // to differ from it (000001 when it is 000000, otherwise 000000), so the wrong-code path
        // always runs.
        String code = host.smsCodeAfterTapping(forget.findViewById(R.id.forget_pwd_btn_code), Host.DEMO_PHONE);
        assertEquals("获取验证码成功", toastText());
        ((EditText) forget.findViewById(R.id.forget_pwd_code)).setText(code.equals("000000") ? "000001" : "000000");
        ((EditText) forget.findViewById(R.id.forget_pwd)).setText("654321");
        ((EditText) forget.findViewById(R.id.forget_pwd2)).setText("654320");
        forget.findViewById(R.id.forget_pwd_confirm).performClick();
        // The mismatched 654321 and 654320 are refused without a pump, before any server reply.
        assertEquals("密码不一致,请重新输入", toastText());
        ((EditText) forget.findViewById(R.id.forget_pwd2)).setText("654321");
        forget.findViewById(R.id.forget_pwd_confirm).performClick();
        host.pump(1500);
        // With matching passwords the request goes out, and the server rejects the deliberately
        // wrong code.
        assertEquals("验证码错误或已过期", toastText());
        ((EditText) forget.findViewById(R.id.forget_pwd_code)).setText(code);
        forget.findViewById(R.id.forget_pwd_confirm).performClick();
        host.pump(1500);
        assertEquals("修改密码成功", toastText());
        assertTrue(forget.isFinishing());

        // The sheet is still on the withdrawal screen, so typing the new 654321 completes the
        // pending 100 withdrawal.
        typePayPassword(host, screen, "654321");
        assertEquals("提现成功", toastText());
    }

    /** Logs in, opens the profit tab and taps the withdrawable block (the demo agent is verified). */
    private Activity withdrawalScreen(Host host) {
        main = host.loginAsDemo();
        main.findViewById(R.id.rb_profit).performClick();
        host.pump(1000);
        return withdrawalFromTab(host);
    }

    private Activity withdrawalFromTab(Host host) {
        main.findViewById(R.id.profit_top_item_rl).performClick();
        Activity screen = host.follow();
        host.pump(1000);
        return screen;
    }

    private static void amount(Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.withdrawal_monkey)).setText(amount);
    }

    /** The bottom sheet with the pay-password keypad. */
    private static DialogFragment sheet(Activity screen) {
        // The cast needs an AppCompatActivity, and the sheet must be showing, or the lookup by the
        // bottom_dialog tag gives nothing to call getView on.
        return (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("bottom_dialog");
    }

    /** Types the password on the sheet's keypad; the sixth digit sends the withdrawal. */
    private static void typePayPassword(Host host, Activity screen, String password) {
        // Each key is found by a view tag equal to the digit as a string, e.g. '1' gives "1", so
        // the password may hold only digits.
        for (char digit : password.toCharArray()) {
            sheet(screen).getView().findViewById(R.id.inputMethodView).findViewWithTag(String.valueOf(digit)).performClick();
        }
        // One pump after the last digit lets the server reply and its toast arrive before the
        // caller asserts.
        host.pump(1500);
    }
}
