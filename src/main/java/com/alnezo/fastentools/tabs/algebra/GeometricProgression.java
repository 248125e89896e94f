/*
 * Computes a geometric progression from one known term b_k, its index k, the ratio q and a count
 * n: it derives the first term, the n-th term and the sum of n terms, and lists as many terms as
 * the seek bar selects. calculate() runs on each seek bar move, and the four inputs are registered
 * with the inherited text watcher. The arithmetic uses BigDecimal, but results are shown and
 * checked for overflow through their double values. When both the n-th term and the sum overflow,
 * the input spread is recorded, so larger inputs are skipped until a valid result clears it.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.graph.info.FormulasDialog;
import app.model.Formula;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GeometricProgression extends BaseActivity {
    public TextView nthTermView, sumView, firstTermView, sequenceView;
    public EditText termIndexInput, firstTermInput, ratioInput, countInput;
    /**
     * Number of terms to list, taken from the seek bar progress.
     */
    public double termCount;
    /**
     * Set when the last result overflowed or collapsed to zero; it hides the sequence and enables
     * the bestSpread skip.
     */
    public boolean invalid;
    /**
     * After an overflow, this holds |term| + |q| + |n| of those inputs.
     * Later inputs with a larger spread are skipped until a valid result resets it.
     */
    public double bestSpread = Double.MAX_VALUE;

    @Override
    public void createOptionsMenu(Menu menu) {
        CalcUtils.addMenuItem(menu, getString(R.string.used_formulas));
    }

    @Override
    public void calculate() {

        BigDecimal first, ratio, termToFind, start;
        double spread;

        try {
            // Nothing happens until the term value, ratio and count are filled in; an empty index
            // means k = 1.
            if (TextUtils.isEmpty(firstTermInput.getText()) || TextUtils.isEmpty(ratioInput.getText()) || TextUtils.isEmpty(countInput.getText())) {
                return;
            }
            start = TextUtils.isEmpty(termIndexInput.getText().toString()) ? BigDecimal.ONE : BigDecimal.valueOf((Double.parseDouble(termIndexInput.getText().toString())));
            first = BigDecimal.valueOf((Double.parseDouble(firstTermInput.getText().toString())));
            ratio = BigDecimal.valueOf(Double.parseDouble(ratioInput.getText().toString()));
            termToFind = BigDecimal.valueOf(Double.parseDouble(countInput.getText().toString()));
            // For example, a term of 2, q of -3 and n of 100 give a spread of 105.
            spread = first.abs().add(ratio.abs()).add(termToFind.abs()).doubleValue();
            // After an overflow, skip inputs that are larger than the ones that overflowed
            if (invalid && spread > bestSpread) return;
        } catch (NumberFormatException e) {
            // Unparseable input leaves the previous results on screen.
            return;
        }

        try {
            invalid = false;

            // The first term is b1 = b_k / q^(k-1) at 500 decimal places, with k truncated to an
            // int, so b_3 = 18 with q = 3 gives 2; pow throws for a negative exponent, so k of 0
            // or less lands in the catch, and so does q = 0 with k above 1.
            BigDecimal firstTerm = first.divide(ratio.pow(start.subtract(BigDecimal.ONE).intValue()), 500, RoundingMode.HALF_UP);

            firstTermView.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(firstTerm.doubleValue()))));

            // b_n = b1 * q^(n-1) with n truncated to an int; overflow is detected by the double
            // value printing as Infinity.
            BigDecimal nth = firstTerm.multiply(ratio.pow(termToFind.subtract(BigDecimal.ONE).intValue()));
            boolean nthTermOverflow = String.valueOf(nth.doubleValue()).contains("Infinity");
            if (nthTermOverflow) {
                nthTermView.setText(getString(R.string.error));
            } else
                nthTermView.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(nth.doubleValue()))));

            // S_n = b1 * (q^n - 1) / (q - 1); q = 1 makes the divisor zero, which throws and lands
            // in the catch.
            BigDecimal sum = firstTerm.multiply(ratio.pow(termToFind.intValue()).subtract(BigDecimal.ONE)).divide(ratio.subtract(BigDecimal.ONE), 500, RoundingMode.HALF_UP);
            boolean sumOverflow = String.valueOf(sum.doubleValue()).contains("Infinity");
            if (!sumOverflow) {
                sumView.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(sum.doubleValue()))));
            } else {
                sumView.setText(getString(R.string.error));
            }


            // Both results overflowing records this input's spread so larger inputs are skipped;
            // all three results being zero while the term value or ratio is nonzero is also marked
            // invalid, and any other outcome clears the threshold.
            if (nthTermOverflow && sumOverflow) {
                invalid = true;
                bestSpread = spread;
            } else if (!(first.abs().doubleValue() + ratio.abs().doubleValue() == 0) && (sum.doubleValue() == 0) && (firstTerm.doubleValue() == 0) && (nth.doubleValue() == 0)) {
                invalid = true;
                firstTermView.setText(getString(R.string.error));
                sumView.setText(getString(R.string.error));
                nthTermView.setText(getString(R.string.error));
                sequenceView.setText("");
                bestSpread = Double.MAX_VALUE;
            } else {
                bestSpread = Double.MAX_VALUE;
            }

            StringBuilder stringBuilder = new StringBuilder();

            // Lists b1 and then each following term, found by repeated multiplication by q, up to
            // termCount, ending with "."; b1 = 2, q = 3 and termCount 3 build "2, 6, 18.", and
            // firstTerm is overwritten only after the results above are shown.
            if (invalid || termCount != 1) {
                stringBuilder.append(CalcUtils.toNumber(firstTerm.doubleValue()))
                        .append(", ");
                for (int i = 2; i < termCount + 1; i++) {
                    firstTerm = firstTerm.multiply(ratio);
                    if (i == termCount) {
                        stringBuilder.append(CalcUtils.toNumber(firstTerm.doubleValue())).append(".");
                    } else
                        stringBuilder.append(CalcUtils.toNumber(firstTerm.doubleValue())).append(", ");
                }
            } else {
                stringBuilder.append(CalcUtils.toNumber(firstTerm.doubleValue())).append(".");
            }

            // The list is shown only for a nonzero count and a valid result; overflowed terms,
            // printed as Infinity, are removed from the text.
            if (termCount == 0 || invalid) {
                sequenceView.setText("");
            } else {
                stringBuilder = new StringBuilder(stringBuilder.toString().replace(" Infinity,", "").replace(" Infinity.", ".").replace(",.", "."));
                sequenceView.setText(calcUtils.highlightTokens(stringBuilder.toString()));
            }

        } catch (Exception e) {

            // Any arithmetic failure, such as a zero divisor or an out-of-range exponent, shows
            // error in all three results and clears the list.
            try {
                firstTermView.setText(getString(R.string.error));
                sumView.setText(getString(R.string.error));
                nthTermView.setText(getString(R.string.error));
                CalcUtils.clearView(sequenceView);
            } catch (NumberFormatException ignored) {
            }
        }

    }

    @Override
    public void reset() {
        // Clears the overflow skip so the next input is computed regardless of its size.
        bestSpread = Double.MAX_VALUE;
        invalid = false;
        CalcUtils.clearTexts(termIndexInput, firstTermInput, ratioInput, countInput, firstTermView,
                nthTermView, sumView, sequenceView);
    }

    @Override
    public void initViews() {
        firstTermView = findViewById(R.id.a1);
        nthTermView = findViewById(R.id.an);
        sumView = findViewById(R.id.sn);
        sequenceView = findViewById(R.id.line);
        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change sets the count and recalculates at once.
                termCount = Double.parseDouble(String.valueOf(seekBar.getProgress()));
                calculate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        termIndexInput = findViewById(R.id.num_a);
        firstTermInput = findViewById(R.id.a_start);
        ratioInput = findViewById(R.id.d_start);
        countInput = findViewById(R.id.n_start);
        CalcUtils.addWatcher(textWatcher, firstTermInput, ratioInput, countInput, termIndexInput);
        CalcUtils.applyAprilOrientation(this);

        calcUtils.clearHints(firstTermInput, ratioInput, countInput);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), firstTermInput, ratioInput, countInput, termIndexInput);
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), firstTermView, nthTermView, sumView, sequenceView);
        termIndexInput.setNextFocusDownId(firstTermInput.getId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.geometric_pro;
    }

    @Override
    public int getTitleId() {
        return R.string.ge_pro;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 1 opens the dialog of formulas used here; any other item goes to the default
        // handling.
        if (item.getItemId() == 1) {
            Formula[] formulas = new Formula[]{
                    new Formula(getString(R.string.znamenatel_progressii), "q=\\frac{b_{n+1}}{b_n}"),
                    new Formula(getString(R.string.nnyi_chlen_progressii), "\\begin{array}{ll}b_n=b_1 \\times q^{n-1} \\\\[1em] b_{n+1}=b_n \\times q \\\\[1em] b_{n-1}=b_n / q \\\\[1em] b_n=\\sqrt{b_{n-1}\\times b_{n+1}},  \\enspace n>1\\end{array}"),
                    new Formula(getString(R.string.sum_n_chlenov), "\\begin{array}{ll}S_n=\\frac{b_1(1-q^n)}{1-q},\\enspace q\\neq 1 \\\\[1em] S_n=\\frac{b_1-b_n\\cdot q}{1-q},\\enspace q\\neq 1\\end{array}"),
                    new Formula(getString(R.string.sum_of_infinite), "S=\\frac{b_1}{1-q},\\enspace |q|<1")
            };

            new FormulasDialog(this, formulas)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
