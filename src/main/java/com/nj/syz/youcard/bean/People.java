package com.nj.syz.youcard.bean;

/**
 * A remembered login account, kept as a JSON list in SharedPreferences.
 */
public class People {

    /**
     * The only field, so it is all that a remembered account keeps.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
