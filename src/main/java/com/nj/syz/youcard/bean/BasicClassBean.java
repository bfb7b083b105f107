/*
 * Holds a parsed lesson-list reply, with code and msg for the outcome and list carrying one
 * ListBean per lesson. The class only reads its fields and never sets them.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing the lessons of a class category.
 */
public class BasicClassBean {

    private String code;
    private String msg;
    /**
     * Stays null, not empty, when the reply omits the key.
     */
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One lesson banner and the page it opens.
     */
    public static class ListBean {

        private int bannerId;
        private String imgUrl;
        /**
         * The target opened when the lesson banner is chosen; imgUrl supplies the banner image.
         */
        private String jumpUrl;
        private String title;

        public int getBannerId() {
            return bannerId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
