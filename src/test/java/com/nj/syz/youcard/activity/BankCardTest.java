/*
 * Walks the withdrawal screen's card list as the logged-in demo user, covering picking, deleting
 * and adding a card. Each test reaches the list through cardList. cardList keeps the withdrawal
 * screen in a field, so openCardList can open the list again from that same screen. The later
 * assertions read the chosen card back from that screen. Deleting and adding are checked against
 * what a freshly opened or reloaded list shows, not only against the adapter that made the change.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.text;
import static com.nj.syz.youcard.Host.toastText;
import static com.nj.syz.youcard.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bank cards behind the withdrawal screen's 更换银行卡: pick, delete, add. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * Only cardList sets this field, so openCardList and the withdrawal-screen assertions work
     * only after cardList has run in the same test.
     */
    private Activity withdrawal;

    @Test
    public void pickingACardShowsItOnTheWithdrawalScreen() {
        Host host = Host.get();
        Activity list = cardList(host);
        List<String> texts = Host.visibleTexts(list);
        // Each row shows the bank name and the last four digits as separate texts, so both are
        // looked up on their own; the demo data gives exactly these two cards, at positions 0 and
        // 1.
        assertTrue(texts.contains("招商银行") && texts.contains("5678"));
        assertTrue(texts.contains("中国工商银行") && texts.contains("3445"));
        // The 工商 row, bound again to 招商银行 as a recycled row is, loses the 工商 colour.
        RecyclerView cards = list.findViewById(R.id.activity_banklist_rv);
        // This returns null for a row that has not been laid out, so position 1 must already be on
        // screen after cardList's pump.
        RecyclerView.ViewHolder icbc = cards.findViewHolderForAdapterPosition(1);
        cards.getAdapter().bindViewHolder(icbc, 0);
        // The colour is read from the row's GradientDrawable background, so a row bound to another
        // bank must reset that background rather than keep the previous bank's colour.
        assertNotEquals(Color.parseColor("#C74E58"),
                ((GradientDrawable) icbc.itemView.getBackground()).getColor().getDefaultColor());
        // Binds the holder back to position 1 so that the click below acts on the second card with
        // its own data.
        cards.getAdapter().bindViewHolder(icbc, 1);

        // The click goes to the bank_list_ll view inside the row, found by row(), not to the row's
        // outer itemView.
        row(list, 1).performClick();
        host.pump(1500);
        // Picking a card finishes the list. The pick is then read from the withdrawal screen kept
        // in the field.
        assertTrue(list.isFinishing());
        assertEquals("中国工商银行", text(withdrawal, R.id.withdrawal_bank_card_type));
        // The number is masked as the first six digits, nine asterisks and the last four: 622202 +
        // ********* + 3445, 19 characters in all.
        assertEquals("622202*********3445", text(withdrawal, R.id.tv_withdrawal_card_num));
    }

    @Test
    public void longPressDeletesACard() {
        Host host = Host.get();
        Activity list = cardList(host);
        row(list, 1).performLongClick();
        // getLatestDialog returns the dialog most recently shown, here the confirmation opened by
        // the long press.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除银行卡信息?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.sure).performClick();
        host.pump(1500);
        assertEquals("删除银行卡成功", toastText());
        // Two cards minus the deleted one leaves 1 in the adapter.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.activity_banklist_rv)).getAdapter().getItemCount());

        // The server no longer has it: the list opened again shows the one card left.
        list.finish();
        Activity again = openCardList(host);
        assertTrue(!Host.visibleTexts(again).contains("中国工商银行"));
        assertTrue(Host.visibleTexts(again).contains("招商银行"));
    }

    @Test
    public void addACardWithTheSmsCodeSentToItsPhone() {
        Host host = Host.get();
        Activity list = cardList(host);
        list.findViewById(R.id.stv_banklist_add).performClick();
        Activity add = host.follow();

        // The name is left empty, so the first add click fails on the name check; the toast is
        // read without pumping.
        type(add, R.id.add_bank_et_card_num, "6228480012345678901");
        type(add, R.id.add_bank_et_phone, Host.DEMO_PHONE);
        add.findViewById(R.id.bank_card_btn_add).performClick();
        assertEquals("请输入持卡人姓名", toastText());
        type(add, R.id.add_bank_et_name, "李明");
        String code = host.smsCodeAfterTapping(add.findViewById(R.id.add_bank_btn_code), Host.DEMO_PHONE);
        // Types a code that surely differs from the real one: if the sent code is 000000 it types
        // 000001, and otherwise 000000.
        type(add, R.id.add_bank_et_code, code.equals("000000") ? "000001" : "000000");
        add.findViewById(R.id.bank_card_btn_add).performClick();
        host.pump(1500);
        assertEquals("验证码错误或已过期", toastText());

        type(add, R.id.add_bank_et_code, code);
        add.findViewById(R.id.bank_card_btn_add).performClick();
        host.pump(1500);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("银行卡添加成功", ((TextView) done.findViewById(R.id.message)).getText().toString());
        done.findViewById(R.id.sure).performClick();
        host.pump(1500);
        // Confirming the success dialog finishes the add screen.
        assertTrue(add.isFinishing());
        // The list reloads from the server with the new card.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.activity_banklist_rv)).getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(list).contains("8901"));
    }

    /** From the start: login, the profit tab, the withdrawable block, then 更换银行卡. */
    private Activity cardList(Host host) {
        // Every test starts from a fresh demo login on the main screen and reaches the
        // withdrawable block through the profit tab.
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_profit).performClick();
        host.pump(1000);
        main.findViewById(R.id.profit_top_item_rl).performClick();
        // The withdrawal screen is stored before the list is opened, because openCardList clicks
        // through it.
        withdrawal = host.follow();
        host.pump(1000);
        return openCardList(host);
    }

    private Activity openCardList(Host host) {
        // The 更换银行卡 view on the withdrawal screen opens the list; the activity that follow()
        // returns is the list.
        withdrawal.findViewById(R.id.stv_withdrawal_change_bank_card).performClick();
        Activity list = host.follow();
        host.pump(1500);
        return list;
    }

    private static View row(Activity list, int position) {
        RecyclerView cards = list.findViewById(R.id.activity_banklist_rv);
        // Throws a NullPointerException if the row at that position is not laid out.
        return cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bank_list_ll);
    }
}
