package com.nj.syz.youcard.bean;

/**
 * Reply telling whether the home screen shows its activity advert.
 */
public class HomeActiveBean {

    private String code;
    private String msg;
    /**
     * False both when the server says no and when the key is absent.
     */
    private boolean flag;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isFlag() {
        return flag;
    }
}
