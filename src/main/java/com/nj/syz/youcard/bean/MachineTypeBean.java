package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Response holder for terminal types; typeList stays null when absent.
 */
public class MachineTypeBean {

    private String code;
    private String msg;
    private List<TypeListBean> typeList;
    /**
     * Type names as the wx/getMachineType.do lookup answers them.
     */
    private List<String> body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public List<String> getBody() {
        return body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public void setBody(List<String> body) {
        this.body = body;
    }

    /**
     * One terminal type; terminalTypeId identifies the entry, and terminalType is a separate
     * field.
     */
    public static class TypeListBean {

        /**
         * An int, unlike the double amounts in the other beans, so fractional values cannot be
         * held.
         */
        private int activAmount;
        private String createTime;
        private int deptId;
        private String model;
        private String terminalName;
        private int terminalType;
        private int terminalTypeId;

        public int getActivAmount() {
            return activAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDeptId() {
            return deptId;
        }

        public String getModel() {
            return model;
        }

        public String getTerminalName() {
            return terminalName;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public int getTerminalTypeId() {
            return terminalTypeId;
        }

        public void setActivAmount(int activAmount) {
            this.activAmount = activAmount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }

        public void setTerminalTypeId(int terminalTypeId) {
            this.terminalTypeId = terminalTypeId;
        }
    }
}
