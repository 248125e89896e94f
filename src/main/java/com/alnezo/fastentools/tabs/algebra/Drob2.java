/*
 * Turns a decimal number typed into the field into a reduced fraction and renders it in a
 * MathView. The whole part is shown either before a proper fraction or folded into an improper
 * fraction; swap switches between the two. calculate splits the input into its integer part and
 * fractional digits, puts the digits over a power of ten, and reduces both by their gcd. It stores
 * the results in fields that updateDisplay and the tap-to-copy listener read later. Scientific
 * notation is read through the keyboard editor's exact value.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.calculator.ui.CalculatorBaseActivity;
import app.calc.util.ArrowRotator;
import app.calc.util.CalcUtils;
import app.calc.util.SoftKeyboardHelper;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.MathView;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Drob2 extends CalculatorBaseActivity {
    /**
     * Turns the swap button by a half turn each time the display form is toggled.
     */
    public final ArrowRotator swapAnimator = new ArrowRotator(this);
    public ImageButton expButton;
    public EditText input;
    public TextView emptyField;
    public MathView fractionView;
    public BigInteger numerator;
    public BigInteger denominator;
    public BigInteger integerPart;
    public String wholePart;
    /**
     * When true, the display and copied text use a single improper fraction; reset sets it back to
     * false.
     */
    public boolean mixed;

    @Override
    public void calculate() {
        String raw = input.getText().toString();
        // Input must contain a dot, something besides dots, and must not end with the dot; "5" or
        // "5." falls to the else branch and shows the empty-state field.
        if (!TextUtils.isEmpty(raw.replace(".", "")) && raw.contains(".") && raw.charAt(raw.length() - 1) != '.') {
            String frac;
            BigDecimal rawFractionalPart;
            if (!raw.contains("E")) {
                // A trailing 0 is added so the digit count works at 415; for "3.75" frac becomes
                // "750" and integerPart 3.
                frac = raw + "0";
                frac = frac.substring(frac.indexOf('.') + 1);
                integerPart = new BigDecimal(raw).toBigInteger();
                rawFractionalPart = new BigDecimal(frac);
            } else {
                // Scientific notation: take the exact value from the keyboard's editor
                BigDecimal d = panelController.editor.getRawResult();
                integerPart = d.toBigInteger();
                StringBuilder explicitZeros = new StringBuilder("0");
                // For a negative exponent the digits get |n|-1 leading zeros, and the first zero
                // goes after them as in the plain case.
                int n = Integer.parseInt(raw.substring(raw.indexOf('E') + 1));
                if (n < 0) {
                    for (int i = -1; i > n; i--) {
                        explicitZeros.append("0");
                    }
                }
                rawFractionalPart = d.subtract(new BigDecimal(integerPart)).abs();
                // Multiplying by ten to the scale moves the fractional digits before the point;
                // for 1.25E-4 this gives "125.000000", and with n=-4 frac becomes "000" + "125" +
                // "0".
                rawFractionalPart = rawFractionalPart.multiply(BigDecimal.TEN.pow(rawFractionalPart.scale()));
                frac = explicitZeros.substring(1) + rawFractionalPart.toString().substring(0, rawFractionalPart.toString().indexOf('.')) + "0";
            }
            // When the fractional part is zero, as in "4.0", nothing on screen changes.
            if (rawFractionalPart.compareTo(BigDecimal.ZERO) != 0) {
                // Dropping the extra 0 and using length-1 as the power gives 75/100 for "3.75",
                // which gcd 25 reduces to 3/4; for 1.25E-4 it gives 125/10^6.
                BigInteger numerator = new BigDecimal(frac).toBigInteger().divide(BigInteger.TEN);
                BigInteger denominator = BigInteger.TEN.pow(frac.length() - 1);
                this.numerator = numerator.divide(numerator.gcd(denominator));
                this.denominator = denominator.divide(numerator.gcd(denominator));
                // A zero integer part loses its sign, so "-" is kept from the input for values
                // such as -0.5.
                wholePart = integerPart.equals(BigInteger.ZERO) ? (raw.indexOf('-') == 0 ? "-" : "") : integerPart.toString();
                updateDisplay();
                // Width is measured with the unreduced local values, which are at least as long as
                // the reduced ones; a view width of 0, before layout, counts as fitting.
                float width = emptyField.getPaint().measureText(wholePart + "   " + (numerator.toString().length() < denominator.toString().length() ? denominator.toString() : numerator.toString()));
                fractionView.fitsWidth = width < fractionView.getWidth() || fractionView.getWidth() == 0;
                fractionView.refresh();
                emptyField.setVisibility(View.GONE);
                // The swap button is only offered when there is a whole part to fold in.
                if (integerPart.signum() != 0) {
                    expButton.setVisibility(View.VISIBLE);
                } else {
                    expButton.setVisibility(View.GONE);
                }
                fractionView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyField.setVisibility(View.VISIBLE);
            fractionView.setVisibility(View.GONE);
            expButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset() {
        mixed = false;
        CalcUtils.clearText(input);
        CalcUtils.setVisibilities(View.GONE, expButton, fractionView, emptyField);
        panelController.clearIfEnabled();
    }

    @Override
    public void initViews() {
        fractionView = findViewById(R.id.fraction);
        fractionView.setTextSize(13);
        fractionView.setVerticalScrollBarEnabled(false);
        fractionView.setHorizontalScrollBarEnabled(true);
        fractionView.setScrollContainer(false);
        fractionView.setOnClickListener(view ->
        {
            String fractionResult;
            if (mixed) {
                // Improper numerator is |numerator| + denominator*|integerPart|; 3.75 copies as
                // "15/4", and the other form copies as "3+3/4".
                fractionResult = (numerator.abs().add(denominator.multiply(integerPart.abs()))).toString() + "/" + denominator.toString();
            } else {
                fractionResult = "";
                if (integerPart.compareTo(BigInteger.ZERO) != 0) {
                    fractionResult += integerPart.abs().toString();
                }
                if (numerator.compareTo(BigInteger.ZERO) != 0) {
                    if (!fractionResult.isEmpty()) {
                        fractionResult += "+";
                    }
                    fractionResult += numerator.toString() + "/" + denominator.toString();
                }
            }
            // The stored numbers are unsigned here, so the sign comes from a leading minus in the
            // input, and "3+3/4" becomes "-3-3/4".
            if (input.getText().toString().indexOf('-') == 0) {
                fractionResult = "-" + fractionResult.replaceAll("\\+", "-");
            }
            calcUtils.copyWithToast(fractionResult, true);
        });
        fractionView.setTextColor(calcUtils.settings.getOutputColor());
        fractionView.fitsWidth = false;
        fractionView.refresh();
        expButton = findViewById(R.id.exp);
        input = findViewById(R.id.input);
        emptyField = findViewById(R.id.empty_field);
        input.addTextChangedListener(textWatcher);
        calcUtils.clearHints(input);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), input);
        panelController = new SoftKeyboardHelper(calcUtils.settings.isCalcEnabled(), this, findViewById(R.id.rootView), input);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        panelController.hideKeyboardDelayed(this, true);
    }

    public final void updateDisplay() {
        // Only the sign is taken from wholePart, which is "-" or empty when the whole part is 0.
        String minus = wholePart.contains("-") ? "-" : "";
        if (mixed) {
            // Built from absolute values with the single minus in front, e.g. -3.75 shows -15/4.
            fractionView.setDisplayText("$$" + minus + "\\frac{" + numerator.abs().add(denominator.multiply(integerPart.abs())).toString() + "}{" + denominator.toString() + "}$$");
        } else {
            // The numerator is never negative, so any sign comes from wholePart, which may be "",
            // "-" or a signed integer.
            fractionView.setDisplayText("$$" + wholePart + "\\frac{" + numerator.toString() + "}{" + denominator.toString() + "}$$");
        }
    }

    public void swap(View v) {
        // Redraws from the fields left by the last calculate, so calculate must have produced a
        // fraction first.
        mixed = !mixed;
        updateDisplay();
        swapAnimator.rotateHalfTurns(expButton, 0, -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.drob2;
    }

    @Override
    public int getTitleId() {
        return R.string.perevod_10_droby;
    }
}
