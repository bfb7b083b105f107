package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Response holder for a list of notices; list stays null, not empty, when absent.
 */
public class HomeNoticeListBean {

    private String code;
    private String msg;
    /**
     * Callers must check for null before iterating, since no default list is created.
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
     * One notice entry; the date is kept as a raw string and is never parsed here.
     */
    public static class ListBean {

        private String content;
        private String coverImg;
        private String createDate;
        private int deptId;
        /**
         * Int flag stored as given; no range is enforced on it.
         */
        private int isShow;
        /**
         * Stored as an unchecked string; nothing here validates it before use.
         */
        private String jumpUrl;
        /**
         * Kept as a String, so leading zeros or letters in the identifier survive.
         */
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

        public int getDeptId() {
            return deptId;
        }

        public int getIsShow() {
            return isShow;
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

        public void setContent(String content) {
            this.content = content;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setSysNoticeNo(String sysNoticeNo) {
            this.sysNoticeNo = sysNoticeNo;
        }

        public void setTitles(String titles) {
            this.titles = titles;
        }
    }
}
