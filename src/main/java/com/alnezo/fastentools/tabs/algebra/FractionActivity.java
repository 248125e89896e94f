/*
 * Calculates the sum, difference, product or quotient of two mixed fractions typed into six
 * fields, and shows the result as a decimal and as a reduced fraction drawn by MathView.
 * calculate() runs when the operator spinner changes, and the six inputs are registered with the
 * inherited text watcher. It turns each mixed number into an improper fraction, applies the
 * operator, reduces the result and splits off the whole part. It stores these parts in fields that
 * swap() and the fraction's click handler read later. readClipboard() runs on every focus change
 * and calculation to decide whether the paste button shows, and paste() writes the parsed fraction
 * into whichever fraction group holds focus.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.ArrowRotator;
import app.calc.util.CalcUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.MathView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class FractionActivity extends BaseActivity {

    public final ArrowRotator animator = new ArrowRotator(this);

    public final CalcUtils textHelper = new CalcUtils(this);
    /**
     * Any field gaining or losing focus rechecks the clipboard, because the fraction a paste
     * targets depends on which field is focused.
     */
    public final View.OnFocusChangeListener focusListener = (view, hasFocus) -> readClipboard();
    /**
     * Sign and whole part of the last result as shown before the fraction: empty, "-" for a
     * negative proper fraction, or the signed whole number.
     */
    public String wholePrefix;
    /**
     * Spinner position; calculate() treats 0 as add, 1 as subtract, 2 as multiply and 3 as divide.
     */
    public int operator;
    public TextView decimalView;
    public EditText numerator1;
    public EditText denominator1;
    public EditText whole1;
    public EditText numerator2;
    public EditText denominator2;
    public EditText whole2;
    public RelativeLayout fractionLayout;
    public MathView fractionView;
    public FloatingActionButton fabButton;
    /**
     * True while the result is shown as an improper fraction; calculate() resets it to the mixed
     * form and swap() toggles it.
     */
    public boolean mixedMode;
    public ImageButton expButton;
    /**
     * After a completed calculate(), wholePart carries the sign when it is nonzero,
     * resultNumerator is the non-negative remainder and resultDenominator is positive; swap() and
     * the copy handler rebuild the improper form from these.
     */
    public BigInteger resultNumerator, resultDenominator, wholePart;
    /**
     * Its sign decides whether copied text is negative.
     */
    public BigDecimal decimalValue;

    @Override
    public void calculate() {
        applyCardBackground();
        // Refreshes the paste button, since the inputs it compares against may have changed.
        readClipboard();
        // Restores the normal denominator colour first, so a field marked red for zero clears once
        // it is corrected.
        CalcUtils.setTextColors(textHelper.settings.getInputColor(), denominator1, denominator2);

        decimalView.setText("");

        // The panel is hidden without calculating only when all six fields are empty; otherwise
        // unparseable fields fall back to the defaults of parseInput.
        if (TextUtils.isEmpty(numerator1.getText().toString() + denominator1.getText() + numerator2.getText() + denominator2.getText() + whole2.getText() + whole1.getText())) {
            fractionLayout.setVisibility(View.GONE);
            return;
        }

        boolean noValues = false;

        BigInteger zero = BigInteger.ZERO;

        // Empty or invalid numerators count as 0 and denominators as 1, so a numerator of 3 with
        // an empty denominator reads as 3/1.
        BigInteger a1 = parseInput(numerator1, true);
        BigInteger a2 = parseInput(numerator2, true);
        BigInteger b1 = parseInput(denominator1, false);
        BigInteger b2 = parseInput(denominator2, false);
        boolean minus1 = false, minus2 = false;

        BigInteger wholeValue1;
        // A whole field holding only "-" marks the fraction negative with no whole part, which is
        // the form readClipboard produces for negative proper fractions; a negative whole number
        // is split into its magnitude and a sign flag so the sign applies to the whole mixed
        // number.
        if ("-".equals(whole1.getText().toString())) {
            minus1 = true;
            wholeValue1 = zero;
        } else {
            wholeValue1 = parseInput(whole1, true);
            if (wholeValue1.compareTo(zero) < 0) {
                wholeValue1 = wholeValue1.abs();
                minus1 = true;
            }
        }

        BigInteger wholeValue2;
        if ("-".equals(whole2.getText().toString())) {
            minus2 = true;
            wholeValue2 = zero;
        } else {
            wholeValue2 = parseInput(whole2, true);
            if (wholeValue2.compareTo(zero) < 0) {
                wholeValue2 = wholeValue2.abs();
                minus2 = true;
            }
        }

        // A zero denominator turns that field red and stops without a result.
        if (b1.compareTo(zero) == 0) {
            denominator1.setTextColor(Color.parseColor("#f51a00"));
            noValues = true;
        }
        if (b2.compareTo(zero) == 0) {
            denominator2.setTextColor(Color.parseColor("#f51a00"));
            noValues = true;
        }
        if (noValues) {
            fractionLayout.setVisibility(View.GONE);
            return;
        }

        // Cleared before the operator runs, so the division-by-zero return leaves zeros rather
        // than the previous result.
        resultNumerator = wholePart = resultDenominator = zero;

        // Mixed to improper: w a/b becomes (w*b + a)/b, so 2 1/3 gives 7/3; the sign is applied
        // afterwards to the whole value, so -2 1/3 becomes -7/3 rather than -5/3.
        if (wholeValue1.compareTo(zero) != 0) {
            a1 = wholeValue1.multiply(b1).add(a1);
        }
        if (wholeValue2.compareTo(zero) != 0) {
            a2 = a2.add(b2.multiply(wholeValue2));
        }

        if (minus1) a1 = a1.negate();
        if (minus2) a2 = a2.negate();

        // Plain cross-multiplication, reduced later by the gcd step: 1/2 + 1/3 gives (3 + 2)/6 =
        // 5/6, and division computes a1/b1 ÷ a2/b2 as (a1*b2)/(a2*b1).
        switch (operator) {
            case 0:
                resultNumerator = a1.multiply(b2).add(a2.multiply(b1));
                resultDenominator = b2.multiply(b1);
                break;

            case 1:
                resultNumerator = a1.multiply(b2).subtract(a2.multiply(b1));
                resultDenominator = b2.multiply(b1);
                break;

            case 2:
                resultNumerator = a1.multiply(a2);
                resultDenominator = b2.multiply(b1);
                break;

            case 3:
                // Dividing by a fraction whose numerator is zero shows the infinity text and no
                // fraction.
                if (a2.compareTo(zero) == 0) {
                    decimalView.setText(getString(R.string.infinity));
                    fractionLayout.setVisibility(View.GONE);
                    return;
                } else {
                    resultNumerator = a1.multiply(b2);
                    resultDenominator = a2.multiply(b1);
                }
                break;
        }
        // a2, b1 or b2 may be negative. The sign is moved to the numerator so the reduction and
        // the whole/remainder split below see a positive denominator.
        if (resultDenominator.compareTo(zero) < 0) {
            resultNumerator = resultNumerator.negate();
            resultDenominator = resultDenominator.negate();
        }

        // The decimal is built from the double values of the numerator and denominator, divided to
        // 20 places with half-up rounding, so it is limited to double precision.
        decimalValue = BigDecimal.valueOf(resultNumerator.doubleValue()).divide(BigDecimal.valueOf(resultDenominator.doubleValue()), 20, RoundingMode.HALF_UP);

        // BigInteger.gcd returns zero only when both values are zero, and the check keeps the
        // division from failing then; for example, 6/-4 becomes -6/4 after the sign move, and with
        // gcd 2 it becomes -3/2.
        BigInteger gcd = resultNumerator.abs().gcd(resultDenominator.abs());
        if (gcd.compareTo(zero) == 0) gcd = BigInteger.ONE;
        resultNumerator = resultNumerator.divide(gcd);
        resultDenominator = resultDenominator.divide(gcd);

        // Integer division truncates toward zero and the remainder keeps the numerator's sign, so
        // -7/3 gives whole part -2 and remainder -1.
        wholePart = resultNumerator.divide(resultDenominator);
        resultNumerator = resultNumerator.remainder(resultDenominator);

        Log.d("Drob", "Click: " + resultNumerator + " " + resultDenominator);
        wholePrefix = "";
        // The sign ends up only in wholePrefix: -7/3 shows as -2 with 1/3, and -1/3, whose whole
        // part is 0, shows as "-" with 1/3.
        if (wholePart.compareTo(zero) != 0) {
            wholePrefix = wholePart.toString();
            resultNumerator = resultNumerator.abs();
        } else if (resultNumerator.compareTo(zero) < 0) {
            resultNumerator = resultNumerator.abs();
            wholePrefix = "-";
        }

        // No fraction to show when the result is a whole number
        if (resultNumerator.compareTo(zero) == 0 || resultDenominator.compareTo(BigInteger.ONE) == 0) {
            noValues = true;
        }

        // Trailing zeros and a bare trailing dot are removed from the double's text, so 3.0 shows
        // as "3" and 2.50 as "2.5"; text with an exponent, such as 1.0E10, is kept as it is.
        decimalView.setText(textHelper.highlightTokens(String.valueOf(decimalValue.doubleValue()).contains(".") && !String.valueOf(decimalValue.doubleValue()).contains("E") ? String.valueOf(decimalValue.doubleValue()).replaceAll("0*$", "").replaceAll("\\.$", "") : String.valueOf(decimalValue.doubleValue())));
        // A new result always starts in mixed form.
        mixedMode = false;

        if (noValues) {
            fractionLayout.setVisibility(View.GONE);
        } else {
            fractionLayout.setVisibility(View.VISIBLE);
            // The display text is LaTeX between $$ markers, with the prefix placed before \frac.
            fractionView.setDisplayText("$$" + wholePrefix + "\\frac{" + resultNumerator.toString() + "}{" + resultDenominator.toString() + "}$$");
            // The mixed/improper toggle is offered only when there is a nonzero whole part, since
            // "-" alone means a proper fraction.
            if (wholePrefix.length() != 0 && !"-".equals(wholePrefix)) {
                expButton.setVisibility(View.VISIBLE);
            } else {
                expButton.setVisibility(View.GONE);
            }
        }

        // This holds the longer of the numerator and denominator strings. It is
        // used to estimate how wide the fraction will be.
        String longerPart = resultNumerator.toString();
        if (resultNumerator.toString().length() < resultDenominator.toString().length()) {
            longerPart = resultDenominator.toString();
        }

        // The width is estimated with the decimal view's paint; a width of 0 means fractionView
        // has not been laid out yet, and the fraction is then treated as fitting.
        if (decimalView.getPaint().measureText(wholePrefix + " " + longerPart) >= fractionView.getWidth() && fractionView.getWidth() != 0) {
            fractionView.fitsWidth = false;
            fractionView.refresh();
        } else {
            fractionView.fitsWidth = true;
            fractionView.refresh();
        }

        // Reached only when a result was produced; it repeats the colour reset from the start.
        CalcUtils.setTextColors(textHelper.settings.getInputColor(), denominator1, denominator2);
    }

    @Override
    public void reset() {
        applyCardBackground();
        mixedMode = false;
        fractionLayout.setVisibility(View.GONE);
        CalcUtils.clearTexts(numerator1, denominator1, whole1, numerator2, denominator2, decimalView, whole2);
        CalcUtils.setTextColors(textHelper.settings.getInputColor(), denominator1, denominator2);
    }

    @Override
    public void initViews() {

        decimalView = findViewById(R.id.decimal);
        fractionLayout = findViewById(R.id.frac);

        fractionView = findViewById(R.id.fraction);
        numerator1 = findViewById(R.id.a1);
        denominator1 = findViewById(R.id.b1);
        whole1 = findViewById(R.id.z1);

        numerator2 = findViewById(R.id.a2);
        denominator2 = findViewById(R.id.b2);
        whole2 = findViewById(R.id.z2);
        fabButton = findViewById(R.id.fab);
        expButton = findViewById(R.id.exp);
        applyCardBackground();
        // All six inputs feed the inherited text watcher and, below, the focus listener.
        CalcUtils.addWatcher(textWatcher, numerator1, denominator1, whole1, numerator2, denominator2, whole2);

        numerator1.setOnFocusChangeListener(focusListener);
        denominator1.setOnFocusChangeListener(focusListener);
        whole1.setOnFocusChangeListener(focusListener);
        numerator2.setOnFocusChangeListener(focusListener);
        denominator2.setOnFocusChangeListener(focusListener);
        whole2.setOnFocusChangeListener(focusListener);

        Spinner spinner = findViewById(R.id.spinner1);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position becomes the operator code read by calculate()'s switch.
                operator = position;
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_small,
                getResources().getStringArray(R.array.operators));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_mid);
        spinner.setAdapter(adapter);

        // The exp button switches the shown fraction between mixed and improper form.
        findViewById(R.id.exp).setOnClickListener(this::swap);
        textHelper.clearHints(numerator1, numerator2, denominator2, denominator1);

        CalcUtils.setTextColors(textHelper.settings.getInputColor(), numerator1, numerator2, denominator1, denominator2, whole1, whole2);
        CalcUtils.setTextColors(textHelper.settings.getOutputColor(), decimalView);
        fractionLayout.setVisibility(View.GONE);
        decimalView.setText("");
        fractionView.setTextSize(13);
        fractionView.setVerticalScrollBarEnabled(false);
        fractionView.setHorizontalScrollBarEnabled(true);
        fractionView.setScrollContainer(false);

        // Copies the result in the text form readClipboard accepts: in mixed mode the improper
        // fraction, such as 7/3; otherwise the unsigned whole part joined by "+" to the proper
        // fraction, such as 2+1/3, or just 1/3 when there is no whole part.
        fractionView.setOnClickListener(view -> {

            String fraction;
            if (mixedMode) {
                fraction = resultNumerator.abs().add(resultDenominator.multiply(wholePart.abs())).toString() + "/" + resultDenominator.toString();
            } else {
                fraction = wholePart.compareTo(BigInteger.ZERO) != 0 ? wholePart.abs().toString() : "";
                if (resultNumerator.compareTo(BigInteger.ZERO) != 0) {
                    fraction += (!fraction.isEmpty() ? "+" : "") + resultNumerator.toString() + "/" + resultDenominator.toString();
                }
            }


            // A negative result gets a leading "-" and its "+" becomes "-", so -2 1/3 copies as
            // -2-1/3, which readClipboard turns back into whole "-2" and fraction 1/3.
            fraction = decimalValue.compareTo(BigDecimal.ZERO) < 0 ? "-" + fraction.replaceAll("\\+", "-") : fraction;

            textHelper.copyWithToast(fraction, true);
        });

        fractionView.setTextColor(textHelper.settings.getOutputColor());
        fractionView.fitsWidth = true;
        fractionView.refresh();

        // Moving down from the first denominator goes to the second fraction's numerator.
        denominator1.setNextFocusDownId(numerator2.getId());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Parses "[-][whole+]numerator/denominator" from the clipboard and shows the paste button
    // only when it differs from the focused fraction
    public final PasteData readClipboard() {
        // The paste target is the second fraction when any of its three fields has focus,
        // otherwise the first.
        int target = 1;

        if (numerator2.isFocused() || denominator2.isFocused() || whole2.isFocused()) target = 2;


        PasteData data = new PasteData();

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboard.getPrimaryClip();
        if (primaryClip != null) {
            // Only the first clip item is read, coerced to text, with all spaces removed.
            String fractionString = primaryClip.getItemAt(0).coerceToText(this).toString();
            fractionString = fractionString.replaceAll(" ", "");
            boolean minus = false;
            // Any minus sign makes the whole fraction negative: a leading "-" is dropped and any
            // others become the "+" separator, so "-2-1/3" becomes "2+1/3" with minus set, and
            // "2-1/3" also ends up negative.
            if (fractionString.contains("-")) {
                if (fractionString.charAt(0) == '-') fractionString = fractionString.substring(1);
                fractionString = fractionString.replaceAll("-", "+");
                minus = true;
            }

            // The text before the first "+" is the whole part and is checked only for being
            // parseable by Double; any failed check hides the button and returns empty data.
            if (fractionString.contains("/")) {
                String whole = "";
                if (fractionString.contains("+")) {
                    whole = fractionString.substring(0, fractionString.indexOf('+'));
                    try {
                        Double.parseDouble(whole);
                    } catch (Exception e) {
                        fabButton.hide();
                        return data;
                    }
                    fractionString = fractionString.substring(fractionString.indexOf('+') + 1);
                }

                // The numerator is the text before the first "/" and the denominator is everything
                // after it.
                String numerator = fractionString.substring(0, fractionString.indexOf('/'));
                String denominator = fractionString.substring(fractionString.indexOf('/') + 1);

                try {
                    Double.parseDouble(numerator);
                    Double.parseDouble(denominator);
                } catch (Exception e) {
                    fabButton.hide();
                    return data;
                }


                // The sign goes on the whole part; with no whole part this gives "-" alone, which
                // calculate() reads as a negative proper fraction.
                whole = minus ? "-" + whole : whole;
                data.numerator = numerator;
                data.denominator = denominator;
                data.whole = whole;
                // The paste button shows only when the parsed parts differ from what the target
                // fraction's three fields already hold.
                switch (target) {
                    case 1:
                        if (numerator1.getText().toString().equals(numerator) && denominator1.getText().toString().equals(denominator) && whole1.getText().toString().equals(whole)) {
                            fabButton.hide();
                        } else {
                            fabButton.show();
                        }
                        break;
                    case 2:
                        if (numerator2.getText().toString().equals(numerator) && denominator2.getText().toString().equals(denominator) && whole2.getText().toString().equals(whole)) {
                            fabButton.hide();
                        } else {
                            fabButton.show();
                        }
                        break;
                }

                return data;
            } else {
                fabButton.hide();
                return data;
            }
        } else {
            Log.d("Paste", "can't do");
            fabButton.hide();
            return data;
        }
    }

    /**
     * Finds the target group the same way readClipboard does; when the clipboard holds no fraction
     * the returned data is all empty, and the three target fields are set to empty text.
     */
    public void paste(View view) {
        int target = 1;
        if (numerator2.isFocused() || denominator2.isFocused() || whole2.isFocused()) target = 2;

        PasteData data = readClipboard();

        switch (target) {
            case 1:
                numerator1.setText(data.numerator);
                denominator1.setText(data.denominator);
                whole1.setText(data.whole);
                break;
            case 2:
                numerator2.setText(data.numerator);
                denominator2.setText(data.denominator);
                whole2.setText(data.whole);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_drob;
    }

    @Override
    public int getTitleId() {
        return R.string.resheniedrobei;
    }

    /**
     * Assigns one drawable object as the background of all six inputs, with a LIGHTEN colour
     * filter in light mode.
     */
    public final void applyCardBackground() {
        LayerDrawable shape = (LayerDrawable) getResources().getDrawable(R.drawable.big_card, null);
        if (!textHelper.settings.isDarkMode()) {
            shape.setColorFilter(Color.parseColor("#EFEFEF"), PorterDuff.Mode.LIGHTEN);
        }

        numerator1.setBackground(shape);
        denominator1.setBackground(shape);
        whole1.setBackground(shape);

        numerator2.setBackground(shape);
        denominator2.setBackground(shape);
        whole2.setBackground(shape);
    }

    /**
     * Switches between improper and mixed display using the parts stored by calculate(); the
     * improper numerator is |remainder| + denominator * |whole|, so -2 1/3 gives 1 + 3*2 = 7,
     * shown as -7/3 with the sign taken from wholePrefix.
     */
    public void swap(View view) {
        mixedMode = !mixedMode;

        String sign = "";
        if (wholePrefix.contains("-")) sign = "-";

        if (mixedMode) {
            fractionView.setDisplayText("$$" + sign + "\\frac{" + resultNumerator.abs().add(resultDenominator.multiply(wholePart.abs())).toString() + "}{" + resultDenominator.toString() + "}$$");
        } else {
            fractionView.setDisplayText("$$" + wholePrefix + "\\frac{" + resultNumerator.toString() + "}{" + resultDenominator.toString() + "}$$");
        }

        animator.rotateHalfTurns(expButton, 0, -1);
    }

    /**
     * Empty or non-integer text, including decimals, yields 0 for a numerator or whole part and 1
     * for a denominator.
     */
    public static BigInteger parseInput(EditText number, boolean numerator) {
        BigInteger value;
        try {
            value = new BigInteger(number.getText().toString());
        } catch (Exception e) {
            value = numerator ? BigInteger.ZERO : BigInteger.ONE;
        }

        return value;
    }

    /**
     * Holds the parsed clipboard parts as strings; they all start empty, which is what
     * readClipboard returns when no fraction is found.
     */
    public static class PasteData {
        public String numerator;
        public String denominator;
        public String whole;

        public PasteData() {
            numerator = denominator = whole = "";
        }
    }
}
