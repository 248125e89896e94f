/*
 * Collapses the given sliding pane on every click of any view this listener is attached to.
 */
package app.calculator.ui;

import android.view.View;

import com.alnezo.fastentools.views.SlidingPaneLayoutCustom;

public final class SlidingPaneTapListener implements View.OnClickListener {
    private final SlidingPaneLayoutCustom panel;

    public SlidingPaneTapListener(SlidingPaneLayoutCustom panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.collapsePane();
    }
}
