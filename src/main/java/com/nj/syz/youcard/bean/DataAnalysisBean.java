/*
 * Wraps analysis data with a code and msg string and four lists. thisTranTeam and thisTranSelf are
 * flat lists of per-terminal entries, each with amountTran, terminalName and terminalType. The
 * other two lists hold wrappers, and each wrapper holds its own list of self and team amount
 * pairs. Matching shapes appear under different class names, so those types are not
 * interchangeable. The lists start null, and the getters return the stored list itself, so adding
 * to it changes the bean.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class DataAnalysisBean {
    private String code;
    private String msg;
    private List<ThisTranTeamBean> thisTranTeam;
    private List<ThisTranSelfBean> thisTranSelf;
    private List<LastTranColumnarBean> lastTranColumnar;
    private List<LastTwoTranColumnarBean> lastTwoTranColumnar;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ThisTranTeamBean> getThisTranTeam() {
        return thisTranTeam;
    }

    public List<ThisTranSelfBean> getThisTranSelf() {
        return thisTranSelf;
    }

    public List<LastTranColumnarBean> getLastTranColumnar() {
        return lastTranColumnar;
    }

    public List<LastTwoTranColumnarBean> getLastTwoTranColumnar() {
        return lastTwoTranColumnar;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setThisTranTeam(List<ThisTranTeamBean> thisTranTeam) {
        this.thisTranTeam = thisTranTeam;
    }

    public void setThisTranSelf(List<ThisTranSelfBean> thisTranSelf) {
        this.thisTranSelf = thisTranSelf;
    }

    public void setLastTranColumnar(List<LastTranColumnarBean> lastTranColumnar) {
        this.lastTranColumnar = lastTranColumnar;
    }

    public void setLastTwoTranColumnar(List<LastTwoTranColumnarBean> lastTwoTranColumnar) {
        this.lastTwoTranColumnar = lastTwoTranColumnar;
    }

    /**
     * Has the same three fields as ThisTranSelfBean. An entry with no terminalType reads as 0 and
     * one with no amountTran reads as 0.0, and a reader cannot tell either from a real zero.
     */
    public static class ThisTranTeamBean {
        private double amountTran;
        private String terminalName;
        private int terminalType;

        public double getAmountTran() {
            return amountTran;
        }

        public String getTerminalName() {
            return terminalName;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public void setAmountTran(double amountTran) {
            this.amountTran = amountTran;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }
    }

    public static class ThisTranSelfBean {
        private double amountTran;
        private String terminalName;
        private int terminalType;

        public double getAmountTran() {
            return amountTran;
        }

        public String getTerminalName() {
            return terminalName;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public void setAmountTran(double amountTran) {
            this.amountTran = amountTran;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }
    }

    /**
     * Adds one level of nesting: the outer list holds these wrappers, and each wrapper holds its
     * own lastTran list. Reading the first pair takes
     * getLastTranColumnar().get(0).getLastTran().get(0), and either list may be null or empty.
     */
    public static class LastTranColumnarBean {
        private List<LastTranBean> lastTran;

        public List<LastTranBean> getLastTran() {
            return lastTran;
        }

        public void setLastTran(List<LastTranBean> lastTran) {
            this.lastTran = lastTran;
        }

        /**
         * Pairs selfAmount with teamAmount for one entry. They are independent doubles, and
         * neither is derived from the other.
         */
        public static class LastTranBean {
            private double selfAmount;
            private double teamAmount;

            public double getSelfAmount() {
                return selfAmount;
            }

            public double getTeamAmount() {
                return teamAmount;
            }

            public void setSelfAmount(double selfAmount) {
                this.selfAmount = selfAmount;
            }

            public void setTeamAmount(double teamAmount) {
                this.teamAmount = teamAmount;
            }
        }
    }

    /**
     * Has the same two-level shape as LastTranColumnarBean, but its inner list is named lastTwo
     * rather than lastTwoTran, so its accessors are getLastTwo and setLastTwo.
     */
    public static class LastTwoTranColumnarBean {
        private List<LastTwoBean> lastTwo;

        public List<LastTwoBean> getLastTwo() {
            return lastTwo;
        }

        public void setLastTwo(List<LastTwoBean> lastTwo) {
            this.lastTwo = lastTwo;
        }

        /**
         * Has the same fields as LastTranBean under a separate class, so values cannot be passed
         * across without copying each field.
         */
        public static class LastTwoBean {
            private double selfAmount;
            private double teamAmount;

            public double getSelfAmount() {
                return selfAmount;
            }

            public double getTeamAmount() {
                return teamAmount;
            }

            public void setSelfAmount(double selfAmount) {
                this.selfAmount = selfAmount;
            }

            public void setTeamAmount(double teamAmount) {
                this.teamAmount = teamAmount;
            }
        }
    }
}
