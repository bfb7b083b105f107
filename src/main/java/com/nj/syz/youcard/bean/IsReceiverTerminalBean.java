package com.nj.syz.youcard.bean;

/**
 * Reply telling whether terminals are waiting to be received; body is a boolean.
 */
public class IsReceiverTerminalBean {

    private String code;
    private String msg;
    /**
     * A missing body reads as false, the same as nothing waiting.
     */
    private boolean body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isBody() {
        return body;
    }
}
