package com.nj.syz.youcard.bean;

/**
 * Extra data of a push notification: its kind and the page it opens.
 */
public class PushBean {

    /**
     * All four are null when their keys are absent from the push data.
     */
    private String assType;
    private String jumpUrl;
    private String noticeType;
    private String sysNoticeNo;

    public String getAssType() {
        return assType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getSysNoticeNo() {
        return sysNoticeNo;
    }
}
