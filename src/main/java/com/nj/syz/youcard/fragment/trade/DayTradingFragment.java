/*
 * Daily trade list: supplies "day" as the period for every request.
 */
package com.nj.syz.youcard.fragment.trade;

/**
 * 日交易
 */
public class DayTradingFragment extends TradingListFragment {

    @Override
    protected String getTypes() {
        return "day";
    }
}
