/*
 * Holds a response listing models: a code and msg pair plus a list of entries, each pairing a
 * model string with an int terminalType. Only storage; getters return fields as set, and modelList
 * stays null until setModelList is called.
 */
package com.nj.syz.youcard.bean;

import java.util.List;

public class MerchantTypeBean {
    private String code;

    private String msg;
    private List<MerchantTypeBean.ModelListBean> modelList;

    public String getCode() {
        return code;
    }

    public List<MerchantTypeBean.ModelListBean> getModelList() {
        return modelList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setModelList(List<MerchantTypeBean.ModelListBean> modelList) {
        this.modelList = modelList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ModelListBean {
        private String model;
        /**
         * A primitive int, so it reads 0 when never set.
         */
        private int terminalType;

        public String getModel() {
            return model;
        }

        public int getTerminalType() {
            return terminalType;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }
    }
}
