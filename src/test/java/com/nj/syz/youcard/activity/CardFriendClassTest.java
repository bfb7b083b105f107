/*
 * Opens the course screen from the sixth cell of the home grid and checks its header, its two
 * level tabs and the lists in each. Tapping a row opens a WebView page. Its URL is built from the
 * session token saved at login and a course id, and fetching that URL must return the course text.
 * The test also checks that a refresh gesture leaves the loaded rows unchanged, and that selecting
 * the second tab moves the pager and fills the medium-level list.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.fetch;
import static com.nj.syz.youcard.activity.HomeMenuSteps.tapAndFollow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The courses: two levels, each a list from the server whose rows open the course page. */
@RunWith(RobolectricTestRunner.class)
public class CardFriendClassTest {

    @Test
    public void coursesOfEachLevelOpenTheirPages() throws Exception {
        Host host = Host.get();
        MainActivity main = host.loginAsDemo();
        // The token saved at login is read here to rebuild the course page URL checked below.
        String token = SharedPrefUtil.getString(main, "token");
        RecyclerView grid = main.findViewById(R.id.home_gird_rv);
        // Child 5 of the grid is its sixth cell, which starts the course screen.
        Activity courses = tapAndFollow(host, grid.getChildAt(5).findViewById(R.id.home_grid_rv_item));
        host.pump(1500);
        assertTrue(courses instanceof CardFriendClassActivity);
        assertTrue(Host.visibleTexts(courses).containsAll(List.of("示例课堂", "基础必修课", "中级必修课",
                "POS机基础操作", "商户报备流程")));
        // A `GlideBitmapDrawable` in the header shows that the image was loaded through Glide, not
        // left as the layout's placeholder.
        assertTrue(((ImageView) courses.findViewById(R.id.activity_card_class_img)).getDrawable()
                instanceof GlideBitmapDrawable);   // the header image the server names

        ViewPager pager = courses.findViewById(R.id.activity_card_class_vp);
        // Pager child 0 is the basic-level page, the one shown first.
        View basic = pager.getChildAt(0);
        RecyclerView basicList = basic.findViewById(R.id.card_class_rv);
        assertEquals(3, basicList.getAdapter().getItemCount());
        Activity page = tapAndFollow(host, basicList.getChildAt(0).findViewById(R.id.basic_class_item));
        assertEquals("初级课堂", ((TextView) page.findViewById(R.id.common_tv1)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL is the base URL, the `Lession` path, `sessionid/` followed by the login token,
        // and `cid/11` for the first basic course.
        assertEquals(host.server.baseUrl() + "/index.php/Home/Lession/index/sessionid/" + token + "/cid/11", url);
        assertTrue(fetch(url).contains("POS机基础操作"));

        // pulling the list only plays the refresh: the rows stay as loaded
        SmartRefreshLayout refresh = basic.findViewById(R.id.card_class_refresh);
        refresh.h();
        host.pump(2500);
        // Once the pump is over, the refresh has ended and the count is still 3. A refresh
        // therefore does not reload or duplicate the rows.
        assertFalse(refresh.isRefreshing());
        assertEquals(3, basicList.getAdapter().getItemCount());

        ((TabLayout) courses.findViewById(R.id.activity_card_class_tab)).getTabAt(1).select();
        host.pump(1500);
        // Selecting tab 1 moves the pager to item 1, which keeps the tab and the pager in step.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Host.visibleTexts(courses).containsAll(List.of("如何发展团队", "信用卡推荐技巧")));
        // The medium list is read from pager child 1, the second level's page.
        RecyclerView mediumList = pager.getChildAt(1).findViewById(R.id.card_class_rv);
        assertEquals(3, mediumList.getAdapter().getItemCount());
        page = tapAndFollow(host, mediumList.getChildAt(0).findViewById(R.id.basic_class_item));
        assertEquals("中级课堂", ((TextView) page.findViewById(R.id.common_tv1)).getText().toString());
        // The first medium course opens with `cid/14`, a different course id from the basic list's
        // `11`.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/cid/14"));
    }
}
