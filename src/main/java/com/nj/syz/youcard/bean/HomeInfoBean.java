package com.nj.syz.youcard.bean;

/**
 * Summary totals for a home screen plus the response code and message.
 */
public class HomeInfoBean {

    private int agentAddCount;
    private int byTerminalCount;
    private String code;
    private int merchantAddCount;
    private String msg;
    /**
     * The only fractional field here; being a double, it carries binary rounding into any display
     * or arithmetic.
     */
    private double teamAmountSum;
    /**
     * Counts are ints and read 0 when absent, so a zero may mean either none or not sent.
     */
    private int terminalActCount;

    public int getAgentAddCount() {
        return agentAddCount;
    }

    public int getByTerminalCount() {
        return byTerminalCount;
    }

    public String getCode() {
        return code;
    }

    public int getMerchantAddCount() {
        return merchantAddCount;
    }

    public String getMsg() {
        return msg;
    }

    public double getTeamAmountSum() {
        return teamAmountSum;
    }

    public int getTerminalActCount() {
        return terminalActCount;
    }

    public void setAgentAddCount(int agentAddCount) {
        this.agentAddCount = agentAddCount;
    }

    public void setByTerminalCount(int byTerminalCount) {
        this.byTerminalCount = byTerminalCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMerchantAddCount(int merchantAddCount) {
        this.merchantAddCount = merchantAddCount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTeamAmountSum(double teamAmountSum) {
        this.teamAmountSum = teamAmountSum;
    }

    public void setTerminalActCount(int terminalActCount) {
        this.terminalActCount = terminalActCount;
    }
}
