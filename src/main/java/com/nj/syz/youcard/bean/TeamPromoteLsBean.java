/*
 * Immutable row for a LeShua profit list: the constructor takes every value once, and only getters
 * follow. A month title row uses title_month and title_monkey. A day row fills the four top fields
 * with the plain figures and the four bottom fields with the VIP figures. itemType tells a list
 * adapter which group to read.
 */
package com.nj.syz.youcard.bean;

/**
 * Row model of the LeShua profit list; itemType 11 is a month title row, 10 a day row with
 * its plain (top) and VIP (bottom) figures.
 */
public class TeamPromoteLsBean {

    private String title_month;
    private String title_monkey;
    private String contentTopDate;
    private String contentTopDes;
    private String contentTopTotal;
    private String contentTopDetail;
    private String contentBottomDate;
    private String contentBottomDes;
    private String contentBottomTotal;
    private String contentBottomDetail;
    /**
     * Not checked, so values other than 10 and 11 are stored as given.
     */
    private int itemType;

    /**
     * itemType is last in the argument list, as in CashBackBean.
     */
    public TeamPromoteLsBean(String title_month, String title_monkey, String contentTopDate, String contentTopDes, String contentTopTotal, String contentTopDetail, String contentBottomDate, String contentBottomDes, String contentBottomTotal, String contentBottomDetail, int itemType) {
        // All arguments except itemType are Strings, so swapping two of them still compiles;
        // callers must pass the top fields before the bottom ones, in declaration order.
        this.title_month = title_month;
        this.title_monkey = title_monkey;
        this.contentTopDate = contentTopDate;
        this.contentTopDes = contentTopDes;
        this.contentTopTotal = contentTopTotal;
        this.contentTopDetail = contentTopDetail;
        this.contentBottomDate = contentBottomDate;
        this.contentBottomDes = contentBottomDes;
        this.contentBottomTotal = contentBottomTotal;
        this.contentBottomDetail = contentBottomDetail;
        this.itemType = itemType;
    }

    public String getTitle_month() {
        return title_month;
    }

    public String getTitle_monkey() {
        return title_monkey;
    }

    public String getContentTopDate() {
        return contentTopDate;
    }

    public String getContentTopDes() {
        return contentTopDes;
    }

    public String getContentTopTotal() {
        return contentTopTotal;
    }

    public String getContentTopDetail() {
        return contentTopDetail;
    }

    public String getContentBottomDate() {
        return contentBottomDate;
    }

    public String getContentBottomDes() {
        return contentBottomDes;
    }

    public String getContentBottomTotal() {
        return contentBottomTotal;
    }

    public String getContentBottomDetail() {
        return contentBottomDetail;
    }

    public int getItemType() {
        return itemType;
    }
}
