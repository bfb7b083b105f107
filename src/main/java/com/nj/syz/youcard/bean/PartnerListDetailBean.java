/*
 * Holds one partner's detail as a flat reply with no nested types. It has code and msg, the
 * add-prefixed counts and amounts for the period, agentCount and merchantCount, and identity
 * fields such as name, phone and level.
 */
package com.nj.syz.youcard.bean;

/**
 * Reply describing one partner and what was added in the period asked for.
 */
public class PartnerListDetailBean {

    private String code;
    private String msg;
    private int addAgentCount;
    private int addMerchantCount;
    /**
     * The amounts are doubles and default to 0.0 when the key is missing.
     */
    private double addSelfAmount;
    private double addTeamAmount;
    private int agentCount;
    private String agentName;
    /**
     * The level as an int; it reads as 0 when the reply omits it.
     */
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
}
