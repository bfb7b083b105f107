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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One month: its total and its days.
     */
    public static class ListBean {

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

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setObjList(List<ObjListBean> objList) {
            this.objList = objList;
        }

        /**
         * One day and its breakdown per terminal.
         */
        public static class ObjListBean {

            private double dayAmount;
            private String dayTime;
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

            public void setDayAmount(double dayAmount) {
                this.dayAmount = dayAmount;
            }

            public void setDayTime(String dayTime) {
                this.dayTime = dayTime;
            }

            public void setDaySpList(List<DaySpListBean> daySpList) {
                this.daySpList = daySpList;
            }

            public void setLeShuaDayList(List<LeShuaDayListBean> leShuaDayList) {
                this.leShuaDayList = leShuaDayList;
            }

            /**
             * One terminal's trade amount and profit.
             */
            public static class DaySpListBean {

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

                public void setAmountProfit(double amountProfit) {
                    this.amountProfit = amountProfit;
                }

                public void setAmountTran(double amountTran) {
                    this.amountTran = amountTran;
                }

                public void setTerminalName(String terminalName) {
                    this.terminalName = terminalName;
                }
            }

            /**
             * One LeShua terminal's trade amount and profit, without and with VIP.
             */
            public static class LeShuaDayListBean {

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

                public void setNoVipAmountProfit(double noVipAmountProfit) {
                    this.noVipAmountProfit = noVipAmountProfit;
                }

                public void setNoVipAmountTran(double noVipAmountTran) {
                    this.noVipAmountTran = noVipAmountTran;
                }

                public void setTerminalName(String terminalName) {
                    this.terminalName = terminalName;
                }

                public void setVipAmountProfit(double vipAmountProfit) {
                    this.vipAmountProfit = vipAmountProfit;
                }

                public void setVipAmountTran(double vipAmountTran) {
                    this.vipAmountTran = vipAmountTran;
                }
            }
        }
    }
}
