package com.nj.syz.youcard.bean;

/**
 * Row model of the Kaiyou profit list; itemType 11 is a month title row, 10 a terminal row.
 */
public class TeamPromoteKyBean {

    private String title_month;
    private String title_monkey;
    private String contentDate;
    private String contentDes;
    private String contentTotal;
    private String contentDetail;
    /**
     * itemType is fixed at construction, as there is no setter, so a row can't switch between
     * title and terminal.
     */
    private int itemType;

    /**
     * itemType is last in the argument list, as in CashBackBean.
     */
    public TeamPromoteKyBean(String title_month, String title_monkey, String contentDate, String contentDes, String contentTotal, String contentDetail, int itemType) {
        // Arguments are stored as given, with no null or format checks, and come back unchanged
        // from the getters.
        this.title_month = title_month;
        this.title_monkey = title_monkey;
        this.contentDate = contentDate;
        this.contentDes = contentDes;
        this.contentTotal = contentTotal;
        this.contentDetail = contentDetail;
        this.itemType = itemType;
    }

    public String getTitle_month() {
        return title_month;
    }

    public String getTitle_monkey() {
        return title_monkey;
    }

    public String getContentDate() {
        return contentDate;
    }

    public String getContentDes() {
        return contentDes;
    }

    public String getContentTotal() {
        return contentTotal;
    }

    public String getContentDetail() {
        return contentDetail;
    }

    public int getItemType() {
        return itemType;
    }
}
