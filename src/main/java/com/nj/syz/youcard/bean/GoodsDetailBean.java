package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Response holder for one goods item and its banner images; bannerList and goods stay null when
 * absent.
 */
public class GoodsDetailBean {

    /**
     * Banners carry their own sort value; the list is kept in the order it was set, and nothing
     * here reorders it.
     */
    private List<BannerListBean> bannerList;
    private String code;
    private GoodsBean goods;
    private String msg;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public String getCode() {
        return code;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public String getMsg() {
        return msg;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One banner image tied back to its goods item through goodsId.
     */
    public static class BannerListBean {

        private String bannerImg;
        private String createTime;
        private int goodsBannerId;
        private int goodsId;
        /**
         * Ordering key for banners; a missing value reads as 0, which ties with any banner given
         * 0.
         */
        private int sort;

        public String getBannerImg() {
            return bannerImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getGoodsBannerId() {
            return goodsBannerId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getSort() {
            return sort;
        }

        public void setBannerImg(String bannerImg) {
            this.bannerImg = bannerImg;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGoodsBannerId(int goodsBannerId) {
            this.goodsBannerId = goodsBannerId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Full goods record; int and double fields default to 0 when not supplied, so 0 cannot be told
     * apart from absent.
     */
    public static class GoodsBean {

        private String coverImg;
        private String createTime;
        private int deptId;
        private int goodsId;
        private int goodsType;
        private String infoImg;
        /**
         * Kept as an int flag rather than a boolean, so any value the source sends is stored
         * unchanged.
         */
        private int isShow;
        /**
         * A missing value reads as 0, so any minimum-quantity check built on it would not limit
         * anything.
         */
        private int leastNum;
        private String model;
        private String name;
        /**
         * Held as a double, so sums of prices can pick up binary rounding, for example 0.1 + 0.2
         * gives 0.30000000000000004.
         */
        private double price;
        private int sort;
        private int terminalType;

        public String getCoverImg() {
            return coverImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDeptId() {
            return deptId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public String getInfoImg() {
            return infoImg;
        }

        public int getIsShow() {
            return isShow;
        }

        public int getLeastNum() {
            return leastNum;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getSort() {
            return sort;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public void setInfoImg(String infoImg) {
            this.infoImg = infoImg;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setLeastNum(int leastNum) {
            this.leastNum = leastNum;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }
    }
}
