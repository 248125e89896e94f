// Stand-in for the chart library's x axis (the library is not served): label colour and label step.
package com.alnezo.fastentools.libs.mpchart.components;

public class XAxis extends ComponentBase {
    private float granularity;

    /** Labels are never closer than this. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }
}
