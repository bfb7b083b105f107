/*
 * Opens the data analysis, income-raising tips and income tips screens directly by class with
 * empty intents, after a demo login. The analysis test checks the pie and bar charts against
 * server data, reading the pie slices through labels. The tips test checks the level image and
 * that each of the tips screen's three images starts its own screen.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.activity.HomeMenuSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Data analysis charts and the level and income-raising tips, screens that nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class DataAndTipsTest {

    /**
     * Reads the labels of the chart's single data set in entry order. It throws if the chart has
     * no data yet, so call it only after the screen has pumped its load.
     */
    static List<String> labels(PieChart chart) {
        List<String> out = new ArrayList<>();
        for (PieEntry e : chart.getData().getDataSet().getEntries()) {
            out.add(e.getLabel());
        }
        return out;
    }

    @Test
    public void dataAnalysisChartsTheServersVolumes() {
        Host host = Host.get();
        host.loginAsDemo();
        // These screens have no entry point in the app, so they are opened by class with an empty
        // Intent.
        DataAnalysisActivity analysis = host.open(DataAnalysisActivity.class, new Intent());
        host.pump(1000);
        PieChart self = analysis.findViewById(R.id.histroy_left_piechart);
        PieChart team = analysis.findViewById(R.id.histroy_right_piechart);
        assertEquals("卡友", labels(self).get(0));
        // The team pie has one slice per label, seven in all.
        assertEquals(7, labels(team).size());
        // the month's own volume, as the ally tab's 当月数据 gives it
        float month = host.api("transaction/user/getEdxpand", "type", "2").getAsJsonObject("personal").get("amount").getAsFloat();
        assertEquals(month, MachineStockTest.total(self), 0.1f);
        BarChart weeks = analysis.findViewById(R.id.bar_chart);
        // The bar chart carries two data sets, and the first has at least four weekly entries.
        assertEquals(2, weeks.getData().getDataSets().size());
        assertTrue(weeks.getData().getDataSets().get(0).getEntries().size() >= 4);
    }

    @Test
    public void tipsShowMyLevelAndLeadToTheirScreens() {
        Host host = Host.get();
        host.loginAsDemo();
        ProfitRiseTipActivity tips = host.open(ProfitRiseTipActivity.class, new Intent());
        host.pump(1000);
        // getCreatedFromResId compares the resource the image was built from, here the level-5
        // picture for the demo user.
        assertEquals(R.drawable.img_leave5,
                shadowOf(((ImageView) tips.findViewById(R.id.img_leave)).getDrawable()).getCreatedFromResId());
        tips.findViewById(R.id.profit_rise_tip_img1).performClick();
        // Each tip image must start a screen of the given class, read through next(host) right
        // after the click.
        assertTrue(next(host) instanceof MerchantsReportedActivity);
        tips.findViewById(R.id.profit_rise_tip_img2).performClick();
        assertTrue(next(host) instanceof InvitePartnerActivity);
        tips.findViewById(R.id.profit_rise_tip_img3).performClick();
        assertTrue(next(host) instanceof MachineMaterialActivity);
        // The income tips screen is opened directly, and only its title text is checked.
        assertTrue(Host.visibleTexts(host.open(IncomeTipsActivity.class, new Intent())).contains("收益提升技巧"));
    }
}
