/*
 * Holds a notice list response: a code and msg pair and a list of entries carrying ids, an amount,
 * a profit, a belId string, a creation time string and two int type codes. Only storage with plain
 * getters and setters; the list stays null until set.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class NoticeListBean {
    private String code;
    private String msg;
    private List<NoticeListBean.ListBean> list;

    public String getCode() {
        return code;
    }

    public List<NoticeListBean.ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<NoticeListBean.ListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Has the same fields as OtherRewardBean.ListBean except sn, but the two are unrelated types,
     * so one cannot be assigned or cast to the other; values must be copied field by field.
     */
    public static class ListBean {
        private int accountFlowId;
        private int accountType;
        private int agentId;
        /**
         * amount and profit are independent fields; neither is derived from the other here.
         */
        private double amount;
        private String belId;
        /**
         * Kept as a string; sorting entries by it compares text, which matches time order only if
         * every value uses the same fixed-width format.
         */
        private String createTime;
        private double profit;
        private int supportType;

        public int getAccountFlowId() {
            return accountFlowId;
        }

        public int getAccountType() {
            return accountType;
        }

        public int getAgentId() {
            return agentId;
        }

        public double getAmount() {
            return amount;
        }

        public String getBelId() {
            return belId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getProfit() {
            return profit;
        }

        public int getSupportType() {
            return supportType;
        }

        public void setAccountFlowId(int accountFlowId) {
            this.accountFlowId = accountFlowId;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setBelId(String belId) {
            this.belId = belId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public void setSupportType(int supportType) {
            this.supportType = supportType;
        }
    }
}
