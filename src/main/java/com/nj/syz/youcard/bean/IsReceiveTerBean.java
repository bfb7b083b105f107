package com.nj.syz.youcard.bean;

/**
 * Response holder for one boolean outcome plus the code and message.
 */
public class IsReceiveTerBean {

    private String code;
    private boolean isAccept;
    private String msg;

    public String getCode() {
        return code;
    }

    /**
     * The getter is named isIsAccept because the field is isAccept; renaming it changes the
     * property name that bean tools derive.
     */
    public boolean isIsAccept() {
        return isAccept;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsAccept(boolean isAccept) {
        this.isAccept = isAccept;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
