/*
 * Holds one trading-detail response: a code and msg pair, a stored total, and a list of entries,
 * each with an amount, a date string and a type string. The class only stores values; every getter
 * returns the field as last set, and unset fields stay null or 0.0.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class MerchantDetailTradingBean {
    private String code;
    private String msg;
    /**
     * totalAmount is kept exactly as set and is never added up from the list amounts, so the two
     * can disagree.
     */
    private double totalAmount;
    /**
     * Null until setList runs, so code looping over getList must check for null first.
     */
    private List<MerchantDetailTradingBean.ListBean> list;

    public String getCode() {
        return code;
    }

    public List<MerchantDetailTradingBean.ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<MerchantDetailTradingBean.ListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public static class ListBean {
        private double amount;
        private String transactionDate;
        private String transactionType;

        public double getAmount() {
            return amount;
        }

        public String getTransactionDate() {
            return transactionDate;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setTransactionDate(String transactionDate) {
            this.transactionDate = transactionDate;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }
    }
}
