/*
 * Holds a parsed bank-card reply. code and msg give the outcome, and bank_list holds one
 * BankListBean per card; the underscore keeps the field name matched to the reply key.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing the agent's bank cards under the key bank_list.
 */
public class BankCardListBean {

    private String code;
    private String msg;
    private List<BankListBean> bank_list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BankListBean> getBank_list() {
        return bank_list;
    }

    /**
     * One bank card.
     */
    public static class BankListBean {

        /**
         * An int, so an absent bankId reads as 0.
         */
        private int bankId;
        private String bankName;
        private String bankNo;

        public int getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNo() {
            return bankNo;
        }
    }
}
