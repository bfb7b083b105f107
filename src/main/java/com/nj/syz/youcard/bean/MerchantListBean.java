/*
 * Holds a merchant list response: a code and msg pair, a stored day sum, and a list of
 * per-merchant entries with dates, ids, flags, strings and several amounts. Getters hand back the
 * exact references held, so editing the returned list changes this bean too.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class MerchantListBean {
    private String code;
    private String msg;
    /**
     * toDayAmountSum is stored as set and is not summed from the entries' toDayAmount values;
     * nothing here keeps them equal.
     */
    private double toDayAmountSum;
    /**
     * Null until setList runs; a caller iterating getList must check for null before the loop.
     */
    private List<MerchantListBean.ListBean> list;

    public String getCode() {
        return code;
    }

    public List<MerchantListBean.ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public double getToDayAmountSum() {
        return toDayAmountSum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<MerchantListBean.ListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToDayAmountSum(double toDayAmountSum) {
        this.toDayAmountSum = toDayAmountSum;
    }

    /**
     * Static nested, so entries can be built with new MerchantListBean.ListBean() without an outer
     * instance; other beans in this package also have a nested ListBean, so the qualified name
     * keeps them apart.
     */
    public static class ListBean {
        private String activationDate;
        private int agentId;
        /**
         * Dates stay as strings; nothing here parses them or checks their format.
         */
        private String createDate;
        /**
         * An int flag with no range check; when never set it reads 0, the same as an explicit 0.
         */
        private int isActivation;
        private double lastMonAmount;
        private String merchantName;
        private String model;
        private String phone;
        private int reportId;
        private String sn;
        /**
         * terminalType is an int here as in MerchantTypeBean.ModelListBean and the order beans, so
         * values can be matched across them with ==.
         */
        private int terminalType;
        /**
         * The amounts are binary doubles, so sums can show rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double thisMonthAmount;
        private double threeNoAmount;
        private double toDayAmount;

        public String getActivationDate() {
            return activationDate;
        }

        public int getAgentId() {
            return agentId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getIsActivation() {
            return isActivation;
        }

        public double getLastMonAmount() {
            return lastMonAmount;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getModel() {
            return model;
        }

        public String getPhone() {
            return phone;
        }

        public int getReportId() {
            return reportId;
        }

        public String getSn() {
            return sn;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public double getThisMonthAmount() {
            return thisMonthAmount;
        }

        public double getThreeNoAmount() {
            return threeNoAmount;
        }

        public double getToDayAmount() {
            return toDayAmount;
        }

        public void setActivationDate(String activationDate) {
            this.activationDate = activationDate;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setIsActivation(int isActivation) {
            this.isActivation = isActivation;
        }

        public void setLastMonAmount(double lastMonAmount) {
            this.lastMonAmount = lastMonAmount;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReportId(int reportId) {
            this.reportId = reportId;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }

        public void setThisMonthAmount(double thisMonthAmount) {
            this.thisMonthAmount = thisMonthAmount;
        }

        public void setThreeNoAmount(double threeNoAmount) {
            this.threeNoAmount = threeNoAmount;
        }

        public void setToDayAmount(double toDayAmount) {
            this.toDayAmount = toDayAmount;
        }
    }
}
