/*
 * Single-method callback that applies an action to a View.
 */
package app.calculator.ui;

import android.view.View;

public interface ViewAction {
    void apply(View v);
}
