/*
 * Holds a reward list response: a code and msg pair and entries with ids, an amount, a profit, a
 * belId string, a creation time string, an sn string and two int type codes. Only storage with
 * getters and setters; the list stays null until setList runs.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class OtherRewardBean {
    private String code;
    private String msg;
    private List<OtherRewardBean.ListBean> list;

    public String getCode() {
        return code;
    }

    public List<OtherRewardBean.ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<OtherRewardBean.ListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Has the fields of NoticeListBean.ListBean plus sn, yet the two classes are unrelated, so
     * code handling both must copy values field by field or repeat its logic.
     */
    public static class ListBean {
        /**
         * accountFlowId, accountType, agentId and supportType are ints and read 0 when never set,
         * which looks the same as a real 0.
         */
        private int accountFlowId;
        private int accountType;
        private int agentId;
        /**
         * amount and profit are binary doubles stored side by side; adding profits over many
         * entries can drift, e.g. 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double amount;
        private String belId;
        private String createTime;
        private double profit;
        private String sn;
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

        public String getSn() {
            return sn;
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

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setSupportType(int supportType) {
            this.supportType = supportType;
        }
    }
}
