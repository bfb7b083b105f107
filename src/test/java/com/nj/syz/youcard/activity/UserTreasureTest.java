package com.nj.syz.youcard.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's 我的宝箱 opens the static 用户宝 page, and its back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class UserTreasureTest {

    @Test
    public void homeMenuOpensUserTreasure() {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen's own requests (permissions) are no screen to follow
        }
        RecyclerView grid = main.findViewById(R.id.home_gird_rv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if ("我的宝箱".equals(((TextView) item.findViewById(R.id.home_grid_tv)).getText().toString())) {
                item.findViewById(R.id.home_grid_rv_item).performClick();
            }
        }
        Activity treasure = host.follow();

        assertTrue(treasure instanceof UserTreasureActivity);
        assertTrue(Host.visibleTexts(treasure).contains("用户宝"));
        treasure.findViewById(R.id.common_img).performClick();
        assertTrue(treasure.isFinishing());
    }
}
