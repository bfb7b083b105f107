package com.nj.syz.youcard.bean;

/**
 * One bar of the profit chart: a month and its profit.
 */
public class ProfitProgressBean {

    private String month;
    /**
     * 0 until setAmount is called; month stays null until setMonth.
     */
    private double amount;

    public String getMonth() {
        return month;
    }

    public double getAmount() {
        return amount;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
