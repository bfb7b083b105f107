package com.nj.syz.youcard.bean;

/**
 * Reply naming the agent's QR code images.
 */
public class SelectQrCodeInfoBean {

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
     * File names of the QR code images.
     */
    public static class BodyBean {

        private String creditCardQrImg;
        private String registerQrImg;

        public String getCreditCardQrImg() {
            return creditCardQrImg;
        }

        public String getRegisterQrImg() {
            return registerQrImg;
        }

        public void setCreditCardQrImg(String creditCardQrImg) {
            this.creditCardQrImg = creditCardQrImg;
        }

        public void setRegisterQrImg(String registerQrImg) {
            this.registerQrImg = registerQrImg;
        }
    }
}
