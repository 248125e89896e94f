// Stand-in for the chart library's line data set (the library is not served): points, colours, visibility and y extremes.
package com.alnezo.fastentools.libs.mpchart.data;

import com.alnezo.fastentools.libs.mpchart.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private final String label;
    private int color = 0xFF8CEAFF;
    private int highLightColor = 0xFFFFBB73;
    private int circleColor;
    private int valueTextColor;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private boolean visible = true;
    private float yMax, yMin, xMax, xMin;

    public LineDataSet(List<? extends Entry> values, String label) {
        this.values = new ArrayList<>(values);
        this.label = label;
        calcMinMax();
    }

    /** Recomputes the extremes from the points; with no points max is -Float.MAX_VALUE and min Float.MAX_VALUE. */
    public void calcMinMax() {
        yMax = xMax = -Float.MAX_VALUE;
        yMin = xMin = Float.MAX_VALUE;
        for (Entry e : values) {
            yMax = Math.max(yMax, e.getY());
            yMin = Math.min(yMin, e.getY());
            xMax = Math.max(xMax, e.getX());
            xMin = Math.min(xMin, e.getX());
        }
    }

    public List<Entry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    /** Kept only: this chart draws no circles at the points. */
    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Kept only: this chart draws no value texts. */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** Kept only: both y axes have the same range here. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getYMax() {
        return yMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getXMin() {
        return xMin;
    }
}
