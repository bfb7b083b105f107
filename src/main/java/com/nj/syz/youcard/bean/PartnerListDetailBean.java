package com.nj.syz.youcard.bean;

/**
 * Reply describing one partner and what was added in the period asked for.
 */
public class PartnerListDetailBean {

    private String code;
    private String msg;
    private int addAgentCount;
    private int addMerchantCount;
    private double addSelfAmount;
    private double addTeamAmount;
    private int agentCount;
    private String agentName;
    private int lv;
    private int merchantCount;
    private String phone;
    private String realName;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getAddAgentCount() {
        return addAgentCount;
    }

    public int getAddMerchantCount() {
        return addMerchantCount;
    }

    public double getAddSelfAmount() {
        return addSelfAmount;
    }

    public double getAddTeamAmount() {
        return addTeamAmount;
    }

    public int getAgentCount() {
        return agentCount;
    }

    public String getAgentName() {
        return agentName;
    }

    public int getLv() {
        return lv;
    }

    public int getMerchantCount() {
        return merchantCount;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setAddAgentCount(int addAgentCount) {
        this.addAgentCount = addAgentCount;
    }

    public void setAddMerchantCount(int addMerchantCount) {
        this.addMerchantCount = addMerchantCount;
    }

    public void setAddSelfAmount(double addSelfAmount) {
        this.addSelfAmount = addSelfAmount;
    }

    public void setAddTeamAmount(double addTeamAmount) {
        this.addTeamAmount = addTeamAmount;
    }

    public void setAgentCount(int agentCount) {
        this.agentCount = agentCount;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public void setMerchantCount(int merchantCount) {
        this.merchantCount = merchantCount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
