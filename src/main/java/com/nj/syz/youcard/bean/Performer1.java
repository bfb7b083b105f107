package com.nj.syz.youcard.bean;

import java.util.List;
import java.util.Map;

/**
 * Row model of the terminal history list; itemType 11 is a month title row, 10 a detail row.
 */
public class Performer1 {

    private String titleTime;
    private String titleMonkey;
    private String model;
    private String sn;
    private String monkey;
    private String date;
    private String num;
    /**
     * Stored, not copied, so later changes to the list show through getList.
     */
    private List<Map<String, String>> list;
    private int itemType;

    /**
     * itemType is last in the argument list, as in CashBackBean.
     */
    public Performer1(String titleTime, String titleMonkey, String model, String sn, String monkey, String date, String num, List<Map<String, String>> list, int itemType) {
        // Arguments are stored as given; none is checked for null.
        this.titleTime = titleTime;
        this.titleMonkey = titleMonkey;
        this.model = model;
        this.sn = sn;
        this.monkey = monkey;
        this.date = date;
        this.num = num;
        this.list = list;
        this.itemType = itemType;
    }

    public String getTitleTime() {
        return titleTime;
    }

    public String getTitleMonkey() {
        return titleMonkey;
    }

    public String getDate() {
        return date;
    }

    public String getNum() {
        return num;
    }

    public List<Map<String, String>> getList() {
        return list;
    }

    public int getItemType() {
        return itemType;
    }
}
