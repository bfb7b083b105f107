package com.nj.syz.youcard.event;

/**
 * EventBus message carrying one code string; each subscriber acts on the codes it knows.
 */
public class TextHolder {

    /**
     * Final and unchecked; a null text reaches every subscriber.
     */
    private final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
