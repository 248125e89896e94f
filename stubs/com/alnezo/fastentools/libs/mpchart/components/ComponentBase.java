// Stand-in for the chart library's component base (the library is not served): a text colour and an on/off flag.
package com.alnezo.fastentools.libs.mpchart.components;

public class ComponentBase {
    private int textColor = 0xFF000000;
    private boolean enabled = true;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Kept only: what this chart draws of a component does not depend on it. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
