/*
 * Holds the card-referral profit reply in two levels. Each ListBean is one month with its total
 * amount, and its objList holds one ObjListBean per day with self and team counts and profits. A
 * screen walks list, then each month's objList, and a missing key at either level stays null.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply of user/getRecommendCardList: card-referral profit per month, and in each month per day,
 * split into the agent's own referrals (self) and the team's.
 */
public class RecommendCardListBean {

    private String code;
    private String msg;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Month, e.g. "2024-03".
         */
        private String time;
        /**
         * The month total as received. The class does not sum the daily self and team profits, so
         * nothing checks the total against them.
         */
        private double amount;
        private List<ObjListBean> objList;

        public String getTime() {
            return time;
        }

        public double getAmount() {
            return amount;
        }

        public List<ObjListBean> getObjList() {
            return objList;
        }

        public static class ObjListBean {
            /**
             * Day, e.g. "2024-03-05".
             */
            private String dayTime;
            /**
             * The count of referrals; it reads as 0 when missing.
             */
            private int selfCount;
            private double selfProfit;
            private int teamCount;
            private double teamProfit;

            public String getDayTime() {
                return dayTime;
            }

            public int getSelfCount() {
                return selfCount;
            }

            public double getSelfProfit() {
                return selfProfit;
            }

            public int getTeamCount() {
                return teamCount;
            }

            public double getTeamProfit() {
                return teamProfit;
            }
        }
    }
}
