/*
 * Covers the first launch and the login screen. The first test starts the splash screen, follows
 * it to the three-page guide and checks that only the last page's start button leads on. It also
 * checks that leaving the guide clears the first-run flag. The second test walks the login form's
 * checks in order: empty phone, empty password, wrong password, then a success with the remember
 * box ticked. It ends with the remembered-phone list and the double-back exit.
 */
package com.nj.syz.youcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's first run, with its guide, and the login screen (the login to the home tab is Host.loginAsDemo). */
@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest {

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensLogin() {
        Host host = Host.get();
        host.open(SplashActivity.class, new Intent());
        // On a first run the splash screen goes on to the guide; the cast fails if it starts
        // anything else.
        WelcomeActivity guide = (WelcomeActivity) host.follow();
        ViewPager pager = guide.findViewById(R.id.welcome_vp);
        assertEquals(3, pager.getAdapter().getCount());

        guide.findViewById(R.id.btn_start).performClick();
        // On the first page the start button starts nothing, so follow returns null.
        assertNull(host.follow());
        // Index 2 is the last of the three pages, the only one where the start button opens login.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.btn_start).performClick();

        assertTrue(host.follow() instanceof LoginActivity);
        // The default true is given so the assertion fails when the flag was never written;
        // reading false proves the guide stored it.
        assertFalse(SharedPrefUtil.getBooleanOrDefault(guide, "isFirstEnterApp", true));
    }

    @Test
    public void loginChecksItsFieldsRemembersThePhoneAndExitsOnASecondBack() {
        Host host = Host.get();
        LoginActivity login = host.open(LoginActivity.class, new Intent());
        EditText phone = login.findViewById(R.id.login_et_number);
        EditText password = login.findViewById(R.id.login_et_pwd);
        View button = login.findViewById(R.id.btn_login);
        button.performClick();
        // The phone is checked before the password, so with both empty only the phone toast shows.
        assertEquals("请输入手机号", Host.toastText());
        phone.setText(Host.DEMO_PHONE);
        button.performClick();
        assertEquals("请输入密码", Host.toastText());
        password.setText("wrong1");
        button.performClick();
        host.pump(1500);
        assertEquals("手机号或密码错误", Host.toastText());
        // A refused login shows the server's message and starts no screen.
        assertNull(host.follow());

        ((CheckBox) login.findViewById(R.id.login_cb_pwd)).setChecked(true);
        password.setText(Host.DEMO_PASSWORD);
        button.performClick();
        host.pump(1500);
        assertTrue(host.follow() instanceof MainActivity);

        // Back on the login screen the phone is remembered, the box stays checked, and a row's delete forgets it.
        login = host.open(LoginActivity.class, new Intent());
        assertEquals(Host.DEMO_PHONE, ((EditText) login.findViewById(R.id.login_et_number)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.login_cb_pwd)).isChecked());
        // The arrow opens the popup list of remembered phones, and the short pump lets it show.
        login.findViewById(R.id.login_img_arrow).performClick();
        host.pump(200);
        RecyclerView remembered = login.findViewById(R.id.login_popup_rv);
        assertEquals(View.VISIBLE, remembered.getVisibility());
        View row = remembered.getChildAt(0);
        assertEquals(Host.DEMO_PHONE, ((TextView) row.findViewById(R.id.login_rv_username)).getText().toString());
        row.findViewById(R.id.login_rv_img_del).performClick();
        // Deleting the only row empties the adapter, and the phone is forgotten for good, as the
        // next open shows.
        assertEquals(0, remembered.getAdapter().getItemCount());
        login = host.open(LoginActivity.class, new Intent());
        assertEquals("", ((EditText) login.findViewById(R.id.login_et_number)).getText().toString());

        // Only ACTION_DOWN events are sent. The first back press shows a toast and keeps the
        // screen.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", Host.toastText());
        assertFalse(login.isFinishing());
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second press straight after the first finishes the screen.
        assertTrue(login.isFinishing());
    }
}
