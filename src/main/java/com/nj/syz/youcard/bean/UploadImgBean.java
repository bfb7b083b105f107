package com.nj.syz.youcard.bean;

/**
 * Reply to an image upload: the stored image under url, or its name under body.
 */
public class UploadImgBean {

    /**
     * Either url or body may be null depending on the reply; check the one you read.
     */
    private String code;
    private String msg;
    private String body;
    private String url;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}
