/*
 * Holds a response listing terminal notices: a code and msg pair and entries that each name a
 * distributing and an accepting agent by id and name, carry startSn and endSn strings, a terNumber
 * count field and two int flags. Only storage; getters return fields as set, and the list is null
 * until setList runs.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class NoticeTerminalListBean {
    private String code;
    private String msg;
    private List<NoticeTerminalListBean.ListBean> list;

    public String getCode() {
        return code;
    }

    public List<NoticeTerminalListBean.ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<NoticeTerminalListBean.ListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ListBean {
        /**
         * Each agent is held twice, as an int id and a String name; nothing ties the pair
         * together, so both must be set for them to agree.
         */
        private int acceptAgentId;
        private String acceptAgentName;
        private String createDate;
        private int disAgentId;
        private String disAgentName;
        /**
         * startSn and endSn are plain strings and terNumber is a separate int; nothing here checks
         * that terNumber fits the span between them.
         */
        private String endSn;
        /**
         * isAccept and isRead are ints, not booleans, so any int value is stored; when never set
         * they read 0.
         */
        private int isAccept;
        private int isRead;
        /**
         * noticeTerNo is a String while the agent ids are ints, so it keeps leading zeros and any
         * non-numeric text as given.
         */
        private String noticeTerNo;
        private String startSn;
        private int terNumber;

        public int getAcceptAgentId() {
            return acceptAgentId;
        }

        public String getAcceptAgentName() {
            return acceptAgentName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getDisAgentId() {
            return disAgentId;
        }

        public String getDisAgentName() {
            return disAgentName;
        }

        public String getEndSn() {
            return endSn;
        }

        public int getIsAccept() {
            return isAccept;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getNoticeTerNo() {
            return noticeTerNo;
        }

        public String getStartSn() {
            return startSn;
        }

        public int getTerNumber() {
            return terNumber;
        }

        public void setAcceptAgentId(int acceptAgentId) {
            this.acceptAgentId = acceptAgentId;
        }

        public void setAcceptAgentName(String acceptAgentName) {
            this.acceptAgentName = acceptAgentName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDisAgentId(int disAgentId) {
            this.disAgentId = disAgentId;
        }

        public void setDisAgentName(String disAgentName) {
            this.disAgentName = disAgentName;
        }

        public void setEndSn(String endSn) {
            this.endSn = endSn;
        }

        public void setIsAccept(int isAccept) {
            this.isAccept = isAccept;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public void setNoticeTerNo(String noticeTerNo) {
            this.noticeTerNo = noticeTerNo;
        }

        public void setStartSn(String startSn) {
            this.startSn = startSn;
        }

        public void setTerNumber(int terNumber) {
            this.terNumber = terNumber;
        }
    }
}
