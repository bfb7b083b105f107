/*
 * Reply holder for a goods list: code and msg describe the result, and goodsList holds one
 * GoodsListBean per article. There are no setters or constructors, so every value comes from
 * reflective parsing of the reply.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing the goods on sale.
 */
public class ShopListBean {

    private String code;
    private String msg;
    /**
     * Stays null when the reply has no goodsList key, so callers must check it before iterating.
     */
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
        /**
         * A double, so a price such as 0.1 is held as a binary approximation.
         */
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
    }
}
