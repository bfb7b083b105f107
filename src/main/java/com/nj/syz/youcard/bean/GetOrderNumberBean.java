package com.nj.syz.youcard.bean;

/**
 * Reply to placing an order: the new order number; code 1001 means no default address.
 */
public class GetOrderNumberBean {

    /**
     * The no-address case arrives as the String "1001", so compare with equals.
     */
    private String code;
    private String msg;
    private String orderNo;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
