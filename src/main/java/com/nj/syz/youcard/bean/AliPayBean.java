package com.nj.syz.youcard.bean;

/**
 * Reply to a payment request; res is the order string handed to the Alipay client.
 */
public class AliPayBean {

    private String code;
    private String msg;
    /**
     * Null when the reply has no res key, so check it before passing it to the Alipay client.
     */
    private String res;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getRes() {
        return res;
    }
}
