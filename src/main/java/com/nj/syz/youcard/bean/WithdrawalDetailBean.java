package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing the agent's withdrawals.
 */
public class WithdrawalDetailBean {

    private String code;
    private String msg;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One withdrawal.
     */
    public static class ListBean {

        private String createTime;
        private double takeAmount;

        public String getCreateTime() {
            return createTime;
        }

        public double getTakeAmount() {
            return takeAmount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setTakeAmount(double takeAmount) {
            this.takeAmount = takeAmount;
        }
    }
}
