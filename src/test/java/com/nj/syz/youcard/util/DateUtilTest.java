/*
 * Checks DateUtil's money helpers and month arithmetic: 0.1 + 0.2 must give exactly 0.3, results
 * round to two places and group thousands, and month offsets stay 1-based, wrapping across the
 * year.
 */
package com.nj.syz.youcard.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** Money figures and month choices rest on these rules. */
public class DateUtilTest {

    @Test
    public void moneyArithmeticIsExactAndRounded() {
        assertEquals(0.3, DateUtil.add2(0.1, 0.2), 0);
        assertEquals(0.7, DateUtil.subtract2(1.0, 0.3), 0);
        assertEquals(2.68, DateUtil.roundToTwo(2.675001), 0);
        assertEquals("1,234,567.50", DateUtil.formatMoney(1234567.5));
    }

    @Test
    public void monthOffsetIsOneBasedAndWrapsTheYear() {
        int now = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals(now, DateUtil.getMonthOffset(0));
        // In January the month before wraps round to 12.
        assertEquals(now == 1 ? 12 : now - 1, DateUtil.getMonthOffset(-1));
        // Twelve months on gives the same month number.
        assertEquals(now, DateUtil.getMonthOffset(12));
    }
}
