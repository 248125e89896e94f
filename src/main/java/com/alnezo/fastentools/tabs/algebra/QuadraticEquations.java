/*
 * Solves ax²+bx+c=0 from three input fields and writes the discriminant, the vertex x and the real
 * roots, either as decimals or, when the check box is ticked and a is whole, as reduced fractions
 * or k√m surd expressions. initViews binds every view and creates panelController, so it must run
 * before calculate, reset or simplify touch them. calculate also decides whether the simplify
 * button is visible, and simplify(View) then rewrites a, b and c divided by their common divisor.
 * The menu handler opens a dialog of the formulas the calculation uses.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.graph.info.FormulasDialog;
import app.model.Formula;
import app.calculator.ui.CalculatorBaseActivity;
import app.calc.util.CalcUtils;
import app.calc.util.SoftKeyboardHelper;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class QuadraticEquations extends CalculatorBaseActivity {
    public TextView x1, x2, disc, vertex;
    public EditText a, b, c;
    public CheckBox exactFormCheck;
    public Button simplify;

    /**
     * Click handler for the solve button; it simply reruns calculate.
     */
    public void ClkB1(View v) {
        calculate();
    }

    @Override
    public void createOptionsMenu(Menu myMenu) {
		/*
		* introducing a menu option to check some formulas
		* */
        CalcUtils.addMenuItem(myMenu, getString(R.string.used_formulas));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void calculate() {
        // Clearing first means that when an exception ends calculate part way, no stale result
        // from an earlier run stays on screen.
        CalcUtils.clearTexts(x1, x2, disc, vertex);
        try {
            // a and b must both hold text; c goes through CalcUtils.readDecimal instead. If a or b
            // is empty, the else branch only hides simplify and nothing is computed.
            if (!TextUtils.isEmpty(a.getText()) && !TextUtils.isEmpty(b.getText())) {
                // parseDouble throws on text such as "-" or ".", and the outer catch then leaves
                // every result field cleared.
                double e1 = Double.parseDouble(a.getText().toString());
                double e2 = Double.parseDouble(b.getText().toString());
                double e3 = CalcUtils.readDecimal(c).doubleValue();

                try {
                    // Simplify is offered only when all three coefficients are nonzero and
                    // CalcUtils.gcd of them is not 1. For example, 2, 4, 6 shows the button, and
                    // any exception from gcd hides it.
                    if (e1 != 0 & e2 != 0 & e3 != 0) {
                        double n = CalcUtils.gcd(e1, e2);
                        n = CalcUtils.gcd(n, e3);
                        if (n == 1) {
                            simplify.setVisibility(View.GONE);
                        } else {
                            simplify.setVisibility(View.VISIBLE);
                        }
                    } else {
                        simplify.setVisibility(View.GONE);
                    }
                } catch (Exception exception) {
                    simplify.setVisibility(View.GONE);
                }

                // D = b² − 4ac. For example, a=1, b=−3, c=2 gives 9 − 8 = 1.
                double DISC = e2 * e2 - (e3 * e1 * 4);
                disc.setText(calcUtils.highlightTokens(String.valueOf(DISC)));
                // Vertex x = −b/2a to 80 digits. When a is 0, BigDecimal.divide throws
                // ArithmeticException, the outer catch ends calculate, and only the discriminant is
                // shown.
                double vertexR = BigDecimal.valueOf(-e2).divide(BigDecimal.valueOf(2 * e1), 80, RoundingMode.HALF_DOWN).doubleValue();
                // This plain vertex text is later replaced by a highlighted or fractional form
                // when D > 0 or in exact form.
                vertex.setText(CalcUtils.toNumber(vertexR).toString());
                // Two real roots. With a=1, b=−3, c=2 and D=1, x1 = (3+1)/2 = 2 and x2 = (3−1)/2 =
                // 1. When D < 0, no root text is written at all.
                if (DISC > 0) {
                    double x1Dec = ((-e2) + Math.sqrt(DISC)) / (2 * e1);
                    double x2Dec = ((-e2) - Math.sqrt(DISC)) / (2 * e1);
                    if (!exactFormCheck.isChecked()) {
                        x1.setText(calcUtils.highlightTokens(CalcUtils.toNumber(x1Dec).toString()));
                        x2.setText(calcUtils.highlightTokens(CalcUtils.toNumber(x2Dec).toString()));
                        vertex.setText(calcUtils.highlightTokens(CalcUtils.toNumber(vertexR).toString()));
                    } else {
                        // Exact form needs a whole a; when it is not, this branch writes nothing,
                        // so x1 and x2 stay empty.
                        if (CalcUtils.isWhole(e1)) {
                            // Only the numerators −b ± √D are kept here; 2a becomes the separate
                            // denominator.
                            x1Dec = ((-e2) + Math.sqrt(DISC));
                            x2Dec = ((-e2) - Math.sqrt(DISC));
                            double denominator = (2 * e1);
                            vertex.setText(CalcUtils.divisionAsFraction(-e2, (2 * e1)));
                            // A whole √D gives fractions that are then reduced. For a=2, b=−3,
                            // c=1: D=1, numerators 4 and 2, denominator 4, so x1 becomes "1/1" and
                            // x2 becomes "1/2".
                            if (CalcUtils.isWhole(Math.sqrt(DISC))) {
                                x1.setText(calcUtils.highlightTokens((((long) x1Dec + "/" + (long) denominator).replace("--", ""))));
                                x2.setText(calcUtils.highlightTokens((((long) x2Dec + "/" + (long) denominator).replace("--", ""))));
                                long gcd = 1;

                                // The sign moves to the numerators so the reducing loops start
                                // from a positive denominator; with a negative one the condition i
                                // >= 1 would fail at once and nothing would be reduced.
                                if (denominator < 0) {
                                    denominator = -denominator;
                                    x1Dec = -x1Dec;
                                    x2Dec = -x2Dec;
                                }
                                // Counting down from the denominator, the first i that divides
                                // both numbers is their greatest common divisor.
                                for (long i = (long) denominator; i >= 1; i--) {
                                    if (denominator % i == 0 & x1Dec % i == 0) {
                                        gcd = i; // greatest common divisor
                                        x1.setText(calcUtils.highlightTokens(((long) (x1Dec / gcd) + "/" + (long) (denominator / gcd)).replace("--", "")));
                                        break;
                                    }
                                }
                                for (long i = (long) denominator; i >= 1; i--) {
                                    if (denominator % i == 0 & x2Dec % i == 0) {
                                        gcd = i; // greatest common divisor
                                        x2.setText(calcUtils.highlightTokens(((long) x2Dec / gcd + "/" + (long) denominator / gcd).replace("--", "")));
                                        break;
                                    }
                                }
                            } else {
                                // When √D is irrational, √D is written as k√m, with square
                                // factors pulled out.
                                String bText = CalcUtils.toNumber(e2).toString();
                                // The radicand starts as all of D and is rewritten below only if
                                // square factors are found.
                                String radicandText = CalcUtils.toNumber(DISC).toString();
                                String denominatorText = CalcUtils.toNumber(denominator).toString();
                                String factorText = "";
                                // parseLong throws on non-integer text, so a fractional
                                // discriminant ends calculate through the outer catch.
                                long remaining = Long.parseLong(radicandText);
                                long divisor;
                                ArrayList<Long> primeFactorsVal = new ArrayList<>();
                                // Trial division up to √remaining. Testing divisor <=
                                // remaining/divisor avoids overflowing divisor*divisor.
                                for (divisor = 2; divisor <= remaining / divisor; divisor++)
                                    while (remaining % divisor == 0) {
                                        primeFactorsVal.add(divisor);
                                        remaining /= divisor;
                                    }
                                if (remaining > 1)
                                    primeFactorsVal.add(remaining);
                                Long primeFactorsV[] = new Long[primeFactorsVal.size()];
                                primeFactorsV = primeFactorsVal.toArray(primeFactorsV);
                                long prod1 = 1;
                                // Each pair of equal primes moves one copy outside the root into
                                // prod1, and both entries are zeroed so they are not paired again.
                                // For D=12, the factors 2, 2, 3 give prod1=2, and 3 is left over.
                                for (int i = 0; i < primeFactorsVal.size(); i++) {
                                    for (int j = 0; j < primeFactorsVal.size(); j++) {
                                        if ((primeFactorsV[i].equals(primeFactorsV[j]) & j != i
                                                & primeFactorsV[i] != 0 & primeFactorsV[j] != 0)) {
                                            prod1 = prod1 * primeFactorsV[i];
                                            primeFactorsV[i] = 0L;
                                            primeFactorsV[j] = 0L;
                                        }
                                    }
                                }
                                // The primes that did not pair stay under the root. For D=12 this
                                // gives prod2=3, so the text is "2√3". For a prime D such as 5,
                                // prod1 stays 1, factorText stays empty and the text is "√5".
                                long prod2 = 1;
                                for (int i = 0; i < primeFactorsVal.size(); i++) {
                                    if (primeFactorsV[i] != 0) {
                                        prod2 = prod2 * primeFactorsV[i];
                                    }
                                }
                                if (remaining != 0) {
                                    if (prod2 != 1) {
                                        radicandText = String.valueOf(prod2);
                                    }
                                    if (prod1 != 1) {
                                        factorText = String.valueOf(prod1);
                                    }
                                }
                                // replace("--","") turns "−(−b)" into b. For example, b=−3 gives
                                // "(--3" and becomes "(3". The denominator is 2a, unreduced.
                                x1.setText(("(-" + bText + "+" + factorText + "√" + radicandText + ")/" + denominatorText).replace("--", ""));
                                x2.setText(("(-" + bText + "-" + factorText + "√" + radicandText + ")/" + denominatorText).replace("--", ""));
                            }
                        }
                    }
                }

                // Double root −b/2a. For example, a=1, b=2, c=1 gives −1.
                if (DISC == 0) {
                    double doubleRoot = -e2 / (2 * e1);
                    if (!exactFormCheck.isChecked()) {
                        x1.setText(CalcUtils.toNumber(doubleRoot).toString());
                    } else {
                        if (CalcUtils.isWhole(e1)) {
                            // Reduces −b/2a by the largest i from |2a| down that divides both; the
                            // divisor takes a's sign so the denominator stays positive.
                            for (long i = Math.abs((long) e1 * 2); i >= 1; i--) {
                                if (-e2 % i == 0 & (2 * e1) % i == 0) {
                                    long gcd = e1 < 0 ? -i : i; // greatest common divisor
                                    // Example: a=4, b=4, c=1 gives D=0. The loop rejects i=8 (−4 %
                                    // 8 ≠ 0) and stops at i=4, writing "-1/2". x2 is cleared
                                    // because there is only one root.
                                    x1.setText(((long) -e2 / gcd + "/" + (long) (2 * e1) / gcd).replace("--", ""));
                                    x2.setText("");
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without both a and b there is nothing to simplify.
                CalcUtils.setVisibilities(View.GONE, new View[]{simplify});
            }

            // Reformats the results that are plain decimals through toNumber. Text that is not a
            // double, such as "1/2", a surd or an empty field, throws here and keeps its text.
            // Because the steps run in order, a failure on disc or x1 also skips the fields after
            // it.
            try {
                disc.setText(CalcUtils.toNumber(Double.parseDouble(disc.getText().toString())).toString());

                x1.setText(CalcUtils.toNumber(Double.parseDouble(x1.getText().toString())).toString());

                x2.setText(CalcUtils.toNumber(Double.parseDouble(x2.getText().toString())).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        // Clears the inputs and results; panelController must already exist, which initViews
        // ensures.
        CalcUtils.resetViews(a, b, c, x1, x2, disc);
        simplify.setVisibility(View.GONE);
        panelController.clearIfEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kvadratn_yravnenia;
    }

    @Override
    public int getTitleId() {
        return R.string.kvadratnie_yraynenia;
    }

    @Override
    public void initViews() {
        disc = findViewById(R.id.textView30);
        exactFormCheck = findViewById(R.id.cb_cyrilic);
        simplify = findViewById(R.id.simplify);
        x1 = findViewById(R.id.x1);
        x2 = findViewById(R.id.x2);
        vertex = findViewById(R.id.textView17);
        a = findViewById(R.id.n1);
        b = findViewById(R.id.n2);
        c = findViewById(R.id.n3);

        // The base class's textWatcher is attached to the three coefficient inputs.
        CalcUtils.addWatcher(textWatcher, new EditText[]{a, b, c});
        calcUtils.clearHints(new TextView[]{a, b, c});

        // set input colors
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{a, b, c});
        // The soft keyboard helper gets the calculator-enabled setting, the root view and the
        // three inputs it serves.
        panelController = new SoftKeyboardHelper(calcUtils.settings.isCalcEnabled(), this, findViewById(R.id.rootView), new TextView[]{a, b, c});

        // set textviews for result display
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{x1, x2, disc});

        CalcUtils.clearTexts(x1, x2, disc, vertex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Id 1 is the only item handled here; every other id goes to the base class.
        final int MENU_1 = 1; // check formulas
	/*
	* launching Formulas dialog for explaining math
	* ... for quadratic equations
	* */
        if (item.getItemId() == MENU_1) { // Formulas Dialog
            // Each formula is a caption plus LaTeX-style markup that is handed to FormulasDialog
            // for display.
            Formula[] formulas = {
                    new Formula(getString(R.string.general_form), "ax^{2}+bx+c=0"),
                    new Formula(getString(R.string.diskriminant), "D=b^{2}-4ac"),
                    new Formula(getString(R.string.roots), "x_{1,2}=\\frac{-b\\pm\\sqrt{D}}{2a}"),
                    new Formula(getString(R.string.parabola_top), "x=\\frac{-b}{2a}"),
                    new Formula(getString(R.string.viet_formula), "\\begin{cases}x_{1}+x_{2}=-\\frac{b}{a} \\\\[1em] x_{1}\\times x_{2}=\\frac{c}{a} \\end{cases}")
            };
            new FormulasDialog(this, formulas).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Divides a, b and c by their common divisor to 30 digits and strips trailing zeros. For
     * example, 2, 4, 6 becomes 1, 2, 3. new BigDecimal throws on empty or non-numeric text, and
     * the button is shown only after calculate has found a divisor other than 1.
     */
    public void simplify(View v) {
	/*
	* dividing the numbers by their GCD to simplify the equation
	* */
        BigDecimal d1 = new BigDecimal(a.getText().toString());
        BigDecimal d2 = new BigDecimal(b.getText().toString());
        BigDecimal d3 = new BigDecimal(c.getText().toString());

        // d1 is reused to hold CalcUtils.gcdDecimal of all three coefficients, applied pairwise.
        d1 = CalcUtils.gcdDecimal(CalcUtils.gcdDecimal(d1, d2), d3);

        // Each coefficient is reparsed and divided at scale 30 with HALF_UP, and trailing zeros
        // are stripped, so 4 ÷ 2 prints as "2" rather than "2.000…".
        String x = String.valueOf(new BigDecimal(a.getText().toString()).divide(d1, 30, RoundingMode.HALF_UP).stripTrailingZeros());
        String y = String.valueOf(new BigDecimal(b.getText().toString()).divide(d1, 30, RoundingMode.HALF_UP).stripTrailingZeros());
        String z = String.valueOf(new BigDecimal(c.getText().toString()).divide(d1, 30, RoundingMode.HALF_UP).stripTrailingZeros());

        a.setText(x);
        b.setText(y);
        c.setText(z);

        // Each field's tag gets a StringBuilder holding the same new text that was just set.
        a.setTag(new StringBuilder(x));
        b.setTag(new StringBuilder(y));
        c.setTag(new StringBuilder(z));
    }
}
