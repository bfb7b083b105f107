/*
 * Holds one withdrawal record as plain values. The record has the amount, the charge amount and
 * rate, the minimum amount, a code and msg pair, and a nested bank card record. The class has no
 * logic: each getter returns exactly what its setter last stored, and any field never set keeps
 * the Java default of 0 or null.
 */
package com.nj.syz.youcard.bean;

public class WithdrawalInfoBean {

    /**
     * Amounts are doubles, so values such as 0.1 are stored as binary fractions. Any rounding for
     * display has to happen where the value is formatted.
     */
    private double amount;
    private BankBean bank;
    private double chargeAmount;
    /**
     * The rate is a String while the amounts are doubles, so whatever text is supplied is kept as
     * is. Nothing here parses it or checks that it agrees with chargeAmount.
     */
    private String chargeRate;
    private String code;
    /**
     * No setter checks amount against minAmount. Any comparison between the two belongs to the
     * caller.
     */
    private double minAmount;
    /**
     * code and msg are stored side by side with no link between them. A caller reads msg for
     * display after deciding from code.
     */
    private String msg;

    public double getAmount() {
        return amount;
    }

    public BankBean getBank() {
        return bank;
    }

    public double getChargeAmount() {
        return chargeAmount;
    }

    public String getChargeRate() {
        return chargeRate;
    }

    public String getCode() {
        return code;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public String getMsg() {
        return msg;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBank(BankBean bank) {
        this.bank = bank;
    }

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setChargeRate(String chargeRate) {
        this.chargeRate = chargeRate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it can be created and filled without an enclosing WithdrawalInfoBean
     * instance. It is attached through setBank.
     */
    public static class BankBean {

        private int agentId;
        private String bankCode;
        private int bankId;
        private String bankName;
        /**
         * The card number is kept as a String, which preserves leading zeros and lengths beyond a
         * numeric type's range.
         */
        private String bankNo;
        private String cardName;
        /**
         * Kept as raw text. The class does no date parsing or validation.
         */
        private String createDate;
        /**
         * The isDefault and isShow flags are plain ints, so any integer is accepted. Callers
         * decide which values count as set.
         */
        private int isDefault;
        private int isShow;
        private String lineNo;
        private String phone;

        public int getAgentId() {
            return agentId;
        }

        public String getBankCode() {
            return bankCode;
        }

        public int getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNo() {
            return bankNo;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public int getIsShow() {
            return isShow;
        }

        public String getLineNo() {
            return lineNo;
        }

        public String getPhone() {
            return phone;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setLineNo(String lineNo) {
            this.lineNo = lineNo;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
