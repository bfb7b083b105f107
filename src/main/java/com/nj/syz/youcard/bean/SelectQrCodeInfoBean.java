package com.nj.syz.youcard.bean;

/**
 * Reply naming the agent's QR code images.
 */
public class SelectQrCodeInfoBean {

    private String code;
    private String msg;
    /**
     * Null when the reply has no body key; each file name is null when its own key is absent.
     */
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
    }
}
