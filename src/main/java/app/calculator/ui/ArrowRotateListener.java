/*
 * Turns an arrow image as a sliding pane moves. Rotation falls linearly from 180 degrees at slide
 * offset 0 to 0 at offset 1, and the open and closed callbacks set 180 and 0 outright.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.ImageView;

import com.alnezo.fastentools.views.SlidingPaneLayoutCustom;

public class ArrowRotateListener extends SlidingPaneLayoutCustom.SimplePanelSlideListener {


	public final ImageView arrowView;

	public ArrowRotateListener(ActivityCalculatorView calculatorView, final ImageView arrowView) {
		this.arrowView = arrowView;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		arrowView.setRotation(180 - 180 * slideOffset);
	}

	@Override
	public void onPanelOpened(View panel) {
		arrowView.setRotation(180);
	}

	@Override
	public void onPanelClosed(View panel) {
		arrowView.setRotation(0);
	}
}
