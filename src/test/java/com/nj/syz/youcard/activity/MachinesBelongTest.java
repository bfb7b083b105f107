/*
 * Robolectric tests of the terminal ownership query, opened from the home menu. Each query types
 * an SN, clicks query and pumps the host's simulated time so the request completes, then takes the
 * next started activity as the result screen. The first test checks the owner, state, merchant and
 * one allotment row for two SNs. The second checks that an emptied field disables the button and
 * that an unknown SN only shows a toast.
 */
package com.nj.syz.youcard.activity;

import static com.nj.syz.youcard.Host.toastText;
import static com.nj.syz.youcard.activity.HomeMenuSteps.next;
import static com.nj.syz.youcard.activity.HomeMenuSteps.openFromHomeMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Who owns a terminal (机具归属): the SN query and the terminal's owner, state, merchant and allotments. */
@RunWith(RobolectricTestRunner.class)
public class MachinesBelongTest {

    @Test
    public void aTerminalOfMyTreeShowsItsOwnerAndAllotments() {
        Host host = Host.get();
        MachinesBelongActivity query = (MachinesBelongActivity) openFromHomeMenu(host, "机具归属");
        ((EditText) query.findViewById(R.id.machine_number)).setText(" KY00010101 ");
        query.findViewById(R.id.machine_belong_btn_query).performClick();
        // The pump lets the simulated request and its callback run; without it, next(host) would
        // find no result screen yet.
        host.pump(1500);
        MachineConditionActivity terminal = next(host);

        assertTrue(Host.visibleTexts(terminal).containsAll(Arrays.asList("KY00010101", "卡友KYM7", "已激活", "陈晨", "东方眼镜", "机具在陈晨名下")));
        assertEquals(1, ((RecyclerView) terminal.findViewById(R.id.machine_belong_rv)).getAdapter().getItemCount());

        // my own terminals of every type show the allotment that put them with me
        ((EditText) query.findViewById(R.id.machine_number)).setText("RH00030001");
        query.findViewById(R.id.machine_belong_btn_query).performClick();
        host.pump(1500);
        terminal = next(host);
        assertTrue(Host.visibleTexts(terminal).containsAll(Arrays.asList("RH00030001", "瑞和宝M2", "李明")));
        assertEquals(1, ((RecyclerView) terminal.findViewById(R.id.machine_belong_rv)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyOrUnknownSnOpensNothing() {
        Host host = Host.get();
        MachinesBelongActivity query = (MachinesBelongActivity) openFromHomeMenu(host, "机具归属");
        EditText sn = query.findViewById(R.id.machine_number);
        // Typing "X" and then clearing it means the field goes from non-empty to empty, so the
        // disabled button is checked after an edit and not only at start.
        sn.setText("X");
        sn.setText("");
        assertFalse(query.findViewById(R.id.machine_belong_btn_query).isEnabled());

        sn.setText("KY99999999");
        query.findViewById(R.id.machine_belong_btn_query).performClick();
        host.pump(1500);
        assertEquals("未查询到该机具", toastText());
        // A null here means no result screen was started for the unknown SN.
        assertNull(next(host));
    }
}
