// Stand-in for the chart library's line data (the library is not served): the data sets and their common extremes.
package com.alnezo.fastentools.libs.mpchart.data;

import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;
    private float yMax, yMin, xMax, xMin;

    public LineData(List<LineDataSet> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** The data set at index, or null when there is none. */
    public LineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    /** Recomputes the extremes over all data sets. */
    public void notifyDataChanged() {
        yMax = xMax = -Float.MAX_VALUE;
        yMin = xMin = Float.MAX_VALUE;
        for (LineDataSet set : dataSets)
            calcMinMax(set);
    }

    /** Widens the extremes by one data set's. */
    public void calcMinMax(LineDataSet set) {
        yMax = Math.max(yMax, set.getYMax());
        yMin = Math.min(yMin, set.getYMin());
        xMax = Math.max(xMax, set.getXMax());
        xMin = Math.min(xMin, set.getXMin());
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
