package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Response holder for a terminal list; terminalList stays null when absent.
 */
public class MachineDetailBean {

    private String code;
    private String msg;
    private List<TerminalListBean> terminalList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TerminalListBean> getTerminalList() {
        return terminalList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTerminalList(List<TerminalListBean> terminalList) {
        this.terminalList = terminalList;
    }

    /**
     * One terminal; its status fields are ints, not booleans, and read 0 when absent.
     */
    public static class TerminalListBean {

        private String activationDate;
        private String createDate;
        /**
         * Stored unchanged; nothing here checks that activationDate is present when this flag is
         * set.
         */
        private int isActivation;
        /**
         * An int flag; values other than 0 and 1 are kept as given.
         */
        private int isOnLine;
        private int isReport;
        private String model;
        /**
         * Kept as a String, so leading zeros are preserved.
         */
        private String sn;
        /**
         * A missing id reads as 0, which cannot be told apart from a real id 0.
         */
        private int terminalId;
        private int terminalType;

        public String getActivationDate() {
            return activationDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getIsActivation() {
            return isActivation;
        }

        public int getIsOnLine() {
            return isOnLine;
        }

        public int getIsReport() {
            return isReport;
        }

        public String getModel() {
            return model;
        }

        public String getSn() {
            return sn;
        }

        public int getTerminalId() {
            return terminalId;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public void setActivationDate(String activationDate) {
            this.activationDate = activationDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setIsActivation(int isActivation) {
            this.isActivation = isActivation;
        }

        public void setIsOnLine(int isOnLine) {
            this.isOnLine = isOnLine;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setTerminalId(int terminalId) {
            this.terminalId = terminalId;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }
    }
}
