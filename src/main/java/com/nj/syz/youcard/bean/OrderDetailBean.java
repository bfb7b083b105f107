/*
 * Holds one order-detail response as three nested parts plus a code and msg pair: orders for the
 * order record, goods for the item, and address for an address record. Unlike the list beans it
 * has no List field; each part is a single object that stays null until its setter runs, so a
 * reader must check each before use. The parts share keys, goodsId between orders and goods and
 * addressId and agentId between orders and address, but nothing here checks that they match.
 */
package com.nj.syz.youcard.bean;

public class OrderDetailBean {
    /**
     * Null until setAddress runs; calling getAddress().getCity() on an unset bean throws
     * NullPointerException.
     */
    private AddressBean address;
    private String code;
    /**
     * Null until setGoods runs, like address and orders; each of the three parts is set on its
     * own.
     */
    private GoodsBean goods;
    private String msg;
    private OrdersBean orders;

    public AddressBean getAddress() {
        return address;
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

    public OrdersBean getOrders() {
        return orders;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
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

    public void setOrders(OrdersBean orders) {
        this.orders = orders;
    }

    /**
     * OrdersBean has the order fields of OrderCenterBean.OrderListBean but holds orderId as an int
     * and adds byDate, while leaving out the goods name, model, cover image, price and
     * terminalType found there.
     */
    public static class OrdersBean {
        private String addressId;
        private int agentId;
        /**
         * byDate and createTime are both kept as strings; nothing here parses them or orders them
         * against each other.
         */
        private String byDate;
        private String createTime;
        private int goodsId;
        private int goodsNumber;
        private double goodsPrice;
        /**
         * Object-typed like their OrderCenterBean counterparts: any value is stored, so check the
         * runtime type with instanceof before casting.
         */
        private Object logisticsId;
        private Object logisticsNum;
        /**
         * An int, so ids range up to 2147483647; OrderCenterBean carries the same name as a
         * String.
         */
        private int orderId;
        private String orderNo;
        private String orderState;
        private String payState;
        private Object payType;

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

        public Object getLogisticsId() {
            return logisticsId;
        }

        public Object getLogisticsNum() {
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

        public Object getPayType() {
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

        public void setLogisticsId(Object logisticsId) {
            this.logisticsId = logisticsId;
        }

        public void setLogisticsNum(Object logisticsNum) {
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

        public void setPayType(Object payType) {
            this.payType = payType;
        }
    }

    /**
     * GoodsBean holds the item's record; its goodsId and OrdersBean.goodsId are separate ints that
     * nothing here keeps equal.
     */
    public static class GoodsBean {
        private String coverImg;
        private String createTime;
        private int deptId;
        private int goodsId;
        /**
         * goodsType, isShow, leastNum and sort are plain ints with no range check; when never set
         * they read 0.
         */
        private int goodsType;
        /**
         * coverImg and infoImg are strings with no format check here.
         */
        private String infoImg;
        private int isShow;
        private int leastNum;
        private String model;
        private String name;
        /**
         * price here belongs to the goods record and goodsPrice to the order; they are separate
         * doubles, so one can change without the other.
         */
        private double price;
        private int sort;
        /**
         * terminalType is an int as in OrderCenterBean.OrderListBean and
         * MerchantTypeBean.ModelListBean, so values can be matched across those beans with ==.
         */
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

    /**
     * AddressBean splits the address into prov, city, area and info strings plus nick and phone;
     * nothing here joins them, so a caller building one line must concatenate them and handle
     * nulls, since "a" + null gives "anull".
     */
    public static class AddressBean {
        /**
         * addressId is a String here as in OrdersBean.addressId, so the two can be compared with
         * equals directly.
         */
        private String addressId;
        private int agentId;
        private String area;
        private String city;
        private String createDate;
        private String info;
        /**
         * isDefault and isShow are ints, so any value is stored; both read 0 if never set.
         */
        private int isDefault;
        private int isShow;
        private String nick;
        /**
         * phone is a String, so leading zeros and symbols are kept as given.
         */
        private String phone;
        private String prov;

        public String getAddressId() {
            return addressId;
        }

        public int getAgentId() {
            return agentId;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getInfo() {
            return info;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public int getIsShow() {
            return isShow;
        }

        public String getNick() {
            return nick;
        }

        public String getPhone() {
            return phone;
        }

        public String getProv() {
            return prov;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProv(String prov) {
            this.prov = prov;
        }
    }
}
