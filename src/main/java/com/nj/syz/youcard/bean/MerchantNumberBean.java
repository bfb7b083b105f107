/*
 * Holds a code and msg string and a BodyBean of three int counts, allCount, dayCount and
 * monthConut, each set and read through its own accessor with no logic.
 */
package com.nj.syz.youcard.bean;

public class MerchantNumberBean {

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

    public static class BodyBean {

        /**
         * The three counts are independent ints that default to 0. allCount is not summed from
         * dayCount and monthConut, so setting 2 and 5 on those two leaves allCount at 0 unless
         * setAllCount is called.
         */
        private int allCount;
        private int dayCount;
        private int monthConut;

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getDayCount() {
            return dayCount;
        }

        public void setDayCount(int dayCount) {
            this.dayCount = dayCount;
        }

        public int getMonthConut() {
            return monthConut;
        }

        public void setMonthConut(int monthConut) {
            this.monthConut = monthConut;
        }
    }
}
