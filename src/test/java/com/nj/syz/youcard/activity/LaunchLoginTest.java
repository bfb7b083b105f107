package com.nj.syz.youcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the launcher, through the login screen, to the main screen with the home tab's figures from the server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest {

    @Test
    public void launcherLogsInAndShowsTheHomeTab() {
        MainActivity main = Host.get().loginAsDemo();

        assertTrue(SharedPrefUtil.getString(main, "token").length() > 0);
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.home_gird_rv)).getAdapter().getItemCount());
        assertTrue(((TextView) main.findViewById(R.id.home_child_tv1)).getText().toString().matches("[0-9,]+\\.\\d\\d"));
    }
}
