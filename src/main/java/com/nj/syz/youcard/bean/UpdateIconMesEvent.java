package com.nj.syz.youcard.bean;

/**
 * EventBus event carrying the address of a new avatar image.
 */
public class UpdateIconMesEvent {

    private String url;

    public UpdateIconMesEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
