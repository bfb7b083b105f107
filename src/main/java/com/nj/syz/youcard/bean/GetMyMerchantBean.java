/*
 * Holds the my-merchants reply as three nested levels. The top level gives code and msg. BodyBean
 * gives dayCount and mouthMoney alongside a pagination block, and PaginationBean gives totalCount,
 * totalPage and the merchants of the page. A caller walks getBody(), then getPagination(), then
 * getList(), and any level missing from the reply stays null, so each step needs a null check.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply with the agent's merchants, a day count and the month's amount (key mouthMoney).
 */
public class GetMyMerchantBean {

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
     * Totals and one page of merchants.
     */
    public static class BodyBean {

        private int dayCount;
        private double mouthMoney;
        private PaginationBean pagination;

        public int getDayCount() {
            return dayCount;
        }

        public double getMouthMoney() {
            return mouthMoney;
        }

        public PaginationBean getPagination() {
            return pagination;
        }

        /**
         * One page of merchants.
         */
        public static class PaginationBean {

            private int totalCount;
            private int totalPage;
            /**
             * Holds only the current page, so its size can be below totalCount.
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
             * One merchant.
             */
            public static class ListBean {

                private String merchantName;
                private String phone;
                /**
                 * This merchant's amount for the current month as a double, 0.0 when absent.
                 */
                private double sameMonthMoney;
                private String status;
                private String terminalCode;

                public String getMerchantName() {
                    return merchantName;
                }

                public String getPhone() {
                    return phone;
                }

                public double getSameMonthMoney() {
                    return sameMonthMoney;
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
}
