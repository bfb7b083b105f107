/*
 * Tests walk the order centre, order detail and logistics screens as a user would, from the My tab
 * or straight from an Intent. They check what is shown and, through ShopSteps.order, the state the
 * stub server now keeps for the touched order. list reaches a tab's RecyclerView through the
 * pager's FragmentPagerAdapter, so that tab must have been shown and pumped first. Orders
 * YC10000001 and YC10000004 are changed by the steps, so later assertions in a test depend on the
 * earlier steps having run.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.row;
import static com.nj.syz.youcard.Host.text;
import static com.nj.syz.youcard.Host.toastText;
import static com.nj.syz.youcard.activity.ShopSteps.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The order centre and its tabs, order detail, tracking a shipment (jobs 18-20). */
@RunWith(RobolectricTestRunner.class)
public class OrderCenterTest {

    /** My tab 待付款 opens the centre on that tab; each tab lists its orders and acts on them. */
    @Test
    public void tabsListOrdersByStateAndActOnThem() {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_my).performClick();
        host.pump(500);
        // The first My-tab grid entry starts the centre, and follow returns the activity it
        // started.
        main.findViewById(R.id.fragment_my_grid1).performClick();
        OrderCenterActivity centre = (OrderCenterActivity) host.follow();
        host.pump(1500);
        ViewPager pager = centre.findViewById(R.id.order_center_vp);
        // The centre must open on index 1, the awaiting-payment tab, not on the all-orders tab.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView pending = list(pager, 1);
        // Two orders await payment in the stub data, and YC10000001 is listed first.
        assertEquals(2, pending.getAdapter().getItemCount());
        assertEquals("订单编号: YC10000001", text(row(pending, 0), R.id.all_order_no));

        // Paying cannot complete here; the toast is the only result and the order stays in the
        // list.
        row(pending, 0).findViewById(R.id.all_order_btn_pay).performClick();
        host.pump(1500);
        assertEquals("支付失败,请重试", toastText());
        // Cancelling needs confirmation, so the dialog's sure button has to be tapped before the
        // request is sent.
        row(pending, 0).findViewById(R.id.all_order_btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        host.pump(2000);
        // The server now holds CANCEL, and the tab has reloaded: two rows became one.
        assertEquals("CANCEL", order(host, "YC10000001").get("payState").getAsString());
        assertEquals(1, pending.getAdapter().getItemCount());

        pager.setCurrentItem(2);
        host.pump(1500);
        // Reminding to ship changes no order state; only the toast is checked.
        row(list(pager, 2), 0).findViewById(R.id.not_send_order_btn_send).performClick();
        assertEquals("提醒发货成功", toastText());

        pager.setCurrentItem(3);
        host.pump(1500);
        RecyclerView toSign = list(pager, 3);
        assertEquals("订单编号: YC10000004", text(row(toSign, 0), R.id.not_receiver_order_no));
        // Signing sets the server's orderState to SUCCESS; the empty text then shows that this was
        // the tab's only order.
        row(toSign, 0).findViewById(R.id.not_receiver_order_btn_receive).performClick();
        host.pump(2000);
        assertEquals("SUCCESS", order(host, "YC10000004").get("orderState").getAsString());
        assertTrue(Host.visibleTexts(centre).contains("您还未有相关的订单"));

        pager.setCurrentItem(0);
        host.pump(1500);
        RecyclerView all = list(pager, 0);
        // The all tab keeps every order, including the cancelled one, which sits at row 0 with the
        // closed-trade label.
        assertEquals(6, all.getAdapter().getItemCount());
        assertEquals("交易关闭", text(row(all, 0), R.id.all_order_des));
    }

    /** A row opens the detail; its buttons follow the order's state and reach the server. */
    @Test
    public void detailActsByState() {
        Host host = Host.get();
        host.loginAsDemo();
        OrderCenterActivity centre = host.open(OrderCenterActivity.class,
                new Intent().putExtra("position", "0"));
        host.pump(1500);
        RecyclerView all = list((ViewPager) centre.findViewById(R.id.order_center_vp), 0);
        row(all, 0).findViewById(R.id.all_order_ll).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) host.follow();
        host.pump(1500);
        List<String> texts = Host.visibleTexts(detail);
        assertTrue(texts.contains("待付款"));
        assertTrue(texts.contains("收货人:李明"));
        // The text helper takes a View, so the detail is searched from its decor view; an
        // awaiting-payment order offers cancel on the left and pay on the right.
        assertEquals("取消订单", text(detail.getWindow().getDecorView(), R.id.order_detail_btn_left));
        assertEquals("立即支付", text(detail.getWindow().getDecorView(), R.id.order_detail_btn_right));

        detail.findViewById(R.id.order_detail_btn_right).performClick();
        host.pump(1500);
        assertEquals("支付失败,请重试", toastText());
        detail.findViewById(R.id.order_detail_btn_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        host.pump(2000);
        assertEquals("CANCEL", order(host, "YC10000001").get("payState").getAsString());
        // A confirmed cancel finishes the detail, and the centre's row already reads closed
        // without being reopened.
        assertTrue(detail.isFinishing());
        assertEquals("交易关闭", text(row(all, 0), R.id.all_order_des));

        OrderDetailActivity toSign = host.open(OrderDetailActivity.class,
                new Intent().putExtra("order_no", "YC10000004").putExtra("FromPageToOrderDetail", "0"));
        host.pump(1500);
        assertTrue(Host.visibleTexts(toSign).contains("待签收"));
        toSign.findViewById(R.id.order_detail_btn_left).performClick();
        assertTrue(host.follow() instanceof CheckLogisticsActivity);
        toSign.findViewById(R.id.order_detail_btn_right).performClick();
        host.pump(2000);
        assertEquals("订单已签收", toastText());
        assertEquals("SUCCESS", order(host, "YC10000004").get("orderState").getAsString());
    }

    /** The completed tab's logistics button shows the carrier and the timeline; an unshipped order has none. */
    @Test
    public void logisticsShowsTheShipmentOrSaysThereIsNone() {
        Host host = Host.get();
        host.loginAsDemo();
        OrderCenterActivity centre = host.open(OrderCenterActivity.class, new Intent().putExtra("position", "4"));
        host.pump(1500);
        row(list((ViewPager) centre.findViewById(R.id.order_center_vp), 4), 0)
                .findViewById(R.id.complete_order_btn_info).performClick();
        CheckLogisticsActivity logistics = (CheckLogisticsActivity) host.follow();
        host.pump(1500);
        List<String> texts = Host.visibleTexts(logistics);
        assertTrue(texts.contains("YC10000005"));
        assertTrue(texts.contains("YT9876543210"));
        assertTrue(texts.contains("圆通速递"));
        assertTrue(texts.contains("快件已签收，签收人：本人"));
        // The shipped order's timeline has three entries in the stub data.
        assertEquals(3, ((RecyclerView) logistics.findViewById(R.id.logistics_rv)).getAdapter().getItemCount());

        CheckLogisticsActivity none = host.open(CheckLogisticsActivity.class,
                new Intent().putExtra("logisticsOrderNo", "YC10000003"));
        host.pump(1500);
        assertEquals("该订单尚未发货", toastText());
        assertTrue(Host.visibleTexts(none).contains("暂无物流信息"));
    }

    /** The order list of the tab at the position. */
    private static RecyclerView list(ViewPager pager, int position) {
        // Relies on getItem returning the fragment the pager attached; its view exists only after
        // that tab was shown, which is why callers select and pump first.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView()
                .findViewById(R.id.fragment_order_center_rv);
    }
}
