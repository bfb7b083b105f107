package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing the lessons of a class category.
 */
public class BasicClassBean {

    private String code;
    private String msg;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One lesson banner and the page it opens.
     */
    public static class ListBean {

        private int bannerId;
        private String imgUrl;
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

        public void setBannerId(int bannerId) {
            this.bannerId = bannerId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
