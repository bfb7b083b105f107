/*
 * Holds one page of the agent's terminals. code and msg give the outcome, BodyBean gives
 * totalCount and totalPage for the whole set, and its list carries the ListBean terminals of this
 * page.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply with one page of the agent's terminals.
 */
public class MyMachineBean {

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
     * One page of terminals.
     */
    public static class BodyBean {

        private int totalCount;
        private int totalPage;
        /**
         * Holds only this page's entries, so its size may be below totalCount; it stays null if
         * absent.
         */
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One terminal.
         */
        public static class ListBean {

            private String model;
            /**
             * The status is kept as the received string, unlike QueryMachineListBean, which codes
             * activation as an int.
             */
            private String status;
            private String terminalCode;

            public String getModel() {
                return model;
            }

            public String getStatus() {
                return status;
            }

            public String getTerminalCode() {
                return terminalCode;
            }
        }
    }
}
