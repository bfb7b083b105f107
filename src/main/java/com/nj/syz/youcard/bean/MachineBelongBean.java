package com.nj.syz.youcard.bean;

/**
 * Pair of time and station strings; it can be built empty or filled through the two-argument
 * constructor.
 */
public class MachineBelongBean {
    private  String acceptStation;
    private  String acceptTime;

    /**
     * The no-argument constructor is kept so the bean can be created before its fields are set.
     */
    public MachineBelongBean() {
    }

    /**
     * Argument order is time first, then station, which is the reverse of the field declaration
     * order.
     */
    public MachineBelongBean(String acceptTime, String acceptStation) {
        this.acceptTime = acceptTime;
        this.acceptStation = acceptStation;
    }

    public String getAcceptStation() {

        return acceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        this.acceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}
