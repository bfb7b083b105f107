/*
 * Holds a code and msg string plus a BodyBean that combines a terminal count, one ReceiveInfoBean
 * record and a list of TerminalListBean rows. All three nested types are static classes of plain
 * fields with getters and setters and no logic; data goes in through the setters and comes back
 * unchanged through the getters. The body's int terminalCount is kept apart from terminalList, so
 * it need not equal the list size. ReceiveInfoBean has its own terminalCount, typed Object, which
 * is unrelated to the body's int field.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * code and msg start null, and body stays null until setBody is called, so a reader must check
 * getBody() before reaching receiveInfo or terminalList.
 */
public class GetNoticeTerminalBean {

    private String code;
    private String msg;
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * An int that defaults to 0 and is not computed from terminalList; a list of 3 rows with
         * terminalCount never set still reports 0.
         */
        private int terminalCount;
        /**
         * A single record, not a list; it is null until setReceiveInfo is called.
         */
        private ReceiveInfoBean receiveInfo;
        private List<TerminalListBean> terminalList;

        public int getTerminalCount() {
            return terminalCount;
        }

        public void setTerminalCount(int terminalCount) {
            this.terminalCount = terminalCount;
        }

        public ReceiveInfoBean getReceiveInfo() {
            return receiveInfo;
        }

