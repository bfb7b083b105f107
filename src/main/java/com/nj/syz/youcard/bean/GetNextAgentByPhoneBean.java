/*
 * Wraps a code and msg string with two ways of returning agents. list holds full agent records
 * with agentId, pid, name, type, state, deptId, phone, realName, createTime and password. body
 * holds a single record with only an int id and a name. The two are set separately, so either may
 * be null while the other holds data, and a caller must check which one it received.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class GetNextAgentByPhoneBean {
    private String code;
    private String msg;
    private List<ListBean> list;
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public BodyBean getBody() {
        return body;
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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Carries the same account fields as CurAgentInfoBean.AgentBean except headImg, but is its own
     * class. Records cannot move between the two types without copying each field.
     */
    public static class ListBean {
        /**
         * Unset ints read as 0, so an agentId of 0 may mean the record arrived without one.
         */
        private int agentId;
        private String createTime;
        private String password;
        private int pid;
        private String name;
        private int type;
        private int state;
        private int deptId;
        private String phone;
        private String realName;

        public int getAgentId() {
            return agentId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPassword() {
            return password;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

        public int getDeptId() {
            return deptId;
        }

        public String getPhone() {
            return phone;
        }

        public String getRealName() {
            return realName;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

    /**
     * The agent found by the wx/findNextAgentByPhone.do lookup, which answers under body.
     */
    public static class BodyBean {
        /**
         * Named id here, while ListBean calls its int id agentId, so code reading both shapes must
         * map one onto the other.
         */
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
