/*
 * Wraps a profit summary with a code and msg string, a set of double totals and three nested
 * groups. selfMap and teamMap each hold the same four amount fields, and pieAmountMap repeats four
 * of the outer totals. Nothing here computes one value from another, so the outer totals and the
 * pieAmountMap copies can disagree, and a reader must choose which to use. Unset doubles read as
 * 0.0 and unset nested groups as null.
 */
package com.nj.syz.youcard.bean;

public class CurProfitMsgBean {
    private String code;
    private SelfMapBean selfMap;
    private double teamAmount;
    private double cardAmount;
    /**
     * Null until setPieAmountMap runs, while the outer doubles default to 0.0. A missing group
     * therefore fails on access, but a missing total silently reads as zero.
     */
    private PieAmountMapBean pieAmountMap;
    private double taskAmount;
    private String msg;
    /**
     * Stored apart from activityAmount below. The two differently spelled fields have their own
     * accessors and nothing links them.
     */
    private double activAmount;
    private double availableAmount;
    private double activityAmount;
    private double selfAmount;
    private TeamMapBean teamMap;
    private double otherAmount;

    public String getCode() {
        return code;
    }

    public SelfMapBean getSelfMap() {
        return selfMap;
    }

    public double getTeamAmount() {
        return teamAmount;
    }

    public double getCardAmount() {
        return cardAmount;
    }

    public PieAmountMapBean getPieAmountMap() {
        return pieAmountMap;
    }

    public double getTaskAmount() {
        return taskAmount;
    }

    public String getMsg() {
        return msg;
    }

    public double getActivAmount() {
        return activAmount;
    }

    public double getAvailableAmount() {
        return availableAmount;
    }

    public double getActivityAmount() {
        return activityAmount;
    }

    public double getSelfAmount() {
        return selfAmount;
    }

    public TeamMapBean getTeamMap() {
        return teamMap;
    }

    public double getOtherAmount() {
        return otherAmount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSelfMap(SelfMapBean selfMap) {
        this.selfMap = selfMap;
    }

    public void setTeamAmount(double teamAmount) {
        this.teamAmount = teamAmount;
    }

    public void setCardAmount(double cardAmount) {
        this.cardAmount = cardAmount;
    }

    public void setPieAmountMap(PieAmountMapBean pieAmountMap) {
        this.pieAmountMap = pieAmountMap;
    }

    public void setTaskAmount(double taskAmount) {
        this.taskAmount = taskAmount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setActivAmount(double activAmount) {
        this.activAmount = activAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setActivityAmount(double activityAmount) {
        this.activityAmount = activityAmount;
    }

    public void setSelfAmount(double selfAmount) {
        this.selfAmount = selfAmount;
    }

    public void setTeamMap(TeamMapBean teamMap) {
        this.teamMap = teamMap;
    }

    public void setOtherAmount(double otherAmount) {
        this.otherAmount = otherAmount;
    }

    /**
     * Has the same four fields and accessors as TeamMapBean but is a distinct type, so one cannot
     * be assigned where the other is expected. A change to the shape must be made in both.
     */
    public static class SelfMapBean {
        private double lastAmount;
        private double nextAmount;
        /**
         * Uses the name with as it stands. Java allows this because with is not a reserved word.
         */
        private double with;
        private double lastTwoAmount;

        public double getLastAmount() {
            return lastAmount;
        }

        public double getNextAmount() {
            return nextAmount;
        }

        public double getWith() {
            return with;
        }

        public double getLastTwoAmount() {
            return lastTwoAmount;
        }

        public void setLastAmount(double lastAmount) {
            this.lastAmount = lastAmount;
        }

        public void setNextAmount(double nextAmount) {
            this.nextAmount = nextAmount;
        }

        public void setWith(double with) {
            this.with = with;
        }

        public void setLastTwoAmount(double lastTwoAmount) {
            this.lastTwoAmount = lastTwoAmount;
        }
    }

    /**
     * Repeats cardAmount, activAmount, selfAmount and teamAmount from the outer class, without
     * taskAmount, activityAmount or otherAmount. Nothing here sums the four, so any share such as
     * selfAmount divided by their sum is left to the reader, and it gives NaN in Java when all
     * four are 0.0.
     */
    public static class PieAmountMapBean {
        private double cardAmount;
        private double activAmount;
        private double selfAmount;
        private double teamAmount;

        public double getCardAmount() {
            return cardAmount;
        }

        public double getActivAmount() {
            return activAmount;
        }

        public double getSelfAmount() {
            return selfAmount;
        }

        public double getTeamAmount() {
            return teamAmount;
        }

        public void setCardAmount(double cardAmount) {
            this.cardAmount = cardAmount;
        }

        public void setActivAmount(double activAmount) {
            this.activAmount = activAmount;
        }

        public void setSelfAmount(double selfAmount) {
            this.selfAmount = selfAmount;
        }

        public void setTeamAmount(double teamAmount) {
            this.teamAmount = teamAmount;
        }
    }

    /**
     * Mirrors SelfMapBean field for field, so keep the two in step when adding a field.
     */
    public static class TeamMapBean {
        private double lastAmount;
        private double nextAmount;
        private double with;
        private double lastTwoAmount;

        public double getLastAmount() {
            return lastAmount;
        }

        public double getNextAmount() {
            return nextAmount;
        }

        public double getWith() {
            return with;
        }

        public double getLastTwoAmount() {
            return lastTwoAmount;
        }

        public void setLastAmount(double lastAmount) {
            this.lastAmount = lastAmount;
        }

        public void setNextAmount(double nextAmount) {
            this.nextAmount = nextAmount;
        }

        public void setWith(double with) {
            this.with = with;
        }

        public void setLastTwoAmount(double lastTwoAmount) {
            this.lastTwoAmount = lastTwoAmount;
        }
    }
}
