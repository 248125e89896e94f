// Stand-in for the chart library's viewport job base (the library is not served): only the constructor AnimatedViewPortJob calls.
package app.calc.base.chart.viewport.jobs;

import android.view.View;

import com.alnezo.fastentools.libs.mpchart.utils.ViewPortHandler;

/** A job that would move a chart's viewport to (xValue, yValue); nothing runs one, so nothing is kept. */
public abstract class ViewPortJob implements Runnable {
    public ViewPortJob(ViewPortHandler viewPortHandler, float xValue, float yValue, Object transformer, View view) {
    }
}
