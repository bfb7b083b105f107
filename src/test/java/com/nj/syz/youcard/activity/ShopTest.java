/*
 * Robolectric tests for the shop reached from the home menu, product detail, placing an order, and
 * paying it, all checked against what the Host server holds. Orders are read back through
 * ShopSteps.order, and the buy and pay-password sheets are found through ShopSteps.sheet. One test
 * buys in steps of the least number and pays from the balance. Others cover an order placed with
 * no default address, Alipay and wrong-password failures with the address and forgotten-password
 * links, and the verification prompt for an unverified agent. PayTask's test answer is global, so
 * the test that sets it puts it back to null in a finally block.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.row;
import static com.nj.syz.youcard.Host.toastText;
import static com.nj.syz.youcard.activity.ShopSteps.order;
import static com.nj.syz.youcard.activity.ShopSteps.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shop, product detail and ordering, confirming and paying an order (jobs 15-17). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** Home menu 机具物料: the catalogue by tab and search, and the order centre. */
    @Test
    public void shopListsGoodsByTabAndSearchAndOpensTheOrderCentre() {
        // The first tab lists 6 goods, the machine_material tab narrows the list to 2, and a
        // search for 乐刷 also gives 2.
        Host host = Host.get();
        MachineMaterialActivity shop = openShop(host, host.loginAsDemo());
        RecyclerView grid = shop.findViewById(R.id.activity_machine_material_rv);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("卡友KYM7 智能POS", ((TextView) row(grid, 0).findViewById(R.id.tv_shop_name)).getText().toString());

        shop.findViewById(R.id.machine_material).performClick();
        host.pump(1500);
        assertEquals(2, grid.getAdapter().getItemCount());

        EditText search = shop.findViewById(R.id.machine_material_et);
        search.setText("乐刷");
        // The search runs on the keyboard's search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.pump(1500);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("乐刷V8 大POS", ((TextView) row(grid, 0).findViewById(R.id.tv_shop_name)).getText().toString());

        // The common_tv2 link opens the order centre on its first page.
        shop.findViewById(R.id.common_tv2).performClick();
        Activity centre = host.follow();
        assertTrue(centre instanceof OrderCenterActivity);
        assertEquals(0, ((ViewPager) centre.findViewById(R.id.order_center_vp)).getCurrentItem());
    }

    /** A product bought in steps of its least number, then paid from the balance with the pay password. */
    @Test
    public void orderIsPlacedInStepsAndPaidFromTheBalance() {
        // The product's name and a price of 99.0 appear on the detail screen.
        Host host = Host.get();
        GoodsDetailActivity detail = openProduct(host, openShop(host, host.loginAsDemo()));
        assertTrue(Host.visibleTexts(detail).contains("卡友KYM7 智能POS"));
        assertTrue(Host.visibleTexts(detail).contains("99.0元"));

        detail.findViewById(R.id.btn_buy).performClick();
        host.pump(300);
        View buy = sheet(detail);
        // The amount starts at 5 and the increase button adds a step of 5, giving 10.
        assertEquals("5", ((EditText) buy.findViewById(R.id.etAmount)).getText().toString());
        buy.findViewById(R.id.btnIncrease).performClick();
        assertEquals("10", ((EditText) buy.findViewById(R.id.etAmount)).getText().toString());
        // Confirming creates the order on the server and opens the submit screen, whose OrderId
        // extra names that order.
        buy.findViewById(R.id.btn_confirm).performClick();
        host.pump(1500);

        SubmitOrderActivity submit = (SubmitOrderActivity) host.follow();
        host.pump(1500);
        String orderNo = submit.getIntent().getStringExtra("OrderId");
        JsonObject held = order(host, orderNo);
        // The server holds 10 units, still PENDING, and the submit screen shows X10 with the seed
        // default address.
        assertEquals(10, held.get("goodsNumber").getAsInt());
        assertEquals("PENDING", held.get("payState").getAsString());
        assertTrue(Host.visibleTexts(submit).contains("X10"));
        assertTrue(Host.visibleTexts(submit).contains("江苏省南京市玄武区中山路100号星辰大厦8楼"));

        submit.findViewById(R.id.submit_order_rb_balance).performClick();
        submit.findViewById(R.id.btn_pay).performClick();
        host.pump(300);
        // After the balance option and pay, the keypad sheet takes the pay password digit by
        // digit.
        typePayPassword(submit, "123456");
        host.pump(1500);
        assertEquals("SUCCESS", order(host, orderNo).get("payState").getAsString());
        // The balance falls by the order total: 10 × 99.0 = 990, so 3280.5 becomes 2290.5,
        // compared within 0.001.
        assertEquals(3280.5 - 990, host.api("transaction/user/getIncome").get("availableAmount").getAsDouble(), 0.001);
        Activity centre = host.follow();
        assertTrue(centre instanceof OrderCenterActivity);
    }

    /** With no default address the shop asks for one; once it is added, the order goes on. */
    @Test
    public void orderWithoutDefaultAddressGoesOnOnceOneIsAdded() {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        // Both seed addresses are deleted, so the agent has no default address when buying.
        host.api("address/user/delAddress", "addressId", "1");
        host.api("address/user/delAddress", "addressId", "2");
        GoodsDetailActivity detail = openProduct(host, openShop(host, main));
        detail.findViewById(R.id.btn_buy).performClick();
        host.pump(300);
        sheet(detail).findViewById(R.id.btn_confirm).performClick();
        host.pump(1500);

        // With no address, confirming shows a dialog whose sure button opens the address list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ShippingAddressActivity addresses = (ShippingAddressActivity) host.follow();
        addresses.findViewById(R.id.add_new_address).performClick();
        AddAddressActivity add = (AddAddressActivity) host.follow();
        ((EditText) add.findViewById(R.id.add_address_et_name)).setText("王芳");
        ((EditText) add.findViewById(R.id.add_address_et_phone)).setText("13900001111");
        ((EditText) add.findViewById(R.id.add_address_et_detail_address)).setText("长安街1号");
        // The area picker is confirmed on its first offer, which gives the 北京市北京市东城区 prefix seen
        // on the submit screen.
        add.findViewById(R.id.add_address_tv_area).performClick();
        ShopSteps.confirmPicker(add);
        add.findViewById(R.id.add_address_cb).performClick();
        // After saving with the checkbox ticked, both address screens finish and the submit screen
        // opens for a still-pending order.
        add.findViewById(R.id.add_address_btn_save).performClick();
        host.pump(2500);

        assertTrue(add.isFinishing());
        assertTrue(addresses.isFinishing());
        SubmitOrderActivity submit = (SubmitOrderActivity) host.follow();
        host.pump(1500);
        assertTrue(Host.visibleTexts(submit).contains("北京市北京市东城区长安街1号"));
        assertEquals("PENDING", order(host, submit.getIntent().getStringExtra("OrderId")).get("payState").getAsString());
    }

    /** Paying: Alipay unpaid or paid, a wrong pay password refused, the forgotten-password and address links. */
    @Test
    public void payRulesAndLinks() {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        // The submit screen is opened directly for the seed order YC10000001 with its name and
        // total.
        SubmitOrderActivity submit = host.open(SubmitOrderActivity.class, new Intent(main, SubmitOrderActivity.class)
                .putExtra("OrderId", "YC10000001").putExtra("produce_name", "卡友KYM7 智能POS")
                .putExtra("produce_total_price", "495.0"));
        host.pump(1500);

        // With no test answer set, Alipay payment fails with a toast, and the order stays PENDING.
        submit.findViewById(R.id.submit_order_rb_zfb).performClick();
        submit.findViewById(R.id.btn_pay).performClick();
        host.pump(1500);
        assertEquals("支付失败,请重试", toastText());
        assertEquals("PENDING", order(host, "YC10000001").get("payState").getAsString());

        submit.findViewById(R.id.submit_order_rb_balance).performClick();
        submit.findViewById(R.id.btn_pay).performClick();
        host.pump(300);
        // A wrong pay password gives a toast, leaves the order unpaid, and keeps the sheet open
        // for its forgotten-password link.
        typePayPassword(submit, "654321");
        host.pump(1500);
        assertEquals("支付密码错误", toastText());
        assertEquals("PENDING", order(host, "YC10000001").get("payState").getAsString());

        sheet(submit).findViewById(R.id.tv_forget_pwd).performClick();
        assertTrue(host.follow() instanceof ForgetPwdActivity);

        submit.findViewById(R.id.submit_product_address).performClick();
        ShippingAddressActivity addresses = (ShippingAddressActivity) host.follow();
        host.pump(1000);
        RecyclerView list = addresses.findViewById(R.id.recycleview);
        // Choosing the second address row finishes the list, and after a pump the submit screen
        // shows that address.
        row(list, 1).findViewById(R.id.address_manager_rb).performClick();
        host.pump(1500);
        assertTrue(addresses.isFinishing());
        host.pump(1500);
        assertTrue(Host.visibleTexts(submit).contains("江苏省苏州市姑苏区人民路58号"));

        // With this answer set, Alipay payment gives the success toast and opens the order centre;
        // the finally block clears the answer for other tests.
        PayTask.setAnswerForTest("resultStatus={9000};memo={};result={}");
        try {
            submit.findViewById(R.id.submit_order_rb_zfb).performClick();
            submit.findViewById(R.id.btn_pay).performClick();
            host.pump(1500);
            assertEquals("支付成功", toastText());
            assertTrue(host.follow() instanceof OrderCenterActivity);
        } finally {
            PayTask.setAnswerForTest(null);
        }
    }

    /** An agent not yet verified is sent to verification instead of the pay password. */
    @Test
    public void balancePaymentNeedsAVerifiedAgent() {
        Host host = Host.get();
        // Logs in as the unverified seed agent straight from LoginActivity; follow consumes the
        // screen started after login.
        LoginActivity login = host.open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_et_number)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("a123456");
        login.findViewById(R.id.btn_login).performClick();
        host.pump(1500);
        host.follow();
        SubmitOrderActivity submit = host.open(SubmitOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class).putExtra("OrderId", "YC10000001"));
        host.pump(1500);

        submit.findViewById(R.id.submit_order_rb_balance).performClick();
        submit.findViewById(R.id.btn_pay).performClick();
        // Paying from the balance shows the verification question instead of the keypad, and its
        // sure button starts RealAuthenNewActivity.
        assertEquals("您还未实名认证,是否立即认证?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(RealAuthenNewActivity.class.getName(),
                shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
    }

    private static MachineMaterialActivity openShop(Host host, MainActivity main) {
        // The fourth row of the home grid opens the shop.
        RecyclerView menu = main.findViewById(R.id.home_gird_rv);
        row(menu, 3).findViewById(R.id.home_grid_rv_item).performClick();
        MachineMaterialActivity shop = (MachineMaterialActivity) host.follow();
        host.pump(1500);
        return shop;
    }

    private static GoodsDetailActivity openProduct(Host host, MachineMaterialActivity shop) {
        // The first catalogue row opens its product's detail screen.
        row((RecyclerView) shop.findViewById(R.id.activity_machine_material_rv), 0).findViewById(R.id.rv_item).performClick();
        GoodsDetailActivity detail = (GoodsDetailActivity) host.follow();
        host.pump(1500);
        return detail;
    }

    private static void typePayPassword(SubmitOrderActivity submit, String digits) {
        // Each keypad key carries its digit as its tag, so each character of the password is
        // entered by clicking the view with that tag.
        View keypad = sheet(submit).findViewById(R.id.inputMethodView);
        for (char digit : digits.toCharArray()) {
            keypad.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }
}
