package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply listing agents; body is an array.
 */
public class GetAgentByIdBean {

    private String code;
    private String msg;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
