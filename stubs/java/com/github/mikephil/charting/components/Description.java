// Stand-in for MPAndroidChart's chart description: a text that is shown while enabled.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";
    private boolean enabled = true;

    /** The description text. */
    public void a(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
