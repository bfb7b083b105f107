/*
 * Holds the profit-level reply: code and msg, plus lv, an int that reads 0 when absent.
 */
package com.nj.syz.youcard.bean;

/**
 * Reply holding the agent's profit level.
 */
public class ProfitRiseTipBean {

    private String code;
    private String msg;
    private int lv;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getLv() {
        return lv;
    }
}
