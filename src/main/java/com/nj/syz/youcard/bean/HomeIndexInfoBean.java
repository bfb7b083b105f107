package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply holding the home screen's banners and menu.
 */
public class HomeIndexInfoBean {

    private String code;
    private String msg;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setHeadBannerList(List<HeadBannerListBean> headBannerList) {
        this.headBannerList = headBannerList;
    }

    public void setIndexMenuList(List<IndexMenuListBean> indexMenuList) {
        this.indexMenuList = indexMenuList;
    }

    public void setActivityBannerList(List<ActivityBannerListBean> activityBannerList) {
        this.activityBannerList = activityBannerList;
    }

    public void setBottomBannerList(List<BottomBannerListBean> bottomBannerList) {
        this.bottomBannerList = bottomBannerList;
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

        public void setBannerId(int bannerId) {
            this.bannerId = bannerId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    /**
     * One menu entry.
     */
    public static class IndexMenuListBean {

        private String img;
        private int menuId;
        private String name;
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

        public void setImg(String img) {
            this.img = img;
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setState(int state) {
            this.state = state;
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

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    /**
     * One bottom banner.
     */
    public static class BottomBannerListBean {

        private String imgUrl;
        private String jumpUrl;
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

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
