package com.nj.syz.youcard.bean;

import java.util.List;
import java.util.Map;

/**
 * Row model of the recommended-card profit list; itemType 10 is a content row, any other value
 * a month title row. The list maps are keyed topData/topDes/topNum/topMonkey and
 * bottomData/bottomDes/bottomNum/bottomMonkey.
 */
public class RecommendCardBean {

    private String title_month;
    private String title_monkey;
    /**
     * Stored, not copied; a key missing from a map gives null from get.
     */
    private List<Map<String, String>> topList;
    private List<Map<String, String>> bottomList;
    /**
     * Any value other than 10, including 0, counts as a title row.
     */
    private int itemType;

    /**
     * itemType is last in the argument list, as in CashBackBean.
     */
    public RecommendCardBean(String title_month, String title_monkey, List<Map<String, String>> topList, List<Map<String, String>> bottomList, int itemType) {
        // Both lists are stored as given, with no null check.
        this.title_month = title_month;
        this.title_monkey = title_monkey;
        this.topList = topList;
        this.bottomList = bottomList;
        this.itemType = itemType;
    }

    public String getTitle_month() {
        return title_month;
    }

    public String getTitle_monkey() {
        return title_monkey;
    }

    public List<Map<String, String>> getTopList() {
        return topList;
    }

    public List<Map<String, String>> getBottomList() {
        return bottomList;
    }

    public int getItemType() {
        return itemType;
    }
}
