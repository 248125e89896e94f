/*
 * Wraps a call to the graph screen's updateYAxis in a Runnable so it can be posted or scheduled.
 */
package app.tabs.graphics;

import com.alnezo.fastentools.tabs.geometry.Graphics;

public final class GraphicsRefreshTask implements Runnable {
    private final Graphics graphics;

    public GraphicsRefreshTask(Graphics graphics) {
        this.graphics = graphics;
    }

    @Override
    public final void run() {
        graphics.updateYAxis();
    }
}
