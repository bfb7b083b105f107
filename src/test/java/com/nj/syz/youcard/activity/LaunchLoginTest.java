package com.nj.syz.youcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the launcher, through the login screen, to the main screen with the home tab's figures from the server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest {

    @Test
    public void launcherLogsInAndShowsTheHomeTab() {
        Host host = Host.get();
        SharedPrefUtil.putBoolean2(RuntimeEnvironment.getApplication(), "isFirstEnterApp", false);
        host.open(SplashActivity.class, new Intent());
        host.pump(3500);
        Activity login = host.follow();
        assertTrue(login instanceof LoginActivity);

        ((EditText) login.findViewById(R.id.login_et_number)).setText(Host.DEMO_PHONE);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(Host.DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        host.pump(1500);
        Activity main = host.follow();
        assertTrue(main instanceof MainActivity);
        host.pump(1500);

        assertTrue(SharedPrefUtil.getString(main, "token").length() > 0);
        assertEquals("9", "" + ((RecyclerView) main.findViewById(R.id.home_gird_rv)).getAdapter().getItemCount());
        assertTrue(((TextView) main.findViewById(R.id.home_child_tv1)).getText().toString().matches("[0-9,]+\\.\\d\\d"));
    }
}
