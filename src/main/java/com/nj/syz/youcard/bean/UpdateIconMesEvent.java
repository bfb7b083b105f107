package com.nj.syz.youcard.bean;

/**
 * EventBus event carrying the address of a new avatar image.
 */
public class UpdateIconMesEvent {

    /**
     * url has no setter or constructor argument, so a plain new gives null.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
