package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Merchant response with a summary record, a total and a transaction list; info and list stay null
 * when absent.
 */
public class MerchantDetailBean {

    private String code;
    private InfoBean info;
    private String msg;
    /**
     * The total is stored as given; nothing here checks it against the sum of the list amounts.
     */
    private double totalAmount;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Merchant terminal summary with three separate amounts, each a double that defaults to 0.
     */
    public static class InfoBean {

        private String activationDate;
        private int agentId;
        private String createDate;
        private double historyAmount;
        private int isActivation;
        private String merchantName;
        private String model;
        private String phone;
        /**
         * A missing value reads as 0, which cannot be told apart from a real id 0.
         */
        private int reportId;
        private String sn;
        private String terminalName;
        /**
         * Underscore name unlike terminalType elsewhere; the accessors getTerminal_type and
         * setTerminal_type keep the property name terminal_type.
         */
        private int terminal_type;
        private double thisMonthAmount;
        /**
         * The field is toDayAmount with a capital D, and its accessors keep that spelling.
         */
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

        public double getHistoryAmount() {
            return historyAmount;
        }

        public int getIsActivation() {
            return isActivation;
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

        public String getTerminalName() {
            return terminalName;
        }

        public int getTerminal_type() {
            return terminal_type;
        }

        public double getThisMonthAmount() {
            return thisMonthAmount;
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

        public void setHistoryAmount(double historyAmount) {
            this.historyAmount = historyAmount;
        }

        public void setIsActivation(int isActivation) {
            this.isActivation = isActivation;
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

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public void setTerminal_type(int terminal_type) {
            this.terminal_type = terminal_type;
        }

        public void setThisMonthAmount(double thisMonthAmount) {
            this.thisMonthAmount = thisMonthAmount;
        }

        public void setToDayAmount(double toDayAmount) {
            this.toDayAmount = toDayAmount;
        }
    }

    /**
     * One transaction; its date and type are raw strings that are never parsed or checked here.
     */
    public static class ListBean {

        /**
         * A double, so adding many amounts can drift by small rounding errors.
         */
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
