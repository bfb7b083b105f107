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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBody(BodyBean body) {
        this.body = body;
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

        public void setDayCount(int dayCount) {
            this.dayCount = dayCount;
        }

        public void setMouthMoney(double mouthMoney) {
            this.mouthMoney = mouthMoney;
        }

        public void setPagination(PaginationBean pagination) {
            this.pagination = pagination;
        }

        /**
         * One page of merchants.
         */
        public static class PaginationBean {

            private int totalCount;
            private int totalPage;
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

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One merchant.
             */
            public static class ListBean {

                private String merchantName;
                private String phone;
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

                public void setMerchantName(String merchantName) {
                    this.merchantName = merchantName;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public void setSameMonthMoney(double sameMonthMoney) {
                    this.sameMonthMoney = sameMonthMoney;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setTerminalCode(String terminalCode) {
                    this.terminalCode = terminalCode;
                }
            }
        }
    }
}
