/*
 * Holds a parsed list of credit-card applications. code and msg give the outcome, and list carries
 * one ListBean per application with its bank, state, date, phone, product and ID fields. Every
 * value, dates included, stays the string as received.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing credit-card applications; bankeName is the key as the server spells it.
 */
public class CardMerchantBean {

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
     * One application; cardState is AUDIT, FAIL, SUCCESS or new.
     */
    public static class ListBean {

        private String bankeName;
        /**
         * A plain string, so callers must compare it as text against the state names; any other
         * value passes through unchanged.
         */
        private String cardState;
        private String createDate;
        private String phone;
        private String proName;
        private String sfzId;

        public String getBankeName() {
            return bankeName;
        }

        public String getCardState() {
            return cardState;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getPhone() {
            return phone;
        }

        public String getProName() {
            return proName;
        }

        public String getSfzId() {
            return sfzId;
        }
    }
}
