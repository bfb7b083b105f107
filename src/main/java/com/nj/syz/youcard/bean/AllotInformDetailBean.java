package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply for one terminal allocation notice: the notice and the terminals it hands over.
 */
public class AllotInformDetailBean {

    private String code;
    private String msg;
    private FlowNoticeTerBean flowNoticeTer;
    private List<TerListBean> terList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public FlowNoticeTerBean getFlowNoticeTer() {
        return flowNoticeTer;
    }

    public List<TerListBean> getTerList() {
        return terList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setFlowNoticeTer(FlowNoticeTerBean flowNoticeTer) {
        this.flowNoticeTer = flowNoticeTer;
    }

    public void setTerList(List<TerListBean> terList) {
        this.terList = terList;
    }

    /**
     * The allocation notice; isAccept is 1 while pending and 2 once accepted.
     */
    public static class FlowNoticeTerBean {

        private String acceptAgentName;
        private String createDate;
        private String disAgentName;
        private int isAccept;
        private int terNumber;

        public String getAcceptAgentName() {
            return acceptAgentName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDisAgentName() {
            return disAgentName;
        }

        public int getIsAccept() {
            return isAccept;
        }

        public int getTerNumber() {
            return terNumber;
        }

        public void setAcceptAgentName(String acceptAgentName) {
            this.acceptAgentName = acceptAgentName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDisAgentName(String disAgentName) {
            this.disAgentName = disAgentName;
        }

        public void setIsAccept(int isAccept) {
            this.isAccept = isAccept;
        }

        public void setTerNumber(int terNumber) {
            this.terNumber = terNumber;
        }
    }

    /**
     * One allocated terminal; isActivation is 1 when inactive and 2 when active.
     */
    public static class TerListBean {

        private int isActivation;
        private String model;
        private String sn;

        public int getIsActivation() {
            return isActivation;
        }

        public String getModel() {
            return model;
        }

        public String getSn() {
            return sn;
        }

        public void setIsActivation(int isActivation) {
            this.isActivation = isActivation;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
