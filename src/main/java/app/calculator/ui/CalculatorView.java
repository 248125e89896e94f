/*
 * Contract for a calculator screen: one layout setup step plus lookups for the result and input
 * fields, the control buttons and the keypad buttons grouped by ExpressionFormat.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.calc.util.CalcUtils;

import com.alnezo.fastentools.views.TrackEditText;

import java.util.Map;

public interface CalculatorView {

    void setUpLayout(CalcUtils calcUtils);

    TextView resultView();

    TrackEditText inputField();

    Map<String, View> sideButtons();

    TextView degreesButton();

    Button clearButton();

    View hiderView();

    View inputLayout();

    Map<ExpressionFormat, Map<String, View>> modeButtons();
}
