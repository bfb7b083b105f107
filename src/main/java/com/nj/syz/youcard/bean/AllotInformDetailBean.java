package com.nj.syz.youcard.bean;

import java.util.List;

/**
 * Reply for one terminal allocation notice: the notice and the terminals it hands over.
 */
public class AllotInformDetailBean {

    private String code;
    private String msg;
    /**
     * Null when the reply has no flowNoticeTer key; check it before reading the notice.
     */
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

    /**
     * The allocation notice; isAccept is 1 while pending and 2 once accepted.
     */
    public static class FlowNoticeTerBean {

        private String acceptAgentName;
        private String createDate;
        private String disAgentName;
        /**
         * Stays 0 when the key is absent, a value that is neither pending nor accepted.
         */
        private int isAccept;
        /**
         * Sent by the server, not counted from terList, so it can differ from that list's size.
         */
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
    }

    /**
     * One allocated terminal; isActivation is 1 when inactive and 2 when active.
     */
    public static class TerListBean {

        /**
         * Reads 0 when the key is absent, which is neither inactive nor active.
         */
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
    }
}
