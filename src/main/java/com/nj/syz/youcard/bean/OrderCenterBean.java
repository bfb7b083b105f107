/*
 * Holds an order list response: a code and msg pair and a list of order entries, each combining
 * order fields (ids, number, states, times) with goods fields (name, model, cover image, count,
 * prices, terminalType). Only storage; getters return fields as last set, and the list stays null
 * until setOrderList.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class OrderCenterBean {
    private String code;
    private String msg;
    private List<OrderCenterBean.OrderListBean> orderList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<OrderCenterBean.OrderListBean> getOrderList() {
        return orderList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderList(List<OrderCenterBean.OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * This OrderListBean keeps orderId as a String, while OrderDetailBean.OrdersBean keeps it as
     * an int, so moving an id between the two needs a parse such as Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    public static class OrderListBean {
        /**
         * addressId is a String here and in OrderDetailBean's nested types, so it can be passed
         * between them as is.
         */
        private String addressId;
        private int agentId;
        private String coverImg;
        private String createTime;
        private int goodsId;
        private String goodsName;
        /**
         * goodsNumber, goodsPrice and price are stored separately; price is not computed here as
         * goodsNumber times goodsPrice, so 3 and 10.0 need not give 30.0.
         */
        private int goodsNumber;
        private double goodsPrice;
        /**
         * Typed Object, so any value can be stored; a reader must test its runtime type with
         * instanceof before casting, or a ClassCastException follows. The same holds for
         * logisticsNum and payType.
         */
        private Object logisticsId;
        private Object logisticsNum;
        private String model;
        private String orderId;
        private String orderNo;
        /**
         * orderState and payState are free strings with no fixed set of values checked here;
         * compare them with equals, not ==.
         */
        private String orderState;
        private String payState;
        private Object payType;
        private double price;
        /**
         * Unset int fields such as terminalType and agentId read 0.
         */
        private int terminalType;

        public String getAddressId() {
            return addressId;
        }

        public int getAgentId() {
            return agentId;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public Object getLogisticsId() {
            return logisticsId;
        }

        public Object getLogisticsNum() {
            return logisticsNum;
        }

        public String getModel() {
            return model;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getPayState() {
            return payState;
        }

        public Object getPayType() {
            return payType;
        }

        public double getPrice() {
            return price;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setLogisticsId(Object logisticsId) {
            this.logisticsId = logisticsId;
        }

        public void setLogisticsNum(Object logisticsNum) {
            this.logisticsNum = logisticsNum;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }
    }
}
