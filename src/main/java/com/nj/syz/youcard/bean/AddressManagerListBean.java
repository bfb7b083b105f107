/*
 * Holds a parsed address-list reply. code and msg report the outcome, and addressList carries one
 * AddressListBean per saved address. Neither class has setters or assigns its fields, so each
 * field keeps its Java default (null, or 0 for isDefault) unless the reply fills it.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing the agent's shipping addresses.
 */
public class AddressManagerListBean {

    private String code;
    private String msg;
    /**
     * Stays null, not empty, when the reply has no addressList key, so callers should check it
     * before iterating.
     */
    private List<AddressListBean> addressList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    /**
     * One shipping address; isDefault marks the default one.
     */
    public static class AddressListBean {

        private String addressId;
        private String nick;
        private String phone;
        private String prov;
        private String city;
        private String area;
        private String info;
        /**
         * A primitive int, so an entry that lacks this key reads as 0.
         */
        private int isDefault;

        public String getAddressId() {
            return addressId;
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

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getInfo() {
            return info;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
