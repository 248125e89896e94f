package app.calculator.ui;

import app.listeners.BaseActivity;
import app.calc.util.SoftKeyboardHelper;

/**
 * Routes back presses through panelController first, so an active panel is handled before the
 * normal back behaviour.
 */
public abstract class CalculatorBaseActivity extends BaseActivity {
    public SoftKeyboardHelper panelController;

    @Override
    public void onBackPressed() {
        // While the panel controller is active, back calls its collapse() instead of leaving the
        // screen.
        if (panelController.isActive()) {
            panelController.collapse();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Runs after every resume, passing 250 to hideKeyboard so the soft keyboard is hidden once
        // the activity is visible again.
        panelController.hideKeyboard(this, 250);
    }
}
