// Stand-in for the chart library's y axis (the library is not served): label colour and side.
package com.alnezo.fastentools.libs.mpchart.components;

public class YAxis extends ComponentBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
