/*
 * Holds the current-user reply: code and msg give the outcome, and body carries the user's id,
 * name and image address.
 */
package com.nj.syz.youcard.bean;

/**
 * Reply describing the logged-in user.
 */
public class FindCurUserInfo {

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

    /**
     * The user.
     */
    public static class BodyBean {

        /**
         * An int, so it reads as 0 if the body omits it.
         */
        private int id;
        private String imgUrl;
        private String name;

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }
    }
}
