package com.nj.syz.youcard.bean;

import java.util.List;
import java.util.Map;

/**
 * Row model of the team promotion profit list; itemType 10 is a day row, any other value a
 * month title row.
 */
public class TeamPromoteBean1 {

    private String title_month;
    private String title_monkey;
    private String content_des;
    private String content_data;
    private String content_monkey;
    private List<Map<String, String>> contentList;
    /**
     * itemType is fixed at construction; there is no setter, so a row can't change kind.
     */
    private int itemType;

    /**
     * itemType is last in the argument list, as in CashBackBean.
     */
    public TeamPromoteBean1(String title_month, String title_monkey, String content_des, String content_data, String content_monkey, List<Map<String, String>> contentList, int itemType) {
        // All arguments are stored as given, with no checks, so null fields reach the getters
        // unchanged.
        this.title_month = title_month;
        this.title_monkey = title_monkey;
        this.content_des = content_des;
        this.content_data = content_data;
        this.content_monkey = content_monkey;
        // contentList is kept, not copied, so changing that list later changes this row.
        this.contentList = contentList;
        this.itemType = itemType;
    }

    public String getTitle_month() {
        return title_month;
    }

    public String getTitle_monkey() {
        return title_monkey;
    }

    public String getContent_data() {
        return content_data;
    }

    public String getContent_monkey() {
        return content_monkey;
    }

    public List<Map<String, String>> getContentList() {
        return contentList;
    }

    public int getItemType() {
        return itemType;
    }
}
