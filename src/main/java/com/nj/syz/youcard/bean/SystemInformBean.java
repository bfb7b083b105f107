/*
 * Reply holder for system notices: code and msg give the result, and list holds one ListBean per
 * notice. Only getters exist, so fields stay null unless filled by reflective parsing.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing system notices.
 */
public class SystemInformBean {

    private String code;
    private String msg;
    /**
     * Null when the reply omits the list.
     */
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
     * One system notice.
     */
    public static class ListBean {

        private String content;
        private String coverImg;
        /**
         * Every ListBean field, the date and the read flag included, is kept as the String sent;
         * nothing here parses or checks them.
         */
        private String createDate;
        private String isRead;
        private String jumpUrl;
        private String sysNoticeNo;
        private String titles;

        public String getContent() {
            return content;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getSysNoticeNo() {
            return sysNoticeNo;
        }

        public String getTitles() {
            return titles;
        }
    }
}
