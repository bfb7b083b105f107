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
     * The user.
     */
    public static class BodyBean {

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

        public void setId(int id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
