/*
 * Robolectric tests of the message centre, opened from the home screen's message icon. The first
 * test reads a system notice and checks the detail page's URL. Backing out of the detail and then
 * the list must change the row's read mark and lower the unread badges on the centre and the home
 * icon. The second test loads the helper's notices a page at a time with a pull-up drag and
 * records which screen each kind of notice opens. The third swaps in an expired token and expects
 * the server's message and empty lists.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.fetch;
import static com.nj.syz.youcard.activity.HomeMenuSteps.tapAndFollow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The message centre, the system notices and the helper's account notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Test
    public void readingANoticeMarksItReadAndLowersTheBadges() throws Exception {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        Activity centre = tapAndFollow(host, main.findViewById(R.id.img_home_msg));
        host.pump(1500);
        assertTrue(Host.visibleTexts(centre).containsAll(List.of("消息管理", "系统通知", "卡友助手")));
        // Two system notices are unread before any is opened.
        assertEquals(2, badge(centre.findViewById(R.id.activity_msg_img_system_inform)));

        Activity notices = tapAndFollow(host, centre.findViewById(R.id.activity_msg_system_inform));
        host.pump(1500);
        RecyclerView list = notices.findViewById(R.id.state_layout).findViewById(R.id.recycleview);
        // The first page holds four notices, and the first of them is unread.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(notices).contains("系统升级公告"));
        assertEquals(R.drawable.img_unread, mark(list, 0));

        // Rows are taken from the laid-out children, so position 0 must be on screen.
        Activity detail = tapAndFollow(host, list.getChildAt(0).findViewById(R.id.system_inform_item_rl));
        assertTrue(detail instanceof SystemInformDetailActivity);
        String page = shadowOf((WebView) detail.findViewById(R.id.msg_webView)).getLastLoadedUrl();
        // The URL ends with the stored token and the notice's content id, which is SN0001 for the
        // first row.
        assertTrue(page.endsWith("/" + SharedPrefUtil.getString(main, "token") + "/content_id/SN0001"));
        // fetch reads the URL itself, so the page's own text can be checked.
        assertTrue(fetch(page).contains("系统升级公告"));   // the page the WebView shows

        // Backing out of the detail updates the list's read mark; backing out of the list then
        // updates the centre's and the home icon's badges.
        detail.findViewById(R.id.common_img).performClick();
        host.pump(1500);
        assertEquals(R.drawable.img_read, mark(list, 0));
        notices.findViewById(R.id.common_img).performClick();
        host.pump(1500);
        // The badge falls from 2 to 1, and the home icon shows 1 as well.
        assertEquals(1, badge(centre.findViewById(R.id.activity_msg_img_system_inform)));
        assertEquals(1, badge(main.findViewById(R.id.img_home_msg)));
    }

    @Test
    public void helperNoticesLoadPageByPageAndOpenTheirAccountPages() {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        Activity centre = tapAndFollow(host, main.findViewById(R.id.img_home_msg));
        Activity helper = tapAndFollow(host, centre.findViewById(R.id.activity_msg_card_assist));
        host.pump(1500);
        RecyclerView list = helper.findViewById(R.id.card_ass_rv);
        // The first page holds ten notices.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(helper).containsAll(List.of("示例助手", "商户拓展分润", "团队推广分润")));

        // dragging up at the end of the list loads the next page under it
        list.scrollToPosition(9);
        // The pump lets the scroll settle before the drag, so the refresh layout sees the list at
        // its end.
        host.pump(200);
        pullUp(helper.findViewById(R.id.card_ass_refresh));
        host.pump(1500);
        // The second page of ten is appended to the first, giving 20.
        assertEquals(20, list.getAdapter().getItemCount());

        Map<String, String> opened = new TreeMap<>();
        // Each position is bound into a fresh holder instead of read from the children, because
        // rows off screen have no child view.
        for (int position = 0; position < 20; position++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, position);
            String kind = ((TextView) row.itemView.findViewById(R.id.card_ass_rv_item_top)).getText().toString();
            assertTrue(kind, Host.visibleTexts(row.itemView).contains(kind));
            Intent started = tapIntent(row.itemView.findViewById(R.id.card_ass_rv_item_ll));
            // The map is keyed by notice kind, so all rows of one kind must open the same screen,
            // or the last row overwrites. The value is the class name without ".activity." plus
            // any "type" extra, or "" when the tap starts nothing, as for 商城支出.
            opened.put(kind, started == null ? "" : started.getComponent().getShortClassName().replace(".activity.", "")
                    + (started.hasExtra("type") ? " " + started.getStringExtra("type") : ""));
        }
        Map<String, String> expected = new TreeMap<>();
        expected.put("提现通知", "WithdrawalDetailsActivity");
        expected.put("商城支出", "");
        expected.put("商户拓展分润", "MerchantsExpandActivity 1");
        expected.put("团队推广分润", "MerchantsExpandActivity 2");
        expected.put("激活返现", "ActiveCashBackActivity");
        expected.put("推荐办卡", "RecommendCardActivity");
        assertEquals(expected, opened);
    }

    @Test
    public void anExpiredSessionShowsTheServersMessageAndEmptyLists() {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        // putString2 replaces the session token with "expired", which the server rejects on every
        // request below.
        SharedPrefUtil.putString2(main, "token", "expired");
        Activity centre = tapAndFollow(host, main.findViewById(R.id.img_home_msg));
        host.pump(1500);
        assertEquals("登录已失效，请重新登录", Host.toastText());
        // After the refusal the badge stays at 0.
        assertEquals(0, badge(centre.findViewById(R.id.activity_msg_img_system_inform)));

        // Resetting the toasts clears the earlier message, so each screen has to show its own.
        ShadowToast.reset();
        Activity notices = tapAndFollow(host, centre.findViewById(R.id.activity_msg_system_inform));
        host.pump(1500);
        assertEquals("登录已失效，请重新登录", Host.toastText());
        assertTrue(Host.visibleTexts(notices).contains("暂无系统消息"));

        ShadowToast.reset();
        Activity helper = tapAndFollow(host, centre.findViewById(R.id.activity_msg_card_assist));
        host.pump(1500);
        assertEquals("登录已失效，请重新登录", Host.toastText());
        assertTrue(Host.visibleTexts(helper).contains("暂无示例助手消息"));
    }

    private static void pullUp(View view) {
        // Simulates a drag from y=400 up to y=200 within 100 ms at a fixed x, sent straight to the
        // refresh layout.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }


    private static int badge(View numImage) {
        // The badge view keeps its count in a field named num, which is read here by reflection.
        return ReflectionHelpers.getField(numImage, "num");
    }

    /** The read mark of a notice row: the drawable it shows. */
    private static int mark(RecyclerView list, int position) {
        ImageView state = list.getChildAt(position).findViewById(R.id.img_item_state);
        // The drawable's resource id is compared, e.g. R.drawable.img_unread before reading and
        // R.drawable.img_read after.
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    private static Intent tapIntent(View view) {
        // Draining the queue first means the peek sees only what this click started, or null if it
        // started nothing.
        Host.drainStarted();
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
