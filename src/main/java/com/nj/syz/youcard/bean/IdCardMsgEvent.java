package com.nj.syz.youcard.bean;

/**
 * EventBus event carrying a short message code.
 */
public class IdCardMsgEvent {

    private String msg;

    public IdCardMsgEvent(String msg) {
        // Stored as given, null included.
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
