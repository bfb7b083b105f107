/*
 * Monthly trade list: supplies "month" as the period for every request.
 */
package com.nj.syz.youcard.fragment.trade;

/**
 * 月交易
 */
public class MonthTradingFragment extends TradingListFragment {

    @Override
    protected String getTypes() {
        return "month";
    }
}
