/*
 * Carries one finished integration result from IntegralThread's worker thread to the UI thread.
 * IntegralThread.run posts an instance with runOnUiThread, and run() hands the stored ranges and
 * sums back to publishResult, which updates the views.
 */
package app.graph.info;

import java.util.List;

/** Worker object that delivers the integral result on the UI thread. */
public final class IntegralPublisher implements Runnable {

    private final IntegralThread task;
    private final List positive;
    private final List negative;
    private final double signedArea;
    private final double step;
    private final double absoluteArea;

    public IntegralPublisher(IntegralThread task, List pos, List neg,
                      double area, double step, double absArea) {
        this.task = task;
        this.positive = pos;
        this.negative = neg;
        this.signedArea = area;
        this.step = step;
        this.absoluteArea = absArea;
    }

    @Override
    public void run() {
        task.publishResult(positive, negative, signedArea, step, absoluteArea);
    }
}
