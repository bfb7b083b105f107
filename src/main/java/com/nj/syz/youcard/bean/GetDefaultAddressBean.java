/*
 * Wraps a code and msg string with info, a single address record. It holds addressId, agentId,
 * prov, city and area text, a detail info string, nick and phone, createDate, and two int flags,
 * isDefault and isShow. The address parts stay separate strings and are never joined here, so a
 * caller building a full line must concatenate them in its own order.
 */
package com.nj.syz.youcard.bean;

public class GetDefaultAddressBean {
    private String code;
    /**
     * Shares the name info with the String field inside InfoBean, so getInfo().getInfo() reads the
     * detail text of the address, not the record.
     */
    private InfoBean info;
    private String msg;

    public String getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class InfoBean {
        /**
         * Is a String while agentId beside it is an int, so comparing it with numeric ids needs a
         * conversion.
         */
        private String addressId;
        private int agentId;
        private String area;
        private String city;
        private String createDate;
        private String info;
        /**
         * Uses ints rather than booleans. Unset, they read as 0, and nothing here limits them to 0
         * or 1.
         */
        private int isDefault;
        private int isShow;
        private String nick;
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
