/*
 * Reply holder for withdrawals: code and msg give the result, and list holds one ListBean per
 * withdrawal with its time and amount. Only getters exist, and a missing list stays null.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing the agent's withdrawals.
 */
public class WithdrawalDetailBean {

    private String code;
    private String msg;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One withdrawal.
     */
    public static class ListBean {

        /**
         * Kept as the String sent, not parsed here.
         */
        private String createTime;
        private double takeAmount;

        public String getCreateTime() {
            return createTime;
        }

        public double getTakeAmount() {
            return takeAmount;
        }
    }
}
