// Stand-in for the chart library's viewport handler (the library is not served): content area, zoom and scroll of a chart.
package com.alnezo.fastentools.libs.mpchart.utils;

import android.graphics.RectF;

/**
 * At scale 1 the content area shows all the data. A scale s shows 1/s of it; transX (at most 0)
 * and transY (at least 0) are how far, in pixels, the zoomed data has been scrolled.
 */
public class ViewPortHandler {
    public final RectF contentRect = new RectF();
    public float scaleX = 1f, scaleY = 1f, transX, transY;
    private float minScaleY = 1f;

    /** The y zoom may not go below yScale; a larger zoom is applied at once. */
    public void setMinimumScaleY(float yScale) {
        minScaleY = yScale;
        limitTransAndScale();
    }

    /** Keeps the zoom within its limits and the scroll within the data. */
    public void limitTransAndScale() {
        scaleX = Math.max(scaleX, 1f);
        scaleY = Math.max(scaleY, minScaleY);
        transX = Math.min(0f, Math.max(transX, -contentRect.width() * (scaleX - 1f)));
        transY = Math.max(0f, Math.min(transY, contentRect.height() * (scaleY - 1f)));
    }
}
