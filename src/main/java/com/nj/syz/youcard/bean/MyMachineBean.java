package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply with one page of the agent's terminals.
 */
public class MyMachineBean {

    private String code;
    private String msg;
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * One page of terminals.
     */
    public static class BodyBean {

        private int totalCount;
        private int totalPage;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One terminal.
         */
        public static class ListBean {

            private String model;
            private String status;
            private String terminalCode;

            public String getModel() {
                return model;
            }

            public String getStatus() {
                return status;
            }

            public String getTerminalCode() {
                return terminalCode;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTerminalCode(String terminalCode) {
                this.terminalCode = terminalCode;
            }
        }
    }
}
