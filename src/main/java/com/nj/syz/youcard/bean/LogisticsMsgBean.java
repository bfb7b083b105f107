package com.nj.syz.youcard.bean;

/**
 * Order shipping response combining a carrier record, an order record and a raw info string.
 */
public class LogisticsMsgBean {

    private String code;
    private LogisticsBean logistics;
    /**
     * A raw string kept separate from the logistics object; it is never parsed here.
     */
    private String logisticsInfo;
    private String msg;
    private OrderBean order;

    public String getCode() {
        return code;
    }

    public LogisticsBean getLogistics() {
        return logistics;
    }

    public String getLogisticsInfo() {
        return logisticsInfo;
    }

    public String getMsg() {
        return msg;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLogistics(LogisticsBean logistics) {
        this.logistics = logistics;
    }

    public void setLogisticsInfo(String logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Carrier record; the field names differ from the setter parameter names, but the setters
     * still write the right fields.
     */
    public static class LogisticsBean {

        private String code;
        /**
         * The field is logisticId while OrderBean uses logisticsId; matching by name must respect
         * each spelling.
         */
        private int logisticId;
        private String logisticName;


        public String getCode() {
            return code;
        }

        public int getLogisticId() {
            return logisticId;
        }

        public String getLogisticName() {
            return logisticName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLogisticId(int logisticsId) {
            this.logisticId = logisticsId;
        }

        public void setLogisticName(String logisticsName) {
            this.logisticName = logisticsName;
        }
    }

    /**
     * Order record; its ids are ints, except addressId, which is a String.
     */
    public static class OrderBean {

        /**
         * A String, unlike the other ids, so it is never compared as a number here.
         */
        private String addressId;
        private int agentId;
        private String byDate;
        private String createTime;
        private int goodsId;
        private int goodsNumber;
        /**
         * Unit price as a double; multiplying it by goodsNumber inherits binary rounding, for
         * example 3 × 0.1 gives 0.30000000000000004.
         */
        private double goodsPrice;
        /**
         * A missing value reads as 0; this is what links the order to the carrier's logisticId.
         */
        private int logisticsId;
        private String logisticsNum;
        private int orderId;
        private String orderNo;
        /**
         * States are free strings; nothing here limits them to a fixed set.
         */
        private String orderState;
        private String payState;
        private String payType;


        public String getAddressId() {
            return addressId;
        }

        public int getAgentId() {
            return agentId;
        }

        public String getByDate() {
            return byDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public int getLogisticsId() {
            return logisticsId;
        }

        public String getLogisticsNum() {
            return logisticsNum;
        }

        public int getOrderId() {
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

        public String getPayType() {
            return payType;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setByDate(String byDate) {
            this.byDate = byDate;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setLogisticsId(int logisticsId) {
            this.logisticsId = logisticsId;
        }

        public void setLogisticsNum(String logisticsNum) {
            this.logisticsNum = logisticsNum;
        }

        public void setOrderId(int orderId) {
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

        public void setPayType(String payType) {
            this.payType = payType;
        }
    }
}
