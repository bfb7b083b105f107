/*
 * Wraps a code and msg string with list, whose entries each give an agentId, a name and an int
 * grade. The list is stored and returned as the same reference, so changes made through getList
 * affect this bean.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class GetSubAgentListBean {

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

    public static class ListBean {
        /**
         * A String here, unlike the int agentId of the other agent records in this package, so
         * matching across them needs a conversion.
         */
        private String agentId;
        private String name;
        private int grade;

        public String getAgentId() {
            return agentId;
        }

        public String getName() {
            return name;
        }

        public int getGrade() {
            return grade;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }
    }
}
