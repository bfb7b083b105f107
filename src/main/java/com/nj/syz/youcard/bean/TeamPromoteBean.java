/*
 * Reply holder for team promotion profit: body carries the period total in count, the period label
 * in time, and one ExpandProfitListsBean per day. Only getters exist, so values come from
 * reflective parsing, and absent keys leave null or 0.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply with the team promotion profit of a period and its days.
 */
public class TeamPromoteBean {

    private String code;
    private String msg;
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BodyBean getBody() {
        return body;
    }

    /**
     * The period total and its days.
     */
    public static class BodyBean {

        /**
         * Nothing here checks that this total equals the sum of the daily expandProfit values.
         */
        private double count;
        private String time;
        private List<ExpandProfitListsBean> expandProfitLists;

        public double getCount() {
            return count;
        }

        public String getTime() {
            return time;
        }

        public List<ExpandProfitListsBean> getExpandProfitLists() {
            return expandProfitLists;
        }

        /**
         * One day's profit.
         */
        public static class ExpandProfitListsBean {

            /**
             * Kept as the String sent, not parsed.
             */
            private String dateTimeDay;
            private double expandProfit;

            public String getDateTimeDay() {
                return dateTimeDay;
            }

            public double getExpandProfit() {
                return expandProfit;
            }
        }
    }
}
