package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Tracking response whose status, state and flags are all kept as strings rather than numbers.
 */
public class LogisticsInfoBean {

    private String message;
    private String nu;
    /**
     * A String, so values such as "1" are compared as text and never converted to a boolean here.
     */
    private String ischeck;
    private String condition;
    private String com;
    private String status;
    private String state;
    /**
     * Tracking steps in the order the list was set; nothing here sorts them.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public String getNu() {
        return nu;
    }

    public String getIscheck() {
        return ischeck;
    }

    public String getCondition() {
        return condition;
    }

    public String getCom() {
        return com;
    }

    public String getStatus() {
        return status;
    }

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One tracking step; time and ftime are both raw strings and are never parsed or checked
     * against each other.
     */
    public static class DataBean {

        private String time;
        private String ftime;
        private String context;
        private String location;

        public String getTime() {
            return time;
        }

        public String getFtime() {
            return ftime;
        }

        public String getContext() {
            return context;
        }

        public String getLocation() {
            return location;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setFtime(String ftime) {
            this.ftime = ftime;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
