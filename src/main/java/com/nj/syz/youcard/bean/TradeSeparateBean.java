/*
 * Reply holder for trade profit, split three levels deep. list has one ListBean per month, each
 * month's objList has one ObjListBean per day, and each day lists its terminals in daySpList or
 * leShuaDayList. Only getters exist, so values come from reflective parsing, and missing keys
 * leave null lists or 0.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply splitting the trade profit by month and day; a day lists its terminals in
 * daySpList, or in leShuaDayList for LeShua terminals.
 */
public class TradeSeparateBean {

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

    /**
     * One month: its total and its days.
     */
    public static class ListBean {

        /**
         * Month total, held as a double.
         */
        private double amount;
        private String time;
        private List<ObjListBean> objList;

        public double getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }

        public List<ObjListBean> getObjList() {
            return objList;
        }

        /**
         * One day and its breakdown per terminal.
         */
        public static class ObjListBean {

            /**
             * Nothing here ties the day total to the sum of the terminal rows below it.
             */
            private double dayAmount;
            private String dayTime;
            /**
             * Either terminal list of a day may be null, so readers should check both before
             * iterating.
             */
            private List<DaySpListBean> daySpList;
            private List<LeShuaDayListBean> leShuaDayList;

            public double getDayAmount() {
                return dayAmount;
            }

            public String getDayTime() {
                return dayTime;
            }

            public List<DaySpListBean> getDaySpList() {
                return daySpList;
            }

            public List<LeShuaDayListBean> getLeShuaDayList() {
                return leShuaDayList;
            }

            /**
             * One terminal's trade amount and profit.
             */
            public static class DaySpListBean {

                /**
                 * Profit earned and amount traded on one terminal, both doubles.
                 */
                private double amountProfit;
                private double amountTran;
                private String terminalName;

                public double getAmountProfit() {
                    return amountProfit;
                }

                public double getAmountTran() {
                    return amountTran;
                }

                public String getTerminalName() {
                    return terminalName;
                }
            }

            /**
             * One LeShua terminal's trade amount and profit, without and with VIP.
             */
            public static class LeShuaDayListBean {

                /**
                 * Each figure is split into a noVip field and a vip field; the four amounts are
                 * held independently, and nothing here adds them up.
                 */
                private double noVipAmountProfit;
                private double noVipAmountTran;
                private String terminalName;
                private double vipAmountProfit;
                private double vipAmountTran;

                public double getNoVipAmountProfit() {
                    return noVipAmountProfit;
                }

                public double getNoVipAmountTran() {
                    return noVipAmountTran;
                }

                public String getTerminalName() {
                    return terminalName;
                }

                public double getVipAmountProfit() {
                    return vipAmountProfit;
                }

                public double getVipAmountTran() {
                    return vipAmountTran;
                }
            }
        }
    }
}
