// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry, which no registry serves here:
// only the members this app calls.
package com.github.mikephil.charting.data;

/** One chart point: an x position and its y value. */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
