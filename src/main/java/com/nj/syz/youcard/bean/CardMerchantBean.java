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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One application; cardState is AUDIT, FAIL, SUCCESS or new.
     */
    public static class ListBean {

        private String bankeName;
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

        public void setBankeName(String bankeName) {
            this.bankeName = bankeName;
        }

        public void setCardState(String cardState) {
            this.cardState = cardState;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public void setSfzId(String sfzId) {
            this.sfzId = sfzId;
        }
    }
}
