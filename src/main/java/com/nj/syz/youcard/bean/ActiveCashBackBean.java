package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing activation cash-back per month, each month split into days and terminals.
 */
public class ActiveCashBackBean {

    /**
     * Gson fills these fields by name, so renaming a field stops it from being read from the
     * reply.
     */
    private String code;
    private String msg;
    /**
     * Null when the reply has no "list".
     */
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
     * One month: its total amount and its days.
     */
    public static class ListBean {

        private String time;
        /**
         * Stored as a double, so a concatenated amount reads like 12.5 rather than 12.50.
         */
        private double amount;
        /**
         * Null when the month has no "objList".
         */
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

        /**
         * One day: its total and the terminals that earned it.
         */
        public static class ObjListBean {

            private String dayTime;
            private double dayAmountSum;
            /**
             * Null when the day has no "terminalList".
             */
            private List<TerminalListBean> terminalList;

            public String getDayTime() {
                return dayTime;
            }

            public double getDayAmountSum() {
                return dayAmountSum;
            }

            public List<TerminalListBean> getTerminalList() {
                return terminalList;
            }

            /**
             * One terminal's cash-back on that day.
             */
            public static class TerminalListBean {

                private String terminalName;
                private String sn;
                /**
                 * This terminal's cash-back on that day, stored as a double like the month and day
                 * totals.
                 */
                private double amount;

                public String getTerminalName() {
                    return terminalName;
                }

                public String getSn() {
                    return sn;
                }

                public double getAmount() {
                    return amount;
                }
            }
        }
    }
}
