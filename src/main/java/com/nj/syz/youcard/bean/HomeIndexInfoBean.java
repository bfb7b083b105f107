/*
 * Holds the home-screen reply as four independent lists beside code and msg: head banners, menu
 * entries, activity banners and bottom banners, each with its own nested bean type. Banner beans
 * pair an image address with a jump target, while menu entries carry a name, an icon and a numeric
 * id. Any list the reply omits stays null rather than empty.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply holding the home screen's banners and menu.
 */
public class HomeIndexInfoBean {

    private String code;
    private String msg;
    /**
     * The banner types differ in their fields. Only head banners carry bannerId, and only bottom
     * banners carry state and title, so the types are not interchangeable.
     */
    private List<HeadBannerListBean> headBannerList;
    private List<IndexMenuListBean> indexMenuList;
    private List<ActivityBannerListBean> activityBannerList;
    private List<BottomBannerListBean> bottomBannerList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<HeadBannerListBean> getHeadBannerList() {
        return headBannerList;
    }

    public List<IndexMenuListBean> getIndexMenuList() {
        return indexMenuList;
    }

    public List<ActivityBannerListBean> getActivityBannerList() {
        return activityBannerList;
    }

    public List<BottomBannerListBean> getBottomBannerList() {
        return bottomBannerList;
    }

    /**
     * One top banner.
     */
    public static class HeadBannerListBean {

        private int bannerId;
        private String imgUrl;
        private String jumpUrl;

        public int getBannerId() {
            return bannerId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    /**
     * One menu entry.
     */
    public static class IndexMenuListBean {

        private String img;
        /**
         * The entry's id. It reads as 0 when missing, so a 0 cannot tell a real id from an absent
         * one.
         */
        private int menuId;
        private String name;
        /**
         * A state flag held as an int; a missing value reads as 0.
         */
        private int state;

        public String getImg() {
            return img;
        }

        public int getMenuId() {
            return menuId;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * One activity banner.
     */
    public static class ActivityBannerListBean {

        private String imgUrl;
        private String jumpUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    /**
     * One bottom banner.
     */
    public static class BottomBannerListBean {

        private String imgUrl;
        private String jumpUrl;
        /**
         * A state flag held as an int, 0 when the reply omits it.
         */
        private int state;
        private String title;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }
    }
}
