/*
 * Wraps a code and msg string with two parts. terminal is one device record with sn, model, an
 * isActivation flag, merchantName and agentName. disRecordList is a list of records, each with
 * agentName, toAidName and distribuTime. Nothing links a list entry to the terminal's sn, and the
 * list keeps whatever order the caller stored.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class GetMerchantInfoBean {
    private String code;
    private TerminalBean terminal;
    /**
     * Null when never set and possibly empty, so code that iterates it must handle both cases.
     */
    private List<DisRecordListBean> disRecordList;
    private String msg;

    public String getCode() {
        return code;
    }

    public TerminalBean getTerminal() {
        return terminal;
    }

    public List<DisRecordListBean> getDisRecordList() {
        return disRecordList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTerminal(TerminalBean terminal) {
        this.terminal = terminal;
    }

    public void setDisRecordList(List<DisRecordListBean> disRecordList) {
        this.disRecordList = disRecordList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class TerminalBean {
        private String agentName;
        private String model;
        /**
         * An int flag rather than a boolean. Unset, it reads as 0, and nothing here restricts its
         * range.
         */
        private int isActivation;
        private String merchantName;
        private String sn;

        public String getAgentName() {
            return agentName;
        }

        public String getModel() {
            return model;
        }

        public int getIsActivation() {
            return isActivation;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getSn() {
            return sn;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setIsActivation(int isActivation) {
            this.isActivation = isActivation;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }

    /**
     * Also carries an agentName, separate from the one in TerminalBean. distribuTime is a plain
     * String left unparsed, so any ordering by time must parse it first.
     */
    public static class DisRecordListBean {
        private String toAidName;
        private String agentName;
        private String distribuTime;

        public String getToAidName() {
            return toAidName;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getDistribuTime() {
            return distribuTime;
        }

        public void setToAidName(String toAidName) {
            this.toAidName = toAidName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setDistribuTime(String distribuTime) {
            this.distribuTime = distribuTime;
        }
    }
}
