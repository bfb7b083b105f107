/*
 * Holds an agent reply whose body is a list of BodyBean entries, each pairing an agent id with a
 * name, alongside code and msg for the outcome.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing agents; body is an array.
 */
public class GetAgentByIdBean {

    private String code;
    private String msg;
    /**
     * Stays null when the reply has no body.
     */
    private List<BodyBean> body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One agent.
     */
    public static class BodyBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
