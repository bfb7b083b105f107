package com.nj.syz.youcard.bean;

/**
 * Reply that carries only a result code and a message.
 */
public class BaseCommonBean {

    /**
     * Compare with equals; it is a String and stays null when absent.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
