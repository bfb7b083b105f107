/*
 * Wraps a code and msg string with two count groups, personal and team, each carrying an
 * agentCount, a merchantCount and an amount. The two groups are separate but identical classes.
 * Nothing here adds personal figures into team ones or checks one against the other.
 */
package com.nj.syz.youcard.bean;

public class GetAgentNumBean {
    private String code;
    private PersonalBean personal;
    private TeamBean team;
    private String msg;

    public String getCode() {
        return code;
    }

    public PersonalBean getPersonal() {
        return personal;
    }

    public TeamBean getTeam() {
        return team;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPersonal(PersonalBean personal) {
        this.personal = personal;
    }

    public void setTeam(TeamBean team) {
        this.team = team;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class PersonalBean {
        /**
         * The counts are ints and the amount a double. Unset counts read as 0, so an empty group
         * reads as zero agents and merchants rather than as missing.
         */
        private int agentCount;
        private double amount;
        private int merchantCount;

        public int getAgentCount() {
            return agentCount;
        }

        public double getAmount() {
            return amount;
        }

        public int getMerchantCount() {
            return merchantCount;
        }

        public void setAgentCount(int agentCount) {
            this.agentCount = agentCount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setMerchantCount(int merchantCount) {
            this.merchantCount = merchantCount;
        }
    }

    /**
     * Mirrors PersonalBean field for field, so a change to one shape must be repeated here.
     */
    public static class TeamBean {
        private int agentCount;
        private double amount;
        private int merchantCount;

        public int getAgentCount() {
            return agentCount;
        }

        public double getAmount() {
            return amount;
        }

        public int getMerchantCount() {
            return merchantCount;
        }

        public void setAgentCount(int agentCount) {
            this.agentCount = agentCount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setMerchantCount(int merchantCount) {
            this.merchantCount = merchantCount;
        }
    }
}
