package com.nj.syz.youcard.bean;

/**
 * Reply to a login: the session token and the agent that logged in.
 */
public class LoginBean {

    private String code;
    private String msg;
    /**
     * Null when the key is absent; check code before keeping it.
     */
    private String token;
    private AgentBean agent;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public AgentBean getAgent() {
        return agent;
    }

    /**
     * The logged-in agent.
     */
    public static class AgentBean {

        /**
         * agentId and deptId read 0 when their keys are absent.
         */
        private int agentId;
        private int deptId;

        public int getAgentId() {
            return agentId;
        }

        public int getDeptId() {
            return deptId;
        }
    }
}
