// Stand-in for MPAndroidChart's bar entry: one bar's x position and value.
package com.github.mikephil.charting.c;

public class c {

    private float x;
    private final float y;

    public c(float x, float y) {
        this.x = x;
        this.y = y;
    }

    void setX(float x) {
        this.x = x;
    }
}
