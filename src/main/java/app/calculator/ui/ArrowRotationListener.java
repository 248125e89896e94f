/*
 * Keeps an arrow image's rotation in step with a sliding pane: 0 degrees on close, 180 on open,
 * and an interpolated angle during a slide.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.ImageView;

import com.alnezo.fastentools.views.SlidingPaneLayoutCustom;

public class ArrowRotationListener extends SlidingPaneLayoutCustom.SimplePanelSlideListener {
    public final ImageView arrow;

    public ArrowRotationListener(ViewGroupCalculatorView viewGroupCalculatorView, ImageView arrow) {
        super();
        this.arrow = arrow;
    }

    @Override
    public void onPanelClosed(View view) {
        arrow.setRotation(0.0F);
    }

    @Override
    public void onPanelOpened(View view) {
        arrow.setRotation(180.0F);
    }

    @Override
    public void onPanelSlide(View view, float perc) {
        // Linear map: a slide value of 0.25 gives 180 − 45 = 135 degrees, and 1 gives 0.
        arrow.setRotation(180.0F - perc * 180.0F);
    }

}
