/*
 * Produces a random number between two typed bounds, either a whole number or a decimal. calculate
 * parses the bounds, puts them in order, scales Math.random into the range and writes the result
 * to resultView. initViews wires the fields, watcher and colours, and reset clears the fields.
 */
package com.alnezo.fastentools.tabs.misc;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class Random extends BaseActivity {

    /**
     * Takes a View so it can serve as a click handler; it only delegates to calculate.
     */
    public void calculate(View view) {
        calculate();
    }
    public CheckBox intCheckBox;
    public TextView resultView;
    public EditText minE, maxE;
    @Override
    public void calculate() {
        BigDecimal min;
        BigDecimal max;
        // An empty maximum stops here with no output. An unparsable maximum, or an empty or
        // unparsable minimum, becomes zero, because BigDecimal throws on such text.
        if (TextUtils.isEmpty(maxE.getText())) return;
        try { max = new BigDecimal(maxE.getText().toString()); }
        catch (NumberFormatException e) {
            max = BigDecimal.ZERO;
        }

        try { min = new BigDecimal(minE.getText().toString()); }
        catch (NumberFormatException e) {
            min = BigDecimal.ZERO;
        }

        // Swapping lets the bounds be typed in either order: min 10 and max 2 become the range 2
        // to 10.
        if(min.compareTo(max) > 0) {
            BigDecimal temp = min;
            min = max;
            max = temp;
        }

        BigDecimal range = max.subtract(min);
        // Math.random lies in [0, 1), so the value runs from min up to but not including max,
        // unless the range is zero. With min 2, max 5 and a draw of 0.5, the value is 2 + 0.5 * 3
        // = 3.5.
        BigDecimal randomValue = new BigDecimal(Math.random())
                .multiply(range)
                .add(min);
        if(intCheckBox.isChecked()) {
            // Rounding down keeps each whole number of the range equally likely, and max itself is
            // never produced. For example, 1 to 3 yields only 1 or 2, and -3 to -1 only -3 or -2.
            BigInteger randomInteger = randomValue.setScale(0, RoundingMode.FLOOR).toBigInteger();
            resultView.setText(String.valueOf(randomInteger));
        } else {
            // new BigDecimal(double) keeps the draw's exact binary expansion, so the decimal
            // result can carry many digits; only trailing zeros are removed.
            BigDecimal finalResult = randomValue.stripTrailingZeros();
            resultView.setText(String.valueOf(finalResult));
        }
    }

    @Override
    public void reset() {
        CalcUtils.clearTexts(resultView, maxE, minE);
    }

    @Override
    public void initViews() {
        maxE = findViewById(R.id.e2);
        minE = findViewById(R.id.e1);
        CalcUtils.addWatcher(textWatcher, new EditText[]{maxE, minE});
        resultView = findViewById(R.id.Randult);
        intCheckBox = findViewById(R.id.cb_cyrilic);
        calcUtils.clearHints(new TextView[]{minE, maxE});
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{minE, maxE});
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{resultView});
    }

    @Override
    public int getLayoutId() {
        return R.layout.random;
    }

    @Override
    public int getTitleId() {
        return R.string.random;
    }
}
