// Stand-in for the chart library's point of two doubles (the library is not served).
package com.alnezo.fastentools.libs.mpchart.utils;

public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
