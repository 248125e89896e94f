/*
 * Finishes a hide animation for a KeyboardController. When the animation ends, it removes the
 * hidden panel from layout, clears the expression and resets the header to the light field colour.
 * Start and repeat events do nothing.
 */
package app.calculator.ui;

import android.view.View;
import android.view.animation.Animation;

import com.alnezo.fastentools.R;

public class HideAnimationListener implements Animation.AnimationListener {
    public final KeyboardController controller;

    public HideAnimationListener(KeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.hiddenPanel.setVisibility(View.GONE);
        controller.clearExpression();
        controller.headerView.setBackgroundColor(controller.context.getResources().getColor(R.color.calculatorFieldLight));
    }
}