        public void setReceiveInfo(ReceiveInfoBean receiveInfo) {
            this.receiveInfo = receiveInfo;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it are seen by every
         * holder of this body.
         */
        public List<TerminalListBean> getTerminalList() {
            return terminalList;
        }

        /**
         * Stores the caller's list by reference; a null argument is accepted and later read back
         * as null.
         */
        public void setTerminalList(List<TerminalListBean> terminalList) {
            this.terminalList = terminalList;
        }

        /**
         * Mixes int, long and String fields with one Object field. The primitive fields cannot
         * hold null and read 0 when unset, while the String fields and terminalCount read null.
         */
        public static class ReceiveInfoBean {

            private int id;
            /**
             * startnumber and endnumber are Strings that are neither compared nor parsed here, so
             * an end value below the start value, or text that is not numeric, is stored as given.
             */
            private String startnumber;
            private String endnumber;
            private int state;
            /**
             * receiveAgentId and sendAgentId are separate int fields, each paired with its own
             * Name String; setting an id never fills in the matching name.
             */
            private int receiveAgentId;
            private String receiveAgentIdName;
            /**
             * receiveTime and createTime are long, so they can hold values beyond the int range.
             * Nothing converts them here, and 0 reads the same whether it was set or not.
             */
            private long receiveTime;
            private int sendAgentId;
            private String sendAgentIdName;
            private long createTime;
            /**
             * Typed Object, unlike BodyBean.terminalCount, which is an int. A reader must check
             * the runtime type before using it as a number, and it is null when unset.
             */
            private Object terminalCount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStartnumber() {
                return startnumber;
            }

            public void setStartnumber(String startnumber) {
                this.startnumber = startnumber;
            }

            public String getEndnumber() {
                return endnumber;
            }

            public void setEndnumber(String endnumber) {
                this.endnumber = endnumber;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getReceiveAgentId() {
                return receiveAgentId;
            }

            public void setReceiveAgentId(int receiveAgentId) {
                this.receiveAgentId = receiveAgentId;
            }

            public String getReceiveAgentIdName() {
                return receiveAgentIdName;
            }

            public void setReceiveAgentIdName(String receiveAgentIdName) {
                this.receiveAgentIdName = receiveAgentIdName;
            }

            public long getReceiveTime() {
                return receiveTime;
            }

            public void setReceiveTime(long receiveTime) {
                this.receiveTime = receiveTime;
            }

            public int getSendAgentId() {
                return sendAgentId;
            }

            public void setSendAgentId(int sendAgentId) {
                this.sendAgentId = sendAgentId;
            }

            public String getSendAgentIdName() {
                return sendAgentIdName;
            }

            public void setSendAgentIdName(String sendAgentIdName) {
                this.sendAgentIdName = sendAgentIdName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public Object getTerminalCount() {
                return terminalCount;
            }

            public void setTerminalCount(Object terminalCount) {
                this.terminalCount = terminalCount;
            }
        }

        /**
         * One terminal row. Only id, sn, status, model, terminalCode and merchantCode have
         * concrete types (int or String). Every other field is Object and may hold any value or
         * null, so a caller must check the type before casting.
         */
        public static class TerminalListBean {

            private int id;
            /**
             * sn is a single String, while sns and snlist are separate Object fields; none of the
             * three is built from another.
             */
            private String sn;
            private String status;
            private Object answerCode;
            private Object goodsName;
            private String model;
            private Object belongtoOrg;
            private Object communicationType;
            private Object sns;
            private Object salesMan;
            /**
             * The leading underscore carries into the accessor names, get_agentid and set_agentid.
             */
            private Object _agentid;
            /**
             * terminalCode (String) and terminalCodes (Object) are separate fields.
             * startTerminalCode and endTerminalCode are likewise stored apart and never checked
             * against terminalCode.
             */
            private String terminalCode;
            private Object terminalCodes;
            private Object snlist;
            private String merchantCode;
            /**
             * startSn and endSn are stored independently; neither their order nor their type is
             * checked.
             */
            private Object startSn;
            private Object endSn;
            private Object signa;
            private Object startTerminalCode;
            private Object assistMachineNet;
            private Object factShortName;
            private Object endTerminalCode;
            /**
             * putInStorageDate and installDate are Object, so no date type or format is enforced;
             * whatever a setter receives is returned unchanged.
             */
            private Object putInStorageDate;
            private Object installDate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Object getAnswerCode() {
                return answerCode;
            }

            public void setAnswerCode(Object answerCode) {
                this.answerCode = answerCode;
            }

            public Object getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(Object goodsName) {
                this.goodsName = goodsName;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public Object getBelongtoOrg() {
                return belongtoOrg;
            }

            public void setBelongtoOrg(Object belongtoOrg) {
                this.belongtoOrg = belongtoOrg;
            }

            public Object getCommunicationType() {
                return communicationType;
            }

            public void setCommunicationType(Object communicationType) {
                this.communicationType = communicationType;
            }

            public Object getSns() {
                return sns;
            }

            public void setSns(Object sns) {
                this.sns = sns;
            }

            public Object getSalesMan() {
                return salesMan;
            }

            public void setSalesMan(Object salesMan) {
                this.salesMan = salesMan;
            }

            public Object get_agentid() {
                return _agentid;
            }

            public void set_agentid(Object _agentid) {
                this._agentid = _agentid;
            }

            public String getTerminalCode() {
                return terminalCode;
            }

            public void setTerminalCode(String terminalCode) {
                this.terminalCode = terminalCode;
            }

            public Object getTerminalCodes() {
                return terminalCodes;
            }

            public void setTerminalCodes(Object terminalCodes) {
                this.terminalCodes = terminalCodes;
            }

            public Object getSnlist() {
                return snlist;
            }

            public void setSnlist(Object snlist) {
                this.snlist = snlist;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public Object getStartSn() {
                return startSn;
            }

            public void setStartSn(Object startSn) {
                this.startSn = startSn;
            }

            public Object getEndSn() {
                return endSn;
            }

            public void setEndSn(Object endSn) {
                this.endSn = endSn;
            }

            public Object getSigna() {
                return signa;
            }

            public void setSigna(Object signa) {
                this.signa = signa;
            }

            public Object getStartTerminalCode() {
                return startTerminalCode;
            }

            public void setStartTerminalCode(Object startTerminalCode) {
                this.startTerminalCode = startTerminalCode;
            }

            public Object getAssistMachineNet() {
                return assistMachineNet;
            }

            public void setAssistMachineNet(Object assistMachineNet) {
                this.assistMachineNet = assistMachineNet;
            }

            public Object getFactShortName() {
                return factShortName;
            }

            public void setFactShortName(Object factShortName) {
                this.factShortName = factShortName;
            }

            public Object getEndTerminalCode() {
                return endTerminalCode;
            }

            public void setEndTerminalCode(Object endTerminalCode) {
                this.endTerminalCode = endTerminalCode;
            }

            public Object getPutInStorageDate() {
                return putInStorageDate;
            }

            public void setPutInStorageDate(Object putInStorageDate) {
                this.putInStorageDate = putInStorageDate;
            }

            public Object getInstallDate() {
                return installDate;
            }

            public void setInstallDate(Object installDate) {
                this.installDate = installDate;
            }
        }
    }
}
