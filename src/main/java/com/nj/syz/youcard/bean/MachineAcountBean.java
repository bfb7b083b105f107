package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply counting the agent's terminals per type.
 */
public class MachineAcountBean {

    private String code;
    private String msg;
    /**
     * Null when the reply has no terminalList key.
     */
    private List<TerminalListBean> terminalList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TerminalListBean> getTerminalList() {
        return terminalList;
    }

    /**
     * One terminal type and how many the agent holds.
     */
    public static class TerminalListBean {

        private String name;
        /**
         * number and type read 0 when absent, so a missing count looks like holding none.
         */
        private int number;
        private int type;

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }
    }
}
