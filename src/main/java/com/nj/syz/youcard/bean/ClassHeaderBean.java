package com.nj.syz.youcard.bean;

/**
 * Reply holding the header image of the class screen under the key lession.
 */
public class ClassHeaderBean {

    private String code;
    private String msg;
    /**
     * Null when the reply has no lession key, so check it before reading imgUrl.
     */
    private LessionBean lession;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LessionBean getLession() {
        return lession;
    }

    /**
     * The header entry.
     */
    public static class LessionBean {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
