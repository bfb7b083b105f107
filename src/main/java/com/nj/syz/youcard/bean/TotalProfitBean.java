package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply with the total profit and the profit of each month.
 */
public class TotalProfitBean {

    /**
     * Filled by Gson by field name; there is no msg field, so a message in the reply is dropped.
     */
    private String code;
    private double totalAmount;
    private List<MonthListBean> monthList;

    public String getCode() {
        return code;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public List<MonthListBean> getMonthList() {
        return monthList;
    }

    /**
     * One month's profit.
     */
    public static class MonthListBean {

        private double amount;
        private String month;

        public double getAmount() {
            return amount;
        }

        public String getMonth() {
            return month;
        }
    }
}
