package com.nj.syz.youcard.bean;

/**
 * Plain holder for three unread counts plus the response code and message; every count defaults to
 * 0 when the field is absent.
 */
public class GetUnReadMsgCount {

    /**
     * Field names must stay as they are if instances are filled by name from a response.
     */
    private int assCount;
    private String code;
    private int disCount;
    private String msg;
    private int sysCount;

    public int getAssCount() {
        return assCount;
    }

    public String getCode() {
        return code;
    }

    public int getDisCount() {
        return disCount;
    }

    public String getMsg() {
        return msg;
    }

    public int getSysCount() {
        return sysCount;
    }

    public void setAssCount(int assCount) {
        this.assCount = assCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisCount(int disCount) {
        this.disCount = disCount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSysCount(int sysCount) {
        this.sysCount = sysCount;
    }
}
