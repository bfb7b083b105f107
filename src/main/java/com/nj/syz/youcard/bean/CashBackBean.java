/*
 * Holds one row for a list that mixes title rows and detail rows. itemType marks which layout the
 * row uses, the title and content string pairs carry its text, and contentList carries detail
 * entries as string-to-string maps. Values arrive through the constructor and can be replaced
 * through setters, and no field is checked or copied.
 */
package com.nj.syz.youcard.bean;

import java.util.List;
import java.util.Map;

public class CashBackBean {
    private int itemType;  //标题布局
    private String titleData;
    private String titleNum;
    private String contentData;
    private String contentNum;
    private List<Map<String,String>> contentList;  //明细列表内容

    /**
     * Takes itemType as its last argument although it is the first field, so callers pass the five
     * data values first. contentList is stored as the same reference, so later changes to the
     * caller's list show through getContentList.
     */
    public CashBackBean(String titleData, String titleNum, String contentData, String contentNum, List<Map<String,String>> contentList, int itemType) {
        this.titleData = titleData;
        this.titleNum = titleNum;
        this.contentData = contentData;
        this.contentNum = contentNum;
        this.contentList = contentList;
        this.itemType = itemType;
    }

    public String getContentData() {
        return contentData;
    }

    public List<Map<String,String>> getContentList() {
        return contentList;
    }

    public String getContentNum() {
        return contentNum;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitleData() {
        return titleData;
    }

    public String getTitleNum() {
        return titleNum;
    }

    public void setContentData(String contentData) {
        this.contentData = contentData;
    }

    public void setContentList(List<Map<String,String>> contentList) {
        this.contentList = contentList;
    }

    public void setContentNum(String contentNum) {
        this.contentNum = contentNum;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitleData(String titleData) {
        this.titleData = titleData;
    }

    public void setTitleNum(String titleNum) {
        this.titleNum = titleNum;
    }
}
