package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply with the agent's partners; banseMap is the key as the server spells it.
 */
public class PartnerListBean {

    private String code;
    private String msg;
    private BanseMapBean banseMap;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BanseMapBean getBanseMap() {
        return banseMap;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBanseMap(BanseMapBean banseMap) {
        this.banseMap = banseMap;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Totals over all partners.
     */
    public static class BanseMapBean {

        private int allCount;

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }
    }

    /**
     * One partner.
     */
    public static class ListBean {

        private int agentId;
        private String agentName;
        private String headImg;
        private int merchantCount;
        private int partnerCount;
        private String phone;
        private String realName;
        private double thisMonthAmount;

        public int getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getMerchantCount() {
            return merchantCount;
        }

        public int getPartnerCount() {
            return partnerCount;
        }

        public String getPhone() {
            return phone;
        }

        public String getRealName() {
            return realName;
        }

        public double getThisMonthAmount() {
            return thisMonthAmount;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setMerchantCount(int merchantCount) {
            this.merchantCount = merchantCount;
        }

        public void setPartnerCount(int partnerCount) {
            this.partnerCount = partnerCount;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setThisMonthAmount(double thisMonthAmount) {
            this.thisMonthAmount = thisMonthAmount;
        }
    }
}
