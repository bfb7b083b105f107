/*
 * Holds the terminal query reply. It has code and msg, a SummaryBean with allNum, actNum and
 * invNum counts, and a list of ListBean terminals, each with model, serial and activation flag.
 * The summary and the list are separate keys, so the counts come from the reply rather than from
 * the list.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply with the agent's terminals and their counts.
 */
public class QueryMachineListBean {

    private String code;
    private String msg;
    private SummaryBean summary;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Counts of all, active and inactive terminals.
     */
    public static class SummaryBean {

        private int actNum;
        private int allNum;
        private int invNum;

        public int getActNum() {
            return actNum;
        }

        public int getAllNum() {
            return allNum;
        }

        public int getInvNum() {
            return invNum;
        }
    }

    /**
     * One terminal; isActivation is 1 when inactive and 2 when active.
     */
    public static class ListBean {

        /**
         * Values other than 1 and 2 pass through unchecked; a missing key reads as 0.
         */
        private int isActivation;
        private String model;
        private String sn;

        public int getIsActivation() {
            return isActivation;
        }

        public String getModel() {
            return model;
        }

        public String getSn() {
            return sn;
        }
    }
}
