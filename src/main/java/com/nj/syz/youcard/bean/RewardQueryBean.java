/*
 * Holds a flat rewards reply: code and msg, the lifetime allProfit and allSelfCount, and the
 * current month's count and profit split into self and team.
 */
package com.nj.syz.youcard.bean;

/**
 * Reply summing the agent's credit-card rewards.
 */
public class RewardQueryBean {

    private String code;
    private String msg;
    private double allProfit;
    private int allSelfCount;
    private int monthSelfCount;
    private double monthSelfProfit;
    private int monthTeamCount;
    /**
     * Profits are doubles and counts are ints, each 0 or 0.0 when the reply omits its key.
     */
    private double monthTeamProfit;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public double getAllProfit() {
        return allProfit;
    }

    public int getAllSelfCount() {
        return allSelfCount;
    }

    public int getMonthSelfCount() {
        return monthSelfCount;
    }

    public double getMonthSelfProfit() {
        return monthSelfProfit;
    }

    public int getMonthTeamCount() {
        return monthTeamCount;
    }

    public double getMonthTeamProfit() {
        return monthTeamProfit;
    }
}
