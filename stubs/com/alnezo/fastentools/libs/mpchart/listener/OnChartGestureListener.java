// Stand-in for the chart library's gesture listener (the library is not served): the two callbacks the app uses.
package com.alnezo.fastentools.libs.mpchart.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {
    /** A touch gesture on the chart has ended. */
    void onChartGestureEnd();

    /** A pinch has zoomed the chart by these factors. */
    void onChartScale(MotionEvent me, float scaleX, float scaleY);
}
