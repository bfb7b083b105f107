/*
 * Robolectric test of the 我的 tab after a demo login: the agent's name, then where each button
 * leads. tap clears earlier started intents, clicks, and keeps the new intent in the started
 * field. It then turns the intent's component into a Class, so the test compares classes and can
 * still read extras from started after each tap. A class name that can't be loaded is rethrown as
 * an unchecked exception.
 */
package com.nj.syz.youcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.AboutUsActivity;
import com.nj.syz.youcard.activity.ContactServiceActivity;
import com.nj.syz.youcard.activity.MainActivity;
import com.nj.syz.youcard.activity.MyDataActivity;
import com.nj.syz.youcard.activity.OrderCenterActivity;
import com.nj.syz.youcard.activity.SettingActivity;
import com.nj.syz.youcard.activity.ShippingAddressActivity;
import com.nj.syz.youcard.activity.SubmitRepairActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab: the agent from the server, and each button to its screen (jobs 56, 62, 63). */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void myTabShowsTheAgentAndOpensEachScreen() {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        main.findViewById(R.id.rb_my).performClick();
        host.pump(1500);

        assertEquals("李明", ((TextView) main.findViewById(R.id.fragment_my_user)).getText().toString());

        assertEquals(SettingActivity.class, tap(main, R.id.my_img_set));
        assertEquals(SettingActivity.class, tap(main, R.id.fragment_my_more));
        assertEquals(MyDataActivity.class, tap(main, R.id.fragment_my_img_icon));
        int[] grids = {R.id.fragment_my_grid1, R.id.fragment_my_grid2, R.id.fragment_my_grid3, R.id.fragment_my_grid4};
        for (int n = 0; n < 4; n++) {
            assertEquals(OrderCenterActivity.class, tap(main, grids[n]));
            // Grid tiles 1 to 4 each open the order center, with position "1" to "4" in the intent
            // stored by the last tap.
            assertEquals(String.valueOf(n + 1), started.getStringExtra("position"));
        }
        assertEquals(SubmitRepairActivity.class, tap(main, R.id.fragment_my_repair));
        assertEquals(ShippingAddressActivity.class, tap(main, R.id.fragment_my_address));
        // the demo agent is verified: 实名认证 opens nothing and says so
        assertNull(tap(main, R.id.fragment_my_real_name));
        assertEquals("您已完成实名认证,请勿重复操作", Host.toastText());

        main.findViewById(R.id.fragment_my_about_us).performClick();
        Activity about = host.follow();
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(Host.visibleTexts(about).contains("关于我们"));
        about.findViewById(R.id.common_img).performClick();
        // common_img is the back arrow; clicking it finishes the about page.
        assertTrue(about.isFinishing());

        main.findViewById(R.id.fragment_my_service).performClick();
        Activity service = host.follow();
        assertTrue(service instanceof ContactServiceActivity);
        assertTrue(Host.visibleTexts(service).contains("联系客服"));
    }

    /**
     * Written by every tap call; it holds the latest started intent, or null when the click
     * started nothing.
     */
    private Intent started;

    /** Taps the view; returns the screen that the tap started, or null. */
    private Class<?> tap(Activity activity, int id) {
        Host.drainStarted();
        activity.findViewById(id).performClick();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return started == null ? null : Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
