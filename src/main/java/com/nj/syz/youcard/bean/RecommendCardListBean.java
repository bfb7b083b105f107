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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Month, e.g. "2024-03".
         */
        private String time;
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

        public void setTime(String time) {
            this.time = time;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setObjList(List<ObjListBean> objList) {
            this.objList = objList;
        }

        public static class ObjListBean {
            /**
             * Day, e.g. "2024-03-05".
             */
            private String dayTime;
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

            public void setDayTime(String dayTime) {
                this.dayTime = dayTime;
            }

            public void setSelfCount(int selfCount) {
                this.selfCount = selfCount;
            }

            public void setSelfProfit(double selfProfit) {
                this.selfProfit = selfProfit;
            }

            public void setTeamCount(int teamCount) {
                this.teamCount = teamCount;
            }

            public void setTeamProfit(double teamProfit) {
                this.teamProfit = teamProfit;
            }
        }
    }
}
