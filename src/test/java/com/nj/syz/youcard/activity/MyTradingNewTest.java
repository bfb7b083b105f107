/*
 * Robolectric test of the trading statistics screen. It has a left list of agents headed by 全部, a
 * right list of period rows, a pull-up refresh that appends a page, and a drop-down that picks day
 * or month periods. rows binds every adapter position into a fresh holder to read its period and
 * amount. loadMore scrolls to the end and drags upward, and pickPeriod opens the drop-down and
 * clicks an option. The test checks that a second page extends the first, that a sub-agent shows
 * other rows, and that picking a period goes back to the whole team.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.activity.HomeMenuSteps.openFromHomeMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trading statistics (我的交易): the team's trade volume per day or month, per sub-agent, page by page. */
@RunWith(RobolectricTestRunner.class)
public class MyTradingNewTest {

    /** The rows of the right-hand list as they are drawn: period or terminal name, then the amount. */
    private static List<String> rows(MyTradingNewActivity screen) {
        RecyclerView list = screen.findViewById(R.id.content_listview);
        List<String> rows = new ArrayList<>();
        // Every adapter position is bound, not only the visible children, so rows loaded below the
        // screen are included too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            // Each row reads as the period, a space, then the amount ending in 元, which is the
            // shape the regexes in the test match.
            rows.add(((TextView) holder.itemView.findViewById(R.id.content_month)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.content_all_monkey)).getText());
        }
        return rows;
    }

    /** Scrolls the list to its end and pulls up, as a person asks for the next page. */
    private static void loadMore(Host host, MyTradingNewActivity screen) {
        RecyclerView list = screen.findViewById(R.id.content_listview);
        // Scrolling to the last item and pumping first are needed, so the refresh layout treats
        // the drag as a pull at the list's end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.pump(200);
        View refresh = screen.findViewById(R.id.my_trading_refresh);
        long now = SystemClock.uptimeMillis();
        // The drag goes from y=400 up to y=100, i.e. 300 pixels within 100 ms.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        host.pump(1500);
    }

    /** Opens the 日维度/月维度 drop-down and picks an option. */
    private static void pickPeriod(Host host, MyTradingNewActivity screen, int option) {
        ViewGroup menu = screen.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        ListView options = (ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(0);
        // The popup must be open before one of its items can be clicked.
        assertEquals(View.VISIBLE, options.getVisibility());
        options.performItemClick(options.getChildAt(option), option, option);
        host.pump(1500);
    }

    @Test
    public void showsTheVolumeByDayOrMonthForTheTeamOrASubAgentPageByPage() {
        Host host = Host.get();
        MyTradingNewActivity screen = (MyTradingNewActivity) openFromHomeMenu(host, "我的交易");
        host.pump(1000);
        ListView agents = screen.findViewById(R.id.title_listview);
        assertEquals("全部", ((Map<?, ?>) agents.getAdapter().getItem(0)).get("name"));
        assertEquals("陈晨", ((Map<?, ?>) agents.getAdapter().getItem(1)).get("name"));
        List<String> team = rows(screen);
        // Day rows start with a date such as four digits, dash, two digits, dash, two digits.
        assertTrue(team.get(0).matches("\\d{4}-\\d\\d-\\d\\d [0-9.]+元"));

        loadMore(host, screen);
        List<String> twoPages = rows(screen);
        assertTrue(twoPages.size() > team.size());
        // Loading more must leave the first page unchanged at the front.
        assertEquals(team, twoPages.subList(0, team.size()));

        // Position 1 of the agent list is 陈晨, as checked above.
        agents.performItemClick(agents.getChildAt(1), 1, 1);
        host.pump(1500);
        List<String> chen = rows(screen);
        assertTrue(chen.get(0).matches("\\d{4}-\\d\\d-\\d\\d [0-9.]+元"));
        // The sub-agent's rows must differ from the team's first rows.
        assertTrue(!team.equals(chen.subList(0, Math.min(chen.size(), team.size()))));

        // The period drop-down goes back to the whole team, and so does the next page.
        pickPeriod(host, screen, 0);
        // Picking 日维度 resets the agent to the whole team, which gives the team's first page again.
        assertEquals(team, rows(screen));
        loadMore(host, screen);
        // The next page continues the team's rows, not 陈晨's.
        assertEquals(twoPages, rows(screen));

        pickPeriod(host, screen, 1);
        assertTrue(Host.visibleTexts(screen).contains("月维度"));
        // Month rows drop the day, e.g. four digits, dash, two digits, then the amount.
        assertTrue(rows(screen).get(0).matches("\\d{4}-\\d\\d [0-9.]+元"));
    }
}
