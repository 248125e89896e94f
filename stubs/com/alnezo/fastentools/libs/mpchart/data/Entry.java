// Stand-in for the chart library's data point (the library is not served).
package com.alnezo.fastentools.libs.mpchart.data;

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
