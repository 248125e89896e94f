/*
 * Computes an arithmetic progression from one known term, its index, the common difference and a
 * count n. It shows the first term, the n-th term, the sum of n terms and a written list of the
 * leading terms. calculate reads the inputs and derives a1 first. It then builds a_n and S_n from
 * a1, and steps from a1 by d to write the list, whose length comes from the seek bar through
 * termCount. Moving the seek bar stores its position in termCount and recalculates, so the list
 * follows it. The options menu opens a dialog of the formulas used.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.model.Formula;
import app.graph.info.FormulasDialog;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class ArithmeticalProgressions extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * aStartInput holds a known term a_m, numAInput its index m, dStartInput the difference d, and
     * nStartInput the n used for a_n and S_n.
     */
    public EditText aStartInput, dStartInput, nStartInput, numAInput;
    public TextView a1View, anView, snView, resultLineView;
    // Number of terms to list, taken from the seek bar
    public BigDecimal termCount = BigDecimal.ZERO;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads the position back from the seek bar, which gives the same whole number as
        // progress; a position of 4 becomes 4.0 here and makes the list show four terms.
        termCount = BigDecimal.valueOf(Double.parseDouble(String.valueOf(seekBar.getProgress())));
        calculate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void createOptionsMenu(Menu menu) {
        CalcUtils.addMenuItem(menu, getString(R.string.used_formulas));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 1 shows the formulas dialog; any other item falls through to the base handling.
        if (item.getItemId() == 1) {
            Formula[] formulas = new Formula[4];
            formulas[0] = new Formula(getString(R.string.raznost_progressii), "\\begin{array}{ll}" +
                    "d=a_{n+1}-a_n  \\\\[1em] " +
                    "d=\\frac{a_n-a_m}{n-m}" +
                    "\\end{array}");
            formulas[1] = new Formula(getString(R.string.nnyi_chlen_progressii), "\\begin{array}{ll}" +
                    "a_n=a_1 + (n-1)d, \\enspace  n \\ge 2 \\\\[1em] " +
                    "a_n=a_m+(n-m)d, \\enspace  n \\ge 2 \\\\[1em] " +
                    "a_n=\\frac{a_{n-1}+a_{n+1}}{2}, \\enspace  n \\ge 2" +
                    "\\end{array}");
            formulas[2] = new Formula(getString(R.string.sum_n_chlenov), "\\begin{array}{ll}" +
                    "S_n=\\sum_{i=1}^n a_i \\\\[1em] " +
                    "S_n={a_1+a_n \\over 2}n \\\\[1em] " +
                    "S_n={2a_1 + d(n-1) \\over 2}n \\\\[1em] " +
                    "S_n={2a_n - d(n-1) \\over 2}n" +
                    "\\end{array}");
            formulas[3] = new Formula(getString(R.string.sum_n_from_k), "S_n={a_k+a_{k+n-1} \\over 2}n");
            new FormulasDialog(this, formulas).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void calculate() {
        // The known term, d and n must all be filled in. The index m is optional and defaults to
        // 1, in which case the known term is a1 itself. If any of the three required fields is
        // empty, nothing is recomputed and the old outputs stay.
        if (!TextUtils.isEmpty(aStartInput.getText())
                && !TextUtils.isEmpty(dStartInput.getText())
                && !TextUtils.isEmpty(nStartInput.getText())) {
            // Text that Double.parseDouble rejects, such as a lone minus sign, throws
            // NumberFormatException, which is ignored and leaves the previous results shown.
            try {
                BigDecimal mNum;
                if (!TextUtils.isEmpty(numAInput.getText())) {
                    mNum = BigDecimal.valueOf(Double.parseDouble(numAInput.getText().toString()));
                } else {
                    mNum = BigDecimal.ONE;
                }
                BigDecimal aStart = BigDecimal.valueOf(Double.parseDouble(aStartInput.getText().toString()));
                BigDecimal dStart = BigDecimal.valueOf(Double.parseDouble(dStartInput.getText().toString()));
                BigDecimal nStart = BigDecimal.valueOf(Double.parseDouble(nStartInput.getText().toString()));

                // a1 = a_m − (m−1)d; for example, a_m = 7 at m = 3 with d = 2 gives 7 − 2·2 = 3.
                BigDecimal a1 = aStart.subtract(mNum.subtract(BigDecimal.ONE).multiply(dStart));
                a1View.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(a1.doubleValue()))));

                // a_n = a1 + (n−1)d; continuing the example with n = 5 gives 3 + 4·2 = 11.
                BigDecimal an = a1.add(nStart.subtract(BigDecimal.ONE).multiply(dStart));
                anView.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(an.doubleValue()))));

                // S_n = n(a1 + a_n)/2, taken as a product with 0.5; the example gives 5·14·0.5 =
                // 35.
                BigDecimal sn = nStart.multiply(a1.add(an)).multiply(BigDecimal.valueOf(0.5));
                snView.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(sn.doubleValue()))));

                StringBuilder line = new StringBuilder();
                BigDecimal next = a1;
                // A value counts as whole when truncating it to an integer leaves it unchanged.
                // Whole values go through CalcUtils.toNumber, and others such as 2.5 are printed
                // as BigDecimal text.
                boolean isWhole = next.toBigInteger().doubleValue() == next.doubleValue();
                // With exactly one term, the list is a1 followed by a period. Otherwise a1 ends
                // with a comma and the loop adds terms 2 through termCount.
                if (termCount.doubleValue() != 1) {
                    if (isWhole) {
                        line.append(CalcUtils.toNumber(next.doubleValue()));
                        line.append(", ");
                    } else {
                        line.append(next);
                        line.append(", ");
                    }
                    double i = 2;
                    // i runs from 2 up to termCount inclusive and adds d on each pass; the term
                    // where i equals termCount gets the period. With termCount 4, the example
                    // reads 3, 5, 7, 9.
                    while (i < termCount.add(BigDecimal.ONE).doubleValue()) {
                        next = next.add(dStart);
                        if (next.toBigInteger().doubleValue() == next.doubleValue()) {
                            if (i == termCount.doubleValue()) {
                                line.append(CalcUtils.toNumber(next.doubleValue()));
                                line.append(".");
                            } else {
                                line.append(CalcUtils.toNumber(next.doubleValue()));
                                line.append(", ");
                            }
                        } else {
                            if (i == termCount.doubleValue()) {
                                line.append(next);
                                line.append(".");
                            } else {
                                line.append(next);
                                line.append(", ");
                            }
                        }
                        i++;
                    }
                } else {
                    if (isWhole) {
                        line.append(CalcUtils.toNumber(next.doubleValue()));
                        line.append(".");
                    } else {
                        line.append(next);
                        line.append(".");
                    }
                }
                // At seek bar position 0, the built text (a1 with a trailing comma) is discarded
                // and the list is cleared.
                if (termCount.doubleValue() != 0) {
                    resultLineView.setText(calcUtils.highlightTokens(line.toString()));
                } else {
                    resultLineView.setText("");
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public void reset() {
        CalcUtils.clearTexts(aStartInput, nStartInput, dStartInput, numAInput, a1View, anView, snView, resultLineView);
    }

    @Override
    public void initViews() {
        a1View = findViewById(R.id.a1);
        anView = findViewById(R.id.an);
        snView = findViewById(R.id.sn);
        resultLineView = findViewById(R.id.line);
        SeekBar progressBar = findViewById(R.id.seekBar);
        progressBar.setOnSeekBarChangeListener(this);
        numAInput = findViewById(R.id.num_a);
        aStartInput = findViewById(R.id.a_start);
        dStartInput = findViewById(R.id.d_start);
        nStartInput = findViewById(R.id.n_start);

        CalcUtils.addWatcher(textWatcher, aStartInput, dStartInput, nStartInput, numAInput);

        calcUtils.clearHints(aStartInput, dStartInput, nStartInput);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), aStartInput, dStartInput, nStartInput, numAInput);
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), a1View, anView, snView, resultLineView);
        // Moving focus down from the index field goes to the known-term field.
        numAInput.setNextFocusDownId(aStartInput.getId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.ariphmetic_pro;
    }

    @Override
    public int getTitleId() {
        return R.string.ar_pro;
    }
}
