/*
 * Robolectric test that follows the home menu's 我的宝箱 entry to UserTreasureActivity, checks that
 * the page shows 用户宝, and checks that its back arrow ends the activity.
 */
package com.nj.syz.youcard.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab's 我的宝箱 opens the static 用户宝 page, and its back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class UserTreasureTest {

    @Test
    public void homeMenuOpensUserTreasure() {
        Host host = Host.get();
        Activity treasure = HomeMenuSteps.openFromHomeMenu(host, "我的宝箱");

        assertTrue(treasure instanceof UserTreasureActivity);
        assertTrue(Host.visibleTexts(treasure).contains("用户宝"));
        // common_img is the title bar's back arrow; the click must call finish, which isFinishing
        // then reports.
        treasure.findViewById(R.id.common_img).performClick();
        assertTrue(treasure.isFinishing());
    }
}
