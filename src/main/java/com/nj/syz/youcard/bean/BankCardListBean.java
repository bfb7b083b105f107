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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBank_list(List<BankListBean> bank_list) {
        this.bank_list = bank_list;
    }

    /**
     * One bank card.
     */
    public static class BankListBean {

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

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }
    }
}
