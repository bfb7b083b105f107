/*
 * Pairs a logistics description with its time, both kept as plain strings with no parsing, so any
 * time format passed to the constructor or setter comes back unchanged.
 */
package com.nj.syz.youcard.bean;

public class CheckLogisticsBean {
    private String logisticsDes;
    private String logisticsTime;

    public CheckLogisticsBean(String logisticsDes, String logisticsTime) {
        this.logisticsDes = logisticsDes;
        this.logisticsTime = logisticsTime;
    }

    public String getLogisticsDes() {
        return logisticsDes;
    }

    public String getLogisticsTime() {
        return logisticsTime;
    }

    public void setLogisticsDes(String logisticsDes) {
        this.logisticsDes = logisticsDes;
    }

    public void setLogisticsTime(String logisticsTime) {
        this.logisticsTime = logisticsTime;
    }
}
