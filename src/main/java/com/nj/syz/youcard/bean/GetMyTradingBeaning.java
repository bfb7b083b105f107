/*
 * Holds one page of summed amounts as mutable fields with no logic. It has code and msg strings,
 * then a BodyBean with two page flags, a totalPageSize count and a list of ListBean rows; each row
 * pairs a transaction_time string with four double sums. Getters return the stored references, so
 * edits to the list returned by getList change this object.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class GetMyTradingBeaning {

    private String code;
    private String msg;
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Unlike GetMyTradingBean.BodyBean, this body has only totalPageSize for counting, with no
     * pageNo or totalCount. An unset totalPageSize reads as 0, and unset flags read as false.
     */
    public static class BodyBean {

        private boolean firstPage;
        private boolean lastPage;
        private int totalPageSize;
        private List<ListBean> list;

        public boolean isFirstPage() {
            return firstPage;
        }

        public void setFirstPage(boolean firstPage) {
            this.firstPage = firstPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public int getTotalPageSize() {
            return totalPageSize;
        }

        public void setTotalPageSize(int totalPageSize) {
            this.totalPageSize = totalPageSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * all_sum is stored independently of the other three sums; nothing here adds
             * ka_you_sum, rui_he_bao_sum and ji_fu_bao_sum into it. With 1.5, 2.0 and 0.5 set on
             * those three, all_sum still returns whatever setAll_sum stored, or 0.0 if it was
             * never set.
             */
            private double all_sum;
            private double ka_you_sum;
            private String transaction_time;
            private double rui_he_bao_sum;
            private double ji_fu_bao_sum;

            public double getAll_sum() {
                return all_sum;
            }

            public void setAll_sum(double all_sum) {
                this.all_sum = all_sum;
            }

            public double getKa_you_sum() {
                return ka_you_sum;
            }

            public void setKa_you_sum(double ka_you_sum) {
                this.ka_you_sum = ka_you_sum;
            }

            public String getTransaction_time() {
                return transaction_time;
            }

            public void setTransaction_time(String transaction_time) {
                this.transaction_time = transaction_time;
            }

            public double getRui_he_bao_sum() {
                return rui_he_bao_sum;
            }

            public void setRui_he_bao_sum(double rui_he_bao_sum) {
                this.rui_he_bao_sum = rui_he_bao_sum;
            }

            public double getJi_fu_bao_sum() {
                return ji_fu_bao_sum;
            }

            public void setJi_fu_bao_sum(double ji_fu_bao_sum) {
                this.ji_fu_bao_sum = ji_fu_bao_sum;
            }
        }
    }
}
