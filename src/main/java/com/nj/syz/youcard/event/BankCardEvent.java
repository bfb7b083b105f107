package com.nj.syz.youcard.event;

/**
 * EventBus message for a picked bank card: a type code and its data (the card id).
 */
public class BankCardEvent {

    /**
     * Both values are final and set once; null is accepted and passed to subscribers as is.
     */
    private final String type;
    private final String data;

    public BankCardEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
