/*
 * Holds the partner reply. code and msg give the outcome, banseMap holds allCount across all
 * partners, and list carries one ListBean per partner with names, phone, head image, counts and
 * the month's amount. allCount is a separate key, read apart from list.
 */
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

    /**
     * Totals over all partners.
     */
    public static class BanseMapBean {

        /**
         * Zero when banseMap lacks the key. If banseMap itself is missing, getBanseMap() returns
         * null before this getter can be reached.
         */
        private int allCount;

        public int getAllCount() {
            return allCount;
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
        /**
         * The current month's amount as a double, 0.0 when absent.
         */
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
    }
}
