/*
 * Click listener that collapses the sliding pane it was given, whichever view was clicked.
 */
package app.calculator.ui;

import android.view.View;

import com.alnezo.fastentools.views.SlidingPaneLayoutCustom;

public final class SlidingPaneClickListener implements View.OnClickListener {
    private final SlidingPaneLayoutCustom panel;

    public SlidingPaneClickListener(SlidingPaneLayoutCustom panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.collapsePane();
    }
}
