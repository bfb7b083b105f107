package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing the goods on sale.
 */
public class ShopListBean {

    private String code;
    private String msg;
    private List<GoodsListBean> goodsList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One article; isShow is 1 when shown.
     */
    public static class GoodsListBean {

        private String coverImg;
        private int goodsId;
        private int isShow;
        private int leastNum;
        private String model;
        private String name;
        private double price;

        public String getCoverImg() {
            return coverImg;
        }

        public int getGoodsId() {
            return goodsId;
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

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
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
    }
}
