/*
 * Reply holder for trade volume: map.list has one ListBean per period, with its total and one
 * ObjListBean per terminal. TradingListFragment parses it with Gson and turns each period into a
 * total row followed by its terminal rows, so renaming a field breaks that mapping.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply with the agent's trades by month.
 */
public class TradingManagerBean {

    private String code;
    private String msg;
    private MapBean map;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MapBean getMap() {
        return map;
    }

    /**
     * The total count and the months.
     */
    public static class MapBean {

        private int totalNum;
        private List<ListBean> list;

        public int getTotalNum() {
            return totalNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One month: its total and its trades.
         */
        public static class ListBean {

            private double amount;
            private String time;
            /**
             * May be null; TradingListFragment checks it before iterating.
             */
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
             * One trade.
             */
            public static class ObjListBean {

                /**
                 * TradingListFragment turns this into text through BigDecimal.
                 */
                private double amountTran;
                private String terminalName;

                public double getAmountTran() {
                    return amountTran;
                }

                public String getTerminalName() {
                    return terminalName;
                }
            }
        }
    }
}
