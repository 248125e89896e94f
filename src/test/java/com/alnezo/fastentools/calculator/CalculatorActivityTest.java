/*
 * Drives the calculator screen through Robolectric by clicking its key views in order and reading
 * the input and result text views. Each test builds a fresh activity, so nothing carries over
 * between tests. The looper is idled for up to one second after the calc key, so queued work runs
 * before the text is checked.
 */
package com.alnezo.fastentools.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.alnezo.fastentools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    @Test
    public void keysEvaluateAndTheCalcKeyTakesTheResult() {
        Activity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // The expected 14 shows that multiplication binds first: 3×4 = 12, then 2 + 12.
        // Left-to-right evaluation would give 20.
        for (int key : new int[]{R.id.button2, R.id.buttonPlus, R.id.button3, R.id.buttonMultiply, R.id.button4, R.id.buttonDone})
            calculator.findViewById(key).performClick();
        TextView input = calculator.findViewById(R.id.Enter);
        TextView result = calculator.findViewById(R.id.Result);
        assertEquals("2+3×4", input.getText().toString());
        assertEquals("14", result.getText().toString());

        // The calc key moves the result into the input and clears the result line.
        calculator.findViewById(R.id.buttonCalculate).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("14", input.getText().toString());
        assertEquals("", result.getText().toString());
    }

    @Test
    public void anExpressionWithoutValueShowsNoResultForTheCalcKey() {
        Activity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        for (int key : new int[]{R.id.button2, R.id.buttonPlus, R.id.button3, R.id.buttonMultiply})
            calculator.findViewById(key).performClick();
        TextView input = calculator.findViewById(R.id.Enter);
        // The trailing × leaves the expression incomplete, so no result is shown and the calc key
        // leaves the input as typed.
        assertEquals("", ((TextView) calculator.findViewById(R.id.Result)).getText().toString());

        calculator.findViewById(R.id.buttonCalculate).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2+3×", input.getText().toString());
    }
}
