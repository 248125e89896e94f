/*
 * Re-evaluates the controller's expression on each text change, except while the controller's
 * evaluating flag is set, so code can change text without triggering evaluation. The before and
 * after callbacks do nothing.
 */
package app.calculator.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class KeyboardTextWatcher implements TextWatcher {
    public final KeyboardController controller;

    public KeyboardTextWatcher(KeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!controller.evaluating) {
            controller.evaluateExpression();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
